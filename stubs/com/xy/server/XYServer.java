package com.xy.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the XY account server: a small HTTP server on 127.0.0.1 (JDK httpserver) that
 * keeps its accounts and orders in memory ({@link XYState}) and answers each path the client
 * calls from the request it gets. Routes are registered by path only (the code's hosts differ for
 * one path); {@link SdkEndpoints}, {@link AccountEndpoints}, {@link PayEndpoints},
 * {@link ChannelEndpoints} and {@link ServiceEndpoints} register theirs, and a new endpoint is one
 * {@link #route} call.
 * Replies are {"errNo":"0","msg":..,"result":..}; a failure is a non-"0" errNo with its msg.
 * Start it with {@code XYServer.start(port)} (0 picks a free port) and point the client at it with
 * {@code -Dxy.server=<url()>}, or run {@code main} with the port as argument.
 */
public class XYServer {
    /** Handles one request; returns the reply's result (a byte[] is sent as the body itself) or throws {@link Fail}. */
    public interface Endpoint {
        Object handle(Request request) throws Fail;
    }

    /** A refused request: errNo and msg of the reply. */
    public static class Fail extends Exception {
        public final String errNo;

        public Fail(String errNo, String msg) {
            super(msg);
            this.errNo = errNo;
        }
    }

    /** An encrypted result: the JSON of value under every cipher/key pair the client reads. */
    public static class Encrypted {
        final Object value;
        final boolean keyHoldsCipher;

        Encrypted(Object value, boolean keyHoldsCipher) {
            this.value = value;
            this.keyHoldsCipher = keyHoldsCipher;
        }
    }

    /** A result with a msg of its own in place of "成功". */
    public static class Said {
        final String msg;
        final Object result;

        Said(String msg, Object result) {
            this.msg = msg;
            this.result = result;
        }
    }

    /** The decrypted parameters of a request, and its body. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String path, Map<String, String> params, byte[] body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        /** The parameter, "" when absent. */
        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The parameter; an absent or empty one is refused with msg. */
        public String need(String name, String msg) throws Fail {
            String value = get(name).trim();
            if (value.isEmpty() || "null".equals(value)) {
                throw new Fail(EMPTY, msg);
            }
            return value;
        }
    }

    public static final String OK = "0";
    public static final String EMPTY = "1001";
    public static final String UNKNOWN_ACCOUNT = "1002";
    public static final String WRONG_PASSWORD = "1003";
    public static final String WRONG_CODE = "1004";
    public static final String BAD_TOKEN = "1005";
    public static final String EXISTS = "1006";
    public static final String INVALID = "1007";
    public static final String NO_ROUTE = "404";

    static final Gson GSON = new Gson();

    private static XYServer client;

    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<>();
    public final XYState state = new XYState();

    private XYServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        SdkEndpoints.register(this);
        AccountEndpoints.register(this);
        PayEndpoints.register(this);
        ChannelEndpoints.register(this);
        ServiceEndpoints.register(this);
        XiaomiEndpoints.register(this);
    }

    public static XYServer start(int port) throws IOException {
        XYServer server = new XYServer(port);
        server.http.start();
        return server;
    }

    /** The server the client talks to in this process: started once on a free port, xy.server pointing at it. */
    public static synchronized XYServer startForClient() {
        if (client == null) {
            try {
                client = start(0);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            System.setProperty("xy.server", client.url());
        }
        return client;
    }

    public static void main(String[] args) throws IOException {
        XYServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("XY server stand-in at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** A result encrypted into data/key, b/a, content/key and o/t. */
    public static Encrypted encrypted(Object value) {
        return new Encrypted(value, false);
    }

    /** A result the client decrypts as AESdecrypt(key, data): the cipher text in "key". */
    public static Encrypted encryptedInKey(Object value) {
        return new Encrypted(value, true);
    }

    /** A result whose reply says msg. */
    public static Said said(String msg, Object result) {
        return new Said(msg, result);
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        int status = 200;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Request request = new Request(exchange.getRequestURI().getPath(), params(exchange.getRequestURI().getRawQuery()), body);
            Endpoint endpoint;
            synchronized (this) {
                endpoint = routes.get(request.path);
            }
            if (endpoint == null) {
                status = 404;
                throw new Fail(NO_ROUTE, "unknown path " + request.path);
            }
            Object result;
            synchronized (state) {
                result = endpoint.handle(request);
            }
            if (result instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) result);
                return;
            }
            reply.addProperty("errNo", OK);
            reply.addProperty("msg", result instanceof Said ? ((Said) result).msg : "成功");
            if (result instanceof Said) {
                result = ((Said) result).result;
            }
            if (result != null) {
                reply.add("result", toResult(result));
            }
        } catch (Fail fail) {
            reply.addProperty("errNo", fail.errNo);
            reply.addProperty("msg", fail.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply.addProperty("errNo", INVALID);
            reply.addProperty("msg", String.valueOf(e.getMessage()));
        }
        send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static com.google.gson.JsonElement toResult(Object result) {
        if (!(result instanceof Encrypted)) {
            return GSON.toJsonTree(result);
        }
        Encrypted encrypted = (Encrypted) result;
        String key = XYCipher.newKey();
        String cipher = XYCipher.encrypt(GSON.toJson(encrypted.value), key);
        JsonObject pairs = new JsonObject();
        if (encrypted.keyHoldsCipher) {
            pairs.addProperty("key", cipher);
            pairs.addProperty("data", key);
            return pairs;
        }
        pairs.addProperty("data", cipher);
        pairs.addProperty("key", key);
        pairs.addProperty("b", cipher);
        pairs.addProperty("a", key);
        pairs.addProperty("content", cipher);
        pairs.addProperty("o", cipher);
        pairs.addProperty("t", key);
        return pairs;
    }

    /** The query's pairs, with the encrypted "data" (opened with "key") in their place. */
    static Map<String, String> params(String rawQuery) {
        Map<String, String> query = pairs(rawQuery);
        String data = query.remove("data");
        String key = query.remove("key");
        if (data != null && key != null) {
            query.putAll(pairs(XYCipher.decrypt(data, key)));
        }
        return query;
    }

    private static Map<String, String> pairs(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            map.put(name, decode(eq < 0 ? "" : pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
