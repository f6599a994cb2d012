// Stand-in for ShareSDK (cn.sharesdk, not rebuilt): hands out the WeChat platforms.
package cn.sharesdk.framework;

import android.app.Activity;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Activity activity;

    public static void setActivity(Activity a) {
        activity = a;
    }

    /** The platform of that name, or null when no such platform is registered. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) return new Wechat();
        if (WechatMoments.NAME.equals(name)) return new WechatMoments();
        return null;
    }
}
