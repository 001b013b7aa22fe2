// Backend stand-in: a store's authorization on the order platforms, and its rider-company payment authorization and recharge.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.State.b;
import static backend.State.d;
import static backend.State.i;
import static backend.State.s;

/**
 * Store fields kept here: platformAuth {"fromType": 1} (authorised platforms), riderAuth {authorizationStatus 0 none,
 * 1 sent to the company's page, 2 authorised; sid; deliveryBalance, the store's own}.
 */
public class AuthorizationActions implements BackendServer.Domain {

    /** The rider company whose payment the app authorises (AuthorizationItemView's companyId). */
    static final int RIDER_COMPANY = 17;

    @Override
    public void register(BackendServer server) {
        server.on("externalMgr.platStoreAuth", this::platStoreAuth);
        server.on("rider.getStoreAuthorize", c -> riderAuth(store(c, c.i("storeId"))));
        server.on("rider.authorizeStore", c -> {
            if (c.i("companyId") != RIDER_COMPANY) {
                throw new BackendServer.Refused("不支持的配送公司 " + c.i("companyId"));
            }
            JsonObject auth = riderAuth(store(c, c.i("storeId")));
            if (i(auth, "authorizationStatus") == 2) {
                throw new BackendServer.Refused("门店已授权");
            }
            auth.addProperty("authorizationStatus", 1);
            JsonObject url = new JsonObject();
            url.addProperty("url", "https://rider.example/authorize?sid=" + s(auth, "sid"));
            return url;
        });
        // The company's page was shown: the stand-in's company accepts the authorization when its result is asked.
        server.on("rider.getStoreAuthorizeResult", c -> {
            JsonObject auth = riderAuth(store(c, c.i("storeId")));
            if (i(auth, "authorizationStatus") == 1) {
                auth.addProperty("authorizationStatus", 2);
            }
            return auth;
        });
        server.on("rider.getRechargeLink", c -> {
            for (JsonObject store : c.state.stores(c.account)) {
                JsonObject auth = store.getAsJsonObject("riderAuth");
                if (auth != null && i(auth, "sid") == c.i("sid")) {
                    if (i(auth, "authorizationStatus") != 2) {
                        throw new BackendServer.Refused("门店未授权");
                    }
                    JsonObject link = new JsonObject();
                    link.addProperty("rechargePageUrl", "https://rider.example/recharge?sid=" + c.i("sid"));
                    return link;
                }
            }
            throw new BackendServer.Refused("未知的授权 " + c.i("sid"));
        });
    }

    /** fromType 0 reads the store's state; an order platform's fromType authorises the store there first. */
    private Object platStoreAuth(BackendServer.Call c) {
        JsonObject store = store(c, c.i("storeId"));
        if (!store.has("platformAuth")) {
            store.add("platformAuth", new JsonObject());
        }
        JsonObject auth = store.getAsJsonObject("platformAuth");
        JsonArray platforms = new JsonArray();
        boolean known = c.i("fromType") == 0;
        for (JsonObject channel : c.state.rows("channels")) {
            if (!b(channel, "isOrder") || b(channel, "isExternalChannel")) {
                continue;
            }
            if (i(channel, "id") == c.i("fromType")) {
                auth.addProperty(s(channel, "id"), 1);
                known = true;
            }
            JsonObject row = new JsonObject();
            row.add("fromType", channel.get("id"));
            row.add("fromTypeName", channel.get("name"));
            row.addProperty("status", i(auth, s(channel, "id")));
            platforms.add(row);
        }
        if (!known) {
            throw new BackendServer.Refused("未知的平台 " + c.i("fromType"));
        }
        JsonObject out = new JsonObject();
        out.add("storePlatformAuthorizations", platforms);
        return out;
    }

    /** The account's store, or a refusal. */
    static JsonObject store(BackendServer.Call c, int storeId) {
        for (JsonObject store : c.state.stores(c.account)) {
            if (i(store, "storeId") == storeId) {
                return store;
            }
        }
        throw new BackendServer.Refused("门店不存在 " + storeId);
    }

    /** The store's rider-company authorization, first none. */
    private static JsonObject riderAuth(JsonObject store) {
        if (!store.has("riderAuth")) {
            JsonObject auth = new JsonObject();
            auth.addProperty("authorizationStatus", 0);
            auth.addProperty("sid", 70000 + i(store, "storeId"));
            store.add("riderAuth", auth);
        }
        JsonObject auth = store.getAsJsonObject("riderAuth");
        auth.addProperty("deliveryBalance", d(store, "deliveryBalance"));
        return auth;
    }
}
