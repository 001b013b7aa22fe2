// Stand-in for the app's backend, which can't be had: a small JSON-over-HTTP server that keeps its state in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The endpoints, always answered with HTTP 200 and {status, msg, data} (1 success, 0 refused, 4 missing or unknown token):
 * POST /BomsPosAction (envelope with actionName, token and content as a JSON string), POST /DmsAction?Action=/path
 * (envelope with token and params), GET /LocalAction?method=getUploadAccount, GET /info.json (a bare object), GET /app.apk (the
 * new version's "package", the appVersion object), GET /ring/<name> (a ringtone: the short tone of ring.wav), and
 * POST /platform/order, where a platform hands in a new order that becomes pending; a PUT goes to the storage stand-in
 * ({@link Storage}).
 * Actions are keyed by their name after the prefix ("account.login"), DMS actions by their path, legacy numeric
 * calls by "system.operation" ("3.39"); each domain class registers its own.
 * Started alone: java backend.BackendServer [port [data file]].
 */
public class BackendServer {

    /** A domain's actions: registered with {@link #on} and {@link #open}. */
    public interface Domain {
        void register(BackendServer server);
    }

    /** One action: the reply's data (a JsonElement or anything Gson serialises), computed from the call and the state. */
    public interface Handler {
        Object handle(Call call);
    }

    /** Thrown by a handler to refuse a call: the reply carries the status (0 unless given) and the message. */
    public static class Refused extends RuntimeException {
        final int status;

        public Refused(String msg) {
            this(0, msg);
        }

        public Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** A success whose reply carries its own message beside the data. */
    public static class Answer {
        final String msg;
        final Object data;

        public Answer(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** The domains; a new one adds its line here. */
    private static final Domain[] DOMAINS = {
            new SessionActions(),
            new StoreActions(),
            new SettingActions(),
            new OrderListActions(),
            new OrderActions(),
            new AccountActions(),
            new OrderDetailActions(),
            new QueryActions(),
            new MessageActions(),
            new BusinessActions(),
            new StockActions(),
            new SyncActions(),
            new RiderActions(),
            new MenuActions(),
            new AuthorizationActions(),
            new MenuSaleActions(),
    };

    /** The ringtone every /ring/ address serves, in the working directory as State.DATA_FILE. */
    public static final String RING_FILE = "stubs/backend/ring.wav";

    public final State state;
    private final Map<String, Handler> actions = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;

    public BackendServer(State state) {
        this.state = state;
        for (Domain domain : DOMAINS) {
            domain.register(this);
        }
    }

    /** Registers an action that needs a session token. */
    public void on(String action, Handler handler) {
        actions.put(action, handler);
    }

    /** The handler registered so far for the action, or null. */
    public Handler handler(String action) {
        return actions.get(action);
    }

    /** Registers an action that runs without a session. */
    public void open(String action, Handler handler) {
        on(action, handler);
        open.add(action);
    }

    /** Listens on the loopback address; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app's setting takes, e.g. http://127.0.0.1:8080. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(State.load(args.length > 1 ? args[1] : null));
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening on " + server.url());
    }

    private void exchange(HttpExchange ex) throws IOException {
        if ("PUT".equals(ex.getRequestMethod())) {
            Storage.put(state, ex);
            return;
        }
        if (ex.getRequestURI().getPath().startsWith("/ring/")) {
            send(ex, Files.readAllBytes(Paths.get(RING_FILE)), "audio/wav");
            return;
        }
        JsonElement reply;
        try {
            String body = read(ex.getRequestBody());
            synchronized (state) {
                reply = answer(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), body);
            }
        } catch (Refused r) {
            reply = reply(r.status, r.getMessage(), null);
        } catch (RuntimeException e) {
            reply = reply(0, "bad request: " + e, null);
        }
        send(ex, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, byte[] out, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement answer(String path, Map<String, String> query, String body) {
        switch (path) {
            case "/BomsPosAction": {
                if (body.trim().isEmpty()) {
                    throw new Refused("empty request");
                }
                JsonObject env = JsonParser.parseString(body).getAsJsonObject();
                String name = State.s(env, "actionName");
                String key = name.split("\\.").length > 2 ? name.substring(name.indexOf('.') + 1) : name;
                JsonElement content = env.has("content") ? JsonParser.parseString(env.get("content").getAsString()) : null;
                return call(key, env, content, state.sessions);
            }
            case "/DmsAction": {
                JsonObject env = JsonParser.parseString(body).getAsJsonObject();
                String action = query.getOrDefault("Action", "").replaceFirst("^/", "");
                return call(action, env, env.get("params"), state.dmsSessions);
            }
            case "/LocalAction":
                if ("getUploadAccount".equals(query.get("method"))) {
                    return reply(1, "成功", state.obj("uploadAccount"));
                }
                throw new Refused("unknown method " + query.get("method"));
            case "/info.json":
                return state.obj("h5Version");
            case "/app.apk":
                return state.obj("appVersion");
            case "/platform/order":
                return reply(1, "成功", state.addPlatformOrder(JsonParser.parseString(body).getAsJsonObject()));
            default:
                throw new Refused("unknown path " + path);
        }
    }

    private JsonObject call(String action, JsonObject env, JsonElement content, Map<String, JsonObject> sessions) {
        String token = State.s(env, "token");
        JsonObject account = token == null ? null : sessions.get(token);
        JsonObject record = new JsonObject();
        record.addProperty("action", action);
        record.addProperty("token", token);
        record.add("content", content);
        state.received.add(record);
        if (account == null && !open.contains(action)) {
            return reply(4, "登录已失效，请重新登录", null);
        }
        Handler handler = actions.get(action);
        if (handler == null) {
            throw new Refused("unknown action " + action);
        }
        Object data = handler.handle(new Call(state, action, env, content, account));
        if (data instanceof Answer) {
            return reply(1, ((Answer) data).msg, gson.toJsonTree(((Answer) data).data));
        }
        return reply(1, "成功", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
    }

    private static JsonObject reply(int status, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** One call to an action: its envelope, its content (main) or params (DMS), and the session's account. */
    public static class Call {
        public final State state;
        public final String action;
        public final JsonObject envelope;
        /** The content or params as sent; null when absent. */
        public final JsonElement content;
        /** The content as an object ({} when absent or not an object). */
        public final JsonObject body;
        /** The session's account; null for an open action called without a valid token. */
        public final JsonObject account;

        Call(State state, String action, JsonObject envelope, JsonElement content, JsonObject account) {
            this.state = state;
            this.action = action;
            this.envelope = envelope;
            this.content = content;
            this.body = content != null && content.isJsonObject() ? content.getAsJsonObject() : new JsonObject();
            this.account = account;
        }

        public int i(String key) {
            return State.i(body, key);
        }

        public long l(String key) {
            return State.l(body, key);
        }

        public String s(String key) {
            return State.s(body, key);
        }

        public boolean b(String key) {
            return State.b(body, key);
        }

        /** The array under key, empty when absent. */
        public JsonArray a(String key) {
            return State.a(body, key);
        }
    }
}
