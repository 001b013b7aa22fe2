// Backend stand-in: the order detail and what is done from it (status, money, notes, refunds, complaints, riders).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static backend.State.a;
import static backend.State.b;
import static backend.State.d;
import static backend.State.i;
import static backend.State.l;
import static backend.State.s;

/**
 * The detail is the order row: its wrapper fields (memberId, deliveryNote, hisRiderSendList, addition*, …) at the top
 * and the row again under "order", with the store's phone, address and position, the member's remark and the
 * companies called (autoCallRecord) and, for a store with its own riders, the rider-slip flag (riderOrderNoticeIdent)
 * added. Data used: brands' cancelReasons, deliveryReasons {brandId, name}, enumTypes {"12": complaint reasons
 * [{id, name}]}, members {mid, remark}, refunds, chasingRiders {id, storeId, name}; store fields deliveryBalance and
 * inArrears pay for rider calls.
 * Delivery record (hisRiderSendList) statuses: 1 called, 5 waiting for pickup, 15 cancelled, 22 completed.
 */
public class OrderDetailActions implements BackendServer.Domain {

    /** Statuses the main button moves an order to, and those a refund may be asked for in. */
    private static final List<Integer> TARGETS = Arrays.asList(12, 14, 16, 18, 100, -1);
    private static final List<Integer> REFUNDABLE = Arrays.asList(10, 12, 14, 16, 18, 20, 100);
    /** Rider-call statuses from which a call may be cancelled. */
    private static final List<Integer> CALLING = Arrays.asList(1, 2, 3, 5, 6, 7);

