// The backend stand-in's state: the data file's content, changed in memory by the actions, and the sessions.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists in the data file: accounts, brands, stores, channels, deliveryCompanies, pushCompanyConf, ringtones,
 * horsemen, products, menuCategories, menus, orders, notices; objects: merchant, defaults, appVersion,
 * uploadAccount, h5Version. Rows are plain JsonObjects; ids are numbers below 2^31.
 */
public class State {

    public static final String DATA_FILE = "stubs/backend/data.json";

    /** Order status names by status. */
    private static final Map<Integer, String> STATUS_NAMES = new HashMap<>();

    static {
        String[] names = {"2", "已支付", "7", "待接单", "10", "已接单", "12", "已出餐", "14", "配送中", "16", "就餐中",
                "18", "待取餐", "20", "门店超时", "100", "已完成", "-1", "已取消"};
        for (int k = 0; k < names.length; k += 2) {
            STATUS_NAMES.put(Integer.valueOf(names[k]), names[k + 1]);
        }
    }

    private static final String[] ORDER_TYPES = {"", "外卖", "自取", "堂食", "外卖预订"};
    /** Pay type names by payType: 0 not set, 1 cash (paid offline), 2 paid online (OrderListBean; the bills count it online). */
    private static final String[] PAY_TYPES = {"未设置", "现金支付", "在线支付"};

    /** The data file's content; the actions change it in place. */
    public final JsonObject data;
    /** Main tokens to their account. */
    public final Map<String, JsonObject> sessions = new HashMap<>();
    /** DMS tokens to their account. */
    public final Map<String, JsonObject> dmsSessions = new HashMap<>();
    /** Every call received, in order: {action, token, content}. */
    public final List<JsonObject> received = new ArrayList<>();

    public State(JsonObject data) {
        this.data = data;
        for (JsonObject order : rows("orders")) {
            complete(order);
        }
    }

