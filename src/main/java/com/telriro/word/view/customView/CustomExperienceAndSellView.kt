/*
 * Shows a trial or unlock banner for one ExperienceAndSellInfo, choosing icon, text, button and
 * visibility by its type, and opens the cashier screen for that type when the unlock button is
 * tapped. setData stores the info that the click handler reads later and sets the public
 * experienceActive flag. Only types 2, 3, 7 and 8 change anything; for other types and for null
 * the view keeps its previous contents. Child views are looked up once and cached.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.media.PayChannelCloseCache
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.bean.ExperienceAndSellInfo
import com.telriro.word.ui.pay.activity.OrderCashierActivity
import utils.ViewUtils
import java.util.Locale

class CustomExperienceAndSellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var info: ExperienceAndSellInfo? = null
    /**
     * Set true by a qoe of 0 or, for types 3 and 7, a price of -1.0; set false only by the locked
     * branches of types 3 and 7, and left unchanged by every other branch.
     */
    var experienceActive: Boolean = false

    private val viewCache = mutableMapOf<Int, View>()

    init {
        inflate(context, R.layout.custom_experience_and_sell_layout, this)
        // Tapping unlock reads info at tap time: type 2 passes the book id, type 3 opens the
        // lexicon cashier with the id, type 7 passes only the type, and any other type or a null
        // info does nothing.
        ViewUtils.setOnClick(findCachedView(R.id.rtv_unlock) as RTextView) {
            info?.let {
                when(it.type) {
                    2 -> {
                        OrderCashierActivity.start(
                            context,
                            wordBookId = info?.id,
                            type = 2
                        )
                    }
                    3 -> {
                        OrderCashierActivity.startForLexicon(
                            context,
                            info?.id,
                            3
                        )
                    }
                    7 -> {
                        OrderCashierActivity.start(
                            context,
                            type = 7
                        )
                    }
                }
            }
        }
    }

    fun setData(info: ExperienceAndSellInfo?) {
        this.info = info
        info?.let {
            when(it.type) {
                2 -> {
                    // qoe 0 shows the active-trial state with a buy-now button; any other qoe
                    // hides the whole banner.
                    if (it.qoe == 0) {
                        (findCachedView(R.id.iv_icon) as ImageView).setImageResource(R.mipmap.sw_ic_experience)
                        (findCachedView(R.id.tv_content) as TextView).text = "体验资格正在生效中"
                        (findCachedView(R.id.rtv_unlock) as RTextView).text = "立即购买"
                        experienceActive = true
                        ViewUtils.setVisible(this, true)
                    } else {
                        ViewUtils.setVisible(this, false)
                    }
                }
                3 -> {
                    // A price of exactly -1.0 hides the banner and counts as active; any other
                    // price shows it either as an active trial or as locked.
                    if (it.price == -1.0f) {
                        ViewUtils.setVisible(this, false)
                        experienceActive = true
                    } else {
                        if (it.qoe == 0) {
                            (findCachedView(R.id.iv_icon) as ImageView).setImageResource(R.mipmap.sw_ic_experience)
                            (findCachedView(R.id.tv_content) as TextView).text = "体验资格正在生效中"
                            experienceActive = true
                        } else {
                            (findCachedView(R.id.iv_icon) as ImageView).setImageResource(R.mipmap.icon_lock)
                            (findCachedView(R.id.tv_content) as TextView).text = "您还未解锁闯关题库"
                            experienceActive = false
                        }
                        // When the cached close code for "questionBank" is 1 the button is hidden;
                        // otherwise it shows the price, e.g. 12.5 becomes "¥12.50元解锁".
                        if (PayChannelCloseCache.getChannelCloseCode(null, "questionBank") == 1) {
                            ViewUtils.setVisible(findCachedView(R.id.rtv_unlock) as RTextView, false)
                        } else {
                            ViewUtils.setVisible(findCachedView(R.id.rtv_unlock) as RTextView, true)
                            (findCachedView(R.id.rtv_unlock) as TextView).text = String.format(Locale.CHINESE, "¥%.2f元解锁", it.price)
                        }

                        ViewUtils.setVisible(this, true)
                    }
                }
                7 -> {
                    // Same rules as type 3 but with no close-code check; the button text is set
                    // here while its visibility is left as it was.
                    if (it.price == -1.0f) {
                        ViewUtils.setVisible(this, false)
                        experienceActive = true
                    } else {
                        if (it.qoe == 0) {
                            (findCachedView(R.id.iv_icon) as ImageView).setImageResource(R.mipmap.sw_ic_experience)
                            (findCachedView(R.id.tv_content) as TextView).text = "体验资格正在生效中"
                            experienceActive = true
                        } else {
                            (findCachedView(R.id.iv_icon) as ImageView).setImageResource(R.mipmap.icon_lock)
                            (findCachedView(R.id.tv_content) as TextView).text = "您还未解锁万能口语"
                            experienceActive = false
                        }

                        (findCachedView(R.id.rtv_unlock) as TextView).text = String.format(Locale.CHINESE, "¥%.2f元解锁", it.price)
                        ViewUtils.setVisible(this, true)
                    }
                }


                8 -> {
                    // Type 8 never shows the unlock button, so the banner can only show the active
                    // trial; any other qoe hides it.
                    ViewUtils.setVisible(findCachedView(R.id.rtv_unlock) as RTextView, false)
                    if (it.qoe == 0) {
                        (findCachedView(R.id.iv_icon) as ImageView).setImageResource(R.mipmap.sw_ic_experience)
                        (findCachedView(R.id.tv_content) as TextView).text = "体验资格正在生效中"
                        experienceActive = true
                        ViewUtils.setVisible(this, true)
                    } else {
                        ViewUtils.setVisible(this, false)
                    }
                }
            }
        }
    }


    /**
     * Looks a child up once and caches it; a missing id returns null without being cached, so a
     * later call searches again.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            findViewById<View>(resId) ?: return null
        }
    }

}
