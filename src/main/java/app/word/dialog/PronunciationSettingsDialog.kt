/*
 * Shows a settings popup whose labels follow the sound and word-info flags in SettingsPrefs and
 * the hideKanji flag passed in. Taps on the first, second and fourth views go to listener objects
 * built around this popup. The confirm view dismisses the popup and then reports hideKanji to
 * thirdListener.
 */
package app.word.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import app.dialog.ClickActionListener
import app.dialog.listener.OnStringCallback
import app.dispatch2.MultiClickListener
import app.listener.DispatchClickListener
import app.media.SettingsPrefs
import app.ui.list.BasePopupWindow
import app.ui.list.PopupDismissDispatcher
import com.telriro.word.R

class PronunciationSettingsDialog(
    context: Context,
    private var firstText: String,
    private var secondText: String,
    private var hideKanji: Boolean,
    var firstListener: OnStringCallback,
    var secondListener: OnStringCallback,
    var thirdListener: OnStringCallback
) : BasePopupWindow(context) {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    init {
        init()
    }

    override fun getLayoutId(): Int = R.layout.pop_dialog_tts_config

    override fun initData() {}

    override fun initListeners() {
        setOnDismissListener(PopupDismissDispatcher(this))
    }

    override fun bindView(view: View?) {
        // tv_smaller gets no text here; its only setup is the MultiClickListener attached at the
        // end of bindView.
        val someText = view?.findViewById<TextView>(R.id.tv_close)
        val listenText = view?.findViewById<TextView>(R.id.tv_larger)
        val fontText = view?.findViewById<TextView>(R.id.tv_smaller)
        val somethingText = findView<TextView>(R.id.tv_confirm)

        someText?.text = firstText
        listenText?.text = secondText

        // Each label reflects its flag as it stands when bindView runs.
        if (SettingsPrefs.playSoundEnabled) {
            someText?.text = "关闭按键音效"
        } else {
            someText?.text = "打开按键音效"
        }
        if (SettingsPrefs.showWordInfo) {
            listenText?.text = "隐藏假名"
        } else {
            listenText?.text = "显示假名"
        }
        if (hideKanji) {
            somethingText?.text = "隐藏日文汉字"
        } else {
            somethingText?.text = "显示日文汉字"
        }

        someText?.setOnClickListener(DispatchClickListener(this))
        listenText?.setOnClickListener(ClickActionListener(this))
        // Dismisses first, then passes "1" when hideKanji is true and "0" otherwise.
        setOnClick(R.id.tv_confirm) {
            dismiss()
            thirdListener.onString(if (hideKanji) "1" else "0")
        }
        fontText?.setOnClickListener(MultiClickListener(this))
    }

}
