/*
 * Wraps outgoing request payloads and reads incoming JSON. Parameters pairs an action string with
 * a payload in BaseRequestBean and serializes it with Gson. The readers turn JSON text into
 * org.json values, typed objects, lists or maps. Most readers catch parse errors, print them, and
 * return null, a partial list or an empty list instead of throwing. json2Object lets Gson
 * exceptions reach the caller.
 */
package com.bravovio.shopapp6.utils;

import com.bravovio.shopapp6.bean.request.BaseRequestBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUitls {

    /**
     * 参数格式化方法，返回json字符串
     *
     * @param action 请求标识
     * @param object 参数值
     * @return 格式化成json后的字符串
     */
    public static String Parameters(String action, Object object) {
        // Gson serializes the bean's fields, so the JSON holds the action string next to the
        // payload object.
        BaseRequestBean bean = new BaseRequestBean(action, object);
        return new Gson().toJson(bean);
    }

    public static String Parameters(int page, int pageNum, Object object) {
        // Legacy calls name their action by system and operation code (ServiceActions, *ServiceEntry), e.g. "3.39".
        return Parameters(page + "." + pageNum, object);
    }


    /**
     * Parses the whole string on every call. It returns null when the text is not a JSON object,
     * when key is null, or when the key is absent, because JSONObject.get throws for a missing
     * name. Values come back as org.json types, for example a nested JSONObject or an Integer.
     */
    public static Object getJSONObjectKeyVal(String json, String key) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj == null) {
            return null;
        }
        if (key == null) {
            return null;
        }
        Object val = null;
        try {
            val = jsonObj.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return val;
    }

    public static <T> T json2Object(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    /**
     * Each array element must be an object. A non-object element throws, which ends the loop, so
     * [{a},5,{b}] yields a list holding only a. Each element is turned back into a string so Gson
     * can map it onto cls.
     */
    public static <T> List<T> json2List(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        try {
            JSONArray array = new JSONArray(json);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = array.getJSONObject(i);
                list.add(json2Object(obj.toString(), cls));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Any failure, including malformed JSON, is caught and the empty list is returned. Values are
     * Gson's default Object types, so a number such as 3 comes back as the Double 3.0.
     */
    public static List<Map<String, Object>> listKeyMaps(String jsonStr) {
        List<Map<String, Object>> listKeyMap = new ArrayList<Map<String, Object>>();

        try {
            GsonBuilder gsonb = new GsonBuilder();
            gsonb.excludeFieldsWithoutExposeAnnotation();//剔除一些对象中不使用expose的注解，如果想要生成的对象数据都要加上expose，这里要注释这行代码

            Gson gson = gsonb.create();//定义gson对象
            listKeyMap = gson.fromJson(jsonStr, new TypeToken<List<Map<String, Object>>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listKeyMap;
    }

    /**
     * The empty string is returned only when Gson throws. A null object serializes to the text
     * "null".
     */
    public static String toJson(Object object) {
        String json = "";
        try {
            json = new Gson().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
