package cache

import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide

/** Frees the images the word pages loaded into memory. */
object CacheCleaner {
    fun clear() {
        Glide.get(Utils.getApp()).clearMemory()
    }
}
