/*
 * Opens a bottom-anchored, full-width text dialog for entering a fill-in answer when an answer in
 * the knowledge list is chosen. An EditTextDialog.Builder is first loaded with label, question
 * number, hint, initial text and a PerformanceSubmitCallback bound to both list positions. The
 * dialog is then built by hand: the layout is inflated, its views are bound to the builder, stored
 * settings are copied onto them and listeners are attached. It is shown only when it has a window,
 * and a MultiActionRunnable for the builder runs 200 ms later on the main handler.
 */
package app.exam.listener

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import utils.ViewUtils
import app.dialog.ButtonStateWatcher
import app.dialog.ClickActionListener
import app.dialog.DismissActionListener
import app.dialog.EditTextDialog
import app.listener.DispatchClickListener
import app.ui.action.MultiActionRunnable
import com.blankj.utilcode.util.ThreadUtils
import com.telriro.commonlib.R
import com.telriro.word.ui.exam.adapter.NormalKnowledgeRcvAdapter
import com.telriro.word.ui.exam.fragment.PerformanceFragment

internal class PerformanceAnswerEditor(
    private val fragment: PerformanceFragment
) : NormalKnowledgeRcvAdapter.AnswerCallback {
    override fun onAnswerSelected(
        outerPosition: Int,
        innerPosition: Int,
        questionNo: String,
        answerContent: String
    ) {
        // With no context the fragment is not attached, and requireContext below would throw, so
        // nothing happens.
        if (fragment.context != null) {
            val builder = EditTextDialog.Builder(fragment.requireContext())
            builder.desc = "填入"
            builder.target = questionNo
            val descView = builder.descView
            // Writes to views only if the builder already holds both; the same texts are applied
            // again after the layout is inflated below.
            if (descView != null && builder.targetView != null) {
                descView.text = "填入"
                builder.targetView?.text = questionNo
            }
            // Limit of 100; after inflation applyMaxLength runs again with builder.maxLength when
            // that is non-zero.
            builder.applyMaxLength(100)
            builder.hint = "输入答案内容"
            builder.editText?.hint = "输入答案内容"

            // The fixed placeholder literal becomes an empty string so the editor opens blank; any
            // other answer is kept as the starting text.
            val content = if (answerContent == "（填写答案）") "" else answerContent
            builder.content = content
            builder.editText?.setText(content)
            builder.editText?.let { ViewUtils.moveCursorToEnd(it) }

            // The callback captures both positions, so the confirmed text is written back to that
            // exact nested question.
            builder.confirmListener = PerformanceSubmitCallback(fragment, outerPosition, innerPosition, questionNo)
            builder.confirmText = "确定"
            // Send starts disabled; this flag is copied onto the send view once that view is
            // bound.
            builder.sendEnabled = false

            // Build the dialog and its content view
            val editDialog = EditTextDialog(builder.context, R.style.Comment_Dialog)
            builder.dialog = editDialog
            // Both outside-touch cancel and back-key cancel follow builder.cancelable.
            editDialog.setCanceledOnTouchOutside(builder.cancelable)
            builder.dialog?.setCancelable(builder.cancelable)
            // Inflated with a null parent and attached later through addContentView with
            // match-parent width and wrap-content height; every view reference below is rebound
            // from this root, replacing earlier ones.
            val rootView = View.inflate(builder.context, builder.layoutId, null)
            builder.rootView = rootView
            builder.editText = rootView?.findViewById(R.id.et)
            builder.countView = builder.rootView?.findViewById(R.id.rtv_text_count)
            builder.sendView = builder.rootView?.findViewById(R.id.tv_send)
            builder.clearView = builder.rootView?.findViewById(R.id.rtv_clear)
            builder.targetView = builder.rootView?.findViewById(R.id.tv_target)
            builder.descView = builder.rootView?.findViewById(R.id.tv_desc)

            // From here the builder's stored values are copied onto the freshly bound views, so
            // hint, content and cursor position reach the new edit text.
            val hint = builder.hint
            if (hint != null && "" != hint) {
                builder.editText?.hint = builder.hint
            }
            if (!TextUtils.isEmpty(builder.content)) {
                builder.editText?.setText(builder.content)
                builder.editText?.let { ViewUtils.moveCursorToEnd(it) }
            }
            if (!TextUtils.isEmpty(builder.confirmText)) {
                builder.sendView?.text = builder.confirmText
            }
            // With a desc set, as here, desc and target are shown as given; without one, fixed
            // default labels are used, with target kept when present.
            if (!TextUtils.isEmpty(builder.desc)) {
                builder.descView?.text = builder.desc
                builder.targetView?.text = builder.target
            } else {
                builder.descView?.text = "编辑"
                if (TextUtils.isEmpty(builder.target)) {
                    builder.targetView?.text = "内容"
                } else {
                    builder.targetView?.text = builder.target
                }
            }
            builder.clearView?.let { ViewUtils.setVisible(it, builder.showClear) }
            val maxLength = builder.maxLength
            // 0 means no limit, so applyMaxLength is skipped.
            if (maxLength != 0) {
                builder.applyMaxLength(maxLength)
            }
            builder.editText?.addTextChangedListener(ButtonStateWatcher(builder))
            builder.sendView?.setOnClickListener(DispatchClickListener(builder))
            builder.clearView?.setOnClickListener(ClickActionListener(builder))
            // Clear starts enabled only when the edit text already holds text, such as an existing
            // answer; an empty answer leaves it disabled.
            builder.clearView?.isEnabled = builder.editText?.text?.isNotEmpty() == true
            builder.sendView?.isEnabled = builder.sendEnabled
            builder.dialog?.addContentView(
                builder.rootView!!,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            builder.dialog?.setOnDismissListener(DismissActionListener(builder))

            // Full-width dialog anchored to the bottom of the screen
            var dialog: Dialog? = null
            // Without a window, dialog stays null and nothing is shown.
            val window = builder.dialog?.window
            if (window != null) {
                val attributes = window.attributes
                window.setGravity(Gravity.BOTTOM)
                // Width is the full display width, read through the builder's context, which must
                // be an Activity or the cast throws.
                attributes.width = (builder.context as Activity).windowManager.defaultDisplay.width
                window.attributes = attributes
                dialog = builder.dialog
            }
            if (dialog != null) {
                dialog.show()
                // Runs 200 ms after show on the main thread.
                ThreadUtils.getMainHandler().postDelayed(MultiActionRunnable(builder), 200L)
            }
        }
    }
}
