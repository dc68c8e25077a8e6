/*
 * Stand-in for an in-app billing purchase: the product that was bought.
 */
package com.peltevan.ebola.util;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
