package popup

import android.view.View
import app.ui.list.BasePopupWindow

/** Shows a popup centred over the window that holds [anchor], through its own showAtCenter. */
fun BasePopupWindow.showAt(anchor: View?) = showAtCenter(anchor)
