// Backend stand-in: the order lists (in progress, ended), the daily bill, accepting and scanning an order.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static backend.State.a;
import static backend.State.d;
import static backend.State.i;
import static backend.State.l;
import static backend.State.s;

/**
 * Orders carry updateTime (their last status change; createTime until then), which the ended list's
 * lastUpdated range reads. Stores may carry balance (absent: unlimited) and arrears (a message): a delivery
 * call the balance can't pay answers code -3, one from a store in arrears code -4.
 */
public class OrderListActions implements BackendServer.Domain {

    static final List<Integer> DEALING = Arrays.asList(10, 12, 14, 16, 18);
    static final List<Integer> FINISHED = Arrays.asList(100, -1);
    /** Refusal status of the daily bill when orders of the range are not finished yet. */
    static final int NOT_FINISHED = 3;

    @Override
    public void register(BackendServer server) {
        server.on("orderOwn.getStoreDealingOrders", c -> page(c, DEALING, "createTime"));
        server.on("orderOwn.getStoreFinishOrders", c -> page(c, FINISHED, "updateTime"));
        server.on("orderOwn.getStoreDailyBill", this::dailyBill);
        server.on("orderOwn.comfirmOrderCallRider", this::accept);
        server.on("orderOwn.bomsScanCodeChangeStatus", this::scan);
    }

    /** The account's order, or a refusal. */
    private static JsonObject order(BackendServer.Call c, long orderId) {
        return State.seen(c, "orders", "orderId", orderId, "订单不存在");
    }

