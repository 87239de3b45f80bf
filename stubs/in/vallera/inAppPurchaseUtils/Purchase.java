// Stand-in for the Play Billing v3 helper's Purchase: just the SKU.
package in.vallera.inAppPurchaseUtils;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "Purchase(sku: " + sku + ")";
    }
}
