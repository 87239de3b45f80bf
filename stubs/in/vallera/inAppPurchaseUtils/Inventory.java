// Stand-in for the Play Billing v3 helper's Inventory: the purchases owned, by SKU (IabHelper's is always empty).
package in.vallera.inAppPurchaseUtils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public Inventory() {
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
