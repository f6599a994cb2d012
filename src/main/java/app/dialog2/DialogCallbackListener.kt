/*
 * Routes a dialog button click to one of five targets chosen by constructor: a permission-explain
 * callback, the image grid, the listening study screen, or the grammar detail activity or
 * fragment. onClick switches on the stored kind and casts target back. It then resumes a
 * permission request, asks for camera access, finishes a screen, or opens the VIP member center.
 */
package app.dialog2

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.PermissionUtils
import com.lzy.imagepicker.ui.ImageGridActivity
import com.telriro.word.ui.exam.activity.ListenBookStudyActivity
import com.telriro.word.ui.grammar.activity.GrammarDetailActivity
import com.telriro.word.ui.grammar.fragment.GrammarDetailFragment
import com.telriro.word.ui.pay.activity.VipMemberCenterActivity

class DialogCallbackListener private constructor(val kind: Int, val target: Any): DialogInterface.OnClickListener {
    constructor(shouldRequest: PermissionUtils.OnExplainListener.ShouldRequest): this(1, shouldRequest)
    constructor(activity: ImageGridActivity): this(0, activity)
    constructor(activity: ListenBookStudyActivity): this(2, activity)
    constructor(activity: GrammarDetailActivity): this(3, activity)
    constructor(fragment: GrammarDetailFragment): this(4, fragment)
    override fun onClick(dialog: DialogInterface?, which: Int) {

        when (kind) {
            0 -> {
                val activity = target as ImageGridActivity
                dialog!!.dismiss()
                // Request code 2 is the value the activity's permission result callback receives
                // for this camera request.
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 2)
            }
            1 -> {
                val shouldRequest = target as PermissionUtils.OnExplainListener.ShouldRequest
                dialog!!.dismiss()
                // Passing true lets the paused permission request go on.
                shouldRequest.start(true)
            }
            2 -> {
                val activity = target as ListenBookStudyActivity
                dialog?.dismiss()
                activity.finish()
            }
            3 -> {
                val activity = target as GrammarDetailActivity
                val INITIAL_COUNT = GrammarDetailActivity.INITIAL_COUNT
                // Starts the member center from the activity's own context with an explicit
                // intent.
                activity.startActivity(Intent(activity, VipMemberCenterActivity::class.java))
            }
            else -> {
                val fragment = target as GrammarDetailFragment
                val NO_ERROR_CODE = GrammarDetailFragment.NO_ERROR_CODE
                dialog!!.dismiss()
                fragment.activity?.finish()
            }
        }
    }
}
