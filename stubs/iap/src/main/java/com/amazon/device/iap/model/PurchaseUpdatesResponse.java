// Stand-in for the Amazon in-app purchasing SDK (billing), which answers unpaid.
package com.amazon.device.iap.model;

import java.util.List;

/** The receipts of earlier purchases. The app only logs it. */
public final class PurchaseUpdatesResponse {

    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestStatus requestStatus;
    private final List<Receipt> receipts;

    public PurchaseUpdatesResponse(RequestStatus requestStatus, List<Receipt> receipts) {
        this.requestStatus = requestStatus;
        this.receipts = receipts;
    }

    @Override
    public String toString() {
        return "PurchaseUpdatesResponse(" + requestStatus + ", " + receipts + ")";
    }
}
