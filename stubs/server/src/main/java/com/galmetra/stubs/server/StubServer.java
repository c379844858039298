// Stand-in for the app's backend, written for this project from the app's Retrofit interfaces: a small
// HTTP server on a loopback port that serves the data a run gives it (a JSON file or string) and keeps
// what the app saves. Every endpoint is POST with a JSON body and answers {code, msg, bizResult},
// code 1001 meaning success, as lib.base.net.BaseResponse reads it. An uploaded face image or file is
// answered as it is at /fs/files/<id>.
package com.galmetra.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer implements AutoCloseable {

    public static final int SUCCESS = 1001;
    public static final int FAILURE = 1002;

    /** An endpoint: the request in, the bizResult out (or an {@link Failure}). */
    public interface Endpoint {
        Object handle(Call call);
    }

    /** An endpoint's answer that is a web page (HTML) rather than a {code, msg, bizResult} reply. */
    public static final class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    /** Answers with a code other than success and the given message. */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its JSON body, its session and the server's data. */
    public static final class Call {
        public final String path;
        public final JsonObject body;
        public final JsonObject data;
        final String sessionId;

        Call(String path, JsonObject body, JsonObject data, String sessionId) {
            this.path = path;
            this.body = body;
            this.data = data;
            this.sessionId = sessionId;
        }

        public String string(String key, String fallback) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? fallback : e.getAsString();
        }

        public int integer(String key, int fallback) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? fallback : e.getAsInt();
        }

        /** The user the request's session (header "-SID") belongs to, from "sessions" in the data. */
        public JsonObject user() {
            JsonObject sessions = data.has("sessions") ? data.getAsJsonObject("sessions") : new JsonObject();
            JsonElement user = sessions.get(sessionId);
            if (user == null || !user.isJsonObject()) {
                throw new Failure(FAILURE, "session is not valid");
            }
            return user.getAsJsonObject();
        }

        /** A list of the data, created empty when missing, so what is saved can be read back. */
        public JsonArray list(String name) {
            if (!data.has(name) || !data.get(name).isJsonArray()) {
                data.add(name, new JsonArray());
            }
            return data.getAsJsonArray(name);
        }

        /** A page of the list: "pageNo" (from 1) and "pageSize" (10) of the body. */
        public JsonArray page(JsonArray all) {
            int pageNo = Math.max(1, integer("pageNo", 1));
            int pageSize = Math.max(1, integer("pageSize", 10));
            JsonArray page = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
                page.add(all.get(i));
            }
            return page;
        }
    }

    /**
     * An outside API the app calls at its own address (e.g. Face++'s compare): a form body in, its
     * own JSON out, no envelope. An {@link Failure} answers HTTP 400 with {"error_message": msg}.
     */
    public interface FormEndpoint {
        Object handle(Map<String, String> form, JsonObject data);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Endpoint> ENDPOINTS = new LinkedHashMap<>();
    private static final Map<String, FormEndpoint> FORM_ENDPOINTS = new LinkedHashMap<>();

    static {
        IndexEndpoints.register(ENDPOINTS);
        TaskEndpoints.register(ENDPOINTS);
        MineEndpoints.register(ENDPOINTS);
        CourseEndpoints.register(ENDPOINTS);
        EndlessEndpoints.register(ENDPOINTS);
        WebEndpoints.register(ENDPOINTS);
        FaceEndpoints.register(ENDPOINTS);
        CommunityEndpoints.register(ENDPOINTS);
        ElsEndpoints.register(ENDPOINTS);
        FaceEndpoints.registerForms(FORM_ENDPOINTS);
        CoreEndpoints.register(ENDPOINTS);
        OlderEndpoints.register(ENDPOINTS);
        CoreEndpoints.registerForms(FORM_ENDPOINTS);
        ExamEndpoints.register(ENDPOINTS);
        HomeEndpoints.register(ENDPOINTS);
        ProvidersEndpoints.register(ENDPOINTS);
        WxPayEndpoints.register(ENDPOINTS);
    }

    private final HttpServer server;
    private final JsonObject data;
    private final List<String> requests = new ArrayList<>();

    private StubServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on a free loopback port with the data of a JSON text. */
    public static StubServer start(String json) throws IOException {
        return new StubServer(JsonParser.parseString(json).getAsJsonObject());
    }

    /** Starts a server with the data of a JSON file. */
    public static StubServer startWithFile(String path) throws IOException {
        return start(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    /** The address to give the app, e.g. "http://127.0.0.1:41234". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The data as it is now, with what the app has saved. */
    public synchronized JsonObject data() {
        return data;
    }

    /** The endpoint paths requested so far, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8);
        JsonObject reply = new JsonObject();
        String page = null;
        int status = 200;
        synchronized (this) {
            requests.add(path);
            if (path.contains("/fs/files/")) {
                String id = path.substring(path.lastIndexOf('/') + 1);
                byte[] face = MineEndpoints.faceFile(data, id);
                byte[] file = face != null ? face : CoreEndpoints.storedFile(data, id);
                exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file == null ? new byte[0] : file);
                }
                return;
            }
            FormEndpoint form = findForm(path);
            if (form != null) {
                serveForm(exchange, form, raw);
                return;
            }
            Endpoint endpoint = find(path);
            if (endpoint == null) {
                status = 404;
                reply.addProperty("code", FAILURE);
                reply.addProperty("msg", "no endpoint " + path);
            } else {
                try {
                    JsonElement body = text.isEmpty() ? new JsonObject() : text.startsWith("{") || text.startsWith("[")
                            ? JsonParser.parseString(text) : GSON.toJsonTree(text.startsWith("<xml>") ? xml(text) : form(text));
                    JsonObject object = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                    addQuery(object, exchange.getRequestURI().getRawQuery());
                    Call call = new Call(path, object,
                            data, exchange.getRequestHeaders().getFirst("-SID"));
                    Object result = endpoint.handle(call);
                    if (result instanceof Page) {
                        page = ((Page) result).html;
                    }
                    reply.addProperty("code", SUCCESS);
                    reply.addProperty("msg", "");
                    reply.add("bizResult", result == null ? JsonNull.INSTANCE : GSON.toJsonTree(result));
                } catch (Failure failure) {
                    reply.addProperty("code", failure.code);
                    reply.addProperty("msg", failure.getMessage());
                }
            }
        }
        byte[] bytes = (page != null ? page : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type",
                page != null ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query parameters join the body (a JSON value as itself), so a call may send both. */
    private static void addQuery(JsonObject body, String query) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                body.add(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        value.startsWith("{") ? JsonParser.parseString(value) : new com.google.gson.JsonPrimitive(value));
            }
        }
    }

    /** A form body (the legacy API's @FormUrlEncoded calls) as its fields. */
    private static Map<String, String> form(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** An XML body's child elements of <xml> (WeChat pay's format) as its fields. */
    static Map<String, String> xml(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        // Values are taken as the raw text between a tag pair, so a value wrapped in CDATA, as
        // WeChat Pay writes them, keeps its CDATA markers here, where an XML parser would unwrap
        // them; only the three entities below are decoded.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<(\\w+)>(.*?)</\\1>", java.util.regex.Pattern.DOTALL)
                .matcher(text.substring(5));
        while (m.find()) {
            fields.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        return fields;
    }

    /**
     * A multipart body's parts: each part's text under its name; a file part's bytes in Base64 under its
     * name and its file name under "<name>.filename". The body is split as ISO-8859-1, one char a byte.
     */
    private static Map<String, String> parts(byte[] raw, String type) {
        Map<String, String> form = new LinkedHashMap<>();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find()) {
                continue;
            }
            byte[] value = part.substring(end + 4, Math.max(end + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            form.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (file.find()) {
                form.put(name.group(1), java.util.Base64.getEncoder().encodeToString(value));
                form.put(name.group(1) + ".filename", new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private void serveForm(HttpExchange exchange, FormEndpoint endpoint, byte[] raw) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("multipart/form-data") ? parts(raw, type)
                : form(new String(raw, StandardCharsets.UTF_8));
        int status = 200;
        JsonElement reply;
        try {
            reply = GSON.toJsonTree(endpoint.handle(form, data));
        } catch (Failure failure) {
            // Every Failure from a form endpoint becomes HTTP 400 here, while Face++ also answers
            // other statuses, such as 401 for a bad key and 403 when a limit is exceeded.
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("error_message", failure.getMessage());
            reply = error;
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static FormEndpoint findForm(String path) {
        for (Map.Entry<String, FormEndpoint> e : FORM_ENDPOINTS.entrySet()) {
            if (path.endsWith("/" + e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    /** Endpoints are named by their Retrofit path; the base path in front of it may vary. */
    private static Endpoint find(String path) {
        for (Map.Entry<String, Endpoint> e : ENDPOINTS.entrySet()) {
            if (path.endsWith("/" + e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }
}
