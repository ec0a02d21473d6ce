// Replacement of the cube library's API (in.srain.cube), written from the app's callers: JSON over org.json.
package in.srain.cube.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * A JSON value: an object, an array or nothing. Reads never throw; missing values give defaults.
 */
public final class JsonData {

    private static final JsonData EMPTY = new JsonData(null);
    private final Object mData;

    private JsonData(Object data) {
        mData = data;
    }

    /** Text is parsed; a Map, a Collection or an org.json value is wrapped. */
    public static JsonData create(Object data) {
        if (data instanceof JsonData) {
            return (JsonData) data;
        }
        if (data instanceof String) {
            String text = ((String) data).trim();
            if (text.isEmpty()) {
                return EMPTY;
            }
            try {
                return new JsonData(new JSONTokener(text).nextValue());
            } catch (JSONException e) {
                return EMPTY;
            }
        }
        return new JsonData(wrap(data));
    }

    public static JsonData newMap() {
        return new JsonData(new JSONObject());
    }

    public static JsonData newList() {
        return new JsonData(new JSONArray());
    }

    private static Object wrap(Object value) {
        if (value instanceof JsonData) {
            return ((JsonData) value).mData;
        }
        if (value instanceof Map || value instanceof Collection || (value != null && value.getClass().isArray())) {
            return JSONObject.wrap(value);
        }
        return value;
    }

    public Object getRawData() {
        return mData;
    }

    public Object opt(String name) {
        Object value = mData instanceof JSONObject ? ((JSONObject) mData).opt(name) : null;
        return value == JSONObject.NULL ? null : value;
    }

    public Object get(String name) {
        return opt(name);
    }

    private Object opt(int index) {
        Object value = mData instanceof JSONArray ? ((JSONArray) mData).opt(index) : null;
        return value == JSONObject.NULL ? null : value;
    }

    public boolean has(String name) {
        return opt(name) != null;
    }

    public int length() {
        if (mData instanceof JSONObject) {
            return ((JSONObject) mData).length();
        }
        if (mData instanceof JSONArray) {
            return ((JSONArray) mData).length();
        }
        return 0;
    }

    public Iterator<String> keys() {
        return mData instanceof JSONObject ? ((JSONObject) mData).keys() : Collections.<String>emptyIterator();
    }

    public String optString(String name) {
        return optString(name, "");
    }

    public String optString(String name, String fallback) {
        Object value = opt(name);
        return value == null ? fallback : value.toString();
    }

    public String optString(int index) {
        Object value = opt(index);
        return value == null ? "" : value.toString();
    }

    public int optInt(String name) {
        return optInt(name, 0);
    }

    public int optInt(String name, int fallback) {
        Number n = toNumber(opt(name));
        return n == null ? fallback : n.intValue();
    }

    public int optInt(int index) {
        Number n = toNumber(opt(index));
        return n == null ? 0 : n.intValue();
    }

    public long optLong(String name) {
        return optLong(name, 0L);
    }

    public long optLong(String name, long fallback) {
        Number n = toNumber(opt(name));
        return n == null ? fallback : n.longValue();
    }

    public double optDouble(String name) {
        return optDouble(name, 0.0);
    }

    public double optDouble(String name, double fallback) {
        Number n = toNumber(opt(name));
        return n == null ? fallback : n.doubleValue();
    }

    public boolean optBoolean(String name) {
        return optBoolean(name, false);
    }

    public boolean optBoolean(String name, boolean fallback) {
        Object value = opt(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) return true;
            if ("false".equalsIgnoreCase((String) value)) return false;
        }
        return fallback;
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** The object or array under the name; an empty JsonData when there is none. */
    public JsonData optJson(String name) {
        return wrapChild(opt(name));
    }

    public JsonData optJson(int index) {
        return wrapChild(opt(index));
    }

    private static JsonData wrapChild(Object value) {
        return value instanceof JSONObject || value instanceof JSONArray ? new JsonData(value) : EMPTY;
    }

    public JSONObject optMapOrNew() {
        return mData instanceof JSONObject ? (JSONObject) mData : new JSONObject();
    }

    public JSONArray optArrayOrNew() {
        return mData instanceof JSONArray ? (JSONArray) mData : new JSONArray();
    }

    /** Sets a key on an object. */
    public void put(String name, Object value) {
        if (mData instanceof JSONObject) {
            try {
                ((JSONObject) mData).put(name, wrap(value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Sets a key on an object, as json[name] = value. */
    public void set(String name, Object value) {
        put(name, value);
    }

    /** Appends to an array. */
    public void put(Object value) {
        if (mData instanceof JSONArray) {
            ((JSONArray) mData).put(wrap(value));
        }
    }

    /** The elements of an array, each as a JsonData. */
    public ArrayList<JsonData> toList() {
        ArrayList<JsonData> list = new ArrayList<>();
        for (int i = 0; i < length() && mData instanceof JSONArray; i++) {
            list.add(new JsonData(opt(i)));
        }
        return list;
    }

    /** The raw elements of an array. */
    @SuppressWarnings("unchecked")
    public <T> List<T> asList() {
        return (List<T>) toArrayList();
    }

    /** The elements of an array, each mapped from its JsonData. */
    public <T> ArrayList<T> asList(kotlin.jvm.functions.Function1<JsonData, T> map) {
        ArrayList<T> list = new ArrayList<>();
        for (JsonData item : toList()) list.add(map.invoke(item));
        return list;
    }

    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < length() && mData instanceof JSONArray; i++) {
            list.add(opt(i));
        }
        return list;
    }

    @Override
    public String toString() {
        return mData == null ? "" : mData.toString();
    }

    public String toString(int indentSpaces) {
        try {
            if (mData instanceof JSONObject) {
                return ((JSONObject) mData).toString(indentSpaces);
            }
            if (mData instanceof JSONArray) {
                return ((JSONArray) mData).toString(indentSpaces);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toString();
    }
}
