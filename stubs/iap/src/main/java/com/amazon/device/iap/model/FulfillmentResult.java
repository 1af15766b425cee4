// Stand-in for the Amazon in-app purchasing SDK (billing), which answers unpaid.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED
}
