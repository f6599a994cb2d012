package com.telriro.word.view.dialog

import android.app.Dialog

/** A popup dialog; its [Builder] keeps the dialog it shows so a click can close it. */
class PopupDialog {
    class Builder {
        var dialog: Dialog? = null
    }
}
