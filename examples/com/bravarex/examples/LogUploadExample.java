/*
 * Feeds a file's lines to AcLogReporter while a LogServer on loopback collects what arrives.
 * Uploader reads the primary config's api_server entry to choose its target, so that entry must be
 * set before upload runs. The listener prints the outcome, and the last line reports how many
 * lines the server received.
 */
package com.bravarex.examples;

import cn.melbenex.sdk.aclog.AcLogReporter;
import cn.melbenex.sdk.config.ConfigStore;

import com.ejoysdk.aclog.aclog.IAcLogReportListener;
import com.ejoysdk.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import logserver.LogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Uploads the JSON log lines of an input file (-Dinput=…, default examples/log-lines.txt) through
 * AcLogReporter to the log server stand-in on loopback, and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadExample {

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("input", "examples/log-lines.txt")));
        LogServer server = new LogServer();
        try {
            JsonObject config = new JsonObject();
            // Uploader prefers api_server from ConfigStore over its built-in default, so the
            // upload goes to this server.
            config.addProperty("api_server", server.url());
            ConfigStore.getInstance().setPrimaryConfig(config);

            new AcLogReporter(RuntimeEnvironment.getApplication()).upload(lines, new IAcLogReportListener() {
                @Override
                public void onUploadSuccess() {
                    System.out.println("listener: upload succeeded");
                }

                @Override
                public void onUploadFailed(Exception e) {
                    System.out.println("listener: upload failed: " + e);
                }
            });
            // AcLogReporterTest checks results right after upload returns, and this count relies
            // on the same thing.
            System.out.println("the log server received " + server.lines.size() + " line(s)");
        } finally {
            // Stopping the server in finally releases its port even when reading or uploading
            // throws.
            server.stop();
        }
    }
}
