package listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * The days of the sign-in popup only show their state: a tap on one is taken and changes nothing.
 */
class SignInItemClickListener private constructor() : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) = Unit

    companion object {
        @JvmField
        val INSTANCE = SignInItemClickListener()
    }
}
