// Backend stand-in: stores, brands and the platform configuration (channels, delivery companies, print templates, keys, tags, ringtones).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.State.a;
import static backend.State.b;
import static backend.State.i;
import static backend.State.l;
import static backend.State.s;

public class StoreActions implements BackendServer.Domain {

    @Override
    public void register(BackendServer server) {
        server.on("storeStandard.getAccountStoreInfo", this::accountStores);
        server.on("storeStandard.findStoreList", this::findStores);
        server.on("storeStandard.findBrandList", c -> {
            JsonObject out = new JsonObject();
            out.add("rows", brands(c));
            return out;
        });
        server.on("authority.getPlatformByKey", this::platform);
        server.on("rider.findDeliveryCompany", c -> {
            JsonObject names = new JsonObject();
            for (JsonObject company : c.state.rows("deliveryCompanies")) {
                names.addProperty(s(company, "id"), s(company, "name"));
            }
            JsonObject out = new JsonObject();
            out.add("deliveryCompany", names);
            return out;
        });
        server.on("rider.getPushCompanyConf", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject conf : c.state.rows("pushCompanyConf")) {
                if (c.a("companyIds").size() == 0 || c.a("companyIds").contains(conf.get("companyId"))) {
                    out.add(conf);
                }
            }
            return out;
        });
        server.on("storeOwn.getRingtoneListByPlatformKey", c -> c.state.list("ringtones"));
        server.on("storeOwn.listDistinctPrintTemplateByStoreIds", this::printTemplates);
        server.on("storeOwn.getSecurityKeyByBrandIds", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject brand : requestedBrands(c)) {
                JsonObject key = new JsonObject();
                key.add("brandId", brand.get("brandId"));
                key.add("key", brand.get("securityKey"));
                out.add(key);
            }
            return out;
        });
        server.on("storeOwn.getPrintSettingByPlatformKey", c -> {
            Map<Integer, JsonElement> tags = new LinkedHashMap<>();
            for (JsonObject brand : requestedBrands(c)) {
                for (JsonElement tag : a(brand, "tagList")) {
                    tags.put(i(tag.getAsJsonObject(), "uid"), tag);
                }
            }
            JsonArray list = new JsonArray();
            tags.values().forEach(list::add);
            JsonObject out = new JsonObject();
            out.add("tagList", list);
            return out;
        });
    }

    /** The account's operating stores with their brand (status 1), limited to brandIdList when given. */
    private Object accountStores(BackendServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject store : c.state.stores(c.account)) {
            JsonArray brandIds = c.a("brandIdList");
            if (i(store, "status") == 1 && (brandIds.size() == 0 || brandIds.contains(store.get("brandId")))) {
                out.add(c.state.storeRow(store));
            }
        }
        return out;
    }

    /** One page (pageNow from 1, pageSize) of the account's stores, filtered by status and storeName when given. */
    private Object findStores(BackendServer.Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject store : c.state.stores(c.account)) {
            if ((c.i("status") == 0 || i(store, "status") == c.i("status"))
                    && (c.s("storeName") == null || s(store, "storeName").contains(c.s("storeName")))) {
                found.add(c.state.storeRow(store));
            }
        }
        return State.page(c, "pageNow", found);
    }

    /** The brands of the account's stores, each once: [{brandId, brandName}]. */
    private static JsonArray brands(BackendServer.Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject brand : c.state.rows("brands")) {
            for (JsonObject store : c.state.stores(c.account)) {
                if (l(store, "brandId") == l(brand, "brandId")) {
                    JsonObject row = new JsonObject();
                    row.add("brandId", brand.get("brandId"));
                    row.add("brandName", brand.get("brandName"));
                    out.add(row);
                    break;
                }
            }
        }
        return out;
    }

    /** The account's brands named in the request's brandIds. */
    private static List<JsonObject> requestedBrands(BackendServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement brand : brands(c)) {
            if (c.a("brandIds").contains(brand.getAsJsonObject().get("brandId"))) {
                out.add(c.state.find("brands", "brandId", l(brand.getAsJsonObject(), "brandId")));
            }
        }
        return out;
    }

    /** The channels, the delivery companies and the merchant's platform options. */
    private Object platform(BackendServer.Call c) {
        JsonObject merchant = c.state.obj("merchant");
        JsonArray own = new JsonArray();
        JsonArray external = new JsonArray();
        for (JsonObject channel : c.state.rows("channels")) {
            (b(channel, "isExternalChannel") ? external : own).add(channel);
        }
        JsonObject out = new JsonObject();
        out.add("channelList", own);
        out.add("channelListOfExternal", external);
        out.add("riderCompany", c.state.list("deliveryCompanies"));
        for (String key : new String[]{"offlinePayTypeList", "completeOrderControl", "printerLanguageList", "productStockReminderSoms"}) {
            out.add(key, merchant.get(key));
        }
        return out;
    }

    /**
     * The receipt templates of the requested stores, one entry per brand (a store may carry its own printTemplate):
     * [{brandId, storeIds, typeList, templateItemList:[{type, template, businessTemplate, riderTemplate}]}] for order types 1-4.
     */
    private Object printTemplates(BackendServer.Call c) {
        Map<String, JsonObject> distinct = new LinkedHashMap<>();
        for (JsonObject store : c.state.stores(c.account)) {
            if (!c.a("storeIds").contains(store.get("storeId"))) {
                continue;
            }
            JsonObject brand = c.state.find("brands", "brandId", l(store, "brandId"));
            JsonObject template = store.has("printTemplate") ? store.getAsJsonObject("printTemplate") : brand.getAsJsonObject("printTemplate");
            String key = s(brand, "brandId") + template;
            if (!distinct.containsKey(key)) {
                JsonObject entry = new JsonObject();
                JsonArray types = new JsonArray();
                JsonArray items = new JsonArray();
                for (int type = 1; type <= 4; type++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", type);
                    for (String part : new String[]{"template", "businessTemplate", "riderTemplate"}) {
                        item.addProperty(part, a(template, part).toString());
                    }
                    types.add(type);
                    items.add(item);
                }
                entry.add("brandId", brand.get("brandId"));
                entry.add("storeIds", new JsonArray());
                entry.add("typeList", types);
                entry.add("templateItemList", items);
                distinct.put(key, entry);
            }
            distinct.get(key).getAsJsonArray("storeIds").add(store.get("storeId"));
        }
        JsonArray out = new JsonArray();
        distinct.values().forEach(out::add);
        return out;
    }
}
