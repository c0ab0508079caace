package com.alritra.gamesdk.util;

import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's pictures on the game server.
 */
public class CUserInfo {

    public interface IUploadHeadOb {
        void onUploadFail(int errCode, String errInfo);

        void onUploadSucc(String succInfo);
    }

    /**
     * Sends the picture file (Base64 in "pic") as the logged-in user's life picture. Answers on the
     * main thread: onUploadSucc with the picture's url, or onUploadFail with the server's code and
     * reason (1 when the server did not answer).
     */
    public static void uploadLifePic(String path, final IUploadHeadOb ob) {
        Map<String, String> params = new HashMap<>();
        params.put("pic", readBase64(path));
        ServerRequest.post("/profile/lifePic", params, new ServerRequest.Reply() {
            @Override
            public void onReply(int code, JSONObject result, String body) {
                if (code == 0) {
                    ob.onUploadSucc(result.optString("purl"));
                } else {
                    ob.onUploadFail(code, result.optString("info"));
                }
            }
        });
    }

    /** The file's bytes in Base64, or "" when it cannot be read. */
    public static String readBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            SDKLog.e("read " + path + ": " + e);
            return "";
        }
    }
}
