package com.alritra.gamesdk.gameutil;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.util.CUserInfo;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.ServerRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's calls to the game server: profile, avatar, friends, nearby players,
 * contacts, ranks and complaints. Each call posts off the main thread and answers its callback on
 * the main thread with the server's {"result":{...}} reply. The status passed is the one the
 * caller reads as success (0 for the SNS calls, 1 for reportUser) when result.code is 0, and the
 * other one otherwise.
 */
public class GameUtil {

    private static final GameUtil sIns = new GameUtil();

    private GameUtil() {
    }

    public static GameUtil getIns() {
        return sIns;
    }

    public void reportUser(String uid, String info, SDKCallBack.UserInfo callback) {
        Map<String, String> params = new HashMap<>();
        params.put("reportUserId", uid);
        params.put("info", info);
        post("/complain", params, 1, 0, callback);
    }

    public void setUserInfo(String name, String birthday, String sex, String province, String city, String cityId, String sdk, SDKCallBack.UserInfo callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("birthday", birthday);
        params.put("sex", sex);
        params.put("province", province);
        params.put("city", city);
        params.put("cityId", cityId);
        post("/profile/set", params, 0, 1, callback);
    }

    public void getUserInfo(SDKCallBack.UserInfo callback) {
        post("/profile/get", new HashMap<String, String>(), 0, 1, callback);
    }

    public void upLoadPreHead(String url, SDKCallBack.UserInfo callback) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        post("/profile/preHead", params, 0, 1, callback);
    }

    /** Sends the picture file's bytes (Base64 in "pic"); the server stores them and answers the new purl. */
    public void upLoadNativeHead(String path, SDKCallBack.UserInfo callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pic", CUserInfo.readBase64(path));
        post("/profile/avatar", params, 0, 1, callback);
    }

    public void addFriend(String uid, SDKCallBack.UserInfo callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        post("/friend/add", params, 0, 1, callback);
    }

    public void deleteFriend(String uid, SDKCallBack.UserInfo callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        post("/friend/delete", params, 0, 1, callback);
    }

    /** status 1 accepts uid's request, any other value refuses it. */
    public void confirmFriendRequest(String uid, int status, SDKCallBack.UserInfo callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("status", String.valueOf(status));
        post("/friend/verify", params, 0, 1, callback);
    }

    public void getFriendList(SDKCallBack.UserInfo callback) {
        post("/friend/list", new HashMap<String, String>(), 0, 1, callback);
    }

    public void getFriendRequestList(SDKCallBack.UserInfo callback) {
        post("/friend/requests", new HashMap<String, String>(), 0, 1, callback);
    }

    /** Players near the location last sent by AlriTraLocation.getLocation. */
    public void getFriendListNearby(SDKCallBack.UserInfo callback) {
        post("/lbs/nearby", new HashMap<String, String>(), 0, 1, callback);
    }

    /** The device's contacts that are players, and the invite sms text. */
    public void getFriendListContact(SDKCallBack.UserInfo callback) {
        postContacts("/contact/players", callback);
    }

    /** The device's contacts that are not players yet, and the invite sms text. */
    public void inviteContact(SDKCallBack.UserInfo callback) {
        postContacts("/contact/invite", callback);
    }

    public void getRank(String bindCode, String rankType, String index, SDKCallBack.UserInfo callback) {
        Map<String, String> params = new HashMap<>();
        params.put("bindCode", bindCode);
        params.put("rankType", rankType);
        params.put("index", index);
        post("/rank/list", params, 0, 1, callback);
    }

    /** The system share of an invitation with the player's id. */
    public void inviteFriend() {
        Activity act = SDKAPI.getIns().getActivity();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "Come and play Sichuan Mahjong with me! My player ID: " + LoginManager.getInstance().getUserId());
        act.startActivity(Intent.createChooser(send, "Invite a friend"));
    }

    private void postContacts(String path, SDKCallBack.UserInfo callback) {
        StringBuilder phones = new StringBuilder();
        Cursor c = null;
        try {
            c = SDKAPI.getIns().getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (c != null && c.moveToNext()) {
                phones.append(phones.length() > 0 ? "," : "").append(c.getString(0));
            }
        } catch (Exception e) {
            SDKLog.e("read contacts: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("phones", phones.toString());
        post(path, params, 0, 1, callback);
    }

    private void post(String path, Map<String, String> params, final int okStatus, final int failStatus, final SDKCallBack.UserInfo callback) {
        ServerRequest.post(path, params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                callback.callback(code == 0 ? okStatus : failStatus, body);
            }
        });
    }
}
