/*
 * Builds one JSON object key by key and serializes it for SDKResponseCallback, logging every
 * string it produces. setCmd stores the response type's toString under "cmd", and a second call
 * overwrites it.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
    static final String TAG = JsonWrapper.class.getSimpleName();

    private JSONObject jsonObj = new JSONObject();

    public void setCmd(SDKResponseCallback.SDKResponseType sdkResponse) throws JSONException {
        jsonObj.put("cmd", sdkResponse.toString());
    }

    /**
     * All three set overloads put into the same object, so a repeated key replaces the earlier
     * value.
     */
    public void set(String key, JSONObject jsonObject) throws JSONException {
        jsonObj.put(key, jsonObject);
    }

    public void set(String key, Object object) throws JSONException {
        jsonObj.put(key, object);
    }

    public void set(String key, JSONArray jsonArray) throws JSONException {
        jsonObj.put(key, jsonArray);
    }

    public String getJsonStr() {
        String jsonStr = jsonObj.toString();
        Log.i(TAG, "getJsonStr():" + jsonStr);
        return jsonStr;
    }
}
