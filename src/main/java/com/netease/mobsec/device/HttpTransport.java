/*
 * Sends one UTF-8 POST over HttpURLConnection and reads the whole reply into a string, using the
 * same timeout for connecting and for reading.
 */
package com.netease.mobsec.device;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransport {
    // POSTs the body and returns the reply body (an error status's too), or null when the exchange fails
    public String post(String url, String contentType, String body, int timeoutMs) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            // A URL that is not HTTP makes this cast throw, which the catch turns into null.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            // The body must be written and closed before getResponseCode, which completes the
            // request.
            out.close();
            in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 whatever charset the reply declares.
            return reply.toString("UTF-8");
        } catch (Exception e) {
            // Timeouts, bad URLs and I/O errors all give null, the same as a missing error body.
            return null;
        } finally {
            // On every return path the stream goes to StreamUtils.closeQuietly and the connection
            // is disconnected.
            StreamUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
