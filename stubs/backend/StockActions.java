// Backend stand-in: a store's products with their stock, sold-out, spec and per-channel on/off-shelf state, and the
// records of what was pushed to the platforms.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.State.a;
import static backend.State.b;
import static backend.State.i;
import static backend.State.l;
import static backend.State.s;

/**
 * A store sells the products of the menus bound to it (menus[].storeIds). Its state per product is a row of
 * "storeProducts": {storeId, pid, soldOut, reasonType, reason, restoreTime, num, initNum (-1 no limit), syncNum,
 * remindNum, initTimes:[{initTime}], items:{uid: soldOut}, channels:[{channelType, isDiscontinue, reason, upTime,
 * downTime}]}, made when first read. A store's "productChanged" flag stays until initStoreProductList.
 * Each sold-out or stock change is pushed to the store's menu channels and leaves a row in "syncRecords"
 * (a channel with syncFails set refuses it).
 */
public class StockActions implements BackendServer.Domain {

    @Override
    public void register(BackendServer server) {
        server.on("product.isStoreProductChange", c -> {
            JsonObject out = new JsonObject();
            out.addProperty("isStoreProductChange", b(store(c, c.l("storeId")), "productChanged"));
            return out;
        });
        server.on("product.initStoreProductList", c -> {
            store(c, c.l("storeId")).addProperty("productChanged", false);
            return null;
        });
        server.on("product.queryStockPaging", this::queryStock);
        server.on("product.updateProductStock", c -> {
            if (c.i("initNum") >= 0 && c.i("num") > c.i("initNum")) {
                throw new BackendServer.Refused("剩余库存不能大于初始库存");
            }
            for (JsonObject state : states(c, c.l("storeId"), c.a("pids"))) {
                JsonArray times = new JsonArray();
                for (JsonElement time : c.a("initTimes")) {
                    JsonObject t = new JsonObject();
                    t.add("initTime", time);
                    times.add(t);
                }
                for (String key : new String[]{"num", "initNum", "syncNum", "remindNum"}) {
                    state.add(key, c.body.get(key));
                }
                state.add("initTimes", times);
                push(c, state, 18, "库存 " + c.i("num"));
                if (c.i("initNum") >= 0 && c.body.has("remindNum") && c.i("num") <= c.i("remindNum")) {
                    // The stock is at its remind number: the next heartbeat brings a stock notice (type 33).
                    JsonObject remind = new JsonObject();
                    remind.add("pid", state.get("pid"));
                    remind.add("storeId", state.get("storeId"));
                    remind.add("productName", c.state.find("products", "pid", l(state, "pid")).get("name"));
                    remind.addProperty("stockNum", c.i("num"));
                    remind.addProperty("remindNum", c.i("remindNum"));
                    JsonObject notice = MessageActions.notice(c.state, 33, l(state, "storeId"), 0, "库存提醒", s(remind, "productName") + " 库存不足");
                    notice.add("productStockRemindList", new JsonArray());
                    notice.getAsJsonArray("productStockRemindList").add(remind);
                }
            }
            return null;
        });
        server.on("product.updateProductSoldOut", c -> {
            for (JsonObject state : states(c, c.l("storeId"), c.a("pids"))) {
                state.addProperty("soldOut", c.b("soldOut"));
                state.addProperty("reasonType", c.b("soldOut") ? c.i("reasonType") : 0);
                state.addProperty("reason", c.b("soldOut") ? c.s("reason") : null);
                state.addProperty("restoreTime", c.b("soldOut") ? c.s("restoreTime") : null);
                push(c, state, c.b("soldOut") ? 6 : 8, c.b("soldOut") ? "售罄 " + c.s("reason") : "起售");
            }
            return null;
        });
        server.on("product.updatePropertySoldOut", c -> {
            for (JsonElement e : c.a("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonArray pid = new JsonArray();
                pid.add(item.get("pid"));
                JsonObject state = states(c, c.l("storeId"), pid).get(0);
                state.getAsJsonObject("items").addProperty(s(item, "uid"), b(item, "soldOut"));
                push(c, state, b(item, "soldOut") ? 30 : 31, s(item, "name") + (b(item, "soldOut") ? " 售罄" : " 起售"));
            }
            return null;
        });
        server.on("product.queryDiscontinuePaging", this::queryDiscontinue);
        server.on("product.filterDiscontinePids", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement pid : c.a("pids")) {
                boolean meaningful = false;
                for (JsonElement storeId : c.a("storeIds")) {
                    for (JsonElement type : c.a("channelTypes")) {
                        JsonObject channel = channel(state(c, storeId.getAsLong(), pid.getAsLong()), type.getAsInt());
                        // A time only schedules the change; without one it must change something.
                        meaningful |= !blank(c.s(c.b("discontinue") ? "downTime" : "upTime")) || b(channel, "isDiscontinue") != c.b("discontinue");
                    }
                }
                if (meaningful) {
                    out.add(pid);
                }
            }
            int skipped = c.a("pids").size() - out.size();
            return new BackendServer.Answer(skipped == 0 ? "成功" : skipped + "个商品在所选渠道已是" + (c.b("discontinue") ? "下架" : "上架")
                    + "状态，将只处理其余" + out.size() + "个商品", out);
        });
        server.on("product.updateProductDiscontinue", c -> {
            if (c.a("channelTypes").size() == 0) {
                throw new BackendServer.Refused("请选择渠道");
            }
            for (JsonElement storeId : c.a("storeIds")) {
                for (JsonObject state : states(c, storeId.getAsLong(), c.a("pids"))) {
                    for (JsonElement type : c.a("channelTypes")) {
                        JsonObject channel = channel(state, type.getAsInt());
                        // Without a time the change is made now, with one it waits for that time.
                        if (blank(c.s(c.b("discontinue") ? "downTime" : "upTime"))) {
                            channel.addProperty("isDiscontinue", c.b("discontinue"));
                        }
                        channel.addProperty("reason", c.b("discontinue") ? c.s("reason") : "");
                        channel.addProperty("upTime", blank(c.s("upTime")) ? "" : c.s("upTime"));
                        channel.addProperty("downTime", blank(c.s("downTime")) ? "" : c.s("downTime"));
                    }
                }
            }
            return null;
        });
        server.on("product.cancelProductDiscontinueTask", c -> {
            for (JsonElement storeId : c.a("storeIds")) {
                for (JsonObject state : states(c, storeId.getAsLong(), c.a("pids"))) {
                    for (JsonElement type : c.a("channelTypes")) {
                        channel(state, type.getAsInt()).addProperty(c.b("discontinue") ? "downTime" : "upTime", "");
                    }
                }
            }
            return null;
        });
        server.on("product.getGroupData", c -> {
            JsonObject group = product(c, 2).getAsJsonObject("groupData").deepCopy();
            for (JsonElement area : a(group, "mainFoodAreas")) {
                cells(c, area.getAsJsonObject().getAsJsonObject("groupA"));
                JsonObject associated = area.getAsJsonObject().getAsJsonObject("associatedGroups");
                for (java.util.Map.Entry<String, JsonElement> e : associated == null ? new JsonObject().entrySet() : associated.entrySet()) {
                    for (String g : new String[]{"groupB", "groupC", "groupD"}) {
                        cells(c, e.getValue().getAsJsonObject().getAsJsonObject(g));
                    }
                }
            }
            return group;
        });
        server.on("product.getProductCombination", c -> {
            JsonArray products = new JsonArray();
            for (JsonElement e : a(product(c, 3), "combination")) {
                JsonObject member = e.getAsJsonObject().deepCopy();
                member.add("product", row(c, c.l("storeId"), l(member, "productId"), c.i("fromType")));
                products.add(member);
            }
            JsonObject out = new JsonObject();
            out.add("products", products);
            return out;
        });
        server.on("product.checkProductCanSell", c -> {
            // A product waiting for its restore time can't take the sale difference.
            return s(state(c, c.l("storeId"), c.l("pid")), "restoreTime") == null;
        });
    }

    /** The store, refused when the account can't see it. */
    static JsonObject store(BackendServer.Call c, long storeId) {
        return State.seen(c, "stores", "storeId", storeId, "门店不存在");
    }

    /** The pids the store sells, in menu order, each once. */
    static List<Long> pids(BackendServer.Call c, long storeId) {
        List<Long> out = new ArrayList<>();
        for (JsonObject menu : c.state.rows("menus")) {
            if (a(menu, "storeIds").contains(new com.google.gson.JsonPrimitive(storeId))) {
                for (JsonElement big : a(menu, "bigs")) {
                    for (JsonElement product : a(big.getAsJsonObject(), "products")) {
                        long pid = l(product.getAsJsonObject(), "pid");
                        if (!out.contains(pid)) {
                            out.add(pid);
                        }
                    }
                }
            }
        }
        return out;
    }

    /** The store's state of one product, made on first read; refused for a product the store doesn't sell. */
    static JsonObject state(BackendServer.Call c, long storeId, long pid) {
        store(c, storeId);
        if (!pids(c, storeId).contains(pid)) {
            throw new BackendServer.Refused("门店没有该商品");
        }
        for (JsonObject row : c.state.rows("storeProducts")) {
            if (l(row, "storeId") == storeId && l(row, "pid") == pid) {
                return row;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("storeId", storeId);
        row.addProperty("pid", pid);
        row.addProperty("soldOut", false);
        row.addProperty("num", -1);
        row.addProperty("initNum", -1);
        row.addProperty("syncNum", 0);
        row.add("initTimes", new JsonArray());
        row.add("items", new JsonObject());
        row.add("channels", new JsonArray());
        c.state.list("storeProducts").add(row);
        return row;
    }

    static List<JsonObject> states(BackendServer.Call c, long storeId, JsonArray pids) {
        if (pids.size() == 0) {
            throw new BackendServer.Refused("请选择商品");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement pid : pids) {
            out.add(state(c, storeId, pid.getAsLong()));
        }
        return out;
    }

    /** The product as the stock and sold-out lists show it: the library product merged with the store's state. */
    static JsonObject row(BackendServer.Call c, long storeId, long pid, int fromType) {
        JsonObject state = state(c, storeId, pid);
        JsonObject row = c.state.find("products", "pid", pid).deepCopy();
        for (String key : new String[]{"storeId", "soldOut", "reasonType", "reason", "restoreTime", "syncStatus", "num", "initNum", "syncNum", "remindNum", "initTimes"}) {
            if (state.has(key)) {
                row.add(key, state.get(key));
            }
        }
        row.addProperty("uid", pid);
        JsonObject standard = row.has("property") ? row.getAsJsonObject("property").getAsJsonObject("standard") : null;
        for (JsonElement item : a(standard, "items")) {
            item.getAsJsonObject().addProperty("soldOut", b(state.getAsJsonObject("items"), s(item.getAsJsonObject(), "uid")));
        }
        for (JsonElement channel : a(state, "channels")) {
            if (i(channel.getAsJsonObject(), "channelType") == fromType) {
                row.add("chanleDicontinueData", channel);
            }
        }
        return row;
    }

    /** Whether the product is short of stock: limited and at or under its remind number (or sold through). */
    private static boolean deficient(JsonObject row) {
        return i(row, "initNum") >= 0 && (i(row, "num") == 0 || (row.has("remindNum") && !row.get("remindNum").isJsonNull()
                && i(row, "num") <= i(row, "remindNum")));
    }

    /** A page of the store's products filtered by pid, sold out (1) or on sale (2), stock enough, name and spec name. */
    private Object queryStock(BackendServer.Call c) {
        List<JsonObject> found = new ArrayList<>();
        store(c, c.l("storeId"));
        for (long pid : pids(c, c.l("storeId"))) {
            JsonObject row = row(c, c.l("storeId"), pid, 0);
            boolean spec = c.s("standard") == null || c.s("standard").isEmpty();
            if (!spec) {
                for (JsonElement item : a(row.has("property") ? row.getAsJsonObject("property").getAsJsonObject("standard") : null, "items")) {
                    spec |= c.s("standard").equals(s(item.getAsJsonObject(), "name"));
                }
            }
            if ((c.l("pid") == 0 || c.l("pid") == pid)
                    && (c.i("soldOut") == 0 || b(row, "soldOut") == (c.i("soldOut") == 1))
                    && (!c.body.has("stockEnough") || deficient(row) != c.b("stockEnough"))
                    && (c.s("name") == null || s(row, "name").contains(c.s("name"))) && spec) {
                found.add(row);
            }
        }
        return SyncActions.page(c, found);
    }

    /** The set meal (type 2) or combination (type 3) asked for by pid, as the store sells it. */
    private static JsonObject product(BackendServer.Call c, int type) {
        state(c, c.l("storeId"), c.l("pid"));
        JsonObject product = c.state.find("products", "pid", c.l("pid"));
        if (i(product, "type") != type) {
            throw new BackendServer.Refused(type == 2 ? "该商品不是套餐" : "该商品不是组合商品");
        }
        return product;
    }

    /** Replaces a group's cells ({pid}) with the store's rows of those products. */
    private static void cells(BackendServer.Call c, JsonObject group) {
        if (group == null) {
            return;
        }
        JsonArray cells = new JsonArray();
        for (JsonElement cell : a(group, "cells")) {
            cells.add(row(c, c.l("storeId"), l(cell.getAsJsonObject(), "pid"), c.i("fromType")));
        }
        group.add("cells", cells);
        for (JsonElement item : a(group, "items")) {
            cells(c, item.getAsJsonObject());
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The product's entry for one channel in the store's state, made on sale when first used. */
    static JsonObject channel(JsonObject state, int channelType) {
        for (JsonElement channel : a(state, "channels")) {
            if (i(channel.getAsJsonObject(), "channelType") == channelType) {
                return channel.getAsJsonObject();
            }
        }
        JsonObject channel = new JsonObject();
        channel.addProperty("channelType", channelType);
        channel.addProperty("isDiscontinue", false);
        channel.addProperty("reason", "");
        channel.addProperty("upTime", "");
        channel.addProperty("downTime", "");
        state.getAsJsonArray("channels").add(channel);
        return channel;
    }

    /** The store's menu channels. */
    static List<Integer> fromTypes(BackendServer.Call c, long storeId) {
        List<Integer> out = new ArrayList<>();
        for (JsonObject menu : c.state.rows("menus")) {
            if (a(menu, "storeIds").contains(new com.google.gson.JsonPrimitive(storeId))) {
                for (JsonElement type : a(menu, "fromTypes")) {
                    if (!out.contains(type.getAsInt())) {
                        out.add(type.getAsInt());
                    }
                }
            }
        }
        return out;
    }

    /**
     * A page of the store's products with their per-channel shelf state, filtered by name and, for one channel (or
     * any when none is given), by off shelf (disContinue true) or on shelf (false).
     */
    private Object queryDiscontinue(BackendServer.Call c) {
        List<JsonObject> found = new ArrayList<>();
        store(c, c.l("storeId"));
        for (long pid : pids(c, c.l("storeId"))) {
            JsonObject state = state(c, c.l("storeId"), pid);
            JsonObject product = c.state.find("products", "pid", pid);
            JsonObject row = new JsonObject();
            row.addProperty("pid", pid);
            row.add("name", product.get("name"));
            row.add("memo", product.get("memo"));
            row.addProperty("isSoldOut", b(state, "soldOut"));
            JsonArray items = new JsonArray();
            boolean exists = false;
            boolean match = !c.body.has("disContinue");
            for (int type : fromTypes(c, c.l("storeId"))) {
                JsonObject channel = channel(state, type);
                items.add(channel);
                exists |= b(channel, "isDiscontinue");
                if ((c.i("fromType") == 0 || c.i("fromType") == type) && c.body.has("disContinue")) {
                    match |= b(channel, "isDiscontinue") == c.b("disContinue");
                }
            }
            row.addProperty("isExistDiscontinue", exists);
            row.add("items", items);
            if (match && (c.s("name") == null || s(row, "name").contains(c.s("name")))) {
                found.add(row);
            }
        }
        return SyncActions.page(c, found);
    }

    /** Pushes the change to the channels of the store's menus and records each push. */
    static void push(BackendServer.Call c, JsonObject state, int syncType, String remark) {
        JsonObject store = store(c, l(state, "storeId"));
        state.addProperty("syncStatus", 0);
        for (JsonObject menu : c.state.rows("menus")) {
            if (!a(menu, "storeIds").contains(store.get("storeId"))) {
                continue;
            }
            for (JsonElement fromType : a(menu, "fromTypes")) {
                JsonObject channel = c.state.find("channels", "id", fromType.getAsLong());
                JsonObject record = new JsonObject();
                record.addProperty("id", c.state.nextId("syncRecords", "id"));
                record.addProperty("syncThreeId", l(record, "id"));
                record.addProperty("syncType", syncType);
                record.addProperty("syncTypeName", SyncActions.typeName(syncType));
                record.addProperty("opRemark", c.state.find("products", "pid", l(state, "pid")).get("name").getAsString() + " " + remark);
                record.addProperty("syncRs", b(channel, "syncFails") ? 2 : 1);
                record.addProperty("rsRemark", b(channel, "syncFails") ? "平台拒绝同步" : "同步成功");
                record.addProperty("isAuto", false);
                record.addProperty("opName", s(c.account, "userName"));
                record.addProperty("opTime", c.state.now());
                record.addProperty("isHandle", false);
                record.add("storeId", store.get("storeId"));
                record.add("storeName", store.get("storeName"));
                record.add("pid", state.get("pid"));
                record.add("fromType", fromType);
                record.addProperty("fromTypeName", s(channel, "name"));
                c.state.list("syncRecords").add(record);
                state.addProperty("syncStatus", Math.max(i(state, "syncStatus"), i(record, "syncRs")));
            }
        }
    }
}
