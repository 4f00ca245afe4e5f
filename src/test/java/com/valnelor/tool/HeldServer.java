/*
 * Listens on a loopback port chosen at start, points the app's API domain there, and serves each
 * connection on its own thread. Each thread reads the request path, then blocks on a one-shot
 * latch. release sets whether held calls are answered and opens the latch for all of them, and
 * calls that arrive later pass at once. Answered calls fetch the same path from the backend and
 * send its body back as JSON with Connection: close, while dropped calls are closed with no
 * response.
 */
package com.valnelor.tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

/**
 * A server between the app and the backend stand-in (it takes the app's API domain) that holds each
 * request until released, then hands on the stand-in's answer, or drops the request (a failed answer).
 */
final class HeldServer implements AutoCloseable {
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    /**
     * Counted down once, so a single release frees every held call and every later one.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final String standIn;
    /**
     * Written by release before the latch opens, and read by serve threads only after await
     * returns.
     */
    private volatile boolean answer;

    HeldServer(String standIn) throws IOException {
        this.standIn = standIn;
        System.setProperty("valnelor.api.domain", "http://127.0.0.1:" + server.getLocalPort());
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket call = server.accept();
                    new Thread(() -> serve(call)).start();
                }
            } catch (IOException closed) {
                // the test is over
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** Lets the held requests go on: answered by the stand-in, or dropped. */
    void release(boolean answered) {
        answer = answered;
        release.countDown();
    }

    private void serve(Socket call) {
        try (Socket c = call) {
            // Only the first request line is read; its second space-separated token, the path with
            // any query, is appended to the backend URL.
            String path = new BufferedReader(new InputStreamReader(c.getInputStream())).readLine().split(" ")[1];
            release.await();
            if (answer) {
                // Content-Type is always sent as JSON, whatever the backend answered with.
                byte[] body = new URL(standIn + path).openStream().readAllBytes();
                c.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes());
                c.getOutputStream().write(body);
            }
        } catch (Exception dropped) {
            // a dropped request reaches the app as a failed one
        }
    }

    @Override
    public void close() throws IOException {
        // Closing the socket makes accept throw, which ends the accept loop; the API domain
        // property is left pointing at this port.
        server.close();
    }
}
