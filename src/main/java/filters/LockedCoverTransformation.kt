/*
 * Copies the bitmap through a colour filter with saturation set to zero, so a locked cover shows
 * in grey. Equality, hash and disk cache key all come from one constant ID, so Glide treats every
 * instance as the same transformation and caches its results under one key.
 */
package filters

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** A locked level's cover: the badge drawn in grey. */
class LockedCoverTransformation : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The output keeps the source's own size, whatever outWidth and outHeight ask for.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) }) }
        Canvas(result).drawBitmap(toTransform, 0f, 0f, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(ID)

    override fun equals(other: Any?) = other is LockedCoverTransformation

    override fun hashCode() = ID.contentHashCode()

    private companion object {
        val ID = "filters.LockedCoverTransformation".toByteArray()
    }
}
