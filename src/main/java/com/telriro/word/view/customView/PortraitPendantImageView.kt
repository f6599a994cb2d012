/*
 * Composite avatar view. It inflates a layout holding a circular head picture, a pendant image and
 * a level badge, and exposes those three views. When XML attributes are given, it makes the head
 * picture and its container one square size and the badge another, and reads a border width. The
 * head picture always gets that border in white. setLevelImgClickListener passes badge clicks on
 * to a callback.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.telriro.commonlib.view.customView.CircleImageView
import com.telriro.word.R
import action.dpToPx
import utils.ViewUtils
import utils.setOnClick

class PortraitPendantImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    val ivHeadPic: CircleImageView?
    val ivPortraitPendant: ImageView?
    val ivLevel: ImageView?
    private var borderWidth: Int = 1.dpToPx()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_portrait_pendant_image_view, this)
        ivHeadPic = findViewById(R.id.iv_head_pic)
        ivPortraitPendant = findViewById(R.id.iv_portrait_pendant)
        ivLevel = findViewById(R.id.iv_level)
        val rlHeadPic = findViewById<FrameLayout>(R.id.rl_head_pic)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.PortraitPendantImageView)
            // Styleable values are read by index: 1 is the portrait size (default 40dp), 2 the
            // badge size (default 14dp), 0 the border width (default 1dp).
            val portraitWidth = typedArray.getDimensionPixelSize(1, 40.dpToPx())
            val levelWidth = typedArray.getDimensionPixelSize(2, 14.dpToPx())
            borderWidth = typedArray.getDimensionPixelSize(0, 1.dpToPx())
            // All values are copied out before recycling, since the TypedArray cannot be used
            // afterwards.
            typedArray.recycle()
            ivHeadPic?.let { imageView ->
                imageView.layoutParams?.let {
                    // Width and height get the same value to keep the picture square; setting
                    // layoutParams again makes the view lay out anew.
                    it.width = portraitWidth
                    it.height = portraitWidth
                    imageView.layoutParams = it
                }
            }

            rlHeadPic?.let { relativeLayout ->
                relativeLayout.layoutParams?.let {
                    // The container gets the same size as the picture so the two stay aligned.
                    it.width = portraitWidth
                    it.height = portraitWidth
                    relativeLayout.layoutParams = it
                }
            }

            ivLevel?.let { imageView ->
                imageView.layoutParams?.let {
                    it.width = levelWidth
                    it.height = levelWidth
                    imageView.layoutParams = it
                }
            }
        }

        // Applied outside the attrs block so the border is set even when no attributes are
        // present.
        ivHeadPic?.borderWidth = borderWidth
        ivHeadPic?.borderColor = ViewUtils.getColor(context, R.color.white)
    }

    fun setLevelImgClickListener(click: () -> Unit) {
        ivLevel?.setOnClick { click() }
    }
}
