// Stand-in for the Amazon in-app purchasing SDK (billing), which answers unpaid.
package com.amazon.device.iap.model;

/** Proof of a purchase. */
public final class Receipt {

    private final String receiptId;

    public Receipt(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getReceiptId() {
        return receiptId;
    }

    @Override
    public String toString() {
        return "Receipt(" + receiptId + ")";
    }
}
