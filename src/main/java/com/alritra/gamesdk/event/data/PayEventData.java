/*
 * Two plain field holders. PayData bundles the order, the product, the request extras and the Pay
 * callback.
 */
package com.alritra.gamesdk.event.data;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.pay.model.ProductInfo;

import java.util.Map;

/**
 * What a payment carries to the channel SDK.
 */
public class PayEventData {

    public static class PayData {
        public OrderInfo orderInfo;
        public PayReq payReq;
        public ProductInfo productInfo;
        public SDKCallBack.Pay callback;
    }

    public static class PayReq {
        /**
         * The extras are free-form string pairs, not initialised, so this stays null until set.
         */
        public Map<String, String> extra;
    }
}
