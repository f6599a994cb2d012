/*
 * Closes the page held by the holder when the viewer asks to close, passing 0, 0 so that no
 * transition animation plays.
 */
package app.gallery

import com.draggable.library.extension.view.DraggableImageGalleryViewer

/**
 * 查看器关闭监听：结束所在页面，且不播放转场动画。
 * @param holder 当前激活的页面句柄
 */
class GalleryFinishListener(
        private val holder: ImageViewerHolder,
) : DraggableImageGalleryViewer.ActionListener {
    override fun closeViewer() {
        holder.activity.finish()
        holder.activity.overridePendingTransition(0, 0)
    }
}
