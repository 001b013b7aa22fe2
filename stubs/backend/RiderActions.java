// Backend stand-in: the stores' own riders (DMS horseman-service) and their settlement (DMS report-service).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.State.d;
import static backend.State.i;
import static backend.State.l;
import static backend.State.s;

/**
 * Riders are the data's "horsemen" rows {id, dmsStoreId, horsemanName, horsemanPhone, status 1 in use | 0 quit |
 * 2 deleted, remarkBoms}. An order delivered by one carries its horsemanId; the settlement counts those that are
 * completed (status 100) at completeTime (else createTime) within the asked days.
 */
public class RiderActions implements BackendServer.Domain {

    @Override
    public void register(BackendServer server) {
        server.on("horseman-service/external/listByBoms6", this::list);
        server.on("horseman-service/external/updateStatus", this::updateStatus);
        server.on("horseman-service/external/saveOrUpdateByBoms6", this::save);
        server.on("report-service/external/horsemanSummaryListByBoms6", this::summary);
    }

    /** The account's store known to DMS by this id, or null. */
    private static JsonObject dmsStore(BackendServer.Call c, long dmsStoreId) {
        for (JsonObject store : c.state.stores(c.account)) {
            if (dmsStoreId != 0 && l(store, "dmsStoreId") == dmsStoreId) {
                return store;
            }
        }
        return null;
    }

    /** The account's riders that are not deleted, of the asked DMS stores. */
    private static List<JsonObject> riders(BackendServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rider : c.state.rows("horsemen")) {
            if (i(rider, "status") != 2 && dmsStore(c, l(rider, "dmsStoreId")) != null
                    && c.a("storeIds").contains(rider.get("dmsStoreId"))
                    && contains(s(rider, "horsemanName"), c.s("horsemanName"))) {
                out.add(rider);
            }
        }
        return out;
    }

    private static boolean contains(String value, String part) {
        return part == null || part.isEmpty() || (value != null && value.contains(part));
    }

    /** One page of riders, filtered by status, name and phone: {rows:[rider with its store]}. */
    private Object list(BackendServer.Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject rider : riders(c)) {
            if ((!c.body.has("status") || i(rider, "status") == c.i("status")) && contains(s(rider, "horsemanPhone"), c.s("horsemanPhone"))) {
                JsonObject row = rider.deepCopy();
                row.addProperty("currentBindStoreIds", s(row, "dmsStoreId"));
                row.addProperty("bomsStoreName", s(dmsStore(c, l(row, "dmsStoreId")), "storeName"));
                found.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("rows", State.page(c, "pageNow", found).get("rows"));
        return out;
    }

    /** Sets the riders' status: 1 in use, 0 quit, 2 deleted. */
    private Object updateStatus(BackendServer.Call c) {
        int status = c.i("status");
        if (status < 0 || status > 2 || c.a("ids").size() == 0) {
            throw new BackendServer.Refused("参数错误");
        }
        for (JsonElement id : c.a("ids")) {
            JsonObject rider = c.state.find("horsemen", "id", id.getAsLong());
            if (rider == null || dmsStore(c, l(rider, "dmsStoreId")) == null) {
                throw new BackendServer.Refused("骑手不存在");
            }
            rider.addProperty("status", status);
        }
        return null;
    }

    /** Adds a rider (no id) or edits one; name and phone are needed, and a phone belongs to one rider. */
    private Object save(BackendServer.Call c) {
        String name = c.s("horsemanName");
        String phone = c.s("horsemanPhone");
        if (name == null || name.trim().isEmpty() || phone == null || phone.trim().isEmpty()) {
            throw new BackendServer.Refused("骑手姓名和手机号不能为空");
        }
        if (dmsStore(c, c.l("storeId")) == null) {
            throw new BackendServer.Refused("门店不存在");
        }
        for (JsonObject other : c.state.rows("horsemen")) {
            if (i(other, "status") != 2 && phone.equals(s(other, "horsemanPhone")) && l(other, "id") != c.l("id")) {
                throw new BackendServer.Refused("手机号已被骑手" + s(other, "horsemanName") + "使用");
            }
        }
        JsonObject rider = c.body.has("id") ? c.state.find("horsemen", "id", c.l("id")) : null;
        if (rider == null) {
            if (c.body.has("id")) {
                throw new BackendServer.Refused("骑手不存在");
            }
            rider = new JsonObject();
            rider.addProperty("id", c.state.nextId("horsemen", "id"));
            c.state.list("horsemen").add(rider);
        }
        rider.addProperty("dmsStoreId", c.l("storeId"));
        rider.addProperty("horsemanName", name);
        rider.addProperty("horsemanPhone", phone);
        rider.addProperty("status", c.body.has("status") ? c.i("status") : 1);
        rider.addProperty("remarkBoms", c.s("remarkBoms") == null ? "" : c.s("remarkBoms"));
        return null;
    }

    /**
     * Per rider of the asked stores, the completed orders he delivered between startTime and endTime: those paid
     * offline (payType 1, cash he collected) as underlinePay, the others as complete, and totalAmount of both.
     */
    private Object summary(BackendServer.Call c) {
        String start = String.valueOf(c.s("startTime"));
        String end = String.valueOf(c.s("endTime"));
        JsonArray out = new JsonArray();
        for (JsonObject rider : riders(c)) {
            int cashCount = 0;
            int count = 0;
            double cash = 0;
            double amount = 0;
            for (JsonObject order : c.state.rows("orders")) {
                String time = s(order, "completeTime") != null ? s(order, "completeTime") : s(order, "createTime");
                if (l(order, "horsemanId") == l(rider, "id") && i(order, "status") == 100
                        && time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {
                    if (i(order, "payType") == 1) {
                        cashCount++;
                        cash += d(order, "totalPrice");
                    } else {
                        count++;
                        amount += d(order, "totalPrice");
                    }
                }
            }
            JsonObject row = new JsonObject();
            row.add("horsemanId", rider.get("id"));
            row.add("horsemanName", rider.get("horsemanName"));
            row.addProperty("underlinePayCount", cashCount);
            row.addProperty("underlinePayAmount", cash);
            row.addProperty("completeCount", count);
            row.addProperty("completeAmount", amount);
            row.addProperty("totalAmount", cash + amount);
            out.add(row);
        }
        return out;
    }
}
