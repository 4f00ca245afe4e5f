/*
 * Holds one immutable result, reached through plain and get-prefixed accessors that return the
 * same fields.
 */
package http;

/**
 * The answer to an HttpRequest: the status (0 when no answer came), the body text and, after a
 * failure, its cause. An error is a failure or a status of 400 and up.
 */
public class HttpResponse {
    private final HttpRequest request;
    private final int statusCode;
    private final String body;
    /**
     * Null whenever send got a status back.
     */
    private final Exception failure;

    public HttpResponse(HttpRequest request, int statusCode, String body, Exception failure) {
        this.request = request;
        this.statusCode = statusCode;
        this.body = body;
        this.failure = failure;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public int statusCode() {
        return statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String body() {
        return body;
    }

    public String getBody() {
        return body;
    }

    public boolean isError() {
        // Status 0 is an error even with no cause set; e.g. 404 is an error, 302 is not.
        return failure != null || statusCode == 0 || statusCode >= 400;
    }
}
