package com.alritra.gamesdk.util;

import com.alritra.gamesdk.event.data.PayEventData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Records what became of a payment on the game server.
 */
public class ActionRecord {

    /**
     * Cancels the order on the server, then hands the PayData's callback the given code with the
     * server's reply.
     */
    public static void cancelOrder(String orderId, String payType, String msg, final int code, final PayEventData.PayData payData) {
        SDKLog.i("cancelOrder " + orderId + " " + payType + ": " + msg);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payType", payType);
        params.put("msg", msg);
        ServerRequest.post("/pay/order/cancel", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int status, JSONObject result, String body) {
                payData.callback.callback(code, body);
            }
        });
    }
}
