/*
 * Sends one synchronous HTTP request per call through HttpURLConnection. post and get both go
 * through request. request opens the connection with the timeouts, writes a form body for POST,
 * and reads the body only when the status is 2xx. Every exception is logged and turned into "",
 * and the connection is disconnected on every path.
 */
package com.talnora.core.http;

import com.talnora.core.tools.EfunLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP calls: a form POST and a GET, each giving the response body as a UTF-8 string, or ""
 * on any failure (bad URL, network error, status other than 2xx). Call off the UI thread.
 */
public class HttpRequest {

    /**
     * Both values are in milliseconds. A connect slower than 15 s or a read that stalls for 20 s
     * throws SocketTimeoutException, which becomes "".
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 20000;

    /** POSTs params as application/x-www-form-urlencoded (UTF-8; a null value is sent empty). */
    public static String post(String url, Map<String, String> params) {
        return request("POST", url, params);
    }

    public static String get(String url) {
        return request("GET", url, null);
    }

    private static String request(String method, String url, Map<String, String> params) {
        // A null or empty URL is refused before any connection is made.
        if (url == null || url.length() == 0) {
            EfunLogUtil.logE("HttpRequest " + method + ": empty url");
            return "";
        }
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setRequestMethod(method);
            if ("POST".equals(method)) {
                // The body is encoded in full first so that its exact byte length is known for the
                // fixed-length mode below.
                byte[] body = encode(params).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Streams the body without buffering it. The bytes written must match this length
                // exactly, or the write fails.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    // The output stream is closed before the response is read, which ends the
                    // request body.
                    out.close();
                }
            }
            return read(conn, url);
        } catch (Exception e) {
            EfunLogUtil.logE("HttpRequest " + method + " " + url + " failed: " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setUseCaches(false);
        return conn;
    }

    private static String read(HttpURLConnection conn, String url) throws IOException {
        int status = conn.getResponseCode();
        // Only a status from 200 to 299 is read. For example, 304 or 404 both give "", so callers
        // cannot tell an error status apart from an empty body.
        if (status < 200 || status >= 300) {
            EfunLogUtil.logE("HttpRequest " + url + " answered " + status);
            return "";
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // An entry with a null key is dropped. A null value is sent as an empty value, so
                // {a=1, b=null} encodes to "a=1&b=".
                if (e.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder encodes a space as '+' and escapes '&' and '=', so values cannot
                // break the form. Pairs follow the map's iteration order.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
                sb.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