    @Override
    public void register(BackendServer server) {
        server.on("orderOwn.getOrderDetail", this::details);
        server.on("orderOwn.bomsChangeOrderStatus", this::changeStatus);
        server.on("orderOwn.orderActualPrice", c -> {
            JsonObject order = order(c);
            if (i(order, "status") != 100) {
                throw new BackendServer.Refused("订单未完成，不能修改实收");
            }
            received(order, c);
            return new JsonArray();
        });
        server.on("orderOwn.setReadyTime", c -> set(order(c), "readyTime", c.s("readyTime")));
        server.on("orderOwn.setDriverTip", c -> {
            JsonObject order = order(c);
            if (c.body.get("driverTip").getAsDouble() < 0 || i(order, "thirdDriverStatus") != 2) {
                throw new BackendServer.Refused("当前不能加小费");
            }
            return set(order, "driverTip", c.body.get("driverTip"));
        });
        server.on("orderOwn.updateOrderDeliveryNote", c -> set(order(c), "deliveryNote", c.s("deliveryNote")));
        server.on("member.updateRemarkByMid", c -> {
            JsonObject member = null;
            for (JsonObject m : c.state.rows("members")) {
                member = c.s("mid").equals(s(m, "mid")) ? m : member;
            }
            if (member == null) {
                throw new BackendServer.Refused("会员不存在");
            }
            return set(member, "remark", c.s("remark"));
        });
        server.on("storeOwn.findDeliveryReasonListByBrand", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject reason : c.state.rows("deliveryReasons")) {
                if (l(reason, "brandId") == c.l("brandId")) {
                    out.add(reason);
                }
            }
            return out;
        });
        server.on("orderOwn.addOrderWarning", this::complain);
        server.on("orderOwn.applyRefund", this::applyRefund);
        registerRiders(server);
    }

    /** Looks up by orderIdList (0 ignored), then orderId, then orderNo; one detail per order found. */
    private Object details(BackendServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement id : c.a("orderIdList")) {
            add(out, c, c.state.find("orders", "orderId", id.getAsLong()));
        }
        if (out.size() == 0 && c.l("orderId") != 0) {
            add(out, c, c.state.find("orders", "orderId", c.l("orderId")));
        }
        if (out.size() == 0 && c.s("orderNo") != null) {
            for (JsonObject order : c.state.rows("orders")) {
                if (c.s("orderNo").equals(s(order, "orderNo"))) {
                    add(out, c, order);
                }
            }
        }
        return out;
    }

    private static void add(JsonArray out, BackendServer.Call c, JsonObject order) {
        if (order != null && c.state.sees(c.account, order)) {
            out.add(detail(c.state, order));
        }
    }

    /** The detail of an order as OrderDetailBean6. */
    static JsonObject detail(State state, JsonObject order) {
        JsonObject detail = order.deepCopy();
        JsonObject store = state.find("stores", "storeId", l(order, "storeId"));
        if (store != null) {
            detail.addProperty("storePhone", a(store, "phoneNumberList").size() > 0 ? a(store, "phoneNumberList").get(0).getAsString() : "");
            detail.addProperty("storeAddress", s(store, "storeAddress"));
            detail.addProperty("storeLongitude", a(store, "coordinate").get(0).getAsString());
            detail.addProperty("storeLatitude", a(store, "coordinate").get(1).getAsString());
        }
        for (JsonObject member : state.rows("members")) {
            if (s(member, "mid").equals(s(order, "memberId"))) {
                detail.addProperty("memberRemark", s(member, "remark"));
            }
        }
        JsonArray called = new JsonArray();
        for (JsonElement e : a(order, "hisRiderSendList")) {
            JsonObject company = new JsonObject();
            company.addProperty("id", i(e.getAsJsonObject(), "companyId"));
            company.addProperty("name", s(e.getAsJsonObject(), "companyName"));
            if (!called.contains(company)) {
                called.add(company);
            }
        }
        detail.add("autoCallRecord", called);
        detail.addProperty("isEnableComplaint", called.size() > 0);
        JsonObject inner = order.deepCopy();
        // The store's own riders take a rider slip: the reprint then offers it beside the customer's.
        inner.addProperty("riderOrderNoticeIdent", b(store, "storeRider") && b(order, "isSupportLocalRiders"));
        detail.add("order", inner);
        return detail;
    }

    /** The order the call names by orderId, when the account sees it. */
    static JsonObject order(BackendServer.Call c) {
        return State.seen(c, "orders", "orderId", c.l("orderId"), "订单不存在");
    }

    private static Object set(JsonObject row, String key, Object value) {
        row.add(key, value instanceof JsonElement ? (JsonElement) value : value == null ? null : new com.google.gson.JsonPrimitive(value.toString()));
        return null;
    }

    private static void received(JsonObject order, BackendServer.Call c) {
        if (!c.body.has("receivePrice")) {
            return;
        }
        if (d(c.body, "receivePrice") < d(order, "totalPrice") || d(c.body, "giveChange") < 0) {
            throw new BackendServer.Refused("实收金额不足");
        }
        order.add("receivePrice", c.body.get("receivePrice"));
        order.add("giveChange", c.body.get("giveChange"));
    }

    private Object changeStatus(BackendServer.Call c) {
        JsonObject order = order(c);
        int status = c.i("status");
        int now = i(order, "status");
        if (!TARGETS.contains(status)) {
            throw new BackendServer.Refused("无效的订单状态 " + status);
        }
        if (now == -1 || now == 100 && status != -1) {
            throw new BackendServer.Refused("订单已" + State.statusName(now) + "，不能再改为" + State.statusName(status));
        }
        if (status == -1) {
            // Named from the brand's reason tree (storeOwn.getCancelReasons); the pending screen's own ids as a rejection.
            String reason = c.i("cancelBigReason") == 3 ? "商家超时未接单" : "商家拒单";
            JsonObject brand = c.state.find("brands", "brandId", l(order, "brandId"));
            for (JsonElement big : a(brand, "cancelReasons")) {
                for (JsonElement small : a(big.getAsJsonObject(), "smallCancelReasons")) {
                    if (i(big.getAsJsonObject(), "id") == c.i("cancelBigReason") && i(small.getAsJsonObject(), "id") == c.i("cancelSmallReason")) {
                        reason = s(big.getAsJsonObject(), "name") + "-" + s(small.getAsJsonObject(), "name");
                    }
                }
            }
            order.addProperty("cancelBigReason", c.i("cancelBigReason"));
            order.addProperty("cancelSmallReason", c.i("cancelSmallReason"));
            order.addProperty("cancelReason", reason);
            order.addProperty("isUserCancel", false);
        } else if (status == 100) {
            received(order, c);
        }
        OrderListActions.setStatus(c.state, order, status);
        JsonArray out = new JsonArray();
        out.add(detail(c.state, order));
        return out;
    }

    private Object complain(BackendServer.Call c) {
        JsonObject order = order(c);
        JsonObject reason = null;
        for (JsonElement r : a(c.state.obj("enumTypes"), "12")) {
            reason = i(r.getAsJsonObject(), "id") == c.i("complaintReasonId") ? r.getAsJsonObject() : reason;
        }
        boolean called = false;
        for (JsonElement e : a(order, "hisRiderSendList")) {
            called |= i(e.getAsJsonObject(), "companyId") == c.i("corpId");
        }
        if (reason == null || !called) {
            throw new BackendServer.Refused("请选择投诉的配送公司和原因");
        }
        JsonObject record = new JsonObject();
        record.addProperty("text", s(reason, "name") + (c.s("text") == null ? "" : "：" + c.s("text")));
        record.addProperty("createTime", c.state.now());
        record.addProperty("operatorName", s(c.account, "userName"));
        record.addProperty("operationType", c.i("type"));
        record.addProperty("corpId", c.i("corpId"));
        record.add("replyList", new JsonArray());
        list(order, "orderWarningRecords").add(record);
        return null;
    }

    private Object applyRefund(BackendServer.Call c) {
        JsonObject order = order(c);
        if (!REFUNDABLE.contains(i(order, "status"))) {
            throw new BackendServer.Refused("订单状态不能退款");
        }
        double price = 0;
        JsonArray products = c.a("orderRefundProducts");
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            int ordered = 0;
            for (JsonElement o : a(order, "orderProducts")) {
                ordered += i(o.getAsJsonObject(), "pid") == i(p, "pid") ? i(o.getAsJsonObject(), "num") : 0;
            }
            if (i(p, "num") <= 0 || i(p, "num") > ordered) {
                throw new BackendServer.Refused("退款数量有误：" + s(p, "pname"));
            }
            price += d(p, "price") * i(p, "num");
        }
        if (products.size() == 0 || c.s("refundReason") == null || c.s("refundReason").isEmpty()) {
            throw new BackendServer.Refused("请填写退款原因并选择商品");
        }
        JsonObject refund = new JsonObject();
        refund.addProperty("id", c.state.nextId("refunds", "id"));
        for (String key : new String[]{"orderId", "sn", "extOrderId", "storeId", "brandId", "storeName", "brandName",
                "consigneePhone", "fromType", "fromTypeName"}) {
            if (order.has(key)) {
                refund.add(key, order.get(key));
            }
        }
        refund.addProperty("refundType", 2);
        refund.addProperty("refundTypeName", "商家部分退款");
        refund.addProperty("refundStatus", 1);
        refund.addProperty("refundStatusName", "待审核");
        refund.addProperty("refundReason", c.s("refundReason"));
        refund.add("orderRefundProducts", products);
        refund.addProperty("refundPrice", price);
        refund.addProperty("refundCreateTime", c.state.now());
        refund.addProperty("operatorName", s(c.account, "userName"));
        c.state.list("refunds").add(refund);
        JsonObject record = new JsonObject();
        record.addProperty("status", 1);
        record.addProperty("createTime", c.state.now());
        record.addProperty("reason", c.s("refundReason"));
        record.addProperty("operatorName", s(c.account, "userName"));
        record.addProperty("refundStatusName", "待审核");
        list(order, "orderApplyRecords").add(record);
        return null;
    }

    static JsonArray list(JsonObject row, String key) {
        if (!row.has(key) || !row.get(key).isJsonArray()) {
            row.add(key, new JsonArray());
        }
        return row.getAsJsonArray(key);
    }

    // Riders: third-party calls (single or several companies at once), the platform's rider, additional dispatch,
    // chasing riders, the store's own riders (DMS) and the rider's position.

    private void registerRiders(BackendServer server) {
        server.on("rider.getSimpleRiderCompany", c -> {
            JsonObject order = order(c);
            // pending orders (2, 7) too: the pending screen asks before accepting a self-delivered order
            if ((i(order, "status") < 10 && i(order, "status") != 2 && i(order, "status") != 7) || i(order, "status") > 18) {
                throw new BackendServer.Refused("订单当前不能呼叫骑手");
            }
            JsonArray out = new JsonArray();
            for (JsonObject company : c.state.rows("deliveryCompanies")) {
                if (i(company, "id") != 6 && (d(company, "maxWeight") == 0 || d(c.body, "weight") <= d(company, "maxWeight"))) {
                    out.add(company);
                }
            }
            return out;
        });
        server.on("rider.callRider", this::callRider);
        server.on("rider.cancelCallRider", this::cancelCall);
        server.on("riderGrab.cancelCallRider", this::cancelCall);
        server.on("riderGrab.getMultiRiderProgress", c -> progress(c, order(c)));
        server.on("riderGrab.appendCallRider", c -> {
            JsonObject order = grabOrder(c);
            for (JsonElement id : c.a("companyIds")) {
                call(c, order, company(c, id.getAsInt()));
            }
            return null;
        });
        server.on("riderGrab.addRiderFee", c -> {
            JsonObject record = record(grabOrder(c), c.i("companyId"));
            if (record == null || d(c.body, "fee") <= 0) {
                throw new BackendServer.Refused("该配送公司不在呼叫中");
            }
            record.add("fee", c.body.get("fee"));
            record.addProperty("hasPushFee", true);
            return null;
        });
        server.on("riderGrab.getMultiRiderInfo", c -> {
            JsonObject order = grabOrder(c);
            JsonArray list = new JsonArray();
            for (JsonElement e : a(order, "hisRiderSendList")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject info = r.deepCopy();
                info.addProperty("deliveryId", s(order, "deliveryInfoId"));
                info.addProperty("status", i(r, "deliveryStatus"));
                JsonArray records = new JsonArray();
                JsonObject step = new JsonObject();
                step.addProperty("riderName", s(r, "riderName"));
                step.addProperty("riderPhone", s(r, "riderPhone"));
                step.addProperty("deliveryStatus", i(r, "deliveryStatus"));
                step.addProperty("statusName", s(r, "statusName"));
                step.addProperty("createTime", s(r, "createTime"));
                records.add(step);
                info.add("records", records);
                list.add(info);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        server.on("rider.callMtProxyDelivery", c -> {
            JsonObject order = order(c);
            if (!b(order, "isShowMt")) {
                throw new BackendServer.Refused("该订单不支持平台配送");
            }
            order.addProperty("isShowMt", false);
            order.addProperty("isShowCancelMt", true);
            order.addProperty("isShowTip", true);
            order.addProperty("driverName", "平台配送");
            order.addProperty("driverStatusName", "已呼叫");
            order.addProperty("thirdDriverStatus", 1);
            return null;
        });
        server.on("rider.pushMtProxyFee", c -> {
            JsonObject order = order(c);
            if (!b(order, "isShowCancelMt") || d(c.body, "fee") <= 0) {
                throw new BackendServer.Refused("平台配送未呼叫，不能加小费");
            }
            order.addProperty("driverTip", d(order, "driverTip") + d(c.body, "fee"));
            return null;
        });
        server.on("rider.cancelMtProxyDelivery", c -> platformCancel(order(c), "isShowCancelMt"));
        server.on("rider.cancelPlatformRider", c -> platformCancel(order(c), "platformDriverException"));
        server.on("rider.DMSOrderReplacement", c -> {
            JsonObject order = order(c);
            addition(order, c, 2, "待指派", "门店骑手");
            return null;
        });
        server.on("rider.DMSOrderReplacementReason", c -> {
            JsonObject order = order(c);
            if (i(order, "additionPush") <= 0) {
                throw new BackendServer.Refused("没有加派");
            }
            order.addProperty("additionReason", c.s("reason"));
            return null;
        });
        server.on("rider.callRiderAgain", c -> {
            JsonObject order = order(c);
            addition(order, c, 3, "已呼叫", s(order, "driverName"));
            order.addProperty("additionReason", c.s("reason"));
            return null;
        });
        server.on("rider.canCelDMSOrderReplacement", this::cancelAddition);
        server.on("rider.cancelCallRiderAgain", this::cancelAddition);
        server.on("rider.getCanChasingRiderList", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject rider : c.state.rows("chasingRiders")) {
                if (l(rider, "storeId") == c.l("storeId")) {
                    out.add(rider);
                }
            }
            return out;
        });
        server.on("rider.chasingOrCancelChasingOrder", c -> {
            JsonObject order = order(c);
            boolean assign = c.i("operateType") == 1;
            JsonObject rider = c.state.find("chasingRiders", "id", c.l("riderId"));
            if (rider == null || l(rider, "storeId") != l(order, "storeId") || !assign && i(order, "riderId") != c.i("riderId")) {
                throw new BackendServer.Refused("骑手不可指派");
            }
            order.addProperty("hasChasingDaDaOrder", assign);
            order.addProperty("isChasingDaDaOrderSuccess", assign);
            order.addProperty("riderId", assign ? c.i("riderId") : 0);
            return new JsonObject();
        });
        server.on("rider.confirmReceipt", c -> {
            JsonObject order = order(c);
            if (i(order, "thirdDriverStatus") != -6 && i(order, "thirdDriverStatus") != -7) {
                throw new BackendServer.Refused("当前配送状态不能确认收货");
            }
            order.addProperty("thirdDriverStatus", 22);
            order.addProperty("driverStatusName", "商家已确认收货");
            return null;
        });
        server.on("rider.getRiderLocation", c -> {
            JsonObject order = order(c);
            JsonObject store = c.state.find("stores", "storeId", l(order, "storeId"));
            if (!b(order, "showRiderLocation") || store == null) {
                throw new BackendServer.Refused("暂无骑手位置");
            }
            // The rider's position is not tracked in this stub. It is a fixed blend of the store's
            // and the customer's coordinates: a quarter of the way to the customer until
            // driverStatus passes 6, then halfway. For example, a store at longitude 120.0 and a
            // customer at 121.0 give 120.25, then 120.5. A live service would report where the
            // rider actually is.
            double part = i(order, "driverStatus") > 6 ? 0.5 : 0.25;
            JsonObject out = new JsonObject();
            out.addProperty("longitude", a(store, "coordinate").get(0).getAsDouble() * (1 - part) + d(order, "longitude") * part);
            out.addProperty("latitude", a(store, "coordinate").get(1).getAsDouble() * (1 - part) + d(order, "latitude") * part);
            out.addProperty("riderName", s(order, "driverSend"));
            out.addProperty("riderPhone", s(order, "driverSendPhone"));
            return out;
        });
        server.on("rider.getSpecialDeliveryInfo", c -> {
            JsonObject order = order(c);
            if (!order.has("extraNo")) {
                order.addProperty("extraNo", String.valueOf(700000 + l(order, "orderId")));
            }
            JsonObject out = new JsonObject();
            out.addProperty("extraNo", s(order, "extraNo"));
            out.addProperty("dmsExtraNo", s(order, "extraNo"));
            out.addProperty("orderId", l(order, "orderId"));
            return out;
        });
        server.on("horseman-service/external/getAssignListByBoms6", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject horseman : c.state.rows("horsemen")) {
                if (l(horseman, "dmsStoreId") == c.l("storeId") && i(horseman, "status") == 1) {
                    JsonObject row = horseman.deepCopy();
                    int assigned = 0;
                    for (JsonObject order : c.state.rows("orders")) {
                        assigned += l(order, "horsemanId") == l(horseman, "id") && i(order, "status") != 100 && i(order, "status") != -1 ? 1 : 0;
                    }
                    row.addProperty("currentAssignOrdersQuantity", assigned);
                    row.addProperty("netWorkStatusName", "在线");
                    out.add(row);
                }
            }
            return out;
        });
        server.on("horseman-service/external/assignHorsemanForBoms", c -> {
            JsonObject order = null;
            for (JsonObject o : c.state.rows("orders")) {
                order = String.valueOf(c.l("orderId")).equals(s(o, "extraNo")) ? o : order;
            }
            JsonObject horseman = c.state.find("horsemen", "id", c.l("horsemanId"));
            JsonObject store = order == null ? null : c.state.find("stores", "storeId", l(order, "storeId"));
            if (order == null || horseman == null || i(horseman, "status") != 1 || l(horseman, "dmsStoreId") != l(store, "dmsStoreId")) {
                throw new BackendServer.Refused("配送单或骑手不存在");
            }
            String rider = s(horseman, "horsemanName") + ":" + s(horseman, "horsemanPhone");
            if (i(order, "additionRiderStatus") == 2) {
                order.addProperty("additionRiderName", s(horseman, "horsemanName"));
                order.addProperty("additionRiderPhone", s(horseman, "horsemanPhone"));
                order.addProperty("additionRiderStatus", 5);
                order.addProperty("additionRiderStatusName", "待取货");
                return new JsonObject();
            }
            order.addProperty("horsemanId", l(horseman, "id"));
            order.addProperty("driverCompanyId", 6);
            order.addProperty("driverName", "门店骑手");
            order.addProperty("driverSend", s(horseman, "horsemanName"));
            order.addProperty("driverSendPhone", s(horseman, "horsemanPhone"));
            order.addProperty("localDriverMessage", rider);
            order.addProperty("thirdDriverStatus", 5);
            order.addProperty("driverStatus", 5);
            order.addProperty("driverStatusName", "待取货");
            JsonArray drivers = new JsonArray();
            JsonObject driver = new JsonObject();
            driver.addProperty("name", s(horseman, "horsemanName"));
            driver.addProperty("phone", s(horseman, "horsemanPhone"));
            drivers.add(driver);
            order.add("orderDrivers", drivers);
            return new JsonObject();
        });
    }

    /** Calls one company (single call) or several (callMechanism 1), paid from the store's delivery balance. */
    private Object callRider(BackendServer.Call c) {
        JsonObject order = order(c);
        JsonObject store = c.state.find("stores", "storeId", l(order, "storeId"));
        JsonArray ids = c.a("companyIds");
        if (ids.size() == 0) {
            ids.add(c.i("companyId"));
        }
        double fee = 0;
        for (JsonElement id : ids) {
            fee += d(company(c, id.getAsInt()), "deliveryFee");
        }
        JsonObject out = new JsonObject();
        if (b(store, "inArrears")) {
            out.addProperty("code", -4);
            out.addProperty("message", s(store, "storeName") + "配送费已欠费，请先缴清");
            return out;
        }
        if (store.has("deliveryBalance") && d(store, "deliveryBalance") < fee) {
            out.addProperty("code", -3);
            out.addProperty("balance", d(store, "deliveryBalance"));
            return out;
        }
        if (store.has("deliveryBalance")) {
            store.addProperty("deliveryBalance", d(store, "deliveryBalance") - fee);
        }
        if (ids.size() > 1 || i(order, "callMechanism") == 1) {
            order.addProperty("deliveryInfoId", String.valueOf(500000 + l(order, "orderId")));
        }
        for (JsonElement id : ids) {
            call(c, order, company(c, id.getAsInt()));
        }
        out.addProperty("code", 0);
        out.addProperty("message", "呼叫成功");
        return out;
    }

    private static JsonObject company(BackendServer.Call c, int id) {
        JsonObject company = c.state.find("deliveryCompanies", "id", id);
        if (company == null) {
            throw new BackendServer.Refused("配送公司不存在");
        }
        return company;
    }

    /** Adds a delivery record for the company; a multi-company call counts the riders grabbing it. */
    private static void call(BackendServer.Call c, JsonObject order, JsonObject company) {
        if (record(order, i(company, "id")) != null) {
            throw new BackendServer.Refused(s(company, "name") + "已在呼叫中");
        }
        JsonObject record = new JsonObject();
        record.addProperty("companyId", i(company, "id"));
        record.addProperty("companyName", s(company, "name"));
        record.addProperty("deliveryStatus", 1);
        record.addProperty("status", 1);
        record.addProperty("statusName", "已呼叫");
        record.addProperty("fee", 0);
        record.addProperty("deliveryFee", d(company, "deliveryFee"));
        record.addProperty("callTimes", 1);
        record.addProperty("payStatus", 0);
        record.addProperty("isJuheDelivery", b(company, "juHeDelivery"));
        record.addProperty("createTime", c.state.now());
        list(order, "hisRiderSendList").add(record);
        order.addProperty("driverSendType", i(order, "driverSendType") == 0 ? 2 : i(order, "driverSendType"));
        order.addProperty("thirdDriverStatus", 1);
        order.addProperty("driverStatus", 1);
        order.addProperty("driverStatusName", "已呼叫");
        order.addProperty("driverName", s(company, "name"));
        if (i(order, "callMechanism") == 1) {
            order.addProperty("grabingRiderCount", i(order, "grabingRiderCount") + 1);
        }
    }

    /** The record of a company still being called, or null. */
    private static JsonObject record(JsonObject order, int companyId) {
        for (JsonElement e : a(order, "hisRiderSendList")) {
            JsonObject r = e.getAsJsonObject();
            if (i(r, "companyId") == companyId && CALLING.contains(i(r, "deliveryStatus"))) {
                return r;
            }
        }
        return null;
    }

    /** The multi-company order named by orderId, or by its deliveryId. */
    private static JsonObject grabOrder(BackendServer.Call c) {
        for (JsonObject order : c.state.rows("orders")) {
            if (c.s("deliveryId") != null && c.s("deliveryId").equals(s(order, "deliveryInfoId"))
                    || c.l("orderId") != 0 && l(order, "orderId") == c.l("orderId")) {
                if (c.state.sees(c.account, order) && order.has("deliveryInfoId")) {
                    return order;
                }
            }
        }
        throw new BackendServer.Refused("配送单不存在");
    }

    private static Object progress(BackendServer.Call c, JsonObject order) {
        JsonArray calling = new JsonArray();
        JsonArray waiting = new JsonArray();
        for (JsonObject company : c.state.rows("deliveryCompanies")) {
            JsonObject record = record(order, i(company, "id"));
            if (record != null) {
                JsonObject rider = record.deepCopy();
                rider.addProperty("deliveryId", s(order, "deliveryInfoId"));
                rider.addProperty("status", 2);
                calling.add(rider);
            } else if (i(company, "id") != 6) {
                waiting.add(company);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("deliveryId", s(order, "deliveryInfoId"));
        out.add("callingRiders", calling);
        out.add("waitToCallCompanies", waiting);
        out.addProperty("callTime", c.state.now());
        out.addProperty("waitToCallTime", 0);
        out.addProperty("assignType", 1);
        return out;
    }

    private Object cancelCall(BackendServer.Call c) {
        JsonObject order = order(c);
        if (!CALLING.contains(i(order, "thirdDriverStatus"))) {
            throw new BackendServer.Refused("当前没有进行中的骑手呼叫");
        }
        JsonObject store = c.state.find("stores", "storeId", l(order, "storeId"));
        for (JsonElement e : a(order, "hisRiderSendList")) {
            JsonObject r = e.getAsJsonObject();
            if (CALLING.contains(i(r, "deliveryStatus"))) {
                r.addProperty("deliveryStatus", 15);
                r.addProperty("statusName", "已取消");
                if (store.has("deliveryBalance")) {
                    store.addProperty("deliveryBalance", d(store, "deliveryBalance") + d(r, "deliveryFee"));
                }
            }
        }
        order.addProperty("thirdDriverStatus", 15);
        order.addProperty("driverStatus", 15);
        order.addProperty("driverStatusName", "已取消");
        order.addProperty("grabingRiderCount", 0);
        return null;
    }

    /** The platform's rider cancelled: answered with code "0" when there was one to cancel. */
    private static Object platformCancel(JsonObject order, String flag) {
        JsonObject out = new JsonObject();
        out.addProperty("code", b(order, flag) ? "0" : "1");
        if (b(order, flag)) {
            order.addProperty(flag, false);
            order.addProperty("isShowTip", false);
            order.addProperty("thirdDriverStatus", 15);
            order.addProperty("driverStatusName", "已取消");
        }
        return out;
    }

    private static void addition(JsonObject order, BackendServer.Call c, int status, String name, String company) {
        if (!b(order, "isShowAdditionPush") || i(order, "additionRiderStatus") >= 2 && i(order, "additionRiderStatus") <= 7) {
            throw new BackendServer.Refused("该订单不能加派");
        }
        order.addProperty("additionPush", 1);
        order.addProperty("additionRiderStatus", status);
        order.addProperty("additionRiderStatusName", name);
        order.addProperty("additionRiderCompanyName", company);
        order.add("additionProducts", c.a("orderProducts"));
        order.add("additionExceptDeliveryFee", c.body.get("productPrice"));
    }

    private Object cancelAddition(BackendServer.Call c) {
        JsonObject order = order(c);
        if (i(order, "additionRiderStatus") < 2 || i(order, "additionRiderStatus") > 7) {
            throw new BackendServer.Refused("没有进行中的加派");
        }
        order.addProperty("additionPush", 0);
        order.addProperty("additionRiderStatus", 0);
        order.addProperty("additionRiderStatusName", "已取消");
        return null;
    }
}
