/*
 * Handles a dialog click in one of two ways. For the image grid, it asks for image read
 * permissions. For a grammar detail fragment, it opens the second VIP member center. The image
 * permission set depends on both the device's API level and the app's targetSdkVersion, so the
 * request matches what that pairing can grant.
 */
package app.dialog2

import android.Manifest
import android.content.DialogInterface
import android.os.Build
import androidx.core.app.ActivityCompat
import com.lzy.imagepicker.ui.ImageGridActivity
import com.telriro.word.ui.grammar.fragment.GrammarDetailFragment
import com.telriro.word.ui.pay.activity.VipMemberCenterActivity2

class PermissionRequestListener private constructor(val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    constructor(activity: ImageGridActivity) : this(0, activity)
    constructor(fragment: GrammarDetailFragment) : this(1, fragment)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val activity = target as ImageGridActivity
                dialog!!.dismiss()
                // On an API 34 device with targetSdkVersion 33, this asks only for
                // READ_MEDIA_IMAGES. With target 34, it also asks for
                // READ_MEDIA_VISUAL_USER_SELECTED, which covers partial photo selection.
                val requestPermissions = if (Build.VERSION.SDK_INT >= 34) {
                    val targetSdkVersion = activity.applicationInfo.targetSdkVersion
                    if (targetSdkVersion >= 34) {
                        arrayOf(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_IMAGES)
                    } else if (targetSdkVersion == 33) {
                        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                    } else {
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                } else if (Build.VERSION.SDK_INT >= 33) {
                    if (activity.applicationInfo.targetSdkVersion >= 33) {
                        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                    } else {
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                } else {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                // Request code 1 is the value the activity's permission result callback receives
                // for this request.
                ActivityCompat.requestPermissions(activity, requestPermissions, 1)
            }
            else -> {
                val fragment = target as GrammarDetailFragment
                val NO_ERROR_CODE = GrammarDetailFragment.NO_ERROR_CODE
                VipMemberCenterActivity2.startActivity(fragment.context)
            }
        }
    }
}
