// Backend stand-in: a store's menus as the sold-out and per-channel discontinue screens read them: the menu of a channel
// and order type, and a menu type's products with the store's state (MenuActions gives the menus and their types).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static backend.State.a;
import static backend.State.b;
import static backend.State.i;
import static backend.State.l;
import static backend.State.s;

/** Menus: {uid, brandId, categoryId, name, level, storeIds, fromTypes, sendTypes, bigs:[{uid, name, smalls, products:[{pid}]}]}. */
public class MenuSaleActions implements BackendServer.Domain {

    @Override
    public void register(BackendServer server) {
        server.on("product.getMenubyFromTypeAndOrderType", c -> {
            StockActions.store(c, c.l("storeId"));
            for (JsonObject menu : c.state.rows("menus")) {
                if (a(menu, "storeIds").contains(new JsonPrimitive(c.l("storeId"))) && a(menu, "fromTypes").contains(new JsonPrimitive(c.i("fromType")))
                        && (c.i("sendType") == 0 || a(menu, "sendTypes").contains(new JsonPrimitive(c.i("sendType"))))) {
                    JsonObject out = new JsonObject();
                    out.add("uid", menu.get("uid"));
                    return out;
                }
            }
            return null;
        });
        // Without a store the menu's own products (menu management, registered before) are listed.
        BackendServer.Handler menuPage = server.handler("product.getMenuProductPage");
        server.on("product.getMenuProductPage", c -> {
            if (c.l("storeId") == 0) {
                return menuPage.handle(c);
            }
            JsonObject type = find(a(menu(c, c.l("menuId")), "bigs"), c.l("typeId"));
            if (type == null) {
                throw new BackendServer.Refused("分类不存在");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement p : a(type, "products")) {
                long pid = l(p.getAsJsonObject(), "pid");
                JsonObject row = StockActions.row(c, c.l("storeId"), pid, c.i("fromType"));
                row.addProperty("uid", pid);
                boolean off = row.has("chanleDicontinueData") && b(row.getAsJsonObject("chanleDicontinueData"), "isDiscontinue");
                if ((c.s("productName") == null || s(row, "name").contains(c.s("productName")))
                        && (!c.body.has("soldOut") || b(row, "soldOut") == c.b("soldOut"))
                        && (!c.body.has("discontinue") || off == c.b("discontinue"))) {
                    found.add(row);
                }
            }
            return SyncActions.page(c, found);
        });
    }

    /** The menu, refused when missing or of a brand none of the account's stores has. */
    static JsonObject menu(BackendServer.Call c, long menuId) {
        JsonObject menu = c.state.find("menus", "uid", menuId);
        if (menu != null) {
            for (JsonObject store : c.state.stores(c.account)) {
                if (l(store, "brandId") == l(menu, "brandId")) {
                    return menu;
                }
            }
        }
        throw new BackendServer.Refused("菜单不存在");
    }

    /** The type (or one of its small types) with that uid. */
    static JsonObject find(JsonArray types, long uid) {
        for (JsonElement e : types) {
            JsonObject type = e.getAsJsonObject();
            JsonObject found = l(type, "uid") == uid ? type : find(a(type, "smalls"), uid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
