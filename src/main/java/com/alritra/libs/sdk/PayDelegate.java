/*
 * Connects a native payment SDK to a JavaScript layer. Each public method starts a purchase or
 * coin spend through SDKAPI.getIns() and passes it a SDKCallBack.Pay built by one of three factory
 * methods, which map the SDK's result codes to SDKResponseType commands. When the SDK calls back,
 * the message is turned into a JsonWrapper holding the command and the result fields, and its JSON
 * string is passed to SDKResponseCallback.onCallJSFunction. One callback family reads a possibly
 * nested "consumemo" object as strings, the other reads a flat result with numeric ints, and the
 * single-product family forwards the raw message as the product id.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.util.Http;
import com.alritra.libs.sdk.SDKResponseCallback.SDKResponseType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import static com.alritra.libs.sdk.SDKResponseCallback.SDKResponseType.*;

public class PayDelegate {
    private static  final String TAG     = SNSDelegate.class.getSimpleName();
    /**
     * Eager singleton, created when the class loads; with the private constructor, getInstance
     * always returns this one object, which keeps no mutable state.
     */
    private static PayDelegate instance_ = new PayDelegate();

    private PayDelegate() {
    }

    public static PayDelegate getInstance() {
        return instance_;
    }


    /**************************************************************
     * Others method
     *************************************************************/
    private void processPayCancel(SDKResponseType paramCmd) {
        // A cancel reply carries only the command, because the SDK's message is not passed in, so
        // JS receives no order fields. If setCmd throws, the stack trace is printed and the
        // wrapper is still sent.
        JsonWrapper jsonMsg = new JsonWrapper();
        try {
            jsonMsg.setCmd(paramCmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jsonMsg.getJsonStr());
    }


    // Status codes: -2 timeout, -1 cancel, 0 success, 1 fail, 2 processing, 3 user id error
    private SDKCallBack.Pay generatePayCallbackWithConsumemo(
                         final SDKResponseType successResponse,
                         final SDKResponseType failResponse,
                         final SDKResponseType cancelResponse,
                         final SDKResponseType processNowResponse,
                         final SDKResponseType processTimeoutResponse,
                         final SDKResponseType invalidUserid) {
        // Each call builds a new callback that captures the six commands. Codes 0, 1, 2, -2 and 3
        // parse the message under their mapped command, and -1 goes to processPayCancel. Any other
        // code falls to the empty default, so JS is never told about it.
        return  new SDKCallBack.Pay() {

            @Override
            public void callback(int errorCode, String message) {
                switch (errorCode) {
                    case 0:
                        parseMessageWithConsumemo(message, successResponse);
                        break;

                    case -1:
                        processPayCancel(cancelResponse);
                        break;

                    case 1:
                        parseMessageWithConsumemo(message, failResponse);
                        break;
                    case 3:
                        parseMessageWithConsumemo(message, invalidUserid);
                        break;
                    case 2:
                        parseMessageWithConsumemo(message, processNowResponse);
                        break;
                    case -2:
                        parseMessageWithConsumemo(message, processTimeoutResponse);
                        break;
                    default:
                        break;

                }
            }
        };
    }


    /**
     * Same code-to-command mapping as the consumemo variant, but parsing goes through
     * parseMessageWithoutComsumemo. The JS payload therefore has no status, info, content, tips or
     * prodName, and its numeric fields are ints.
     */
    private SDKCallBack.Pay  generatePayCallbackWithoutConsumemo(
                            final SDKResponseType successResponse,
                            final SDKResponseType failResponse,
                            final SDKResponseType cancelResponse,
                            final SDKResponseType processNowResponse,
                            final SDKResponseType processTimeoutResponse,
                            final SDKResponseType invalidUserid) {
        return  new SDKCallBack.Pay() {

            @Override
            public void callback(int errorCode, String message) {
                switch (errorCode) {
                    case 0:
                        parseMessageWithoutComsumemo(message, successResponse);
                        break;

                    case -1:
                        processPayCancel(cancelResponse);
                        break;

                    case 1:
                        parseMessageWithoutComsumemo(message, failResponse);
                        break;
                    case 3:
                        parseMessageWithoutComsumemo(message, invalidUserid);
                        break;
                    case 2:
                        parseMessageWithoutComsumemo(message, processNowResponse);
                        break;
                    case -2:
                        parseMessageWithoutComsumemo(message, processTimeoutResponse);
                        break;
                    default:
                        break;

                }
            }
        };
    }

    /**
     * Only codes 0, -1 and 1 are handled, and 2, -2, 3 and the rest are dropped. The message is
     * treated as a bare product id, not JSON, so no parsing takes place.
     */
    private SDKCallBack.Pay  generateDanjiPayCallback(
            final SDKResponseType successResponse,
            final SDKResponseType failResponse,
            final SDKResponseType cancelResponse) {
        return  new SDKCallBack.Pay() {
            @Override
            public void callback(int errorCode, String message) {
                switch (errorCode) {
                    case 0: {
                        // message is prod_id
                        JsonWrapper jsonMsg = new JsonWrapper();
                        // Catching Exception here means any failure while building or sending is
                        // only printed, and JS gets no reply for that result.
                        try {
                            jsonMsg.setCmd(successResponse);
                            jsonMsg.set("prodId", message);
                            SDKResponseCallback.onCallJSFunction(jsonMsg.getJsonStr());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }

                    case -1: {
                        // message is prod_id
                        Log.d(TAG, "buy danji prod java onCancel and message is " + message);
                        JsonWrapper jsonMsg = new JsonWrapper();
                        try {
                            jsonMsg.setCmd(cancelResponse);
                            jsonMsg.set("prodId", message);
                            SDKResponseCallback.onCallJSFunction(jsonMsg.getJsonStr());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }

                    case 1:{
                        // message is prod_id
                        JsonWrapper jsonMsg = new JsonWrapper();
                        try {
                            jsonMsg.setCmd(failResponse);
                            jsonMsg.set("prodId", message);
                            SDKResponseCallback.onCallJSFunction(jsonMsg.getJsonStr());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    default:
                        break;

                }
            }
        };
    }

    /**************************************************************
     * Biz method
     *************************************************************/
    public  void pay( String paramAppKey, String paramProductCode, String paramSign,
                             String paramMessage){
        // The sign goes in the third argument. A failure is reported as buy_failed_ret, and
        // success, pending, timeout and bad user id go to their own commands.
        SDKAPI.getIns().pay(paramAppKey, paramProductCode, paramSign, generatePayCallbackWithConsumemo(
                        buy_success_ret,
                        buy_failed_ret,
                        buy_cancel_ret,
                        pay_processing_ret,
                        pay_process_timeout,
                        consume_userid_error_ret),
                paramMessage);
    }


    /**
     * This four-argument form reports failure as buy_failed_ret, while the five-argument overload
     * below uses pay_diamond_failed_ret, so JS handlers must expect either one for a diamond
     * purchase.
     */
    public  void  payDiamond(final String paramAppKey, final String paramProductCode , final String paramMark, final String paramMessage) {

        SDKAPI.getIns().pay(paramAppKey, paramProductCode, paramMark, generatePayCallbackWithConsumemo(
                        pay_diamond_success_ret,
                        buy_failed_ret,
                        buy_cancel_ret,
                        pay_processing_ret,
                        pay_process_timeout,
                        consume_userid_error_ret),
                paramMessage);
    }

    public  void  payDiamond(String paramAppKey, String paramProductCode,String paramCoinType, String paramMark, String paramMessage){
        // Uses the SDK overload that takes the coin type and message before the callback. Results
        // are parsed the same consumemo way.
        SDKAPI.getIns().pay(paramAppKey,  paramProductCode, paramCoinType, paramMark,paramMessage,
                generatePayCallbackWithConsumemo(
                        pay_diamond_success_ret,
                        pay_diamond_failed_ret,
                        buy_cancel_ret,
                        pay_processing_ret,
                        pay_process_timeout,
                        consume_userid_error_ret));
    }

    /**
     * Spending diamonds uses the callback without consumemo, so the SDK result is read as a flat
     * object whose leftCoin, userId and prices are integers.
     */
    public void  consumeDiamond(String paramAppKey, String paramProductCode, String paramMark, final String paramMessage) {
        SDKAPI.getIns().consumeDiamond(paramAppKey, paramProductCode, paramMark, generatePayCallbackWithoutConsumemo(
                        consume_diamond_success_ret,
                        consume_diamond_failed_ret,
                        buy_cancel_ret,
                        pay_processing_ret,
                        pay_process_timeout,
                        consume_userid_error_ret),
                paramMessage);
    }

    public  void  consumeDiamond(String paramAppKey, String paramProductCode,String paramCoinType, String paramMark, String paramMessage) {
        // Coin-type overload of the spend. It shares the same commands and flat parsing as the
        // four-argument form.
        SDKAPI.getIns().consumeDiamond(paramAppKey, paramProductCode,paramCoinType, paramMark, paramMessage,
                generatePayCallbackWithoutConsumemo(
                        consume_diamond_success_ret,
                        consume_diamond_failed_ret,
                        buy_cancel_ret,
                        pay_processing_ret,
                        pay_process_timeout,
                        consume_userid_error_ret));
    }


    /**
     * Direct coin purchase reuses the plain pay call with its own success and failure commands.
     * Cancel, pending, timeout and user-id results share the commands used by the other purchases.
     */
    public  void  buyCoinDirect(final String paramAppKey, final String paramProductCode, final String paramMark, final String paramMessage) {

        SDKAPI.getIns().pay(paramAppKey, paramProductCode, paramMark, generatePayCallbackWithConsumemo(
                        buy_coin_direct_success_ret,
                        buy_coin_direct_failed_ret,
                        buy_cancel_ret,
                        pay_processing_ret,
                        pay_process_timeout,
                        consume_userid_error_ret),
                paramMessage);
    }

    public  void  buyCoinDirect(String paramAppKey, String paramProductCode,String paramCoinType, String paramMark,String paramMessage){
        // Coin-type variant of the direct purchase, with the same command mapping as the
        // four-argument form.
        SDKAPI.getIns().pay(paramAppKey,  paramProductCode, paramCoinType, paramMark,paramMessage,
                generatePayCallbackWithConsumemo(
                        buy_coin_direct_success_ret,
                        buy_coin_direct_failed_ret,
                        buy_cancel_ret,
                        pay_processing_ret,
                        pay_process_timeout,
                        consume_userid_error_ret));
    }


    public  void  buyDanJiProds(final String paramAppId, final String paramProdId, String paramCoinType, final String paramCustomInfo) {
        // The coin type goes in the third argument, the slot where the other four-argument pay
        // calls pass a sign or mark. Results come back through the single-product callback, which
        // only reports success, failure or cancel.
        SDKAPI.getIns().pay(paramAppId, paramProdId, paramCoinType, generateDanjiPayCallback(
                        buy_danji_product_success_ret,
                        buy_danji_product_failed_ret,
                        buy_danji_product_cancel_ret),
                paramCustomInfo);
    }

    public void FISHPay(String paramAppId, String paramCoinType, String paramProductId,
                        String paramKey, int gameChannelId, String paramExtendInfo) {
        // The success command is native_pay_success, which also makes parseMessageWithConsumemo
        // publish MJEVENT_PAY_SUCCESS after replying to JS.
        SDKAPI.getIns().pay(paramAppId, paramCoinType, paramProductId,  paramKey, gameChannelId,
                paramExtendInfo,  generatePayCallbackWithConsumemo(
                        native_pay_success,
                        native_pay_failed,
                        buy_cancel_ret,
                        pay_processing_ret,
                        pay_process_timeout,
                        consume_userid_error_ret));
    }

    public void MJPay(String paramAppId,  String paramCoinType,String productId, String paramKey,int gameChannelId,
                      String paramExtendInfo) {
        // With extend info present, it travels in an option map under "appInfo", paramKey is not
        // passed, and null fills the argument after the callback. With null extend info, the call
        // falls through to the keyed overload below with that null.
        if(paramExtendInfo!=null){
            HashMap<String,String>optionParamHashMap=new HashMap<>();
            optionParamHashMap.put("appInfo",paramExtendInfo);
            SDKAPI.getIns().pay(paramAppId, paramCoinType, productId,   gameChannelId, generatePayCallbackWithConsumemo(
                            native_pay_success,
                            native_pay_failed,
                            buy_cancel_ret,
                            pay_processing_ret,
                            pay_process_timeout,
                            consume_userid_error_ret), null,
                    optionParamHashMap);
            return;
        }
            // Same SDK overload and command set as FISHPay, so both paths reply with
            // native_pay_success or native_pay_failed.
            SDKAPI.getIns().pay(paramAppId, paramCoinType, productId,   paramKey, gameChannelId,
                    paramExtendInfo,  generatePayCallbackWithConsumemo(
                    native_pay_success,
                    native_pay_failed,
                    buy_cancel_ret,
                    pay_processing_ret,
                    pay_process_timeout,
                    consume_userid_error_ret));
    }


    /**
     * All reads sit in one try. A JSONException, such as a missing or non-object "result", stops
     * the method before onCallJSFunction, so JS gets no reply for that callback. Defaults are -1
     * for status and the empty string for the other top-level texts.
     */
    private final void parseMessageWithConsumemo(String paramMsg, SDKResponseType paramCmd) {
        Log.d(TAG, "parseNewMessage message = " + paramMsg + "  paramCmd = " + paramCmd);
        try {
            JsonWrapper jsonMsg = new JsonWrapper();
            jsonMsg.setCmd(paramCmd);
            JSONObject jsonResult = Http.parseJson(paramMsg).getJSONObject("result");

            int status = jsonResult.has("status") ? jsonResult.getInt("status") : -1;
            String info = jsonResult.has("info") ? jsonResult.getString("info") : "";
            String content = jsonResult.has("content") ? jsonResult.getString("content") : "";
            String tips = jsonResult.has("tips") ? jsonResult.getString("tips") : "";

            jsonMsg.set("status", status);
            jsonMsg.set("info", info);
            jsonMsg.set("content", content);
            jsonMsg.set("tips", tips);

            // Order fields come from the nested "consumemo" object when one exists, and otherwise
            // from "result" itself. For example
            // {"result":{"status":0,"consumemo":{"orderId":"A1"}}} gives status 0, orderId "A1"
            // and leftCoin "".
            if (jsonResult.has("consumemo")) {
                jsonResult = jsonResult.getJSONObject("consumemo");
            }

            String orderId = jsonResult.has("orderId") ? jsonResult.getString("orderId") : "";
            String leftCoin = jsonResult.has("leftCoin") ? jsonResult.getString("leftCoin") : "";
            // Unlike the other fields, a missing appInfo defaults to null rather than the empty
            // string.
            String appInfo = jsonResult.has("appInfo") ?jsonResult.getString("appInfo"):null;
            String time = jsonResult.has("time") ? jsonResult.getString("time") : "";
            String userId = jsonResult.has("userId") ? jsonResult.getString("userId") : "";
            String prodCount = jsonResult.has("prodCount") ? jsonResult.getString("prodCount") : "";
            String clientId = jsonResult.has("clientId") ? jsonResult.getString("clientId") : "";
            String prodPrice = jsonResult.has("prodPrice") ? jsonResult.getString("prodPrice") : "";
            String prodId = jsonResult.has("prodId") ? jsonResult.getString("prodId") : "";
            String appId = jsonResult.has("appId") ? jsonResult.getString("appId") : "";
            String consumeCoin = jsonResult.has("consumeCoin") ? jsonResult.getString("consumeCoin") : "";
            // A missing payType is reported as "alipay", not left empty.
            String payType = jsonResult.has("payType") ? jsonResult.getString("payType") : "alipay";
            String prodName = jsonResult.has("prodName") ? jsonResult.getString("prodName") : "";

            jsonMsg.set("orderId", orderId);
            jsonMsg.set("leftCoin", leftCoin);
            jsonMsg.set("appInfo", appInfo);
            jsonMsg.set("time", time);
            jsonMsg.set("userId", userId);
            jsonMsg.set("prodCount", prodCount);
            jsonMsg.set("clientId", clientId);
            jsonMsg.set("prodPrice", prodPrice);
            jsonMsg.set("prodId", prodId);
            jsonMsg.set("appId", appId);
            jsonMsg.set("consumeCoin", consumeCoin);
            jsonMsg.set("payType", payType);
            jsonMsg.set("prodName", prodName);

            // JS is notified before the event below is published, so JS handlers run on the reply
            // even if publishing fails afterwards.
            SDKResponseCallback.onCallJSFunction(jsonMsg.getJsonStr());
            // Only native_pay_success, used by FISHPay and MJPay, publishes the event. The event
            // carries just the order id and four product fields, all as the strings read above.
            if(paramCmd==native_pay_success){
                HashMap<String,String>param=new HashMap<>();
                param.put("orderId",orderId);
                param.put("prodName",prodName);
                param.put("prodId",prodId);
                param.put("prodCount",prodCount);
                param.put("prodPrice",prodPrice);
                EventBus.publish("MJEVENT_PAY_SUCCESS",param);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a flat "result" with no consumemo lookup and no status, info, content, tips or
     * prodName. Missing numeric fields default to 0, and a value that getInt cannot read as a
     * number throws JSONException, so nothing is sent.
     */
    private final void parseMessageWithoutComsumemo(String paramMsg, SDKResponseType paramCmd) {
        Log.d(TAG, "parseOldMessage message = " + paramMsg + "  paramCmd = " + paramCmd);
        try {
            JSONObject jsonResult = Http.parseJson(paramMsg).getJSONObject("result");

            String orderId = jsonResult.has("orderId") ? jsonResult.getString("orderId") : "";
            // leftCoin, userId, prodCount, prodPrice, appId and consumeCoin are sent as ints here,
            // while the consumemo parser sends them as strings, so JS must handle both types under
            // the same keys.
            int leftCoin = jsonResult.has("leftCoin") ? jsonResult.getInt("leftCoin") : 0;
            String appInfo = jsonResult.has("appInfo") ? jsonResult.getString("appInfo") : "";
            String time = jsonResult.has("time") ? jsonResult.getString("time") : "";
            int userId = jsonResult.has("userId") ? jsonResult.getInt("userId") : 0;
            int prodCount = jsonResult.has("prodCount") ? jsonResult.getInt("prodCount") : 0;
            String clientId = jsonResult.has("clientId") ? jsonResult.getString("clientId") : "";
            int prodPrice = jsonResult.has("prodPrice") ? jsonResult.getInt("prodPrice") : 0;
            String prodId = jsonResult.has("prodId") ? jsonResult.getString("prodId") : "";
            int appId = jsonResult.has("appId") ? jsonResult.getInt("appId") : 0;
            int consumeCoin = jsonResult.has("consumeCoin") ? jsonResult.getInt("consumeCoin") : 0;
            // As in the consumemo parser, a missing payType becomes "alipay".
            String payType = jsonResult.has("payType") ? jsonResult.getString("payType") : "alipay";

            // The wrapper is built only after every field has been read, so a failing read leaves
            // no partial reply to send.
            JsonWrapper jsonMsg = new JsonWrapper();
            jsonMsg.setCmd(paramCmd);
            jsonMsg.set("orderId", orderId);
            jsonMsg.set("leftCoin", leftCoin);
            jsonMsg.set("appInfo", appInfo);
            jsonMsg.set("time", time);
            jsonMsg.set("userId", userId);
            jsonMsg.set("prodCount", prodCount);
            jsonMsg.set("clientId", clientId);
            jsonMsg.set("prodPrice", prodPrice);
            jsonMsg.set("prodId", prodId);
            jsonMsg.set("appId", appId);
            jsonMsg.set("consumeCoin", consumeCoin);
            jsonMsg.set("payType", payType);

            SDKResponseCallback.onCallJSFunction(jsonMsg.getJsonStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
