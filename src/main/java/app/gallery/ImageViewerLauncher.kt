/*
 * Opens the draggable image viewer for a single url, optionally with the on-screen bounds of the
 * view that showed the image. showImages passes straight through to openImages, which wraps the
 * url in a GalleryItem, builds one DraggableImageInfo per item with buildItem and starts
 * ImagesViewerActivity at index 0. buildItem fills whichever of the origin and thumbnail addresses
 * is empty from the other one.
 */
package app.gallery

import android.content.Context
import android.view.View
import com.draggable.library.core.DraggableParamsInfo as DraggableInfo
import com.draggable.library.extension.entities.DraggableImageInfo
import com.draggable.library.extension.ImagesViewerActivity

/**
 * 拉起图片查看页。
 * 传入源图片 View 时，会把它在窗口中的位置与尺寸一并交给查看页。
 */
object ImageViewerLauncher {

    /** 一条图片的载体：显示名、url 与时间值。 */
    class GalleryItem(val title: String, val url: String = "", val timestamp: Long = 0)

    /**
     * 调用入口：传入一张图片的 url 与显示名，
     * @param context 任意有效 Context
     * @param url 图片 url
     * @param title 图片名称
     * @param targetView 源图片 View，可为空
     * @param isShowOriginImg 是否显示原图
     */
    fun showImages(
            context: Context,
            url: String,
            title: String = "",
            targetView: View? = null,
            isShowOriginImg: Boolean = true) {
        openImages(context, url, title, targetView, isShowOriginImg)
    }

    /**
     * With a view, its position in the window plus its width and height become the starting
     * bounds; with null, the default DraggableParamsInfo is used.
     */
    fun buildItem(v: View?, originImg: String, thumbnailImg: String, timestamp: Long, isShowOriginImg: Boolean): DraggableImageInfo {
        val info =
                if (v != null) {
                    val location = IntArray(2)
                    v.getLocationInWindow(location)
                    DraggableImageInfo(originImg, thumbnailImg, DraggableInfo(location[0], location[1], v.width, v.height), timestamp, isShowOriginImg)
                } else {
                    DraggableImageInfo(originImg, thumbnailImg, DraggableInfo(), timestamp, isShowOriginImg)
                }
        // 两个地址缺一个时，用另一个补上
        if (info.originImg.isEmpty() || info.thumbnailImg.isEmpty()) {
            // An empty origin with thumbnail t yields t for both; an empty thumbnail takes the
            // origin's value; when both are empty, both stay empty.
            if (info.originImg.isEmpty() && info.thumbnailImg.isNotEmpty()) {
                info.originImg = info.thumbnailImg
            } else {
                info.thumbnailImg = info.originImg
            }
        }
        return info
    }

    fun openImages(context: Context, url: String, title: String, targetView: View?, isShowOriginImg: Boolean) {
        // Views are paired with items by index, and an item without a matching view gets default
        // bounds. The same url is passed as both origin and thumbnail.
        val views = targetView?.let { listOf(it) }
        val items = listOf(GalleryItem(title, url))
        if (items.isNotEmpty()) {
            val list = ArrayList<DraggableImageInfo>()
            items.forEachIndexed { i, it ->
                if (views != null && i < views.size) {
                    list.add(buildItem(views[i], it.url, it.url, it.timestamp, isShowOriginImg))
                } else {
                    list.add(buildItem(null, it.url, it.url, it.timestamp, isShowOriginImg))
                }
            }
            ImagesViewerActivity.start(context, list, 0)
        }
    }
}
