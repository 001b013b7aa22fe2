// Backend stand-in: sessions (login, logout, the DMS store sync and its token), the version check and device registration.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import static backend.State.a;
import static backend.State.i;
import static backend.State.l;
import static backend.State.s;

public class SessionActions implements BackendServer.Domain {

    /** Account keys that stay on the server. */
    private static final String[] PRIVATE = {"password", "functions", "deniedActions", "posSetting", "orderSetting",
            "printSetting", "orderingRule", "loginCount", "email", "phone", "devices"};

    @Override
    public void register(BackendServer server) {
        server.open("account.login", this::login);
        server.on("account.logout", c -> {
            c.state.sessions.remove(State.s(c.envelope, "token"));
            return null;
        });
        server.open("receive-service/external/sync/syncStoreByBoms6", this::syncStores);
        server.on("base.checkAppVersion", c -> {
            JsonObject v = c.state.obj("appVersion");
            JsonObject out = new JsonObject();
            out.addProperty("haveUpdateVersion", c.i("curBuildNum") < i(v, "latestBuild"));
            out.addProperty("needMandatoryUpdate", c.i("curBuildNum") < i(v, "minBuild"));
            out.addProperty("downloadUrl", s(v, "downloadUrl"));
            out.addProperty("updateContent", s(v, "updateContent"));
            return out;
        });
        server.on("base.saveBomsAppInfo", c -> {
            if (!c.account.has("devices")) {
                c.account.add("devices", new JsonArray());
            }
            c.account.getAsJsonArray("devices").add(c.body);
            return null;
        });
    }

    /** Checks merchant, account and password; hands out a token and the account's login info. */
    private Object login(BackendServer.Call c) {
        JsonObject merchant = c.state.obj("merchant");
        JsonObject account = null;
        for (JsonObject a : c.state.rows("accounts")) {
            if (String.valueOf(c.s("merchantId")).equals(s(merchant, "merchantId")) && String.valueOf(c.s("merchantId")).equals(s(a, "merchantId"))
                    && String.valueOf(c.s("accountName")).equals(s(a, "accountName"))) {
                account = a;
            }
        }
        if (account == null || !String.valueOf(c.s("accountPwd")).equals(s(account, "password"))) {
            throw new BackendServer.Refused("商户号、账号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        c.state.sessions.put(token, account);
        String pwd = s(account, "password");
        JsonObject info = account.deepCopy();
        for (String key : PRIVATE) {
            info.remove(key);
        }
        info.addProperty("token", token);
        info.addProperty("platformKey", s(merchant, "platformKey"));
        info.addProperty("currencySymbol", s(merchant, "currencySymbol"));
        info.addProperty("servicePhone", s(merchant, "servicePhone"));
        info.addProperty("isFirstLogin", i(account, "loginCount") == 0);
        info.addProperty("isWeakPwd", pwd.length() < 8 || pwd.matches("\\d+|[A-Za-z]+"));
        info.add("bomsAppFunctionList", permissions(a(account, "functions")));
        info.add("bomsAppReadFunctionList", permissions(a(account, "functions")));
        info.add("bomsAppNotNeedPageFunctionList", permissions(a(account, "deniedActions")));
        info.add("bomsAppNotNeedPageReadFunctionList", permissions(a(account, "deniedActions")));
        info.add("notNeedMerchantsFunctionList", new JsonArray());
        account.addProperty("loginCount", i(account, "loginCount") + 1);
        return info;
    }

    /** Permission codes as [{code, parentCode}]: the parent is the code less its last four digits. */
    private static JsonArray permissions(JsonArray codes) {
        JsonArray out = new JsonArray();
        for (JsonElement e : codes) {
            String code = e.getAsString();
            JsonObject p = new JsonObject();
            p.addProperty("code", code);
            p.addProperty("parentCode", code.substring(0, code.length() - 4));
            out.add(p);
        }
        return out;
    }

    /**
     * Registers the rider stores sent (params: a list of {storeId, …}, or an object holding one) with DMS: hands out the
     * DMS token, bound to an account that sees all of them, and each store's dmsStoreId.
     */
    private Object syncStores(BackendServer.Call c) {
        JsonArray sent = c.content != null && c.content.isJsonArray() ? c.content.getAsJsonArray() : new JsonArray();
        for (String key : c.body.keySet()) {
            if (c.body.get(key).isJsonArray()) {
                sent = c.body.getAsJsonArray(key);
            }
        }
        JsonArray ids = new JsonArray();
        JsonObject probe = new JsonObject();
        JsonObject owner = null;
        for (JsonObject account : c.state.rows("accounts")) {
            boolean all = sent.size() > 0;
            for (JsonElement e : sent) {
                probe.addProperty("storeId", l(e.getAsJsonObject(), "storeId"));
                all &= c.state.sees(account, probe);
            }
            owner = owner == null && all ? account : owner;
        }
        if (owner == null) {
            throw new BackendServer.Refused("门店不存在");
        }
        for (JsonElement e : sent) {
            JsonObject store = c.state.find("stores", "storeId", l(e.getAsJsonObject(), "storeId"));
            if (!store.has("dmsStoreId")) {
                store.addProperty("dmsStoreId", 9000 + l(store, "storeId"));
            }
            JsonObject pair = new JsonObject();
            pair.addProperty("storeId", s(store, "storeId"));
            pair.addProperty("dmsStoreId", s(store, "dmsStoreId"));
            ids.add(pair);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        c.state.dmsSessions.put(token, owner);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.add("storeIds", ids);
        return out;
    }
}
