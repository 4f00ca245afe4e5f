/*
 * Fetches one document over the shared OkHttp client on a new background thread, then hands the
 * result to the listener on the main thread. download builds a request for the resolved url and
 * adds the cookie header only when the cookie is non-empty. It reads the whole body into memory
 * and posts either a ByteArrayInputStream over those bytes or null. A non-2xx status, a missing
 * body, an I/O error and a malformed URL all end the same way, as null.
 */
package com.valnelor.common.apiclient;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a PDF (with the web view's cookies) on a background thread and hands it to the
 * listener on the main thread; a failed download hands over null.
 */
public class PdfDownloader {
    public interface PdfDownloadListener {
        void onPdfDownloaded(java.io.InputStream stream);
    }

    private final PdfDownloadListener listener;
    private final String url;

    public PdfDownloader(PdfDownloadListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    public void download(final String cookie) {
        // Bound to the main looper, so the post below runs the listener on the main thread
        // whichever thread called download.
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            byte[] bytes = null;
            try {
                Request.Builder builder = new Request.Builder().url(new ApiClientBase().resolveUrl(url));
                if (cookie != null && !cookie.isEmpty()) {
                    builder.header("Cookie", cookie);
                }
                // try-with-resources closes the response and its body even when reading fails; a
                // non-2xx answer leaves bytes null.
                try (Response response = ApiClientBase.sharedHttpClient().newCall(builder.build()).execute()) {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        bytes = body.bytes();
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                bytes = null;
            }
            // Copied into a final local because the posted lambda can only capture effectively
            // final values.
            final byte[] result = bytes;
            main.post(() -> listener.onPdfDownloaded(result == null ? null : new ByteArrayInputStream(result)));
        }, "pdf-download");
        // A daemon thread does not hold up JVM exit while a download is still running.
        thread.setDaemon(true);
        thread.start();
    }
}
