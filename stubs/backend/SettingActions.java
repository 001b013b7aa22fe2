// Backend stand-in: the account's settings (order setting, print setting, ordering rule, the legacy POS setting 3/39),
// and each store's chat channels (imChannels: {"fromType": status}, the status the app last set, 0 when never set;
// IMChannelInfoBean calls 1 disabled while IMSettingsChannelAdapter shows 1 as on).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.State.b;
import static backend.State.i;
import static backend.State.s;

public class SettingActions implements BackendServer.Domain {

    /** SetSettingReqBean types (general/SettingType) and the POS-setting fields they set. */
    private static final String[] POS_FIELDS = {null, "printCouponNumber", "printProductName", "orderReceiveType", "noPrint",
            "isRecoverSell", "isPayPop", "printPaperWidth"};

    @Override
    public void register(BackendServer server) {
        for (String name : new String[]{"OrderSetting", "PrintSetting", "OrderingRule"}) {
            String key = Character.toLowerCase(name.charAt(0)) + name.substring(1);
            server.on("account.get" + name, c -> setting(c, key));
            server.on("account.edit" + name, c -> {
                if (!b(setting(c, "printSetting"), "canAccountSet")) {
                    throw new BackendServer.Refused("该账号不可修改设置");
                }
                c.account.add(key, c.body);
                return null;
            });
        }
        server.on("3.39", c -> {
            int type = c.i("type");
            if (type <= 0 || type >= POS_FIELDS.length || POS_FIELDS[type] == null) {
                throw new BackendServer.Refused("未知的设置类型 " + type);
            }
            JsonObject pos = setting(c, "posSetting");
            pos.addProperty(POS_FIELDS[type], c.i("value"));
            if ("isPayPop".equals(POS_FIELDS[type])) { // login reads the pay popup from the order setting
                setting(c, "orderSetting").addProperty("merchantAccount", c.i("value") == 1);
            }
            return pos;
        });
        server.on("storeStandard.getIMChannelInfo", c -> imChannels(c, AuthorizationActions.store(c, c.i("storeId"))));
        server.on("storeStandard.updateIMChannelInfo", c -> {
            JsonObject store = AuthorizationActions.store(c, c.i("storeId"));
            JsonObject channel = c.body.getAsJsonObject("channelInfo");
            if (channel == null || (i(channel, "status") != 0 && i(channel, "status") != 1)) {
                throw new BackendServer.Refused("渠道设置不完整");
            }
            if (!store.has("imChannels")) {
                store.add("imChannels", new JsonObject());
            }
            store.getAsJsonObject("imChannels").addProperty(s(channel, "fromType"), i(channel, "status"));
            return imChannels(c, store);
        });
    }

    /** The order channels with the store's status for each. */
    private static JsonArray imChannels(BackendServer.Call c, JsonObject store) {
        JsonArray out = new JsonArray();
        for (JsonObject channel : c.state.rows("channels")) {
            if (b(channel, "isOrder")) {
                JsonObject row = new JsonObject();
                row.add("fromType", channel.get("id"));
                row.add("fromTypeName", channel.get("name"));
                row.addProperty("status", i(store.getAsJsonObject("imChannels"), s(channel, "id")));
                out.add(row);
            }
        }
        return out;
    }

    /** The account's setting under key, first taken from the defaults. */
    private static JsonObject setting(BackendServer.Call c, String key) {
        if (!c.account.has(key)) {
            c.account.add(key, c.state.obj("defaults").has(key) ? c.state.obj("defaults").get(key).deepCopy() : new JsonObject());
        }
        return c.account.getAsJsonObject(key);
    }
}
