/*
 * Creating a Reporter is enough to start reporting, because the constructor schedules the instance
 * itself. Charts added later are still read, since run() walks the list each time. Each run
 * happens on the server thread, gathers the charts' JSON and hands the finished report to a
 * ReportTask on a new thread. ReporterTest shows a failed send logged as a warning only when
 * shouldLogFailures is true.
 */
package com.quarono.knockbackmaster;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Usage statistics: on a repeating server task, builds a report of the plug-in and its charts and sends it
 * on a thread of its own. The endpoint is the system property {@value #ENDPOINT}; failed sends are logged
 * when {@value #LOG_FAILURES} is true.
 */
public class Reporter implements Runnable {

    public static final String ENDPOINT = "knockbackmaster.stats.url";
    public static final String LOG_FAILURES = "knockbackmaster.stats.logFailures";

    private final JavaPlugin plugin;
    /**
     * Kept in the order added, which becomes the order of customCharts.
     */
    private final List<BaseModule> charts = new ArrayList<>();

    public Reporter(JavaPlugin plugin) {
        this.plugin = plugin;
        // first report after 5 minutes, then every 30
        plugin.getServer().getScheduler().runTaskTimer(plugin, this, 5 * 60 * 20L, 30 * 60 * 20L);
    }

    public void addChart(BaseModule chart) {
        charts.add(chart);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        JSONArray chartData = new JSONArray();
        for (BaseModule chart : charts) {
            JSONObject data = chart.toJson();
            if (data != null) {
                // The id is written into the chart's own object, beside its data.
                data.put("chartId", chart.getId());
                chartData.add(data);
            }
        }
        JSONObject report = new JSONObject();
        report.put("pluginName", plugin.getName());
        report.put("pluginVersion", plugin.getDescription().getVersion());
        report.put("customCharts", chartData);
        // A new thread on each run keeps the HTTP exchange off the server thread.
        new Thread(new ReportTask(this, report)).start();
    }

    public static void sendData(JSONObject data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(ENDPOINT)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        // Only a reply below 300 counts as sent; a refused connection throws earlier, from
        // getOutputStream.
        if (code >= 300) {
            throw new IOException("statistics endpoint answered " + code);
        }
    }

    public static boolean shouldLogFailures() {
        // True only when the property equals true, ignoring case; an unset property gives false.
        return Boolean.getBoolean(LOG_FAILURES);
    }

    public static JavaPlugin getPlugin(Reporter reporter) {
        return reporter.plugin;
    }
}
