// Stand-in for the analytics endpoint that Lumberjack uploads to, whose server is not part of this
// build: an HTTP server on loopback that takes POSTed {"records":[...]} batches, appends each
// record as one line of JSON to a file and answers {"stored": n}.
// Started by LumberjackTest, or by hand as the README shows.
package com.braroto.lumberjack.endpoint;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class EndpointServer {

    private final HttpServer server;
    private final File store;

    /**
     * Listens on the host, port and path of endpointUrl.
     */
    public EndpointServer(String endpointUrl, File store) throws IOException {
        URL url = new URL(endpointUrl);
        this.store = store;
        this.server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try {
            JSONArray records = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("records");
            append(records);
            bytes = new JSONObject().put("stored", records.length()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized void append(JSONArray records) throws IOException, JSONException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(store, true), StandardCharsets.UTF_8)) {
            for (int i = 0; i < records.length(); i++) {
                out.write(records.getJSONObject(i).toString());
                out.write('\n');
            }
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: EndpointServer <endpoint url> <records file>");
            System.exit(2);
        }
        new EndpointServer(args[0], new File(args[1]));
        System.out.println("Analytics endpoint stand-in at " + args[0] + ", records go to " + args[1]);
    }
}
