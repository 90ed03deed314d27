/*
 * Serves byte arrays that serve registers, from one handler for every path on a free loopback
 * port. handle looks up the exact request path and picks 404, 206 for a single "bytes=from-to" or
 * "bytes=from-" range on a path that allows ranges, or 200 for the whole body.
 */
package com.braroto.videolockscreen.player;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/** A test's HTTP server on loopback: the given bodies, byte ranges (206) where allowed, else 404. */
public class LoopbackServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> bodies = new HashMap<>();
    private final Map<String, Boolean> ranges = new HashMap<>();

    public LoopbackServer() throws IOException {
        // Port 0 lets the system pick a free port; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String serve(String path, byte[] body, boolean rangeSupport) {
        bodies.put(path, body);
        ranges.put(path, rangeSupport);
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = bodies.get(path);
        String range = exchange.getRequestHeaders().getFirst("Range");
        int status = 200;
        int from = 0;
        int to = body == null ? 0 : body.length - 1;
        if (body == null) {
            exchange.getResponseHeaders().add("X-Reason", "no such video");
            body = new byte[0];
            status = 404;
        } else if (range != null && ranges.get(path)) {
            // split with limit -1 keeps a trailing empty part, so an open end leaves to at the
            // last byte: "bytes=100-" on 1000 bytes sends 100-999/1000, 900 bytes.
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            from = Integer.parseInt(bounds[0]);
            if (!bounds[1].isEmpty()) to = Integer.parseInt(bounds[1]);
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            status = 206;
        }
        // A length of -1 means no body: sent for 404, and for a 200 of an empty body, where to -
        // from + 1 is 0.
        exchange.sendResponseHeaders(status, to - from + 1 > 0 && status != 404 ? to - from + 1 : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            // Writes bytes from..to inclusive.
            if (status != 404) out.write(body, from, to - from + 1);
        }
    }

    @Override
    public void close() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }
}
