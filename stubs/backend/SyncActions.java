// Backend stand-in: the records of the menu changes pushed to the platforms (sold out, on sale, stock, specs,
// on/off shelf), their retry and ignore, and the channel list.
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

/** Rows of "syncRecords" (made by StockActions.push): syncRs 1 success, 2 failed, 3 syncing; isHandle once retried or ignored. */
public class SyncActions implements BackendServer.Domain {

    private static final String[] TYPE_NAMES = {"6", "商品售罄", "8", "商品起售", "18", "库存同步", "30", "规格售罄",
            "31", "规格起售", "32", "商品下架", "33", "商品上架"};

    @Override
    public void register(BackendServer server) {
        server.on("externalMgr.getSyncThreeHisList", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject record : c.state.rows("syncRecords")) {
                String day = s(record, "opTime");
                if ((c.l("storeId") == 0 || l(record, "storeId") == c.l("storeId"))
                        && (c.a("pidList").size() == 0 || c.a("pidList").contains(record.get("pid")))
                        && (c.i("syncRS") == 0 || i(record, "syncRs") == c.i("syncRS"))
                        && (c.i("channel") == 0 || i(record, "fromType") == c.i("channel"))
                        && (c.a("syncTypeList").size() == 0 || c.a("syncTypeList").contains(record.get("syncType")))
                        && (c.s("startTime") == null || c.s("startTime").startsWith(" ") || day.compareTo(c.s("startTime")) >= 0)
                        && (c.s("endTime") == null || c.s("endTime").startsWith(" ") || day.compareTo(c.s("endTime")) <= 0)) {
                    found.add(0, record);
                }
            }
            return page(c, found);
        });
        server.on("externalMgr.repeatSync", c -> {
            JsonObject record = failed(c, c.l("id"));
            boolean fails = b(c.state.find("channels", "id", l(record, "fromType")), "syncFails");
            record.addProperty("syncRs", fails ? 2 : 1);
            record.addProperty("rsRemark", fails ? "平台拒绝同步" : "重新同步成功");
            record.addProperty("isHandle", true);
            return null;
        });
        server.on("externalMgr.batchIgnoreFail", c -> {
            for (JsonElement id : c.a("ids")) {
                failed(c, id.getAsLong()).addProperty("isHandle", true);
            }
            return null;
        });
        server.on("base.getFromTypeList", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject channel : c.state.rows("channels")) {
                JsonObject row = new JsonObject();
                row.add("fromTypeId", channel.get("id"));
                row.add("name", channel.get("name"));
                out.add(row);
            }
            return out;
        });
    }

    /** A failed, unhandled record the account can see; refused otherwise. */
    private static JsonObject failed(BackendServer.Call c, long id) {
        JsonObject record = State.seen(c, "syncRecords", "id", id, "同步记录不存在");
        if (i(record, "syncRs") != 2 || b(record, "isHandle")) {
            throw new BackendServer.Refused("该记录已处理");
        }
        return record;
    }

    static String typeName(int syncType) {
        for (int k = 0; k < TYPE_NAMES.length; k += 2) {
            if (TYPE_NAMES[k].equals(String.valueOf(syncType))) {
                return TYPE_NAMES[k + 1];
            }
        }
        return String.valueOf(syncType);
    }

    /** One page (pageNow from 1, pageSize) of the rows: {pageNow, total, rows}. */
    static JsonObject page(BackendServer.Call c, List<JsonObject> found) {
        JsonObject out = State.page(c, "pageNow", found);
        out.add("pageNow", out.remove("page"));
        return out;
    }
}
