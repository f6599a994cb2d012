package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.dialog.ClickActionListener

/** The input of a verification code: a tap puts the caret after the last character typed. */
class CodeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    init {
        setOnClickListener(ClickActionListener(this))
    }
}
