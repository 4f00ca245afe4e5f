/*
 * Builds a request through chained setters after get or post, then sends it with executeNow, which
 * calls send until one attempt returns. Only an IOException, such as a refused connection or a
 * timeout, counts as a failed attempt; any HTTP status, 500 included, comes back at once.
 */
package http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request of the push/in-app SDK (com.syleza.sdk): a GET, or a POST of a JSON body, with
 * headers, a timeout in seconds and a number of retries after a failed connection. execute and
 * executeNow send it on the calling thread; the callback is for the caller to run.
 */
public class HttpRequest {
    public interface ResponseCallback {
        void onResponse(HttpResponse response);
    }

    private final String method;
    private final String url;
    private final String body;
    /**
     * Insertion order is the order the headers are set on the connection; setting the same name
     * again replaces the earlier value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private int timeoutSeconds = 15;
    private int retries;
    private ResponseCallback callback;

    private HttpRequest(String method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public static HttpRequest get(String url) {
        return new HttpRequest("GET", url, null);
    }

    public static HttpRequest post(String url, JSONObject body) {
        // A null POST body is sent as an empty JSON object, so a POST always writes a body while a
        // GET never does.
        return new HttpRequest("POST", url, body == null ? "{}" : body.toString());
    }

    public HttpRequest timeout(int seconds) {
        this.timeoutSeconds = seconds;
        return this;
    }

    public HttpRequest header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public HttpRequest setRetries(int retries) {
        // Negative counts become 0; with 2 retries the loop in executeNow makes up to 3 attempts.
        this.retries = Math.max(0, retries);
        return this;
    }

    public HttpRequest setCallback(ResponseCallback callback) {
        this.callback = callback;
        return this;
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    public HttpResponse execute() {
        return executeNow();
    }

    /**
     * Sends the request, trying again after a connection failure as many times as set. A failure
     * on every try gives an error response with status 0.
     */
    public HttpResponse executeNow() {
        IOException last = null;
        for (int attempt = 0; attempt <= retries; attempt++) {
            try {
                return send();
            } catch (IOException e) {
                last = e;
            }
        }
        // Only the last exception is kept: after three failed attempts the response carries the
        // third one's cause.
        return new HttpResponse(this, 0, null, last);
    }

    private HttpResponse send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Applied separately to connecting and to each read, so the default 15 gives 15000 ms
            // for each; HttpURLConnection treats 0 as no limit.
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // A null value skips the header instead of sending it empty.
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                // The check matches the key exactly, so a header set as "content-type" does not
                // stop this default from being added as well.
                if (!headers.containsKey("Content-Type")) {
                    connection.setRequestProperty("Content-Type", "application/json");
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and up have their body in the error stream, which may be null,
            // leaving text null.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = null;
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    int n;
                    while ((n = stream.read(chunk)) > 0) {
                        buf.write(chunk, 0, n);
                    }
                    // The body is decoded as UTF-8 whatever charset the server declares.
                    text = buf.toString(StandardCharsets.UTF_8.name());
                }
            }
            return new HttpResponse(this, status, text, null);
        } finally {
            // Disconnecting in finally releases the connection both on success and on any thrown
            // IOException.
            connection.disconnect();
        }
    }
}
