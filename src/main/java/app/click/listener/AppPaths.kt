package app.click.listener

import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.PathUtils

/**
 * Singleton for app-wide paths.
 */
object AppPaths {
    /** The external app data path, or the app's files dir as fallback. */
    var storageDir: String = PathUtils.getExternalAppDataPath().ifEmpty {
        // If neither the external path nor the files dir is available, this is an empty string and
        // apkPath becomes "/sakura.apk".
        Utils.getApp().filesDir?.absolutePath ?: ""
    }

    /** APK file path inside the storage directory. */
    val apkPath: String = "$storageDir/sakura.apk"
}