    /** The account's orders in the statuses (or the request's statusList) that pass the request's filters. */
    private static List<JsonObject> filter(BackendServer.Call c, List<Integer> statuses) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray statusList = c.a("statusList");
        String no = c.s("orderNo");
        for (JsonObject o : c.state.rows("orders")) {
            String created = s(o, "createTime");
            String updated = s(o, "updateTime") == null ? created : s(o, "updateTime");
            if (c.state.sees(c.account, o)
                    && (statusList.size() > 0 ? statusList.contains(o.get("status")) : statuses.contains(i(o, "status")))
                    && (c.i("storeId") == 0 || c.i("storeId") == i(o, "storeId"))
                    && (c.i("brandId") == 0 || c.i("brandId") == i(o, "brandId"))
                    && (c.a("fromTypeList").size() == 0 || c.a("fromTypeList").contains(o.get("fromType")))
                    && (c.a("orderTypeList").size() == 0 || c.a("orderTypeList").contains(o.get("orderType")))
                    && (no == null || no.isEmpty() || no.equals(s(o, "orderNo")) || no.equals(s(o, "sn")))
                    && in(created, c.s("startTime"), c.s("endTime"))
                    && in(updated.substring(0, 10), c.s("lastUpdatedStartTime"), c.s("lastUpdatedEndTime"))
                    && contains(o, "consigneeName", c.s("consigneeName")) && contains(o, "consigneePhone", c.s("consigneePhone"))
                    && contains(o, "consigneeAddress", c.s("consigneeAddress"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static boolean in(String value, String from, String to) {
        return (from == null || from.isEmpty() || value.compareTo(from) >= 0) && (to == null || to.isEmpty() || value.compareTo(to) <= 0);
    }

    private static boolean contains(JsonObject o, String key, String part) {
        return part == null || part.isEmpty() || String.valueOf(s(o, key)).contains(part);
    }

    /** One page of a list, sorted by orderByField (or the given field) in orderByType. */
    private static Object page(BackendServer.Call c, List<Integer> statuses, String defaultSort) {
        List<JsonObject> rows = filter(c, statuses);
        String field = c.s("orderByField") == null || c.s("orderByField").isEmpty() ? defaultSort : c.s("orderByField");
        Comparator<JsonObject> order = Comparator.comparing(o -> String.valueOf(s(o, field) == null ? s(o, "createTime") : s(o, field)));
        rows.sort("desc".equals(c.s("orderByType")) ? order.reversed() : order);
        rows.replaceAll(o -> {
            JsonObject row = o.deepCopy();
            row.remove("progresses");
            row.remove("orderProducts");
            return row;
        });
        JsonObject out = State.page(c, "pageNow", rows);
        out.addProperty("page", c.i("pageNow"));
        out.remove("total");
        return out;
    }

    private static JsonObject byNo(BackendServer.Call c, String no) {
        for (JsonObject o : c.state.rows("orders")) {
            if (no.equals(s(o, "orderNo")) && c.state.sees(c.account, o)) {
                return o;
            }
        }
        return null;
    }

    /** Moves the order to the status and records the step. */
    static void setStatus(State state, JsonObject order, int status) {
        String now = state.now();
        order.addProperty("status", status);
        order.addProperty("statusName", State.statusName(status));
        order.addProperty("updateTime", now);
        JsonObject progress = new JsonObject();
        progress.addProperty("status", status);
        progress.addProperty("statusName", State.statusName(status));
        progress.addProperty("createTime", now);
        a(order, "progresses").add(progress);
    }

    /** Accepts a pending order (to 10, to be printed); with companies given, calls them if the store can pay. */
    private Object accept(BackendServer.Call c) {
        JsonObject order = order(c, c.l("orderId"));
        if (i(order, "status") != 2 && i(order, "status") != 7) {
            throw new BackendServer.Refused("订单已处理");
        }
        List<Long> companies = new ArrayList<>();
        for (JsonElement id : c.a("driverIdList")) {
            companies.add(id.getAsLong());
        }
        if (companies.isEmpty() && c.l("driverId") != 0) {
            companies.add(c.l("driverId"));
        }
        JsonObject store = c.state.find("stores", "storeId", l(order, "storeId"));
        double fee = 0;
        for (long id : companies) {
            JsonObject company = c.state.find("deliveryCompanies", "id", id);
            fee = Math.max(fee, company == null ? 0 : d(company, "deliveryFee"));
        }
        setStatus(c.state, order, 10);
        order.addProperty("printAcked", false);
        // The order is accepted even when its delivery call fails: the answer then tells why.
        JsonObject refusal = new JsonObject();
        if (!companies.isEmpty() && s(store, "arrears") != null) {
            refusal.addProperty("code", -4);
            refusal.addProperty("message", s(store, "arrears"));
            return refusal;
        }
        if (!companies.isEmpty() && store.has("balance") && d(store, "balance") < fee) {
            refusal.addProperty("code", -3);
            refusal.addProperty("balance", d(store, "balance"));
            return refusal;
        }
        if (!companies.isEmpty()) {
            if (store.has("balance")) {
                store.addProperty("balance", d(store, "balance") - fee);
            }
            order.addProperty("driverSendType", 3);
            JsonArray called = new JsonArray();
            for (long id : companies) {
                JsonObject company = c.state.find("deliveryCompanies", "id", id);
                JsonObject record = new JsonObject();
                record.addProperty("id", id);
                record.addProperty("name", s(company, "name"));
                called.add(record);
            }
            order.add("autoCallRecord", called);
        }
        return null;
    }

    /** Moves the scanned order one step on: accepted to ready, ready to delivering or waiting, then to completed. */
    private Object scan(BackendServer.Call c) {
        JsonObject order = byNo(c, String.valueOf(c.s("orderNo")));
        if (order == null) {
            throw new BackendServer.Refused("订单不存在");
        }
        int status = i(order, "status");
        int next = status == 10 ? 12 : status == 12 ? (i(order, "orderType") == 1 ? 14 : 18) : status == 14 || status == 16 || status == 18 ? 100 : 0;
        if (next == 0) {
            throw new BackendServer.Refused("订单" + s(order, "orderNo") + "当前状态(" + State.statusName(status) + ")不能扫码改单");
        }
        setStatus(c.state, order, next);
        // Answered with status 1 and the result text, which the app shows.
        throw new BackendServer.Refused(1, "订单" + s(order, "orderNo") + "已改为" + State.statusName(next));
    }

    /** The store's bill over startTime..endTime by online (payType 2) and offline payment; refused while orders are unfinished. */
    private Object dailyBill(BackendServer.Call c) {
        State.seen(c, "stores", "storeId", c.i("storeId"), "门店不存在");
        List<Integer> all = new ArrayList<>(DEALING);
        all.addAll(Arrays.asList(2, 7, 100, -1));
        JsonObject bill = new JsonObject();
        float[] sums = new float[9];
        int[] counts = new int[6];
        int unfinished = 0;
        for (JsonObject o : filter(c, all)) {
            int status = i(o, "status");
            boolean online = i(o, "payType") != 1;
            float total = (float) d(o, "totalPrice");
            if (status == 100) {
                sums[0] += total;
                sums[online ? 1 : 2] += total;
                sums[3] += (float) d(o, "price");
                sums[4] += (float) d(o, "merchantPrice");
                sums[5] += (float) d(o, "deliveryFee");
                counts[0]++;
                counts[online ? 1 : 2]++;
            } else if (status == -1) {
                sums[6] += total;
                sums[online ? 7 : 8] += total;
                counts[3]++;
                counts[online ? 4 : 5]++;
            } else {
                unfinished++;
            }
        }
        if (unfinished > 0) {
            throw new BackendServer.Refused(NOT_FINISHED, unfinished + "张订单未完成");
        }
        String[] sumNames = {"totalSales", "onlineSales", "unlineSales", "originTotalSales", "merchantPriceTotal", "deliveryFeeTotal",
                "cancelTotalOrderPrice", "cancelOnlineOrderPrice", "cancelUnlineOrderPrice"};
        String[] countNames = {"totalOrderCount", "onlineOrderCount", "unlineOrderCount", "cancelOrderCount", "onlineCancelCount", "unlineCancelCount"};
        for (int k = 0; k < sums.length; k++) {
            bill.addProperty(sumNames[k], sums[k]);
        }
        for (int k = 0; k < counts.length; k++) {
            bill.addProperty(countNames[k], counts[k]);
        }
        bill.addProperty("agreedAmountTotal", sums[0]);
        bill.add("offlinePayments", new JsonArray());
        return bill;
    }
}
