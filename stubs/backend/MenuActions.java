// Backend stand-in: menu management (menus, their types and products, product order, sync, and copying a store's menu).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.State.a;
import static backend.State.b;
import static backend.State.i;
import static backend.State.l;
import static backend.State.s;

/**
 * A menu row {uid, brandId, categoryId, name, level 1|2, isEditedProduct, storeIds, fromTypes, sendTypes, bigs} holds
 * its types {uid, parentId, name, sortIndex, smalls, products}; a type's products are entries {pid, sortIndex, price?,
 * mealFee?, commission?} of the brand's library ("products"), the entry's prices taking the place of the library's.
 * A menu download ("menuDownloads" rows {menuId, brandId, storeId, sourceMenuId, status 1 ready | 2 done}) copies
 * the menu of another store into a menu that has no types yet.
 */
public class MenuActions implements BackendServer.Domain {

    private static final String[] FIELDS = {"price", "mealFee", "upc", "weight"};
    private static final String[] FIELD_NAMES = {"价格", "餐盒费", "条码", "重量"};

    @Override
    public void register(BackendServer server) {
        server.on("product.queryBrandCategoryAndMenu", this::categories);
        server.on("product.getMenuProductTypeList", c -> menuBean(c, menu(c)));
        server.on("product.getMenuProductPage", this::productPage);
        server.on("product.queryProductList", c -> library(c, p -> s(p, "name").contains(String.valueOf(c.s("name")))));
        server.on("product.queryProductByUpc", c -> library(c, p -> hasUpc(p, String.valueOf(c.s("upc")))));
        server.on("product.getProduct", c -> {
            JsonObject product = c.state.find("products", "pid", c.l("pid"));
            if (product == null) {
                throw new BackendServer.Refused("商品不存在");
            }
            return product;
        });
        server.on("product.addMenuProduct", this::addProduct);
        server.on("product.updateMenuProduct", this::updateProduct);
        server.on("product.deleteMenuProduct", this::deleteProduct);
        server.on("product.updateMenuProductSortIndex", this::sortProducts);
        server.on("product.addProductType", this::addType);
        server.on("product.updateMenuProductType", this::renameType);
        server.on("product.updateProductTypeIndex", c -> {
            JsonObject menu = menu(c);
            for (JsonElement e : c.a("productTypeList")) {
                JsonObject type = type(menu, l(e.getAsJsonObject(), "uid"));
                type.addProperty("sortIndex", i(e.getAsJsonObject(), "sortIndex"));
            }
            return null;
        });
        server.on("product.deleteType", c -> {
            JsonObject menu = menu(c);
            for (JsonElement id : c.a("typeIdList")) {
                siblings(menu, type(menu, id.getAsLong())).remove(type(menu, id.getAsLong()));
            }
            return null;
        });
        server.on("product.setMenuLevel", c -> {
            JsonObject menu = menu(c);
            if (a(menu, "bigs").size() > 0) {
                throw new BackendServer.Refused("菜单已有分类，不能更改层级");
            }
            menu.addProperty("level", c.i("level") == 2 ? 2 : 1);
            return null;
        });
        server.on("product.syncProductMenu", this::sync);
        server.on("product.downloadProductMenuReview", this::review);
        server.on("product.getDownloadProductMenuReview", c -> task(c));
        server.on("product.giveUpDownloadProductMenu", c -> {
            c.state.list("menuDownloads").remove(task(c));
            return null;
        });
        server.on("product.checkProductName", this::checkNames);
        server.on("product.downloadProductMenu", this::download);
    }

    /** The menu named by menuId, of a brand of the account's stores. */
    private static JsonObject menu(BackendServer.Call c) {
        JsonObject menu = c.state.find("menus", "uid", c.l("menuId"));
        if (menu == null || !brandSeen(c, l(menu, "brandId"))) {
            throw new BackendServer.Refused("菜单不存在");
        }
        return menu;
    }

    private static boolean brandSeen(BackendServer.Call c, long brandId) {
        for (JsonObject store : c.state.stores(c.account)) {
            if (l(store, "brandId") == brandId) {
                return true;
            }
        }
        return false;
    }

