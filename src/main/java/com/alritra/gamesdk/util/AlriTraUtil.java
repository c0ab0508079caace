package com.alritra.gamesdk.util;

import android.content.Context;
import android.util.Base64;

import com.alritra.libs.sdk.GlobalProperty;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class AlriTraUtil {

    /**
     * DES (ECB, PKCS5 padding) of the text's UTF-8 bytes, as Base64 text without line breaks. The
     * key is the app's "nicai_des_key" setting; DES uses its first 8 bytes. The same text always
     * gives the same result. Returns "" when the text cannot be encoded.
     */
    public static String desEncodeString(String text) {
        try {
            Context ctx = GlobalProperty.gApplication;
            String key = ctx.getString(ctx.getResources().getIdentifier("nicai_des_key", "string", ctx.getPackageName()));
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            SDKLog.e("desEncodeString: " + e);
            return "";
        }
    }
}
