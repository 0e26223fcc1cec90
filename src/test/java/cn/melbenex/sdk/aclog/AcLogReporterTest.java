/*
 * Tests AcLogReporter end to end against a LogServer on loopback. Each test points the primary
 * config's api_server at the server, uploads lines, then checks the listener's recorded outcomes
 * and the lines the server decoded. Outcomes are checked right after upload returns, so the
 * reporter must finish before returning.
 */
package cn.melbenex.sdk.aclog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.melbenex.sdk.config.ConfigStore;

import com.ejoysdk.aclog.aclog.IAcLogReportListener;
import com.ejoysdk.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import logserver.LogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AcLogReporterTest {

    private LogServer server;
    private AcLogReporter reporter;
    /**
     * One entry per listener call, in order, so the tests can count calls and read the messages.
     */
    private final List<String> outcomes = new ArrayList<>();
    private final IAcLogReportListener listener = new IAcLogReportListener() {
        @Override
        public void onUploadSuccess() {
            outcomes.add("success");
        }

        @Override
        public void onUploadFailed(Exception e) {
            outcomes.add("failed: " + e.getMessage());
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new LogServer();
        // Must happen before every upload, since Uploader reads api_server from the config.
        pointAt(server.url());
        reporter = new AcLogReporter(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the primary config keeps this test's address out of later tests that share the
        // singleton store.
        ConfigStore.getInstance().setPrimaryConfig(null);
    }

    private static void pointAt(String url) {
        JsonObject config = new JsonObject();
        config.addProperty("api_server", url);
        ConfigStore.getInstance().setPrimaryConfig(config);
    }

    @Test
    public void uploadsLogEventLinesGzipped() {
        reporter.upload("{\"event\":\"login\",\"uid\":\"7\"}", listener);
        // Mixes an event line, an empty line, a line without event and a line with only event;
        // only the first and last reach the server.
        reporter.upload(Arrays.asList("{\"event\":\"pay\",\"amount\":\"6\"}", "", "{\"uid\":\"no event\"}",
                "{\"event\":\"logout\"}"), listener);

        // One outcome per upload call, not per line.
        assertEquals(Arrays.asList("success", "success"), outcomes);
        // Keys other than event move into attributes, so {"event":"logout"} arrives with an empty
        // attributes object.
        assertEquals(Arrays.asList(
                "{\"event\":\"login\",\"attributes\":{\"uid\":\"7\"}}",
                "{\"event\":\"pay\",\"attributes\":{\"amount\":\"6\"}}",
                "{\"event\":\"logout\",\"attributes\":{}}"), server.lines);
    }

    @Test
    public void skippedOrEmptyEntriesSendNothing() {
        // Every line here is skipped, yet the call still reports success once while nothing is
        // sent.
        reporter.upload(Arrays.asList("{\"uid\":\"1\"}", "{}"), listener);
        assertEquals(Collections.singletonList("success"), outcomes);

        reporter.upload("", listener);
        reporter.upload(Collections.<String>emptyList(), listener);
        // An empty string or empty list reports nothing at all, so the count stays at 1.
        assertEquals(1, outcomes.size());
        assertTrue(server.lines.isEmpty());
    }

    @Test
    public void malformedJsonAndServerErrorFail() throws Exception {
        reporter.upload("{\"event\":", listener);
        // A nested object value makes the whole line fail.
        reporter.upload("{\"event\":\"e\",\"nested\":{\"a\":1}}", listener);

        // Port 0 lets the system pick a free port on loopback.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        broken.start();
        try {
            pointAt("http://127.0.0.1:" + broken.getAddress().getPort() + "/");
            reporter.upload("{\"event\":\"e\"}", listener);
        } finally {
            broken.stop(0);
        }

        assertEquals(3, outcomes.size());
        assertTrue(outcomes.get(0).startsWith("failed"));
        assertTrue(outcomes.get(1).startsWith("failed"));
        // The status reaches the listener inside the message "upload err: 500".
        assertEquals("failed: upload err: 500", outcomes.get(2));
        // Neither failed line reached the regular server.
        assertTrue(server.lines.isEmpty());
    }
}