    /** All types of the menu, first level then second. */
    private static List<JsonObject> allTypes(JsonObject menu) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement big : a(menu, "bigs")) {
            out.add(big.getAsJsonObject());
            for (JsonElement small : a(big.getAsJsonObject(), "smalls")) {
                out.add(small.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject type(JsonObject menu, long uid) {
        for (JsonObject type : allTypes(menu)) {
            if (l(type, "uid") == uid) {
                return type;
            }
        }
        throw new BackendServer.Refused("分类不存在");
    }

    /** The list holding the type: the menu's bigs or its parent's smalls. */
    private static JsonArray siblings(JsonObject menu, JsonObject type) {
        return l(type, "parentId") == 0 ? menu.getAsJsonArray("bigs") : type(menu, l(type, "parentId")).getAsJsonArray("smalls");
    }

    private static long nextTypeId(State state) {
        long max = 0;
        for (JsonObject menu : state.rows("menus")) {
            for (JsonObject type : allTypes(menu)) {
                max = Math.max(max, l(type, "uid"));
            }
        }
        return max + 1;
    }

    private static List<JsonObject> sorted(JsonArray list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            out.add(e.getAsJsonObject());
        }
        out.sort(Comparator.comparingInt(o -> i(o, "sortIndex")));
        return out;
    }

    /** A menu entry as a product row: the library product with the entry's prices, its id as pid and uid. */
    private static JsonObject productRow(State state, JsonObject entry) {
        JsonObject row = state.find("products", "pid", l(entry, "pid")).deepCopy();
        for (String key : new String[]{"price", "mealFee", "commission", "sortIndex"}) {
            if (entry.has(key)) {
                row.add(key, entry.get(key));
            }
        }
        row.add("uid", row.get("pid"));
        return row;
    }

    /** The menu as MenuBean: header and its types, each with its products, in their order. */
    private static JsonObject menuBean(BackendServer.Call c, JsonObject menu) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"uid", "name", "categoryId", "level"}) {
            out.add(key, menu.get(key));
        }
        out.addProperty("editedProduct", b(menu, "isEditedProduct"));
        out.add("bigs", types(c.state, a(menu, "bigs")));
        return out;
    }

    private static JsonArray types(State state, JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonObject type : sorted(list)) {
            JsonObject row = type.deepCopy();
            row.addProperty("requeired", false);
            row.add("smalls", types(state, a(type, "smalls")));
            JsonArray products = new JsonArray();
            for (JsonObject entry : sorted(a(type, "products"))) {
                products.add(productRow(state, entry));
            }
            row.add("products", products);
            out.add(row);
        }
        return out;
    }

    /** One page of a type's products, filtered by productName: {page, total, rows}. */
    private Object productPage(BackendServer.Call c) {
        JsonObject type = type(menu(c), c.l("typeId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject entry : sorted(a(type, "products"))) {
            JsonObject row = productRow(c.state, entry);
            if (c.s("productName") == null || s(row, "name").contains(c.s("productName"))) {
                found.add(row);
            }
        }
        return State.page(c, "pageNow", found);
    }

    private interface Match {
        boolean test(JsonObject product);
    }

    /** The products of the asked brand's library that match, each with its id as uid. */
    private static JsonArray library(BackendServer.Call c, Match match) {
        JsonArray out = new JsonArray();
        for (JsonObject product : c.state.rows("products")) {
            if (l(product, "brandId") == c.l("brandId") && brandSeen(c, c.l("brandId")) && match.test(product)) {
                JsonObject row = product.deepCopy();
                row.add("uid", row.get("pid"));
                out.add(row);
            }
        }
        return out;
    }

    /** The product's own code, or one of its spec items'. */
    private static boolean hasUpc(JsonObject product, String upc) {
        if (upc.equals(s(product, "upc"))) {
            return true;
        }
        JsonObject property = product.has("property") ? product.getAsJsonObject("property") : null;
        JsonObject standard = property != null && property.has("standard") ? property.getAsJsonObject("standard") : null;
        for (JsonElement item : a(standard, "items")) {
            if (upc.equals(s(item.getAsJsonObject(), "upc"))) {
                return true;
            }
        }
        return false;
    }

    /** Puts a library product of the menu's brand at the end of a type (again, if it is there already). */
    private Object addProduct(BackendServer.Call c) {
        JsonObject menu = menu(c);
        JsonObject type = type(menu, c.l("typeId"));
        JsonObject product = c.state.find("products", "pid", c.l("pid"));
        if (product == null || l(product, "brandId") != l(menu, "brandId")) {
            throw new BackendServer.Refused("商品不存在");
        }
        int last = 0;
        for (JsonObject entry : sorted(a(type, "products"))) {
            last = i(entry, "sortIndex");
        }
        JsonObject entry = new JsonObject();
        entry.add("pid", product.get("pid"));
        entry.addProperty("sortIndex", last + 1);
        for (String key : new String[]{"price", "mealFee", "commission"}) {
            entry.add(key, c.body.has(key) ? c.body.get(key) : product.get(key));
        }
        type.getAsJsonArray("products").add(entry);
        menu.addProperty("isEditedProduct", true);
        return null;
    }

    /** Sets the price, meal fee and commission of the product's entries in the type. */
    private Object updateProduct(BackendServer.Call c) {
        boolean found = false;
        for (JsonElement e : a(type(menu(c), c.l("typeId")), "products")) {
            JsonObject entry = e.getAsJsonObject();
            if (l(entry, "pid") == c.l("pid")) {
                for (String key : new String[]{"price", "mealFee", "commission"}) {
                    entry.add(key, c.body.get(key));
                }
                found = true;
            }
        }
        if (!found) {
            throw new BackendServer.Refused("商品不在该分类");
        }
        return null;
    }

    /** Removes the entry at sortIndex (its place in the type's list) when it is the product's, else its first. */
    private Object deleteProduct(BackendServer.Call c) {
        JsonObject type = type(menu(c), c.l("typeId"));
        List<JsonObject> entries = sorted(a(type, "products"));
        JsonObject gone = null;
        int at = c.i("sortIndex");
        if (at >= 0 && at < entries.size() && l(entries.get(at), "pid") == c.l("pid")) {
            gone = entries.get(at);
        }
        for (int k = 0; gone == null && k < entries.size(); k++) {
            gone = l(entries.get(k), "pid") == c.l("pid") ? entries.get(k) : null;
        }
        if (gone == null) {
            throw new BackendServer.Refused("商品不在该分类");
        }
        type.getAsJsonArray("products").remove(gone);
        return null;
    }

    /** Orders the type's entries as the pids are listed; entries not listed follow in their order. */
    private Object sortProducts(BackendServer.Call c) {
        List<JsonObject> entries = sorted(a(type(menu(c), c.l("typeId")), "products"));
        List<JsonObject> order = new ArrayList<>();
        for (JsonElement pid : c.a("pids")) {
            for (JsonObject entry : entries) {
                if (!order.contains(entry) && l(entry, "pid") == pid.getAsLong()) {
                    order.add(entry);
                    break;
                }
            }
        }
        for (JsonObject entry : entries) {
            if (!order.contains(entry)) {
                order.add(entry);
            }
        }
        for (int k = 0; k < order.size(); k++) {
            order.get(k).addProperty("sortIndex", k + 1);
        }
        return null;
    }

    /** A type's name: not empty, and not another's of the same level. */
    private static String typeName(BackendServer.Call c, JsonArray siblings, JsonObject self) {
        String name = c.s("name") == null ? "" : c.s("name").trim();
        if (name.isEmpty()) {
            throw new BackendServer.Refused("分类名称不能为空");
        }
        for (JsonElement e : siblings) {
            if (e != self && name.equals(s(e.getAsJsonObject(), "name"))) {
                throw new BackendServer.Refused("分类名称已存在");
            }
        }
        return name;
    }

    /** Adds a first-level type, or a second-level one under parentId. */
    private Object addType(BackendServer.Call c) {
        JsonObject menu = menu(c);
        JsonArray siblings = c.l("parentId") == 0 ? menu.getAsJsonArray("bigs") : type(menu, c.l("parentId")).getAsJsonArray("smalls");
        JsonObject type = new JsonObject();
        type.addProperty("uid", nextTypeId(c.state));
        type.addProperty("parentId", c.l("parentId"));
        type.addProperty("name", typeName(c, siblings, null));
        // after its siblings: the index asked for, or the next one free past theirs
        int index = c.i("sortIndex");
        for (JsonElement e : siblings) {
            index = Math.max(index, i(e.getAsJsonObject(), "sortIndex") + 1);
        }
        type.addProperty("sortIndex", index);
        type.add("smalls", new JsonArray());
        type.add("products", new JsonArray());
        siblings.add(type);
        return null;
    }

    /** Renames the type the request carries (a MenuClassifyBean, which names no menu). */
    private Object renameType(BackendServer.Call c) {
        for (JsonObject menu : c.state.rows("menus")) {
            for (JsonObject type : allTypes(menu)) {
                if (l(type, "uid") == c.l("uid") && brandSeen(c, l(menu, "brandId"))) {
                    type.addProperty("name", typeName(c, siblings(menu, type), type));
                    return null;
                }
            }
        }
        throw new BackendServer.Refused("分类不存在");
    }

    /** The categories of the brand, each with its menus and the store when one of them serves it. */
    private Object categories(BackendServer.Call c) {
        JsonArray rows = new JsonArray();
        for (JsonObject category : c.state.rows("menuCategories")) {
            if (l(category, "brandId") != c.l("brandId") || !brandSeen(c, c.l("brandId"))) {
                continue;
            }
            JsonObject row = category.deepCopy();
            JsonArray menus = new JsonArray();
            row.addProperty("currentStoreId", 0);
            for (JsonObject menu : c.state.rows("menus")) {
                if (l(menu, "categoryId") != l(category, "categoryId")) {
                    continue;
                }
                if (a(menu, "storeIds").contains(c.body.get("currentStoreId"))) {
                    row.add("currentStoreId", c.body.get("currentStoreId"));
                }
                JsonObject out = new JsonObject();
                for (String key : new String[]{"uid", "name", "brandId", "categoryId", "level", "isEditedProduct"}) {
                    out.add(key, menu.get(key));
                }
                out.addProperty("isDefault", b(menu, "isDefault"));
                out.addProperty("status", menu.has("status") ? i(menu, "status") : 1);
                JsonArray channels = new JsonArray();
                for (JsonElement fromType : a(menu, "fromTypes")) {
                    JsonObject channel = new JsonObject();
                    channel.add("clientType", fromType);
                    channel.add("sendTypes", a(menu, "sendTypes"));
                    channels.add(channel);
                }
                out.add("channels", channels);
                menus.add(out);
            }
            row.add("menus", menus);
            rows.add(row);
        }
        JsonObject categorys = new JsonObject();
        categorys.add("rows", rows);
        JsonObject out = new JsonObject();
        out.add("categorys", categorys);
        return out;
    }

    /** Sends a store's menu to its channels: the menu must serve the store and hold products. */
    private Object sync(BackendServer.Call c) {
        JsonObject menu = menu(c);
        if (!a(menu, "storeIds").contains(c.body.get("storeId"))) {
            throw new BackendServer.Refused("门店未使用该菜单");
        }
        boolean empty = true;
        for (JsonObject type : allTypes(menu)) {
            empty &= a(type, "products").size() == 0;
        }
        if (empty) {
            throw new BackendServer.Refused("菜单没有商品，不能同步");
        }
        if (!menu.has("syncs")) {
            menu.add("syncs", new JsonArray());
        }
        JsonObject sync = new JsonObject();
        sync.add("storeId", c.body.get("storeId"));
        sync.addProperty("time", c.state.now());
        menu.getAsJsonArray("syncs").add(sync);
        return null;
    }

    /** Prepares copying the menu of storeId into the (typeless) menu menuId: the task is then ready (status 1). */
    private Object review(BackendServer.Call c) {
        JsonObject menu = menu(c);
        if (a(menu, "bigs").size() > 0) {
            throw new BackendServer.Refused("菜单已有分类，不能下载");
        }
        JsonObject source = null;
        for (JsonObject m : c.state.rows("menus")) {
            if (source == null && m != menu && a(m, "storeIds").contains(c.body.get("storeId")) && a(m, "bigs").size() > 0) {
                source = m;
            }
        }
        if (source == null) {
            throw new BackendServer.Refused("该门店没有可下载的菜单");
        }
        JsonObject task = c.state.find("menuDownloads", "menuId", c.l("menuId"));
        if (task == null) {
            task = new JsonObject();
            c.state.list("menuDownloads").add(task);
        }
        task.add("menuId", menu.get("uid"));
        task.add("brandId", menu.get("brandId"));
        task.add("storeId", c.body.get("storeId"));
        task.add("sourceMenuId", source.get("uid"));
        task.addProperty("status", 1);
        return task;
    }

    private static JsonObject task(BackendServer.Call c) {
        JsonObject task = c.state.find("menuDownloads", "menuId", menu(c).get("uid").getAsLong());
        if (task == null) {
            throw new BackendServer.Refused("没有菜单下载任务");
        }
        return task;
    }

    /** The products of the task's source menu, each once, in menu order. */
    private static List<JsonObject> sourceProducts(BackendServer.Call c, JsonObject task) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject type : allTypes(c.state.find("menus", "uid", l(task, "sourceMenuId")))) {
            for (JsonObject entry : sorted(a(type, "products"))) {
                JsonObject product = productRow(c.state, entry);
                if (out.stream().noneMatch(p -> l(p, "pid") == l(product, "pid"))) {
                    out.add(product);
                }
            }
        }
        return out;
    }

    /** The brand's library products named as the source product. */
    private static List<JsonObject> sameName(BackendServer.Call c, long brandId, JsonObject product) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : c.state.rows("products")) {
            if (l(p, "brandId") == brandId && s(p, "name").equals(s(product, "name"))) {
                out.add(p);
            }
        }
        return out;
    }

    /** Each source product with the same-name products of the target brand and the fields where they differ. */
    private Object checkNames(BackendServer.Call c) {
        JsonObject task = task(c);
        JsonArray out = new JsonArray();
        for (JsonObject product : sourceProducts(c, task)) {
            JsonArray same = new JsonArray();
            for (JsonObject match : sameName(c, l(task, "brandId"), product)) {
                JsonArray keys = new JsonArray();
                JsonArray fields = new JsonArray();
                List<String> names = new ArrayList<>();
                for (int k = 0; k < FIELDS.length; k++) {
                    if (!String.valueOf(product.get(FIELDS[k])).equals(String.valueOf(match.get(FIELDS[k])))) {
                        keys.add(FIELDS[k]);
                        fields.add(new JsonObject());
                        names.add(FIELD_NAMES[k]);
                    }
                }
                JsonObject row = new JsonObject();
                row.add("uid", match.get("pid"));
                row.add("fieldList", keys);
                row.add("fields", fields);
                row.addProperty("inconsistent", String.join("、", names));
                same.add(row);
            }
            JsonObject row = new JsonObject();
            row.add("productName", product.get("name"));
            row.add("sameNameProducts", same);
            out.add(row);
        }
        return out;
    }

    /**
     * Copies the source menu's types into the task's menu. A source product whose same-name product is quoted (ids)
     * is that product, its listed fields (updateList) taken from the source; any other becomes a new product of the brand.
     */
    private Object download(BackendServer.Call c) {
        JsonObject task = task(c);
        if (i(task, "status") != 1) {
            throw new BackendServer.Refused("菜单下载已完成");
        }
        JsonObject menu = menu(c);
        JsonObject source = c.state.find("menus", "uid", l(task, "sourceMenuId"));
        Map<Long, JsonObject> products = new HashMap<>();
        for (JsonObject product : sourceProducts(c, task)) {
            JsonObject target = null;
            for (JsonObject match : sameName(c, l(task, "brandId"), product)) {
                target = target == null && c.a("ids").contains(match.get("pid")) ? match : target;
            }
            if (target == null) {
                target = c.state.find("products", "pid", l(product, "pid")).deepCopy();
                target.addProperty("pid", c.state.nextId("products", "pid"));
                target.add("brandId", task.get("brandId"));
                c.state.list("products").add(target);
            } else {
                for (JsonElement update : c.a("updateList")) {
                    if (l(update.getAsJsonObject(), "pid") == l(target, "pid")) {
                        for (JsonElement key : a(update.getAsJsonObject(), "fields")) {
                            target.add(key.getAsString(), product.get(key.getAsString()));
                        }
                    }
                }
            }
            products.put(l(product, "pid"), target);
        }
        JsonArray bigs = copyTypes(c.state, a(source, "bigs"), 0, products, new long[]{nextTypeId(c.state)});
        menu.add("bigs", bigs);
        menu.add("level", source.get("level"));
        menu.addProperty("isEditedProduct", true);
        task.addProperty("status", 2);
        return new JsonArray();
    }

    private static JsonArray copyTypes(State state, JsonArray list, long parentId, Map<Long, JsonObject> products, long[] next) {
        JsonArray out = new JsonArray();
        for (JsonObject type : sorted(list)) {
            JsonObject copy = new JsonObject();
            copy.addProperty("uid", next[0]++);
            copy.addProperty("parentId", parentId);
            copy.add("name", type.get("name"));
            copy.add("sortIndex", type.get("sortIndex"));
            JsonArray entries = new JsonArray();
            for (JsonObject entry : sorted(a(type, "products"))) {
                JsonObject e = productRow(state, entry);
                JsonObject to = new JsonObject();
                to.add("pid", products.get(l(entry, "pid")).get("pid"));
                for (String key : new String[]{"sortIndex", "price", "mealFee", "commission"}) {
                    to.add(key, e.get(key));
                }
                entries.add(to);
            }
            copy.add("products", entries);
            copy.add("smalls", new JsonArray());
            out.add(copy);
        }
        for (int k = 0; k < out.size(); k++) {
            JsonObject copy = out.get(k).getAsJsonObject();
            JsonObject from = sorted(list).get(k);
            copy.add("smalls", copyTypes(state, a(from, "smalls"), l(copy, "uid"), products, next));
        }
        return out;
    }
}
