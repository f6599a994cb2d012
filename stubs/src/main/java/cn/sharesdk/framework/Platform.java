// Stand-in for ShareSDK (cn.sharesdk, not rebuilt): a share or login platform. showUser authorizes one stand-in WeChat
// account (its PlatformDb gets the openid, unionid, nickname and icon) and share completes; the listener the app passes
// is called as the SDK does: later, on its own thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void showUser(String account) {
        db.put("userID", "o-standin-wechat");
        db.put("unionid", "u-standin-wechat");
        db.put("nickname", "微信用户");
        db.put("icon", "/media/img/avatar.png");
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("sex", 1);
        res.put("province", "上海");
        res.put("city", "上海");
        complete(ACTION_USER_INFOR, res);
    }

    /**
     * Every field of the params is ignored here and no request is made, so the listener always
     * gets onComplete with a null result, whereas ShareSDK hands the content to the platform to
     * share.
     */
    public void share(ShareParams params) {
        complete(ACTION_SHARE, null);
    }

    private void complete(int action, HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l != null) new Thread(() -> l.onComplete(this, action, res), "sharesdk-callback").start();
    }

    public static class ShareParams {
        private String title, text, url, imageUrl, wxPath, wxUserName;
        private int wxMiniProgramType, shareType;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getWxPath() { return wxPath; }
        public void setWxPath(String wxPath) { this.wxPath = wxPath; }
        public String getWxUserName() { return wxUserName; }
        public void setWxUserName(String wxUserName) { this.wxUserName = wxUserName; }
        public int getWxMiniProgramType() { return wxMiniProgramType; }
        public void setWxMiniProgramType(int type) { this.wxMiniProgramType = type; }
        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
