// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk, not rebuilt): collects the share content; show() shares it through
// the chosen platform's share and hands the outcome to the callback, or reports it in a toast when none is set.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stores the share settings in a map and, on show(), passes only title, text, url and imageUrl to
 * the platform. Silent, theme and dialog mode are stored but never read. With no platform set it
 * shows a toast instead of the library's platform panel.
 */
public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    public void setSilent(boolean silent) { params.put("silent", silent); }
    public void setPlatform(String platform) { params.put("platform", platform); }
    public void setTheme(OnekeyShareTheme theme) { params.put("theme", theme); }
    public void setDialogMode(boolean dialogMode) { params.put("dialogMode", dialogMode); }
    public void setTitle(String title) { params.put("title", title); }
    public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }
    public void setText(String text) { params.put("text", text); }
    public void setUrl(String url) { params.put("url", url); }
    public void setMusicUrl(String musicUrl) { params.put("musicUrl", musicUrl); }
    public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }
    public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
    public void setSite(String site) { params.put("site", site); }
    public void setSiteUrl(String siteUrl) { params.put("siteUrl", siteUrl); }
    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform((String) params.get("platform"));
        if (platform == null) {
            Toast.makeText(context, "没有可分享的平台", Toast.LENGTH_SHORT).show();
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle((String) params.get("title"));
        sp.setText((String) params.get("text"));
        sp.setUrl((String) params.get("url"));
        sp.setImageUrl((String) params.get("imageUrl"));
        platform.setPlatformActionListener(callback != null ? callback : new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) { report(context, "分享成功"); }

            @Override
            public void onError(Platform p, int action, Throwable throwable) { report(context, "分享失败"); }

            @Override
            public void onCancel(Platform p, int action) { report(context, "分享取消"); }
        });
        platform.share(sp);
    }

    private static void report(Context context, String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
