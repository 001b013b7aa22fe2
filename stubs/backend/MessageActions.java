// Backend stand-in: customers' reminders and complaints with the stores' replies, the notice history, and the stores' chat windows.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.State.a;
import static backend.State.i;
import static backend.State.l;
import static backend.State.s;

/**
 * Warnings (list "warnings"): {wid, brandId, storeId, orderId, orderNo, sn, thirdSn, operationType (1 reminder,
 * 2 complaint), operationTypeName, text, createTime, consigneePhone, consigneeAddress, fromTypeName, replyList:[{replyText,
 * operaterName, createTime}]}; a reply is also kept in the order's orderWarningRecords. Brands carry their canned
 * replies: reminderReplies:[{name, replyContentList:[{name}]}]. Stores carry their chat window: imWindow:{swid, newestTime,
 * noReadCount}. Notices are OrderActions' (list "notices").
 */
public class MessageActions implements BackendServer.Domain {

    @Override
    public void register(BackendServer server) {
        server.on("orderOwn.getRemindOrders", this::warnings);
        server.on("orderOwn.orderWarningReply", this::reply);
        server.on("storeOwn.getReminderReplyByBrandId", c -> {
            JsonObject out = new JsonObject();
            out.add("replyClassifyList", a(c.state.find("brands", "brandId", c.l("brandId")), "reminderReplies"));
            return out;
        });
        server.on("orderOwn.getNoticeMessages", this::notices);
        server.on("storeStandard.getStoreWindowList", this::windows);
    }

    /** operaterType 0 all, 1 reminders, 2 complaints; isReplied 0 all, 1 replied, 2 not; from beginTime on; newest first. */
    private Object warnings(BackendServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : c.state.rows("warnings")) {
            boolean replied = a(w, "replyList").size() > 0;
            if (c.state.sees(c.account, w) && (c.i("operaterType") == 0 || c.i("operaterType") == i(w, "operationType"))
                    && (c.i("isReplied") == 0 || (c.i("isReplied") == 1) == replied)
                    && (c.s("beginTime") == null || s(w, "createTime").compareTo(c.s("beginTime")) >= 0)) {
                out.add(w);
            }
        }
        out.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
        return State.page(c, "pageNow", out);
    }

    /** Adds the account's reply to the warning and to its order's records. */
    private Object reply(BackendServer.Call c) {
        JsonObject w = State.seen(c, "warnings", "wid", c.l("wid"), "消息不存在");
        if (c.s("replyText") == null || c.s("replyText").trim().isEmpty()) {
            throw new BackendServer.Refused("回复内容不能为空");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("replyText", c.s("replyText"));
        reply.addProperty("operaterName", s(c.account, "userName"));
        reply.addProperty("createTime", c.state.now());
        w.getAsJsonArray("replyList").add(reply);
        JsonObject order = c.state.find("orders", "orderId", l(w, "orderId"));
        if (order != null) {
            if (!order.has("orderWarningRecords")) {
                order.add("orderWarningRecords", new JsonArray());
            }
            JsonObject record = reply.deepCopy();
            record.add("wid", w.get("wid"));
            record.add("operationTypeName", w.get("operationTypeName"));
            record.add("text", w.get("text"));
            order.getAsJsonArray("orderWarningRecords").add(record);
        }
        return null;
    }

    /** The notices of the types asked for, created from beginTime to endTime (days), newest first, one page. */
    private Object notices(BackendServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : c.state.rows("notices")) {
            String day = s(n, "createTime").substring(0, 10);
            if (c.state.sees(c.account, n) && c.a("operaterTypeList").contains(n.get("type"))
                    && (c.s("beginTime") == null || day.compareTo(c.s("beginTime")) >= 0)
                    && (c.s("endTime") == null || day.compareTo(c.s("endTime")) <= 0)) {
                JsonObject copy = n.deepCopy();
                copy.remove("acked");
                out.add(copy);
            }
        }
        out.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
        return State.page(c, "pageNow", out);
    }

    /** The chat window of each of the account's stores that has one; a list, or {page, rows} when a page is asked for. */
    private Object windows(BackendServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject store : c.state.stores(c.account)) {
            if (store.has("imWindow")) {
                JsonObject row = store.getAsJsonObject("imWindow").deepCopy();
                row.add("storeId", store.get("storeId"));
                row.add("brandId", store.get("brandId"));
                row.add("storeName", store.get("storeName"));
                row.add("platformKey", c.state.obj("merchant").get("platformKey"));
                out.add(row);
            }
        }
        if (!c.body.has("page")) {
            JsonArray all = new JsonArray();
            out.forEach(all::add);
            return all;
        }
        JsonObject paged = State.page(c, "page", out);
        paged.remove("total");
        return paged;
    }

    /**
     * A customer reminds the store of an order (operationType 1) or complains about it (2): a warning, and a heartbeat
     * notice (type 1 for a reminder). Called by whoever plays the platform (a test).
     */
    public static JsonObject customerWarns(State state, long orderId, int operationType, String text) {
        JsonObject order = state.find("orders", "orderId", orderId);
        JsonObject w = new JsonObject();
        w.addProperty("wid", state.nextId("warnings", "wid"));
        for (String key : new String[]{"brandId", "storeId", "orderId", "orderNo", "sn", "thirdSn", "consigneePhone",
                "consigneeAddress", "fromTypeName"}) {
            if (order.has(key)) {
                w.add(key, order.get(key));
            }
        }
        w.addProperty("operationType", operationType);
        w.addProperty("operationTypeName", operationType == 1 ? "催单" : "投诉");
        w.addProperty("text", text);
        w.addProperty("createTime", state.now());
        w.add("replyList", new JsonArray());
        state.list("warnings").add(w);
        if (operationType == 1) {
            notice(state, 1, l(order, "storeId"), orderId, "催单", text);
        }
        return w;
    }

    /** A notice of the given type for the store (and order, when not 0), reported by the next heartbeat. */
    public static JsonObject notice(State state, int type, long storeId, long orderId, String title, String text) {
        JsonObject n = new JsonObject();
        n.addProperty("noticeId", String.valueOf(state.nextId("notices", "noticeId")));
        n.addProperty("type", type);
        n.addProperty("storeId", storeId);
        JsonObject order = state.find("orders", "orderId", orderId);
        for (String key : new String[]{"orderId", "orderNo", "sn", "fromType", "fromTypeName"}) {
            if (order != null && order.has(key)) {
                n.add(key, order.get(key));
            }
        }
        n.addProperty("title", title);
        n.addProperty("text", text);
        n.addProperty("createTime", state.now());
        n.addProperty("acked", false);
        state.list("notices").add(n);
        return n;
    }

    /** A customer writes in a store's chat window: one more unread message. */
    public static void customerChats(State state, long storeId) {
        JsonObject window = state.find("stores", "storeId", storeId).getAsJsonObject("imWindow");
        window.addProperty("noReadCount", i(window, "noReadCount") + 1);
        window.addProperty("newestTime", state.now());
    }
}
