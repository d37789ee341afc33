package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's web back end, which we don't have. The app reaches it through the JVM's
 * http.proxyHost/http.proxyPort settings, so every request for the made-up hosts arrives here with
 * its full URL; it answers by path (case-insensitive, whatever the host), keeping what is sent in
 * memory. Data that no user makes (latest app version, promotion) comes from data.json beside it.
 * Answers follow the app's convention: {"status":1 or 0, "info":message, "data":...}.
 */
public class BackEnd {

    /** One path's handler. */
    public interface Route {
        Object answer(Request request) throws IOException;
    }

    /** What a request sent: its path, its query and form fields, and its uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public final JsonObject data;
    /** Users by uid: the fields the login and user-info answers carry, and the password. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /**
     * Published plots, newest last: each holds the fields the publish form sends (the field names
     * of TudiXinxiEntity), its photos' URLs, "id" and the owner's "uid". The find paths list them.
     */
    public final List<JsonObject> plots = new CopyOnWriteArrayList<>();
    /** The code last sent to each phone. */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Uploaded files, served back under /files/NAME. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;
    private final Gson gson = new Gson();

    public BackEnd(int port) throws IOException {
        try (InputStream in = BackEnd.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        route("/api/index/app_update", r -> data.has("app_update") ? ok(data.get("app_update")) : fail("暂无版本信息"));
        route("/api/user/get_mobile_code", this::sendCode);
        Accounts.register(this);
        Cities.register(this);
        Land.register(this);
        Publish.register(this);
        Mine.register(this);
        Entrusts.register(this);
        route("/api/user/tcshow", r -> data.has("promotion") ? ok(promotion()) : fail("暂无活动"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the port given (0 or none: a free one) and keeps it running. */
    public static void main(String[] args) throws IOException {
        BackEnd backEnd = new BackEnd(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("back-end stand-in on 127.0.0.1:" + backEnd.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    /** A new user with that phone (its login name) and password. */
    public JsonObject addUser(String phone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(users.size() + 1));
        user.addProperty("username", phone);
        user.addProperty("password", password);
        users.put(user.get("uid").getAsString(), user);
        return user;
    }

    /** The user whose uid the request sends, or null. */
    JsonObject user(Request request) {
        return users.get(request.get("uid"));
    }

    /** Makes a random code for the phone and prints it: the stand-in is the SMS gateway too. */
    private Object sendCode(Request request) {
        String phone = request.get("mobile");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("stand-in: code for " + phone + " is " + code);
        return ok("验证码已发送", null);
    }

    /** Whether the code is the one last sent to the phone; a right code is used up. */
    boolean checkCode(String phone, String code) {
        return !code.isEmpty() && codes.remove(phone, code);
    }

    /** Keeps an uploaded file and returns the URL it is served back at. */
    String keep(byte[] file, String name) {
        String key = files.size() + "-" + name;
        files.put(key.toLowerCase(), file);
        return "http://www.landsite.example/files/" + key;
    }

    public static Map<String, Object> ok(Object data) {
        return ok("成功", data);
    }

    static Map<String, Object> ok(String info, Object data) {
        Map<String, Object> answer = fail(info);
        answer.put("status", 1);
        answer.put("data", data);
        return answer;
    }

    static Map<String, Object> fail(String info) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("info", info);
        return answer;
    }

    private JsonObject promotion() {
        JsonObject promotion = data.getAsJsonObject("promotion").deepCopy();
        long days = promotion.remove("days").getAsLong();
        promotion.addProperty("endtime", String.valueOf(System.currentTimeMillis() / 1000 + days * 86400));
        return promotion;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Request request = new Request(uri.getPath());
        parseForm(uri.getRawQuery(), request);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        }
        System.out.println("stand-in: " + exchange.getRequestMethod() + " " + uri + " " + request.params.keySet());
        byte[] answer;
        int code = 200;
        String path = request.path.toLowerCase();
        Route route = routes.get(path);
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            answer = files.get(path.substring(7));
        } else if (route != null) {
            Object result = route.answer(request);
            answer = (result instanceof JsonElement ? result.toString() : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
        } else {
            code = 404;
            answer = gson.toJson(fail("未知接口")).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Request request) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            String name = between(head, "name=\"");
            if (head.contains("filename=\"")) {
                request.files.put(name + (request.files.containsKey(name) ? request.files.size() : ""),
                        content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name != null) {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start) {
        int from = text.indexOf(start);
        return from < 0 ? null : text.substring(from + start.length(), text.indexOf('"', from + start.length()));
    }
}
