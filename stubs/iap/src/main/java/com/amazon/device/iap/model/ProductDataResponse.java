// Stand-in for the Amazon in-app purchasing SDK (billing), which answers unpaid.
package com.amazon.device.iap.model;

import java.util.Map;

public final class ProductDataResponse {

    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestStatus requestStatus;
    private final Map<String, Product> productData;

    /** productData is keyed by SKU. */
    public ProductDataResponse(RequestStatus requestStatus, Map<String, Product> productData) {
        this.requestStatus = requestStatus;
        this.productData = productData;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public Map<String, Product> getProductData() {
        return productData;
    }

    @Override
    public String toString() {
        return "ProductDataResponse(" + requestStatus + ", " + productData + ")";
    }
}
