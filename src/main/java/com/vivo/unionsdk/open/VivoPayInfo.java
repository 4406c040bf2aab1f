/*
 * Immutable description of an order the game wants paid. Only the order number and price are
 * exposed, and these are what OrderResultInfo copies.
 */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private final String cpOrderNumber;
    private final String productName;
    private final String productPrice;

    public VivoPayInfo(String cpOrderNumber, String productName, String productPrice) {
        this.cpOrderNumber = cpOrderNumber;
        this.productName = productName;
        this.productPrice = productPrice;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductPrice() {
        return productPrice;
    }
}
