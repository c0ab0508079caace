package com.alritra.gamesdk.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alritra.gamesdk.login.LoginManager;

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
     * reason (-1 when the server did not answer).
     */
    public static void uploadLifePic(final String path, final IUploadHeadOb ob) {
        TySdkThreadPool.executeTask(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String info = "network error";
                Map<String, String> params = new HashMap<>();
                params.put("userId", LoginManager.getInstance().getUserId());
                params.put("token", LoginManager.getInstance().getToken());
                params.put("pic", readBase64(path));
                String body = Http.post("/profile/lifePic", params);
                try {
                    if (body != null) {
                        JSONObject result = Http.parseJson(body).getJSONObject("result");
                        code = result.getInt("code");
                        info = code == 0 ? result.getString("purl") : result.optString("info");
                    }
                } catch (Exception e) {
                    info = "bad reply: " + body;
                }
                final int c = code;
                final String i = info;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (c == 0) {
                            ob.onUploadSucc(i);
                        } else {
                            ob.onUploadFail(c, i);
                        }
                    }
                });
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
