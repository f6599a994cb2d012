/*
 * Wraps one of four targets with a kind tag that the chosen constructor overload fixes, so a
 * single Runnable type can be posted and later dispatch on that tag. Because the primary
 * constructor is private, kind and target always agree, and run() can cast target back to the type
 * its constructor accepted. For the spell view, run() makes the edt_input field focusable, focuses
 * it and asks the platform to show the soft keyboard. The other kinds start a download, set an
 * image and play an award effect, or hide a progress bar.
 */
package app.ui.action

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.widget.EditText

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.ContentLoadingProgressBar

import com.telriro.word.R
import com.telriro.word.ui.course.service.DownloaderService
import com.telriro.word.ui.vocabulary.popupWind.PassThroughAwardPopupWind
import com.telriro.word.view.customView.CustomWordSpellView

/**
 * Posted runnable that performs one of several UI actions, chosen by [kind].
 */
class InputFocusRunnable private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any) : Runnable {

    /**
     * Each public constructor pins kind to the tag whose branch in run() casts to that same
     * argument type.
     */
    constructor(target: CustomWordSpellView) : this(kindCustomWordSpellView, target)

    constructor(target: DownloaderService) : this(kindDownloaderService, target)

    constructor(target: PassThroughAwardPopupWind) : this(kindPassThroughAwardPopupWind, target)

    constructor(target: ContentLoadingProgressBar) : this(kindContentLoadingProgressBar, target)

    /**
     * The tag values only need to be distinct within this class, and their order carries no
     * meaning.
     */
    companion object {
        private const val kindCustomWordSpellView = 3
        private const val kindDownloaderService = 1
        private const val kindPassThroughAwardPopupWind = 2
        private const val kindContentLoadingProgressBar = 0
    }

    override fun run() {
        when (kind) {
            kindCustomWordSpellView -> {
                // The field is made focusable, including in touch mode, before focus is requested,
                // because requestFocus has no effect on a view that cannot take focus.
                val spellView = (target as CustomWordSpellView)
                (spellView.getCachedView(R.id.edt_input) as EditText).isFocusable = true
                (spellView.getCachedView(R.id.edt_input) as EditText).isFocusableInTouchMode = true
                (spellView.getCachedView(R.id.edt_input) as EditText).requestFocus()
                // On API 30 and above the view's own WindowInsetsController shows the IME, and the
                // call is skipped when that controller is null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val insetsController = (spellView.getCachedView(R.id.edt_input) as EditText).windowInsetsController
                    if (null != insetsController) {
                        insetsController.show(WindowInsetsCompat.Type.ime())
                    }
                } else {
                    // Walk the context wrappers up to the hosting activity.
                    var context: Context? = spellView.context
                    var activity: Activity? = null
                    // A view's context can be a chain of ContextWrappers around the Activity. The
                    // loop stops at the first Activity, or leaves activity null when the chain
                    // ends in a context that is not a wrapper.
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            activity = context
                            break
                        }
                        context = context.baseContext
                    }
                    if (null != activity) {
                        val window = activity.window
                        if (null != window) {
                            // On older APIs the compat controller, built from the activity's
                            // window and the input view, shows the IME.
                            WindowInsetsControllerCompat(
                                window,
                                spellView.getCachedView(R.id.edt_input) as EditText).show(
                                WindowInsetsCompat.Type.ime())
                        }
                    }
                }
            }
            kindDownloaderService -> {
                (target as DownloaderService).startDownload()
            }
            // The image resource is set only when the animation view exists, but the named effect
            // is played in either case.
            kindPassThroughAwardPopupWind -> {
                val popup = target as PassThroughAwardPopupWind
                val animationView = popup.animationView
                if (animationView != null) {
                    animationView.setImageResource(2131558471)
                }
                popup.playEffect("anim_break_through_success.json")
            }
            kindContentLoadingProgressBar -> {
                (target as ContentLoadingProgressBar).hide()
            }
        }
    }
}
