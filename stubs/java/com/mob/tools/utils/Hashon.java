// Stand-in for the Mob SDK's JSON helper com.mob.tools.utils.Hashon: JSON object text to a
// HashMap (nested objects to HashMaps, arrays to ArrayLists); text that is not a JSON object
// gives an empty map.
package com.mob.tools.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Hashon {

    @SuppressWarnings("unchecked")
    public <T> HashMap<String, T> fromJson(String json) {
        try {
            return (HashMap<String, T>) toMap(new JSONObject(json));
        } catch (JSONException e) {
            return new HashMap<String, T>();
        }
    }

    private HashMap<String, Object> toMap(JSONObject object) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
