/*
 * Shows a centred popup that lists voice play types from a string array, and passes the current
 * voiceType to the list adapter. The layout, view binding, data and listeners are supplied through
 * BasePopupWindow overrides. Item clicks and dismissal are routed back to this popup through
 * CallbackDispatcher and DismissHandler, and the OnIntCallback listener is kept as a mutable
 * property.
 */
package popup

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.listener.OnIntCallback
import app.dispatch3.CallbackDispatcher
import app.popup.DismissHandler
import app.ui.list.BasePopupWindow
import app.dialog3.UiUtils
import com.telriro.word.R
import com.telriro.word.ui.syllables.adapter.VoicePlayTypeRcvAdapter

class VoiceTypePopup(context: Context, var voiceType: Int, var listener: OnIntCallback?) :
    BasePopupWindow(context) {
    var adapter: VoicePlayTypeRcvAdapter? = null
    var recyclerView: RecyclerView? = null

    init {
        // Runs after voiceType, listener, adapter and recyclerView are initialised. Any values
        // assigned during init() are therefore not reset by the null initialisers above.
        init()
    }

    override fun getLayoutId(): Int {
        return R.layout.popupwind_voice_play_type
    }

    override fun bindView(view: View?) {
        recyclerView = view?.findViewById(R.id.recycler_view)
    }

    override fun initData() {
        // The string array is copied into a mutable list, and the adapter receives it together
        // with voiceType.
        val list = context.resources.getStringArray(R.array.voiceType).toMutableList()
        adapter = VoicePlayTypeRcvAdapter(list, voiceType).apply {
            itemClickListener = CallbackDispatcher(this@VoiceTypePopup)
        }
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
    }


    override fun initListeners() {
        setAnimationStyle(R.style.BubblePopupWindow)
        setOnDismissListener(DismissHandler(this@VoiceTypePopup))
    }

    override fun showAtCenter(parent: View?, offsetY: Boolean) {
        // Both offsets are 0 and offsetY is ignored, so the popup is always centred relative to
        // the parent.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        // 设置半透明遮罩
        UiUtils.setWindowAlpha(context, 0.7f);
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
