package com.alritra.gamesdk.util;

import com.alritra.gamesdk.event.data.PayEventData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the game server whether an order is paid: paid gives the PayData's callback 0, anything
 * else 1, each with the server's reply.
 */
public class QueryOrder {

    public void queryOrderStatus(final PayEventData.PayData payData) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", payData.orderInfo.platformOrderId);
        ServerRequest.post("/pay/order/query", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                SDKLog.i("queryOrderStatus " + payData.orderInfo.platformOrderId + ": " + body);
                boolean paid = code == 0 && "paid".equals(result.optString("state"));
                payData.callback.callback(paid ? 0 : 1, body);
            }
        });
    }
}
