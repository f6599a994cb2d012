/*
 * Switches a list between normal mode and multi-select edit mode. It shows the matching bar views
 * and keeps the adapter's select mode in step. Selection state lives in each item map under
 * "isCheck": toggleItem flips it, and selectedIds and updateDeleteButton read it. The starting
 * mode is copied from the adapter, so later changes must go through changeEditMode to keep both
 * sides in step.
 */
package app.media

import android.view.View
import app.click.ViewClickListener
import app.listener.ClickHandler
import utils.MapUtils
import utils.ViewUtils
import com.telriro.commonlib.base.adapter.BaseSelectedRcvAdapter
import com.telriro.word.R

class SelectionBarController<T : BaseSelectedRcvAdapter<out Map<String, Any>>>(
    private val normalView: View?,
    private val editView: View?,
    private val cancelView: View,
    private val selectAllView: View?,
    val adapter: T
) {

    /**
     * This is the view found by tv_delete, and updateDeleteButton enables or disables it.
     */
    private var selectAllCheck: View? = editView?.findViewById(R.id.tv_delete)
    /**
     * This is the view found by ck_multiple, and it gets the ClickHandler listener the first time
     * edit mode is shown.
     */
    private var deleteButton: View? = editView?.findViewById(R.id.ck_multiple)

    var editMode: Boolean = adapter.selectMode
        private set

    private var listenersBound = false

    init {
        updateViews()
    }

    /**
     * Collects ids of checked items, and logId wins over id when present. For example,
     * {isCheck=true, logId=7, id=3} yields 7. A checked item that lacks its chosen key yields 0.
     */
    fun selectedIds(): List<Int> =
        adapter.data.mapNotNull { item ->
            if (MapUtils.getValue(item, "isCheck", false)) {
                if (item.containsKey("logId")) {
                    MapUtils.getValue(item, "logId", 0)
                } else {
                    MapUtils.getValue(item, "id", 0)
                }
            } else {
                null
            }
        }

    var exitCallback: (() -> Unit)? = null

    fun changeEditMode(mode: Boolean) {
        // An unchanged mode returns early, so the views and the adapter are not reset again.
        if (mode == editMode) return
        editMode = mode
        updateViews()
        adapter.changeSelectMode(editMode)
    }

    fun updateDeleteButton() {
        selectAllCheck?.let {
            val hasChecked = adapter.data.any { item -> MapUtils.getValue(item, "isCheck", false) }
            it.isEnabled = hasChecked
        }
    }

    fun updateViews() {
        if (editMode) {
            normalView?.let { ViewUtils.setVisible(it, false) }
            editView?.let { ViewUtils.setVisible(it, true) }
            ViewUtils.setVisible(cancelView, true)
            selectAllView?.visibility = View.VISIBLE
            // Listeners are attached only on the first entry into edit mode and stay attached
            // afterwards.
            if (!listenersBound) {
                listenersBound = true
                selectAllView?.setOnClickListener(ViewClickListener(this))
                deleteButton?.setOnClickListener(ClickHandler(this))
            }
        } else {
            normalView?.let { ViewUtils.setVisible(it, true) }
            editView?.let { ViewUtils.setVisible(it, false) }
            ViewUtils.setVisible(cancelView, false)
            // INVISIBLE keeps the view's layout space, unlike a gone state.
            selectAllView?.visibility = View.INVISIBLE
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun toggleItem(position: Int) {
        // Toggling happens only in select mode and for a position below the item count.
        if (adapter.selectMode && position < adapter.data.size) {
            val current = MapUtils.getValue(adapter.data[position], "isCheck", false)
            (adapter.data[position] as HashMap<String, Any>)["isCheck"] = !current
            adapter.notifyItemChanged(position)
        }
        // This runs even when nothing was toggled, so the button state always matches the data.
        updateDeleteButton()
    }
}
