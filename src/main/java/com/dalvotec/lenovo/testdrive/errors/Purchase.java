package com.dalvotec.lenovo.testdrive.errors;

/**
 * A paid purchase, as the store answered it.
 */
public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
