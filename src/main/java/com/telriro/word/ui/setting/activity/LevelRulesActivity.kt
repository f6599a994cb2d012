/*
 * Shows the level rules as one image loaded with Glide from the media host, scaled to the screen
 * width. The back icon gets a DispatchClickListener, and launch is the entry point for other
 * screens.
 */
package com.telriro.word.ui.setting.activity

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.word.R
import com.blankj.utilcode.util.ScreenUtils
import app.grayscale.ActivityUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.listener.DispatchClickListener

class LevelRulesActivity : BaseWhiteStatusActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_level_rules

    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(DispatchClickListener(this))
    }

    override fun initData() {
        val screenWidth = ScreenUtils.getScreenWidth()
        // The target size keeps a 1080×2454 aspect: height = 2454 × width / 1080, so a 720px-wide
        // screen gives 1636px. RGB_565 uses 2 bytes per pixel instead of 4. skipMemoryCache means
        // each opening decodes the image again from the disk cache or network.
        val options: RequestOptions =
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .override(screenWidth, (2454 * (screenWidth / 1080f)).toInt())
                .format(DecodeFormat.PREFER_RGB_565)
        Glide.with(this).setDefaultRequestOptions(options)
            .load(app.net.Hosts.MEDIA + "/Images/levelIcon/level_rule.png")
            .into(findViewById<AppCompatImageView>(R.id.iv_rule_img))
    }

    override fun initViews() {
    }

    companion object {
        const val DEFAULT_FLAG = 0
        fun launch(context: Context?){
            // A null context means nothing is started.
            if (context ==null) return
             ActivityUtils.start(context,LevelRulesActivity::class.java)
        }
    }
}
