// Backend stand-in: the account's settings (order setting, print setting, ordering rule, the legacy POS setting 3/39).
package backend;

import com.google.gson.JsonObject;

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
            return pos;
        });
    }

    /** The account's setting under key, first taken from the defaults. */
    private static JsonObject setting(BackendServer.Call c, String key) {
        if (!c.account.has(key)) {
            c.account.add(key, c.state.obj("defaults").has(key) ? c.state.obj("defaults").get(key).deepCopy() : new JsonObject());
        }
        return c.account.getAsJsonObject(key);
    }
}
