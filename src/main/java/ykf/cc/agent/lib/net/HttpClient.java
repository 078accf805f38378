/*
 * Sends blocking POST requests to the server address fixed at construction: post writes a JSON
 * string as the body, and upload streams a file and puts its other parameters in the query string.
 * Both build the connection through open and read the result through readAnswer. readAnswer turns
 * any status but 200 into an IOException and otherwise returns the whole body decoded as UTF-8.
 * Each call opens and disconnects its own connection, so an instance keeps no state but the
 * address.
 */
package ykf.cc.agent.lib.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain blocking HTTP client of the server: JSON posted to {@code <address>/<action>}, files
 * posted as the raw body. Call it off the main thread.
 */
public class HttpClient {

    private static final int CONNECT_TIMEOUT = 10_000;

    private final String address;

    /**
     * @param address e.g. {@code http://127.0.0.1:8080}; {@code http://} is added when no scheme
     *                is given, a trailing slash is dropped.
     */
    public HttpClient(String address) {
        String a = address == null ? "" : address.trim();
        if (!a.startsWith("http://") && !a.startsWith("https://")) {
            a = "http://" + a;
        }
        // The loop drops every trailing slash, not just one, so the "/" put before the action
        // never doubles.
        while (a.endsWith("/")) {
            a = a.substring(0, a.length() - 1);
        }
        this.address = a;
    }

    /**
     * Posts a JSON body and answers the response body.
     */
    public String post(String action, String json, int readTimeoutMs) throws IOException {
        HttpURLConnection connection = open(address + "/" + action, readTimeoutMs);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // The declared length must be the UTF-8 byte count, not json.length(): "微笑" is 2 chars but
        // 6 bytes.
        connection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        return readAnswer(connection);
    }

    /**
     * Posts a file as the raw body; the other parameters go in the query string.
     */
    public String upload(String action, Map<String, String> query, File file, int readTimeoutMs) throws IOException {
        StringBuilder url = new StringBuilder(address).append('/').append(action);
        char sep = '?';
        for (Map.Entry<String, String> e : query.entrySet()) {
            // Entries with a null value are skipped, and the separator turns to '&' only after a
            // pair is written, so a map of only nulls gives a URL with no '?'.
            if (e.getValue() == null) continue;
            url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            sep = '&';
        }
        HttpURLConnection connection = open(url.toString(), readTimeoutMs);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        // The length is read from the file before it is opened; HttpURLConnection throws if the
        // bytes written differ from it.
        connection.setFixedLengthStreamingMode(file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return readAnswer(connection);
    }

    private HttpURLConnection open(String url, int readTimeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(readTimeoutMs);
        return connection;
    }

    private String readAnswer(HttpURLConnection connection) throws IOException {
        try {
            int status = connection.getResponseCode();
            // Any other status, including other 2xx codes such as 204, becomes an IOException such
            // as "HTTP 500".
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on success and on the status error alike.
            connection.disconnect();
        }
    }
}
