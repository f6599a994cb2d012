package utils

import java.io.File
import java.io.FileFilter

/** Picks the own-voice recordings (`<statementId>_record.mp3`) and the per-topic folders holding them. */
class FileDeleteFilter : FileFilter {
    override fun accept(file: File): Boolean = file.isDirectory || file.name.endsWith("_record.mp3")
}
