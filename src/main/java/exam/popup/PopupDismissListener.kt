package exam.popup

import android.widget.PopupWindow
import app.dialog3.UiUtils
import dialog.ClearWordBookPopup

/** Closing the book popup: stops its pending reset request and undims the window. */
class PopupDismissListener(private val popup: ClearWordBookPopup) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        popup.disposable?.dispose()
        UiUtils.setWindowAlpha(popup.context, 1f)
    }
}
