// Backend stand-in: the order query (lists and statistics over the orders) and the audit of the customers' cancel / refund requests.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.State.a;
import static backend.State.d;
import static backend.State.i;
import static backend.State.l;
import static backend.State.s;

/**
 * Refund requests (list "refunds"): {id, orderId, sn, extOrderId, brandId, brandName, storeId, storeName, consigneePhone,
 * fromType, fromTypeName, refundType (1 whole order, 2 part), refundTypeName, refundStatus (1 pending, 3 agreed, 4 rejected),
 * refundStatusName, refundReason, orderRefundProducts:[{pid, pname, num, price}], refundPrice, extRefundId,
 * refundCreateTime, refuseReason, agreeReason, operatorName}. Brands carry their cancel reasons:
 * cancelReasons:[{id, name, smallCancelReasons:[{id, name}]}].
 */
public class QueryActions implements BackendServer.Domain {

    private static final String[] REFUND_STATUS = {"", "待审核", "", "已同意", "已拒绝"};

    @Override
    public void register(BackendServer server) {
        server.on("export.getOrderList", c -> State.page(c, "pageNow", orders(c, false)));
        server.on("orderOwn.getCloudStoreOrderList", c -> State.page(c, "pageNow", orders(c, true)));
        server.on("export.getOrderStatistics", this::statistics);
        server.on("orderQuery.getOrderRefundList", this::refunds);
        server.on("orderOwn.merchantsDealOrderRefund", this::dealRefund);
        server.on("storeOwn.getCancelReasons", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject brand : c.state.rows("brands")) {
                if (c.a("brandIds").size() == 0 || c.a("brandIds").contains(brand.get("brandId"))) {
                    a(brand, "cancelReasons").forEach(out::add);
                }
            }
            return out;
        });
        server.on("orderOwn.getEnumTypes", c -> {
            if (c.state.obj("enumTypes").has(String.valueOf(c.i("type")))) {
                return c.state.obj("enumTypes").get(String.valueOf(c.i("type")));
            }
            JsonArray out = new JsonArray();
            for (int status = 1; status < REFUND_STATUS.length; status++) {
                if (c.i("type") == 6 && !REFUND_STATUS[status].isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", status);
                    row.addProperty("name", REFUND_STATUS[status]);
                    out.add(row);
                }
            }
            return out;
        });
    }

    /**
     * The account's orders that pass the query's filters (0 or empty is any), newest first; cloud: only orders moved
     * here from another store (oldStoreId). Dates compare the day of createTime with startTime..endTime (yyyy-MM-dd).
     */
    private static List<JsonObject> orders(BackendServer.Call c, boolean cloud) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : c.state.rows("orders")) {
            String day = String.valueOf(s(o, "createTime"));
            if (c.state.sees(c.account, o) && (!cloud || l(o, "oldStoreId") != 0)
                    && any(c, "storeId", l(o, "storeId")) && any(c, "brandId", l(o, "brandId"))
                    && any(c, "status", i(o, "status")) && any(c, "orderType", i(o, "orderType"))
                    && (c.a("fromTypeList").size() == 0 || c.a("fromTypeList").contains(o.get("fromType")))
                    && same(c, "orderNo", o) && same(c, "sn", o) && same(c, "extOrderId", o) && same(c, "thirdSn", o)
                    && (blank(c.s("consigneeAddress")) || String.valueOf(s(o, "consigneeAddress")).contains(c.s("consigneeAddress")))
                    && (blank(c.s("startTime")) || day.compareTo(c.s("startTime")) >= 0)
                    && (blank(c.s("endTime")) || day.substring(0, Math.min(10, day.length())).compareTo(c.s("endTime")) <= 0)) {
                out.add(o);
            }
        }
        out.sort((x, y) -> String.valueOf(s(y, "createTime")).compareTo(String.valueOf(s(x, "createTime"))));
        return out;
    }

    /** The orders of the query summed by payment: _id 1 paid offline (payType 1), 2 online. */
    private Object statistics(BackendServer.Call c) {
        double[] total = new double[3];
        int[] count = new int[3];
        for (JsonObject o : orders(c, false)) {
            int id = i(o, "payType") == 1 ? 1 : 2;
            total[id] += d(o, "totalPrice");
            count[id]++;
        }
        JsonArray out = new JsonArray();
        for (int id = 1; id <= 2; id++) {
            if (count[id] > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("_id", id);
                row.addProperty("totalPrice", total[id]);
                row.addProperty("order_num", count[id]);
                out.add(row);
            }
        }
        return out;
    }

    /** The account's refund requests that pass the audit filters, newest first, one page. */
    private Object refunds(BackendServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : c.state.rows("refunds")) {
            String day = String.valueOf(s(r, "refundCreateTime")).substring(0, 10);
            if (c.state.sees(c.account, r) && any(c, "refundStatus", i(r, "refundStatus"))
                    && any(c, "storeId", l(r, "storeId")) && any(c, "brandId", l(r, "brandId"))
                    && any(c, "fromType", i(r, "fromType"))
                    && same(c, "sn", r) && same(c, "consigneePhone", r)
                    && (blank(c.s("orderNo")) || c.s("orderNo").equals(s(c.state.find("orders", "orderId", l(r, "orderId")), "orderNo")))
                    && (blank(c.s("startTime")) || day.compareTo(c.s("startTime")) >= 0)
                    && (blank(c.s("endTime")) || day.compareTo(c.s("endTime")) <= 0)) {
                out.add(r);
            }
        }
        out.sort((x, y) -> s(y, "refundCreateTime").compareTo(s(x, "refundCreateTime")));
        return State.page(c, "pageNow", out);
    }

    /**
     * Agrees (refundStatus 3, with the cancel reason chosen from the brand's tree) or rejects (4, with refuseReason) a
     * pending request; agreeing to a whole-order request cancels the order (-1) with that reason.
     */
    private Object dealRefund(BackendServer.Call c) {
        JsonObject refund = State.seen(c, "refunds", "id", c.l("rid"), "退款申请不存在");
        if (i(refund, "refundStatus") != 1) {
            throw new BackendServer.Refused("该申请已处理");
        }
        int status = c.i("refundStatus");
        if (status == 3) {
            String reason = reasonName(c.state, refund, c.i("cancelBigReason"), c.i("cancelSmallReason"));
            if (reason == null) {
                throw new BackendServer.Refused("请选择取消原因");
            }
            refund.addProperty("agreeReason", reason);
            JsonObject order = c.state.find("orders", "orderId", l(refund, "orderId"));
            if (i(refund, "refundType") == 1 && order != null) {
                order.addProperty("status", -1);
                order.addProperty("statusName", State.statusName(-1));
                order.addProperty("cancelBigReason", c.i("cancelBigReason"));
                order.addProperty("cancelSmallReason", c.i("cancelSmallReason"));
                order.addProperty("cancelReason", reason);
            }
        } else if (status == 4) {
            if (blank(c.s("refuseReason"))) {
                throw new BackendServer.Refused("请填写拒绝原因");
            }
            refund.addProperty("refuseReason", c.s("refuseReason"));
        } else {
            throw new BackendServer.Refused("refundStatus must be 3 or 4");
        }
        refund.addProperty("refundStatus", status);
        refund.addProperty("refundStatusName", REFUND_STATUS[status]);
        refund.addProperty("operatorName", s(c.account, "userName"));
        return null;
    }

    /** The small reason's name under the big one in the brand of the request's store, or null. */
    private static String reasonName(State state, JsonObject refund, int big, int small) {
        JsonObject brand = state.find("brands", "brandId", l(refund, "brandId"));
        for (JsonElement b : a(brand, "cancelReasons")) {
            if (i(b.getAsJsonObject(), "id") == big) {
                for (JsonElement sm : a(b.getAsJsonObject(), "smallCancelReasons")) {
                    if (i(sm.getAsJsonObject(), "id") == small) {
                        return s(sm.getAsJsonObject(), "name");
                    }
                }
            }
        }
        return null;
    }

    /**
     * A customer asks to cancel the whole order (refundType 1) or to refund part of it (2): a pending request, and a
     * heartbeat notice of type 8 for the store. Called by whoever plays the platform (a test).
     */
    public static JsonObject customerApplies(State state, long orderId, int refundType, String reason) {
        JsonObject order = state.find("orders", "orderId", orderId);
        JsonObject r = new JsonObject();
        r.addProperty("id", state.nextId("refunds", "id"));
        for (String key : new String[]{"orderId", "sn", "extOrderId", "brandId", "brandName", "storeId", "storeName",
                "consigneePhone", "fromType", "fromTypeName"}) {
            r.add(key, order.get(key));
        }
        r.addProperty("refundType", refundType);
        r.addProperty("refundTypeName", refundType == 1 ? "取消订单" : "部分退款");
        r.addProperty("refundStatus", 1);
        r.addProperty("refundStatusName", REFUND_STATUS[1]);
        r.addProperty("refundReason", reason);
        JsonArray products = new JsonArray();
        for (JsonElement p : a(order, "orderProducts")) {
            JsonObject line = p.getAsJsonObject();
            JsonObject product = new JsonObject();
            product.add("pid", line.get("pid"));
            product.add("pname", line.get("name"));
            product.add("num", line.get("num"));
            product.add("price", line.get("price"));
            products.add(product);
            if (refundType != 1) {
                break;
            }
        }
        r.add("orderRefundProducts", products);
        r.addProperty("refundPrice", refundType == 1 ? d(order, "totalPrice")
                : d(products.get(0).getAsJsonObject(), "price") * i(products.get(0).getAsJsonObject(), "num"));
        r.addProperty("extRefundId", "R" + s(order, "orderNo"));
        r.addProperty("refundCreateTime", state.now());
        state.list("refunds").add(r);
        MessageActions.notice(state, 8, l(order, "storeId"), orderId, r.get("refundTypeName").getAsString(), reason)
                .addProperty("cancelReason", reason);
        return r;
    }

    /** Whether the request leaves key open (absent or 0) or names the row's value. */
    private static boolean any(BackendServer.Call c, String key, long value) {
        return c.l(key) == 0 || c.l(key) == value;
    }

    /** Whether the request leaves key blank or gives the row's value exactly. */
    private static boolean same(BackendServer.Call c, String key, JsonObject row) {
        return blank(c.s(key)) || c.s(key).equals(s(row, key));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
