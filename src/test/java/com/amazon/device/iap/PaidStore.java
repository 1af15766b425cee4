package com.amazon.device.iap;

import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;

/** Test-only seam: a store where a purchase goes through and returns a receipt. */
public final class PaidStore extends PurchasingService.UnpaidStore {

    private int receipts;

    @Override
    public PurchaseResponse purchase(String sku) {
        return new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL, new Receipt("receipt-" + ++receipts));
    }

    /** Makes purchases go through (true) or fail as the stand-in does (false). */
    public static void setPaid(boolean paid) {
        PurchasingService.store = paid ? new PaidStore() : new PurchasingService.UnpaidStore();
    }
}
