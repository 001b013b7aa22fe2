// Backend stand-in: orders; the heartbeat that reports pending orders, print requests and notices from the state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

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

    @Override
    public void register(BackendServer server) {
        server.on("orderOwn.getHeartbeat", this::heartbeat);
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
            State.seen(c, "notices", "noticeId", c.l("noticeId"), "通知不存在").addProperty("acked", true);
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
