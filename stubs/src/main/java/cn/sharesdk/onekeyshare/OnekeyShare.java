// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk, not rebuilt): collects the share content; show() reports that the
// chosen platform's app is not installed.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();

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

    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform((String) params.get("platform"));
        String name = platform == null ? "No share platform" : platform.getName();
        Toast.makeText(context, name + " is not installed", Toast.LENGTH_SHORT).show();
    }
}
