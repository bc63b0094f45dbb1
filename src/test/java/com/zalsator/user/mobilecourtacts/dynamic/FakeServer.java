/*
 * Test HTTP server on a free loopback port. The app reaches it because the JVM's http.proxyHost
 * and http.proxyPort point here, so plain http requests to any host arrive with their path.
 * Replies come from a table keyed by path, filled by answer and picture; unknown paths get 404
 * with a JSON message. Every request body is URL-decoded and recorded under its path for requests
 * to return, and stop shuts the server and clears the proxy properties.
 */
package com.zalsator.user.mobilecourtacts.dynamic;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * A loopback server that the app reaches as its HTTP proxy, whatever host a URL names: it answers
 * by path and keeps each request's decoded body.
 */
class FakeServer {
    final HttpServer server;
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final Map<String, List<String>> requests = new ConcurrentHashMap<>();

    FakeServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Bodies are stored URL-decoded, so form fields compare as plain text. The
            // copy-on-write list lets a test read while the handler thread appends.
            requests.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(URLDecoder.decode(body, StandardCharsets.UTF_8));
            Object[] answer = answers.getOrDefault(path, new Object[]{404, "{\"message\":\"not found\"}"});
            // A byte-array answer is sent as a PNG; any other answer is sent as UTF-8 JSON text.
            byte[] reply = answer[1] instanceof byte[] ? (byte[]) answer[1] : answer[1].toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer[1] instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
            // The length is known in advance, so the reply is sent with a fixed Content-Length.
            exchange.sendResponseHeaders((Integer) answer[0], reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    FakeServer answer(String path, int status, String json) {
        answers.put(path, new Object[]{status, json});
        return this;
    }

    /** Serves a PNG picture of the given size at the path. */
    FakeServer picture(String path, int size) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", png);
        answers.put(path, new Object[]{200, png.toByteArray()});
        return this;
    }

    List<String> requests(String path) {
        // A path that was never requested yields an empty list rather than null.
        return requests.getOrDefault(path, List.of());
    }

    void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
