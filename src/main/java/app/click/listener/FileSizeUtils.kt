/*
 * Measures directory trees and formats the app's cache usage as text. directorySize sums file
 * lengths recursively. getCacheSize adds the internal cache and, when external storage is mounted,
 * the external cache, then scales the total to KB, MB, GB or TB with two decimals. listSortedFiles
 * returns a directory's entries ordered by FileComparator.
 */
package app.click.listener

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections

object FileSizeUtils {
    @JvmStatic
    fun listSortedFiles(cacheDir: File): List<File>? {
        // listFiles gives null when cacheDir is not a readable directory, and that null is
        // returned rather than an empty list.
        val files = cacheDir.listFiles()
        if (null != files) {
            val list = ArrayList(listOf(*files))
            Collections.sort(list, FileComparator)
            return list
        }
        return null
    }

    // 递归
    fun directorySize(file: File?): Long {
        if (null == file) {
            return 0
        }
        var dirSize: Long = 0
        try {
            val files = file.listFiles()
            if (null != files) {
                for (value in files) {
                    // Subdirectories recurse and files add their length. An unlistable directory
                    // counts as 0, and an exception returns the total summed so far.
                    dirSize += if (value.isDirectory) {
                        directorySize(value)
                    } else {
                        value.length()
                    }
                }
            } else {
                return 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dirSize
    }

    /**
     * 获取当前手机的缓存大小
     */
    fun getCacheSize(context: Context): String {
        var cacheSize = directorySize(context.cacheDir)
        var cacheSize1: Double
        cacheSize1 =
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // externalCacheDir can be null; directorySize turns that into 0.
                val externalCacheSize: Long = directorySize(context.externalCacheDir)
                (cacheSize + externalCacheSize).toDouble()
            } else {
                cacheSize.toDouble()
            }
        val kiloByte = cacheSize1 / 1024.0
        // Below 1024 bytes the raw double is returned with no unit, e.g. 512 bytes gives "512.0".
        return if (kiloByte < 1) {
            "" + cacheSize1
        } else {
            val megaByte = kiloByte / 1024.0
            if (megaByte < 1) {
                // The double goes through its string form, then HALF_UP rounds to two places: 1536
                // bytes is 1.5 KB and prints "1.50KB".
                var bg = BigDecimal(kiloByte.toString())
                bg.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB"
            } else {
                val gigaByte = megaByte / 1024.0
                if (gigaByte < 1) {
                    var bg = BigDecimal(megaByte.toString())
                    bg.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "MB"
                } else {
                    val teraByte = gigaByte / 1024.0
                    if (teraByte < 1) {
                        var bg = BigDecimal(gigaByte.toString())
                        bg.setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "GB"
                    } else {
                        // Unlike the smaller units, this BigDecimal is built from the double
                        // itself rather than its string, then rounded the same way.
                        val bg = BigDecimal(teraByte)
                        bg.setScale(
                            2,
                            BigDecimal.ROUND_HALF_UP
                        )
                            .toPlainString() + "TB"
                    }
                }
            }
        }

    }
}
