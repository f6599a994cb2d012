/*
 * Bundles three unrelated callbacks behind one class: a permission result handler, two click
 * handlers for answer option lists nested inside question rows, and a deferred action that
 * refreshes a link-bearing text view. Each public constructor stores a type code with a target and
 * a payload whose runtime classes differ per code. Every callback method casts them back, so a
 * method works only on an instance built by the matching constructor. Option clicks mark the
 * chosen option, then report the answer either to the outer adapter's listener or as a posted
 * AnswerChooseEvent.
 */
package app.click.listener

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.ui.exam.adapter.ExamAnswerOptionAdapter
import com.telriro.word.ui.exam.adapter.ListenBookAnswerOptionAdapter
import com.telriro.word.ui.exam.adapter.ListenBookStudyRcvAdapter
import com.telriro.word.ui.exam.adapter.NormalKnowledgeRcvAdapter
import com.telriro.word.view.customView.HtmlTextView2
import androidx.appcompat.app.AlertDialog
import app.course.ui.CourseIntroDialogListener
import utils.MapUtils
import event.AnswerChooseEvent
import java.lang.Runnable as DeferredAction
import recording.TouchHandler
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.util.HashMap
import app.media.DialogCancelListener

/**
 * A unified handler for various listener and interface implementations.
 */
class CallbackHandler private constructor(
    private val type: Int,
    private val target: Any,
    private val payload: Any
) : PermissionUtils.SingleCallback,
    OnItemClickListener,
    DeferredAction {

    // Type 0: Permission Callback
    constructor(
        callback: (Boolean) -> Unit,
        message: String
    ) : this(0, callback, message)

    // Type 1: RecyclerView Item Click for Listen Book
    constructor(
        target: BaseViewHolder,
        payload: ListenBookStudyRcvAdapter
    ) : this(1, target, payload)

    // Type 2: RecyclerView Item Click for Normal Knowledge
    constructor(
        target: NormalKnowledgeRcvAdapter,
        payload: BaseViewHolder
    ) : this(2, target, payload)

    // Type 3: DeferredAction for HtmlTextView2
    constructor(
        target: HtmlTextView2,
        payload: List<*>
    ) : this(3, target, payload)

    override fun callback(
        allGranted: Boolean,
        grantedList: List<String?>,
        deniedForever: List<String>,
        deniedList: List<String?>
    ) {
        @Suppress("UNCHECKED_CAST")
        val callback = target as (Boolean) -> Unit
        val message = payload as String

        // The caller always receives the grant result first, whether or not the dialog below is
        // shown.
        callback(allGranted)

        if (!allGranted) {
            val isPermanentlyDenied = deniedForever.isNotEmpty()
            // The positive button's action is a no-op here, unlike PermissionRequestCallback,
            // which passes an action that requests the permissions again.
            val action = NoOpAction
            // With no top activity there is nothing to attach the dialog to, so it is skipped
            // silently.
            val activity = ActivityUtils.getTopActivity() ?: return
            AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("取消", DialogCancelListener)
                .setPositiveButton("确定", CourseIntroDialogListener(isPermanentlyDenied, action))
                .show()
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when (type) {
            1 -> {
                val holder = target as BaseViewHolder
                val outerAdapter = payload as ListenBookStudyRcvAdapter
                // Clicks coming from any other option adapter type are ignored.
                if (adapter !is ListenBookAnswerOptionAdapter) return

                // In review mode the stored selection is left untouched, but the answer is still
                // reported below.
                if (!adapter.reviewMode) {
                    // Exactly one option ends up chosen: with three options and position 1
                    // clicked, isChoose becomes false, true, false.
                    for (i in adapter.data.indices) {
                        MapUtils.put(adapter.data[i], "isChoose", position == i)
                    }
                    adapter.notifyDataSetChanged()
                }

                // The holder belongs to the outer question row, so its position selects the
                // question, while position selects the option inside it.
                val itemPosition = holder.absoluteAdapterPosition
                val bean = outerAdapter.data[itemPosition]
                // A missing questionId yields -1; reading it as Number accepts any numeric type
                // stored in the map.
                val questionId = (MapUtils.getValue(bean, "questionId", -1) as Number).toInt()
                val option = adapter.data[position]
                val subAnswerId = MapUtils.getValue(option, "id", "")

                val addData = HashMap<String, Any>()
                addData["answerSubId"] = subAnswerId
                addData["questionId"] = questionId
                addData["itemPosition"] = itemPosition
                addData["questionIndex"] = position
                // Defaults to 1 when the option has no rightIden.
                addData["rightIden"] = MapUtils.getValue(option, "rightIden", 1)
                addData["isChoose"] = true
                // Nothing is reported if the outer adapter has no listener set.
                outerAdapter.itemClickListener?.onItemClick(addData, itemPosition)
            }

            else -> {
                val outerAdapter = target as NormalKnowledgeRcvAdapter
                val holder = payload as BaseViewHolder
                if (adapter !is ExamAnswerOptionAdapter) return

                for (i in adapter.data.indices) {
                    MapUtils.put(adapter.data[i], "isChoose", position == i)
                }
                adapter.notifyDataSetChanged()

                // The question id comes from the row's id key here rather than from questionId,
                // again defaulting to -1.
                val questionId = (MapUtils.getValue(outerAdapter.data[holder.absoluteAdapterPosition] as Map<String, Any>, "id", -1) as Number).toInt()
                val option = adapter.data[position]

                val answerPayload: MutableMap<String, Any> = HashMap()
                answerPayload["answerSubId"] = MapUtils.getValue(option, "id", "")
                answerPayload["rightIden"] = MapUtils.getValue(option, "rightIden", 1)
                answerPayload["isChoose"] = true
                // Unlike the branch above, the choice is broadcast as an event instead of going to
                // an adapter listener.
                AnswerChooseEvent(-1, questionId, answerPayload).post()
            }
        }
    }

    override fun run() {
        val view = target as HtmlTextView2
        @Suppress("UNCHECKED_CAST") val list = payload as List<HtmlTextView2.Link>
        // Reassigning the current text makes the view process it again before the touch handler
        // for the link list is attached.
        view.invalidate()
        view.text = view.text
        view.setOnTouchListener(TouchHandler(list))
    }
}
