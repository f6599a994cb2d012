// Stand-in for ShareSDK (cn.sharesdk, not rebuilt): a platform's stored account, empty until showUser authorizes one.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    public void removeAccount() {
        values.clear();
    }
}
