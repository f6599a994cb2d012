package text

import android.widget.TextView
import androidx.annotation.ColorRes
import utils.setTextColorRes

/** Colours a TextView from a colour resource. */
object TextViewUtils {
    fun setTextColorRes(view: TextView, @ColorRes id: Int) = view.setTextColorRes(id)
}
