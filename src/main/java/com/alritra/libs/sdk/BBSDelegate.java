/*
 * Singleton that opens the forum or customer-service screens through the AlriTra SDK and, when the
 * user backs out, sends a show_bbs_cancel_ret command as a JSON string to
 * SDKResponseCallback.onCallJSFunction.
 */
package com.alritra.libs.sdk;

import com.alritra.gamesdk.api.AlriTra;

import org.json.JSONException;

public class BBSDelegate implements AlriTra.showForumListener {
    private static BBSDelegate instance_ = new BBSDelegate();
    public AlriTra.showForumListener bbsListener_ = null;

    private BBSDelegate() {
        // The instance registers itself as the listener for both SDK calls, so onBack below
        // receives the back event unless bbsListener_ is replaced.
        bbsListener_ = this;
    }

    static final String TAG = BBSDelegate.class.getSimpleName();

    public static BBSDelegate getInstance() {
        return instance_;
    }

    public void showBBS(String url) {
        AlriTra.showDdzForum(url, bbsListener_);
    }

    public void showCustomerService() {
        AlriTra.showCSWithParent(bbsListener_);
    }

    @Override
    public void onBack() {
        JsonWrapper json = new JsonWrapper();
        try {
            json.setCmd(SDKResponseCallback.SDKResponseType.show_bbs_cancel_ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(json.getJsonStr());
    }
}
