package com.telriro.word.view.customView

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import app.click.listener.CallbackHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * An HtmlTextView whose <img> tags load from their urls, scaled down to the view's width. Each loaded image lays the
 * text out again (CallbackHandler) and a tap on an image opens it in the image viewer (TouchHandler).
 */
class HtmlTextView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HtmlTextView(context, attrs) {
    /** An image of the text: its url, its drawable and the y of its line in the view. */
    class Link(val url: String, val drawable: Drawable) { var top = 0 }

    private val links = ArrayList<Link>()

    override fun setHtml(html: String?) {
        links.clear()
        text = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY, { load(it ?: "") }, null)
    }

    private fun load(url: String): Drawable {
        val holder = LevelListDrawable()
        links += Link(url, holder)
        Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val w = resource.intrinsicWidth.coerceAtLeast(1)
                val max = width - paddingLeft - paddingRight
                val shown = if (max in 1 until w) max else w
                holder.addLevel(1, 1, resource)
                holder.level = 1
                holder.setBounds(0, 0, shown, resource.intrinsicHeight * shown / w)
                post(CallbackHandler(this@HtmlTextView2, links))
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                holder.level = 0
            }
        })
        return holder
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val spanned = text as? Spanned ?: return
        val layout = layout ?: return
        for (span in spanned.getSpans(0, spanned.length, ImageSpan::class.java)) {
            val line = layout.getLineForOffset(spanned.getSpanStart(span))
            links.find { it.drawable === span.drawable }?.top = layout.getLineTop(line) + totalPaddingTop
        }
    }
}
