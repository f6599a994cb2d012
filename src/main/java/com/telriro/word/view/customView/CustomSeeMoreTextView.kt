package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.action.UiActionRunnable

/**
 * A text folded to [FOLDED_LINES] lines. When it is longer, [expandLayout] ("展开全部") shows under it; tapping the
 * text or that row unfolds it, and [upView] (a "收起" view the screen supplies) folds it again.
 */
class CustomSeeMoreTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var contentView: TextView? = TextView(context).apply {
        maxLines = FOLDED_LINES
        setLineSpacing(0f, 1.3f)
    }
    var expandLayout: LinearLayout? = LinearLayout(context).apply {
        gravity = Gravity.CENTER
        visibility = View.GONE
        addView(TextView(context).apply { text = "展开全部" })
    }
    var upView: View? = null
        set(value) {
            field = value
            value?.visibility = View.GONE
        }

    /** Whether the text has more lines than fit folded. */
    var canExpand = false
        private set
    private var expanded = false

    init {
        orientation = VERTICAL
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(expandLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows [text] folded; whether it can unfold is known once it is laid out. */
    fun setText(text: CharSequence?) {
        expanded = false
        contentView?.maxLines = FOLDED_LINES
        contentView?.text = text ?: ""
        post(UiActionRunnable(this))
    }

    companion object {
        const val FOLDED_LINES = 3

        /** Shows the unfold row or the fold view for the laid-out text. */
        @JvmStatic
        fun refresh(view: CustomSeeMoreTextView) {
            // maxLines only limits the height: the laid-out text keeps all its lines.
            view.canExpand = view.expanded || (view.contentView?.lineCount ?: 0) > FOLDED_LINES
            view.expandLayout?.visibility = if (view.canExpand && !view.expanded) View.VISIBLE else View.GONE
            view.upView?.visibility = if (view.canExpand && view.expanded) View.VISIBLE else View.GONE
        }

        /** Unfolds a folded text, folds an unfolded one. */
        @JvmStatic
        fun toggleExpand(view: CustomSeeMoreTextView) {
            view.expanded = !view.expanded
            view.contentView?.maxLines = if (view.expanded) Int.MAX_VALUE else FOLDED_LINES
            view.post(UiActionRunnable(view))
        }
    }
}
