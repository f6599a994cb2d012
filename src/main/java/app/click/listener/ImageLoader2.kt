/*
 * Loads a URL into an ImageView with Glide and a cross-fade, and only while NetworkUtils reports a
 * connection. The cache signature is a timestamp kept in MMKV and renewed at most every eight
 * hours. Glide includes the signature in its cache key, so each renewal makes the same URL load as
 * a new entry.
 */
package app.click.listener

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.NetworkInfo
import android.widget.ImageView
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.tencent.mmkv.MMKV
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.signature.ObjectKey as RefreshSignature

object ImageLoader2 {
    fun loadImage(context: Context?, url: String?, view: ImageView?) {
        if (context == null || view == null) {
            return
        }


        val hasNetwork : Boolean = NetworkUtils.isConnected()
        // With no connection nothing is requested, not even a cached copy, and the view keeps what
        // it showed.
        if (!hasNetwork) return

        var refreshTime = MMKV.defaultMMKV().decodeLong("home_page_img_refresh_time", 0L)
        val now = System.currentTimeMillis()

        val request: RequestBuilder<Drawable>
        if (NetworkUtils.isConnected()) {
            // 8 * 60 * 60 * 1000 is 28,800,000 ms; once that has passed since the stored time
            // (always the case for the initial 0), now is stored and becomes the signature.
            if (now - refreshTime >= 8 * 60 * 60 * 1000L) {
                MMKV.defaultMMKV().encode("home_page_img_refresh_time", now)
                refreshTime = now
            }
            request = Glide.with(context)
                .load(url)
                .signature(RefreshSignature(refreshTime))
        } else {

            request = Glide.with(context).load(url)
        }

        request.transition(DrawableTransitionOptions.withCrossFade()).into(view)
    }
}
