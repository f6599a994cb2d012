package util

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import com.blankj.utilcode.util.Utils

object LayoutInflaterUtils {
    /** Inflates [layoutId] with the application's context, without a parent. */
    @JvmStatic
    fun inflate(@LayoutRes layoutId: Int): View = LayoutInflater.from(Utils.getApp()).inflate(layoutId, null)
}
