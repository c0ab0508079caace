package com.netease.mobsec.device;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;

public class Reporter {
    private static final int TIMEOUT_MS = 5000;

    private final HttpTransport transport;
    private final ApkExtractor extractor;

    public Reporter(HttpTransport transport, ApkExtractor extractor) {
        this.transport = transport;
        this.extractor = extractor;
    }

    // Sends the install info of packageName (the app's own when null), with any extra fields, to url
    // in the background; nothing is sent when url is empty
    public void report(Context context, final String url, String packageName, Map<String, String> extra) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final JSONObject info = extractor.extract(context, packageName != null ? packageName : context.getPackageName());
        if (info == null) {
            return;
        }
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                try {
                    info.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                }
            }
        }
        NTESCSDevice.executor.execute(new Runnable() {
            @Override
            public void run() {
                transport.post(url, "application/json", info.toString(), TIMEOUT_MS);
            }
        });
    }
}
