/*
 * Stand-in for the app's web service (the real server cannot be reached here).
 * JDK only (com.sun.net.httpserver). It serves, under the base URL:
 *   GET  check_version.php    -> the body of config.json (remote config)
 *   POST get_status_daily.php -> {"success":"Yes","status":[...daily.json...]} when token_key is given
 *   POST send_status_ugc.php  -> keeps {status, tag} and answers {"success":"Yes"} when all fields are given
 * Anything else answers 404.
 */
package com.ralsano.beststatus.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusService {

    private final String configJson;
    private final String dailyJson;
    private final List<String[]> submissions = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private int port;

    public StatusService(Path dataDir) {
        try {
            configJson = Files.readString(dataDir.resolve("config.json"), StandardCharsets.UTF_8).trim();
            dailyJson = Files.readString(dataDir.resolve("daily.json"), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public List<String[]> submissions() {
        return submissions;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            System.out.println("[StatusService] " + method + " " + path);
            if ("GET".equals(method) && "/check_version.php".equals(path)) {
                reply(ex, 200, configJson);
            } else if ("POST".equals(method) && "/get_status_daily.php".equals(path)) {
                Map<String, String> form = readForm(ex);
                if (nonEmpty(form.get("token_key"))) {
                    reply(ex, 200, "{\"success\":\"Yes\",\"status\":" + dailyJson + "}");
                } else {
                    reply(ex, 200, "{\"success\":\"No\"}");
                }
            } else if ("POST".equals(method) && "/send_status_ugc.php".equals(path)) {
                Map<String, String> form = readForm(ex);
                String status = form.get("status");
                String tag = form.get("tag");
                if (nonEmpty(form.get("token_key")) && nonEmpty(status) && nonEmpty(tag)) {
                    submissions.add(new String[] {status, tag});
                    reply(ex, 200, "{\"success\":\"Yes\"}");
                } else {
                    reply(ex, 200, "{\"success\":\"No\"}");
                }
            } else {
                reply(ex, 404, "{\"error\":\"not found\"}");
            }
        } finally {
            ex.close();
        }
    }

    private static boolean nonEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        StatusService service = new StatusService(Paths.get("stubs/service"));
        service.start(port);
        System.out.println(service.baseUrl());
        Thread.currentThread().join();
    }
}
