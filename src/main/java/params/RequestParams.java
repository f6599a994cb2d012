package params;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import json.JsonUtils;
import okhttp3.RequestBody;
import request.RequestBodyBuilder;

/**
 * One JSON map, used both ways: built up and sent as a request body, or parsed from the server's
 * reply envelope {code, message, data | list}. Reads look at the top level first, then inside
 * data. Typed reads return the type of their default (a JSON 1 read with default 0L is a Long).
 */
public class RequestParams {
    private final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    public RequestParams() {
    }

    /** Parses a JSON object; null or text that is not an object gives an empty map. */
    public RequestParams(String json) {
        map.putAll(JsonUtils.parseMap(json));
    }

    // ---- building a request ----

    public RequestParams put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public void set(String key, Object value) { map.put(key, value); }

    public RequestParams add(String key, Object value) { return put(key, value); }

    public RequestParams putInt(String key, int value) { return put(key, value); }

    /** The page fields of a paged request ("page" or "pageNum", and "pageSize"). */
    public int getPage() { return getInt("page", 1); }

    public void setPage(int page) { put("page", page); }

    public int getPageNum() { return getInt("pageNum", 1); }

    public void setPageNum(int pageNum) { put("pageNum", pageNum); }

    public int getPageSize() { return getInt("pageSize", 20); }

    public void setPageSize(int pageSize) { put("pageSize", pageSize); }

    public void setLimit(int limit) { put("limit", limit); }

    public void setIds(List<?> ids) { put("ids", ids); }

    public RequestParams putParam(String key, Object value) { return put(key, value); }

    public RequestParams putAll(Map<String, ?> values) {
        if (values != null) map.putAll(values);
        return this;
    }

    /** A list of records goes under "list". */
    public RequestParams putList(List<?> list) { return put("list", list); }

    public RequestParams putArray(List<?> list) { return put("list", list); }

    public Object remove(String key) { return map.remove(key); }

    public Object removeKey(String key) { return map.remove(key); }

    public LinkedHashMap<String, Object> getMutableMap() { return map; }

    public String toJson() { return JsonUtils.toJson(map); }

    public RequestBody toRequestBody() { return RequestBodyBuilder.build(this); }

    public RequestBody buildRequestBody() { return RequestBodyBuilder.build(this); }

    @Override
    public String toString() { return toJson(); }

    // ---- the reply envelope ----

    public String getCode() { return getString("code", ""); }

    public String code() { return getCode(); }

    public String outCode() { return getCode(); }

    public String resultCode() { return getCode(); }

    public String getResultCode() { return getCode(); }

    public void setCode(String code) { map.put("code", code); }

    /** The server's text, under "message" or "msg". */
    public String getMessage() { return getString(map.containsKey("message") ? "message" : "msg", ""); }

    public String message() { return getMessage(); }

    public String getMsg() { return getMessage(); }

    public String outMessage() { return getMessage(); }

    public String resultMsg() { return getMessage(); }

    public String getErrorMessage() { return getMessage(); }

    public void setList(List<?> list) { map.put("list", list); }

    public void setMap(Map<String, ?> data) { putAll(data); }

    // ---- reading values ----

    /** The value under key, at the top level or inside data. */
    public Object get(String key) {
        if (map.containsKey(key)) return map.get(key);
        Object data = map.get("data");
        return data instanceof Map ? ((Map<?, ?>) data).get(key) : null;
    }

    public Object getData(String key) { return get(key); }

    public <T> T get(String key, T def) { return typed(get(key), def); }

    /** The data object, or the whole map when data is not an object. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> data() {
        Object data = map.get("data");
        return data instanceof Map ? (Map<String, Object>) data : map;
    }

    public Map<String, Object> outPojoWhole() { return data(); }

    public Map<String, Object> outPojo() { return data(); }

    public Map<String, Object> outMap() { return data(); }

    public <T> T outPojoWithDef(String key, T def) { return typed(get(key), def); }

    public <T> T getOrDefault(String key, T def) { return typed(get(key), def); }

    public <T> T getWithDefault(String key, T def) { return typed(get(key), def); }

    public <T> T getValue(String key, T def) { return typed(get(key), def); }

    public <T> T opt(String key, T def) { return typed(get(key), def); }

    public String getString(String key, String def) { return typed(get(key), def); }

    public String optString(String key) { return typed(get(key), ""); }

    public int getInt(String key, int def) { return typed(get(key), def); }

    public long getLong(String key, long def) { return typed(get(key), def); }

    public float getFloat(String key, float def) { return typed(get(key), def); }

    public boolean getBoolean(String key, boolean def) { return typed(get(key), def); }

    /** The reply's list: "list", else data when data is an array; empty when neither. */
    public ArrayList<Map<String, Object>> list() {
        Object list = map.get("list");
        return listOf(list instanceof List ? list : map.get("data"));
    }

    public ArrayList<Map<String, Object>> getList() { return list(); }

    public ArrayList<Map<String, Object>> getDataList() { return list(); }

    public ArrayList<Map<String, Object>> dataList() { return list(); }

    public ArrayList<Map<String, Object>> outList() { return list(); }

    /** The list under key (top level or inside data); empty when absent. */
    public <T> ArrayList<T> list(String key) { return listOf(get(key)); }

    public <T> ArrayList<T> getList(String key) { return listOf(get(key)); }

    public <T> ArrayList<T> outList(String key) { return listOf(get(key)); }

    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> listOf(Object value) {
        if (value instanceof ArrayList) return (ArrayList<T>) value;
        return value instanceof List ? new ArrayList<>((List<T>) value) : new ArrayList<>();
    }

    /**
     * value as the type of def: numbers (or numeric text) become def's number type, anything becomes
     * text for a String def (maps and lists as JSON); a missing or unconvertible value gives def.
     * With a null def the value is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> T typed(Object value, T def) {
        if (value == null || def == null) return value == null ? def : (T) value;
        if (def instanceof String) {
            return (T) (value instanceof String ? value
                    : value instanceof Map || value instanceof List ? JsonUtils.toJson(value) : String.valueOf(value));
        }
        if (def instanceof Number) {
            Number n;
            try {
                n = value instanceof Number ? (Number) value : Double.valueOf(value.toString().trim());
            } catch (NumberFormatException e) {
                return def;
            }
            if (def instanceof Integer) return (T) Integer.valueOf(n.intValue());
            if (def instanceof Long) return (T) Long.valueOf(n.longValue());
            if (def instanceof Float) return (T) Float.valueOf(n.floatValue());
            if (def instanceof Double) return (T) Double.valueOf(n.doubleValue());
            return def.getClass().isInstance(n) ? (T) n : def;
        }
        if (def instanceof Boolean && value instanceof String) return (T) Boolean.valueOf((String) value);
        if (def.getClass().isInstance(value) || def instanceof List && value instanceof List
                || def instanceof Map && value instanceof Map) return (T) value;
        return def;
    }
}
