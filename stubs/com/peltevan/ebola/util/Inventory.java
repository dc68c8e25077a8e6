/*
 * Stand-in for the in-app billing inventory: the purchases that are held and not consumed.
 */
package com.peltevan.ebola.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    boolean erasePurchase(String sku) {
        return purchases.remove(sku) != null;
    }
}
