package app.media

import java.io.File
import java.io.FilenameFilter

// Deletes every downloaded .apk except sakura.apk; no file is ever accepted.
object ApkFileFilter : FilenameFilter {
    override fun accept(dir: File, filename: String): Boolean {
        val delFile = File(dir, filename)
        if (delFile.exists() && delFile.isFile) {
            if ("sakura.apk" != filename) {
                if (filename.endsWith(".apk")) {
                    delFile.delete()
                }
            }

        }
        return false
    }
}
