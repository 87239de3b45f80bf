// Stand-in for the Play Billing v3 helper's Inventory: the purchases owned, by SKU; nothing is owned here.
package in.vallera.inAppPurchaseUtils;

public class Inventory {

    public Inventory() {
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
