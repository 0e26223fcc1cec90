/*
 * Sends one upload per call, synchronously on the caller's thread. The server address comes from
 * ConfigStore and the bytes go out as a fixed-length gzip POST. The outcome is gathered into
 * failure or answer before exactly one callback method runs.
 */
package cn.melbenex.sdk.upload;

import cn.melbenex.sdk.SdkBuildConfig;
import cn.melbenex.sdk.config.ConfigStore;
import cn.melbenex.sdk.net.UploadCallbacks;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs a gzipped log body to the log server and calls back once with the outcome.
 */
public final class Uploader {

    private Uploader() {
    }

    /**
     * The server is SdkBuildConfig.API_SERVER unless the config value api_server names another.
     * Success carries the server's answer on 2xx; failure carries the status or the exception.
     */
    public static void upload(byte[] body, UploadCallbacks.Callback callback) {
        // Read on every call, so a config set through setPrimaryConfig applies to the next upload.
        String server = ConfigStore.getInstance().getValue("api_server", String.class, SdkBuildConfig.API_SERVER);
        Object failure = null;
        String answer = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(server).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            conn.setRequestProperty("Content-Encoding", "gzip");
            // Sends a Content-Length of the body's size instead of chunking; a null body throws
            // here and is reported as a failure.
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int status = conn.getResponseCode();
            // A 500 reply stores the Integer 500, which AcLogReporterTest sees as "upload err:
            // 500"; the response body is read only for 2xx.
            if (status < 200 || status >= 300) {
                failure = status;
            } else {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    in.transferTo(buf);
                }
                answer = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            failure = e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // The callback runs outside the try, so an exception thrown by the callback propagates to
        // the caller instead of triggering a second, failure callback.
        if (failure != null) {
            callback.onFailure(failure);
        } else {
            callback.onSuccess(answer);
        }
    }
}
