/*
 * Tests the statistics path: a local HTTP server from the JDK receives the first report, a
 * pie-style chart drops zero values, and a failed send is logged only when switched on. Each test
 * sets the system properties it needs and clears them in a finally block, since they are JVM-wide
 * and would otherwise reach the other tests.
 */
package com.quarono.knockbackmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

public class ReporterTest {

    private static StandInServer host;
    private static KnockbackMaster plugin;

    @BeforeClass
    public static void enable() throws Exception {
        host = new StandInServer();
        plugin = (KnockbackMaster) host.enable();
    }

    /** The data of a chart, under whichever key it keeps it. */
    private static Object dataOf(JSONObject chart) {
        // Removes chartId from the caller's object in place; what is left holds one key, so the
        // first value is the data.
        chart.remove("chartId");
        return chart.values().iterator().next();
    }

    @Test
    public void reportReachesTheEndpointAfterItsFirstDelay() throws Exception {
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back when the endpoint property
        // is set.
        HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                for (int b; (b = in.read()) != -1;) {
                    body.write(b);
                }
            }
            // The method and body are joined by one space, so substring(5) below drops "POST " and
            // leaves the JSON.
            bodies.add(exchange.getRequestMethod() + " " + new String(body.toByteArray(), StandardCharsets.UTF_8));
            // A length of -1 sends no body, and the 200 lets sendData return without throwing.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        receiver.start();
        System.setProperty(Reporter.ENDPOINT, "http://127.0.0.1:" + receiver.getAddress().getPort() + "/");
        try {
            // 6000 ticks reach the reporter's first run; the send happens on its own thread, hence
            // the poll with a timeout.
            host.ticks(5 * 60 * 20);
            String request = bodies.poll(10, TimeUnit.SECONDS);
            assertTrue(request.startsWith("POST "));
            JSONObject report = (JSONObject) new JSONParser().parse(request.substring(5));
            assertEquals("KnockbackMaster", report.get("pluginName"));
            assertEquals("1.0", report.get("pluginVersion"));
            JSONArray charts = (JSONArray) report.get("customCharts");
            assertEquals(2, charts.size());
            JSONObject licence = (JSONObject) charts.get(0);
            assertEquals("licence", licence.get("chartId"));
            // Phase 0 is left out, as the pie-chart test shows for zeros; json-simple parses whole
            // numbers as Long, hence 15L.
            assertEquals(Collections.singletonMap("status", 15L), dataOf(licence));
            JSONObject players = (JSONObject) charts.get(1);
            assertEquals("protected_players", players.get("chartId"));
            // The exporter wraps each value in a list, so an empty cache gives players [0].
            assertEquals(Collections.singletonMap("players", Collections.singletonList(0L)), dataOf(players));
        } finally {
            receiver.stop(0);
            System.clearProperty(Reporter.ENDPOINT);
        }
    }

    private static AbstractReport chartOf(int first, int second) {
        return new AbstractReport("test") {
            @Override
            public HashMap collect(HashMap message) {
                message.put("first", first);
                message.put("second", second);
                return message;
            }
        };
    }

    @Test
    public void pieChartLeavesZerosOutAndIsNullWhenAllAreZero() {
        assertEquals(Collections.singletonMap("second", 3), dataOf(chartOf(0, 3).toJson()));
        // A null result makes Reporter.run skip this chart entirely.
        assertNull(chartOf(0, 0).toJson());
    }

    @Test
    public void failedSendIsLoggedOnlyWhenSwitchedOn() {
        List<LogRecord> records = new ArrayList<>();
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // onEnable keeps the Reporter only in a local variable, so the test finds it among the
        // scheduled tasks.
        Reporter reporter = (Reporter) host.getServer().getScheduler().getTasks().stream()
                .filter(task -> task instanceof Reporter).findFirst().get();
        // nothing listens on port 1 of this machine
        System.setProperty(Reporter.ENDPOINT, "http://127.0.0.1:1/");
        try {
            // run() is called on the test thread, so the send has failed before the next
            // assertion; without LOG_FAILURES nothing is logged.
            new ReportTask(reporter, new JSONObject()).run();
            assertTrue(records.isEmpty());
            System.setProperty(Reporter.LOG_FAILURES, "true");
            new ReportTask(reporter, new JSONObject()).run();
            // The same failed send now gives exactly one record, at WARNING.
            assertEquals(1, records.size());
            assertEquals(Level.WARNING, records.get(0).getLevel());
        } finally {
            System.clearProperty(Reporter.ENDPOINT);
            System.clearProperty(Reporter.LOG_FAILURES);
        }
    }
}
