// Backend stand-in: the business state (open or resting, busy or not) of each store's channels, and the busy reasons.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.State.b;
import static backend.State.i;
import static backend.State.l;
import static backend.State.s;

/**
 * Rows of "storeBusiness": {storeId, channelType, channelName, businessType (1 resting, 2 open), businessName, busy,
 * busyReason, otherReason, recoverTime, operateName}; a store's rows are made from "businessChannels" when first read.
 */
public class BusinessActions implements BackendServer.Domain {

    @Override
    public void register(BackendServer server) {
        server.on("storeStandard.findStoreBusinessList", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject row : channels(c, c.l("storeId"))) {
                if ((c.i("channelType") == 0 || i(row, "channelType") == c.i("channelType"))
                        && (!c.body.has("busy") || b(row, "busy") == c.b("busy"))
                        && (c.i("businessType") == 0 || i(row, "businessType") == c.i("businessType"))) {
                    out.add(row);
                }
            }
            return out;
        });
        server.on("storeStandard.updateStoreBusiness", c -> {
            if (c.a("businessChannels").size() == 0) {
                throw new BackendServer.Refused("没有可设置的渠道");
            }
            for (JsonElement storeId : c.a("storeIdList")) {
                for (JsonElement channel : c.a("businessChannels")) {
                    for (JsonObject row : channels(c, storeId.getAsLong())) {
                        if (i(row, "channelType") == i(channel.getAsJsonObject(), "channelType")) {
                            row.addProperty("busy", c.b("busy"));
                            row.addProperty("businessType", i(channel.getAsJsonObject(), "businessType"));
                            row.addProperty("busyReason", c.b("busy") ? c.i("busyReason") : 0);
                            row.addProperty("otherReason", c.b("busy") ? c.s("otherReason") : "");
                            row.addProperty("recoverTime", c.b("busy") ? c.s("recoverTime") : "");
                            row.addProperty("operateName", s(c.account, "userName"));
                        }
                    }
                }
            }
            return null;
        });
        server.on("storeOwn.getBusyReasonByBrandId", c -> {
            JsonObject brand = c.state.find("brands", "brandId", c.l("brandId"));
            if (brand == null) {
                throw new BackendServer.Refused("品牌不存在");
            }
            JsonObject out = new JsonObject();
            out.add("busyReason", new JsonArray());
            for (JsonElement name : State.a(brand, "busyReasons")) {
                JsonObject reason = new JsonObject();
                reason.add("name", name);
                out.getAsJsonArray("busyReason").add(reason);
            }
            return out;
        });
    }

    /** The store's channel rows (made open and not busy on first read); refused for a store the account can't see. */
    private static List<JsonObject> channels(BackendServer.Call c, long storeId) {
        State.seen(c, "stores", "storeId", storeId, "门店不存在");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : c.state.rows("storeBusiness")) {
            if (l(row, "storeId") == storeId) {
                out.add(row);
            }
        }
        if (out.isEmpty()) {
            for (JsonObject channel : c.state.rows("businessChannels")) {
                JsonObject row = channel.deepCopy();
                row.addProperty("storeId", storeId);
                row.addProperty("businessType", 2);
                row.addProperty("busy", false);
                row.addProperty("busyReason", 0);
                c.state.list("storeBusiness").add(row);
                out.add(row);
            }
        }
        return out;
    }
}
