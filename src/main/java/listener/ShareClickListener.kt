package listener

import android.view.View
import com.telriro.word.base.adapter.ShareRcvAdapter

/**
 * A tap on a share row: reports the row's item id and position to the adapter's listener.
 */
class ShareClickListener(private val adapter: ShareRcvAdapter, private val id: String, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onStringInt(id, position)
    }
}