    /** Reads the given file, else stubs/backend/data.json in the working directory, else backend/data.json on the classpath. */
    public static State load(String file) throws IOException {
        File f = new File(file != null ? file : DATA_FILE);
        if (f.exists()) {
            return new State(JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        }
        try (InputStream in = State.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) {
                throw new IOException("data file not found: " + f.getAbsolutePath());
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new State(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** A top-level object of the data file (created empty if missing). */
    public JsonObject obj(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** A top-level list of the data file (created empty if missing). */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The rows of a top-level list. */
    public List<JsonObject> rows(String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(name)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** The row of a list whose key holds the id (as a number or a numeric string), or null. */
    public JsonObject find(String name, String key, long id) {
        for (JsonObject row : rows(name)) {
            if (row.has(key) && !row.get(key).isJsonNull() && l(row, key) == id) {
                return row;
            }
        }
        return null;
    }

    /** One more than the largest id under key in the list. */
    public long nextId(String name, String key) {
        long max = 0;
        for (JsonObject row : rows(name)) {
            max = Math.max(max, l(row, key));
        }
        return max + 1;
    }

    /** Whether the account may see the row, by the row's storeId. */
    public boolean sees(JsonObject account, JsonObject row) {
        long storeId = l(row, "storeId");
        for (JsonElement id : a(account, "storeIds")) {
            if (id.getAsLong() == storeId) {
                return true;
            }
        }
        return false;
    }

    /** The stores the account may see. */
    public List<JsonObject> stores(JsonObject account) {
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject store : rows("stores")) {
            if (sees(account, store)) {
                stores.add(store);
            }
        }
        return stores;
    }

    /** The store with its brand's name, as the store lists show it. */
    public JsonObject storeRow(JsonObject store) {
        JsonObject row = store.deepCopy();
        row.remove("imWindow");
        JsonObject brand = find("brands", "brandId", l(store, "brandId"));
        row.addProperty("brandName", brand == null ? "" : s(brand, "brandName"));
        return row;
    }

    /** The row of a list whose key holds the id, when c's account sees it; else refused with the message. */
    public static JsonObject seen(BackendServer.Call c, String name, String key, long id, String refusal) {
        JsonObject row = c.state.find(name, key, id);
        if (row == null || !c.state.sees(c.account, row)) {
            throw new BackendServer.Refused(refusal);
        }
        return row;
    }

    /** Page n (the request's pageKey, from 1) of pageSize rows (20 when absent): {page: n, total, rows}. */
    public static JsonObject page(BackendServer.Call c, String pageKey, List<JsonObject> found) {
        int page = Math.max(1, c.i(pageKey));
        int size = c.i("pageSize") > 0 ? c.i("pageSize") : 20;
        JsonArray rows = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(found.size(), page * size); k++) {
            rows.add(found.get(k));
        }
        JsonObject out = new JsonObject();
        out.addProperty("page", page);
        out.addProperty("total", found.size());
        out.add("rows", rows);
        return out;
    }

    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String statusName(int status) {
        String name = STATUS_NAMES.get(status);
        return name == null ? String.valueOf(status) : name;
    }

    /** Takes a new order as a platform sends it: numbers it, completes it and makes it pending. */
    public JsonObject addPlatformOrder(JsonObject in) {
        JsonObject store = find("stores", "storeId", l(in, "storeId"));
        if (store == null) {
            throw new BackendServer.Refused("unknown store " + s(in, "storeId"));
        }
        JsonObject order = in.deepCopy();
        long id = nextId("orders", "orderId");
        String now = now();
        int sn = 1;
        for (JsonObject o : rows("orders")) {
            if (l(o, "storeId") == l(store, "storeId") && String.valueOf(s(o, "createTime")).startsWith(now.substring(0, 10))) {
                sn++;
            }
        }
        order.addProperty("orderId", id);
        putIfAbsent(order, "orderNo", now.substring(0, 10).replace("-", "") + String.format("%04d", id % 10000));
        putIfAbsent(order, "sn", String.valueOf(sn));
        putIfAbsent(order, "status", 7);
        putIfAbsent(order, "createTime", now);
        order.addProperty("printAcked", false);
        order.remove("progresses");
        list("orders").add(complete(order));
        return order;
    }

    /** Fills an order's derived fields from its store, channel, status and products. */
    public JsonObject complete(JsonObject order) {
        JsonObject store = find("stores", "storeId", l(order, "storeId"));
        JsonObject brand = find("brands", "brandId", l(store, "brandId"));
        JsonObject channel = find("channels", "id", l(order, "fromType"));
        int status = i(order, "status");
        order.addProperty("statusName", statusName(status));
        putIfAbsent(order, "brandId", store == null ? null : store.get("brandId"));
        putIfAbsent(order, "storeName", s(store, "storeName"));
        putIfAbsent(order, "brandName", s(brand, "brandName"));
        putIfAbsent(order, "fromTypeName", s(channel, "name"));
        putIfAbsent(order, "orderTypeName", ORDER_TYPES[Math.max(0, Math.min(i(order, "orderType"), 4))]);
        putIfAbsent(order, "payTypeName", PAY_TYPES[Math.max(0, Math.min(i(order, "payType"), 2))]);
        double price = 0;
        int count = 0;
        for (JsonElement p : a(order, "orderProducts")) {
            JsonObject product = p.getAsJsonObject();
            double line = d(product, "price") * i(product, "num");
            product.addProperty("totalPrice", line);
            price += line;
            count += i(product, "num");
        }
        double total = price + d(order, "mealFee") + d(order, "deliveryFee");
        // the ticket's total line counts the items from it
        order.addProperty("productSum", count);
        putIfAbsent(order, "price", price);
        putIfAbsent(order, "totalPrice", total);
        putIfAbsent(order, "merchantPrice", total);
        if (!order.has("progresses")) {
            JsonObject progress = new JsonObject();
            progress.addProperty("status", status);
            progress.addProperty("statusName", statusName(status));
            progress.addProperty("createTime", s(order, "createTime"));
            order.add("progresses", new JsonArray());
            order.getAsJsonArray("progresses").add(progress);
        }
        return order;
    }

    private static void putIfAbsent(JsonObject o, String key, Object value) {
        if (!has(o, key) && value != null) {
            o.add(key, value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
        }
    }

    // Lenient readers: a missing or null key gives 0, false, null or an empty array.

    public static int i(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsInt() : 0;
    }

    public static long l(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsLong() : 0;
    }

    public static double d(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsDouble() : 0;
    }

    public static String s(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString() : null;
    }

    public static boolean b(JsonObject o, String key) {
        return has(o, key) && o.get(key).getAsBoolean();
    }

    public static JsonArray a(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }
}
