/*
 * Builds and shows a ShareSDK OnekeyShare dialog from optional content fields. Each field is
 * applied only when it is non-null and non-empty. A URL sets both the link and the title link. The
 * site name and site URL are fixed values.
 */
package app.media

import android.content.Context
import android.text.TextUtils
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.OnekeyShareTheme

object ShareHelper {

    fun share(
        context: Context,
        platform: String? = null,
        isSilent: Boolean = false,
        text: String? = null,
        title: String? = null,
        url: String? = null,
        imageUrl: String? = null,
        imagePath: String? = null,
        musicUrl: String? = null,
        listener: PlatformActionListener? = null
    ) {
        val onekeyShare = OnekeyShare()
        // In silent mode the library shares straight to the chosen platform instead of showing its
        // editor.
        onekeyShare.setSilent(isSilent)
        if (platform != null) {
            onekeyShare.setPlatform(platform)
        }
        onekeyShare.setTheme(OnekeyShareTheme.CLASSIC)
        onekeyShare.setDialogMode(true)
        if (title != null && title != "") onekeyShare.setTitle(title)
        if (url != null && url != "") {
            onekeyShare.setUrl(url)
            onekeyShare.setTitleUrl(url)
        }
        if (text != null && text != "") onekeyShare.setText(text)
        if (musicUrl != null && musicUrl != "") onekeyShare.setMusicUrl(musicUrl)
        // TextUtils.isEmpty treats null and "" alike, which matches the explicit checks used for
        // the other fields.
        if (!TextUtils.isEmpty(imagePath)) onekeyShare.setImagePath(imagePath)
        if (!TextUtils.isEmpty(imageUrl)) onekeyShare.setImageUrl(imageUrl)
        onekeyShare.setSite("示例应用")
        onekeyShare.setSiteUrl("https://share.example")
        // Without a listener, no share result callback is registered.
        if (listener != null) onekeyShare.setCallback(listener)
        // show must come last, because every setting must be in place before the dialog opens.
        onekeyShare.show(context)
    }
}
