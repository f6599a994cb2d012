package app.click.listener

import android.content.Context
import android.net.NetworkInfo
import android.widget.ImageView
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.a_2
import com.bumptech.glide.f_2
import com.tencent.mmkv.MMKV
import imageoptions.ImageCacheStrategy
import imagekey.RefreshSignature

object ImageLoader2 {
    fun loadImage(context: Context?, url: String?, view: ImageView?) {
        // Without a context or view nothing is loaded.
        if (context == null || view == null) {
            return
        }


        val hasNetwork : Boolean = NetworkUtils.isConnected()
        // With no connection the view is left as it is.
        if (!hasNetwork) return

        var refreshTime = MMKV.defaultMMKV().decodeLong("home_page_img_refresh_time", 0L)
        val now = System.currentTimeMillis()

        val request: f_2<*>
        if (NetworkUtils.isConnected()) {
            // The stored time advances only after 8 hours (28,800,000 ms), so every load in
            // between uses the same RefreshSignature value.
            if (now - refreshTime >= 8 * 60 * 60 * 1000L) {
                MMKV.defaultMMKV().encode("home_page_img_refresh_time", now)
                refreshTime = now
            }
            request = a_2.f(context)
                .o(url)
                .w(RefreshSignature(refreshTime))
        } else {

            request = a_2.f(context).o(url)
        }

        request.P(ImageCacheStrategy.defaultOptions()).K(view)
    }
}
