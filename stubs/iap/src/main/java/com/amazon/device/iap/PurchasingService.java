// Stand-in for the Amazon in-app purchasing SDK (billing), which answers unpaid.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Each request returns at once with a RequestId; its response is posted to the main looper and
 * delivered to the listener registered when the request was made. The answers come from store.
 */
public final class PurchasingService {

    /** Answers the requests. */
    interface Store {
        UserDataResponse getUserData();

        ProductDataResponse getProductData(Set<String> skus);

        PurchaseUpdatesResponse getPurchaseUpdates(boolean reset);

        PurchaseResponse purchase(String sku);

        void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult);
    }

    /** The store here: no purchase was ever made and none succeeds. */
    static class UnpaidStore implements Store {
        static final String USER_ID = "local-amazon-user";
        static final String MARKETPLACE = "US";
        static final String PRICE = "$9.99";

        @Override
        public UserDataResponse getUserData() {
            // The same user and the US marketplace are always reported, unlike the Amazon SDK,
            // which reports the customer signed in to the Appstore.
            return new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL,
                    new UserData(USER_ID, MARKETPLACE));
        }

        @Override
        public ProductDataResponse getProductData(Set<String> skus) {
            Map<String, Product> products = new LinkedHashMap<>();
            for (String sku : skus) {
                products.put(sku, new Product(sku, PRICE));
            }
            return new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, products);
        }

        @Override
        public PurchaseUpdatesResponse getPurchaseUpdates(boolean reset) {
            // No receipts are ever returned, unlike the Amazon SDK, which returns the customer's
            // earlier purchases.
            return new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL,
                    Collections.<Receipt>emptyList());
        }

        @Override
        public PurchaseResponse purchase(String sku) {
            // Every purchase fails at once with no receipt, unlike the Amazon SDK, which shows its
            // purchase dialog and can succeed.
            return new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null);
        }

        @Override
        public void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
        }
    }

    static Store store = new UnpaidStore();

    private static PurchasingListener listener;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getUserData() {
        final UserDataResponse response = store.getUserData();
        final PurchasingListener target = listener;
        return deliver(new Runnable() {
            @Override
            public void run() {
                target.onUserDataResponse(response);
            }
        });
    }

    public static RequestId getProductData(Set<String> skus) {
        final ProductDataResponse response = store.getProductData(skus);
        final PurchasingListener target = listener;
        return deliver(new Runnable() {
            @Override
            public void run() {
                target.onProductDataResponse(response);
            }
        });
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        final PurchaseUpdatesResponse response = store.getPurchaseUpdates(reset);
        final PurchasingListener target = listener;
        return deliver(new Runnable() {
            @Override
            public void run() {
                target.onPurchaseUpdatesResponse(response);
            }
        });
    }

    public static RequestId purchase(String sku) {
        final PurchaseResponse response = store.purchase(sku);
        final PurchasingListener target = listener;
        return deliver(new Runnable() {
            @Override
            public void run() {
                target.onPurchaseResponse(response);
            }
        });
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
        store.notifyFulfillment(receiptId, fulfillmentResult);
    }

    /** A response with no registered listener is dropped. */
    private static RequestId deliver(Runnable callback) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(callback);
        }
        return new RequestId();
    }
}
