// Backend stand-in: orders; the heartbeat that reports pending orders, print requests and notices from the state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static backend.State.a;
import static backend.State.b;
import static backend.State.i;
import static backend.State.l;
import static backend.State.s;

/**
 * Server-only order flags: printAcked (print acknowledged, callback type 1), alterPending (changed, change not yet printed),
 * thirdPartyPending (third-party id not yet acknowledged), statusChangedElsewhere (with statusUpdateTime).
 * Notices: {noticeId (numeric string), type, storeId, orderId, title, text, createTime, …, acked}.
 */
public class OrderActions implements BackendServer.Domain {

    /** Accepted and not finished: these are printed once accepted. */
    static final List<Integer> ACCEPTED = Arrays.asList(10, 12, 14, 16, 18);

    static final List<String> FLAGS = Arrays.asList("printAcked", "alterPending", "thirdPartyPending", "statusChangedElsewhere");

    @Override
    public void register(BackendServer server) {
        server.on("orderOwn.getHeartbeat", this::heartbeat);
        server.on("orderOwn.getOrderDetail", this::detail);
        server.on("orderOwn.comfirmOrderCallRider", this::accept);
        server.on("orderOwn.bomsOrderCallBack", c -> {
            String flag = c.i("type") == 1 ? "printAcked" : c.i("type") == 2 ? "alterPending" : "thirdPartyPending";
            for (JsonElement id : c.a("orderIds")) {
                JsonObject order = c.state.find("orders", "orderId", id.getAsLong());
                if (order != null && c.state.sees(c.account, order)) {
                    order.addProperty(flag, c.i("type") == 1);
                }
            }
            return null;
        });
        server.on("orderOwn.orderNoticeCallBack", c -> {
            JsonObject notice = c.state.find("notices", "noticeId", c.l("noticeId"));
            if (notice == null || !c.state.sees(c.account, notice)) {
                throw new BackendServer.Refused("通知不存在");
            }
            notice.addProperty("acked", true);
            return null;
        });
        server.on("orderOwn.bomsComfirmChangeCallBack", c -> {
            for (JsonObject order : c.state.rows("orders")) {
                if (c.state.sees(c.account, order)) {
                    order.remove("statusChangedElsewhere");
                }
            }
            return null;
        });
    }

    /** Accepts a pending order (2 or 7 to 10); it then waits to be printed. A plain accept answers null. */
    private Object accept(BackendServer.Call c) {
        JsonObject order = c.state.find("orders", "orderId", c.l("orderId"));
        if (order == null || !c.state.sees(c.account, order)) {
            throw new BackendServer.Refused("订单不存在");
        }
        if (i(order, "status") != 2 && i(order, "status") != 7) {
            throw new BackendServer.Refused("订单状态已变更：" + s(order, "statusName"));
        }
        setStatus(c.state, order, 10);
        order.addProperty("printAcked", false);
        return null;
    }

    /** Moves the order to the status and records the step in its progresses. */
    static void setStatus(State state, JsonObject order, int status) {
        order.addProperty("status", status);
        order.addProperty("statusName", State.statusName(status));
        JsonObject progress = new JsonObject();
        progress.addProperty("status", status);
        progress.addProperty("statusName", State.statusName(status));
        progress.addProperty("createTime", state.now());
        order.getAsJsonArray("progresses").add(progress);
    }

    /** The account's orders asked for by orderIdList, else orderId, else orderNo, in the request's order. */
    private Object detail(BackendServer.Call c) {
        JsonArray ids = c.a("orderIdList");
        if (ids.size() == 0 && c.l("orderId") != 0) {
            ids.add(c.l("orderId"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject order : c.state.rows("orders")) {
            if (ids.size() == 0 && c.state.sees(c.account, order) && s(order, "orderNo").equals(c.s("orderNo"))) {
                out.add(detail(c.state, order));
            }
        }
        for (JsonElement id : ids) {
            JsonObject order = c.state.find("orders", "orderId", id.getAsLong());
            if (order != null && c.state.sees(c.account, order)) {
                out.add(detail(c.state, order));
            }
        }
        return out;
    }

    /** An order as the detail shows it: the order (storeId as a string, no server flags) and its store's contact. */
    static JsonObject detail(State state, JsonObject order) {
        JsonObject copy = order.deepCopy();
        for (String flag : FLAGS) {
            copy.remove(flag);
        }
        copy.addProperty("storeId", s(order, "storeId"));
        JsonObject store = state.find("stores", "storeId", l(order, "storeId"));
        JsonObject out = new JsonObject();
        out.add("order", copy);
        out.addProperty("storeAddress", s(store, "storeAddress"));
        out.addProperty("storePhone", a(store, "phoneNumberList").size() > 0 ? a(store, "phoneNumberList").get(0).getAsString() : "");
        out.add("autoCallRecord", new JsonArray());
        return out;
    }

    /** What the account's stores have waiting: new orders, orders to print, changed orders, notices. */
    private Object heartbeat(BackendServer.Call c) {
        JsonArray pending = new JsonArray();
        JsonArray alter = new JsonArray();
        JsonArray thirdParty = new JsonArray();
        JsonObject print = new JsonObject();
        JsonObject identify = new JsonObject();
        identify.addProperty("orderIdentification", false);
        for (JsonObject order : c.state.rows("orders")) {
            if (!c.state.sees(c.account, order)) {
                continue;
            }
            int status = i(order, "status");
            long id = l(order, "orderId");
            if (status == 2 || status == 7) {
                pending.add(id);
            } else if (ACCEPTED.contains(status) && !b(order, "printAcked")) {
                String sendTime = s(order, "sendTime");
                print.addProperty(String.valueOf(id), b(order, "isReservationOrder") && sendTime != null ? sendTime : "");
            }
            if (b(order, "alterPending")) {
                alter.add(id);
            }
            if (b(order, "thirdPartyPending")) {
                thirdParty.add(id);
            }
            if (b(order, "statusChangedElsewhere")) {
                identify.addProperty("orderIdentification", true);
                identify.addProperty("statusUpdateTime", s(order, "statusUpdateTime"));
            }
        }
        JsonArray notices = new JsonArray();
        for (JsonObject notice : c.state.rows("notices")) {
            if (c.state.sees(c.account, notice) && !b(notice, "acked")) {
                JsonObject copy = notice.deepCopy();
                copy.remove("acked");
                notices.add(copy);
            }
        }
        boolean newIm = false;
        for (JsonObject store : c.state.stores(c.account)) {
            newIm |= store.has("imWindow") && i(store.getAsJsonObject("imWindow"), "noReadCount") > 0;
        }
        JsonObject out = new JsonObject();
        out.add("pendingOrderIds", pending);
        out.add("alterOrderIds", alter);
        out.add("printOrderIds", print);
        out.add("orderNotices", notices);
        out.add("unBomsComfirmIds", thirdParty);
        out.addProperty("serverCurrentTime", c.state.now());
        out.addProperty("existsIMNewMsg", newIm);
        out.add("orderIdentifyMsg", identify);
        return out;
    }
}
