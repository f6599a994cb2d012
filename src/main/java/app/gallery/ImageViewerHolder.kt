package app.gallery

import android.app.Activity

/** 当前激活的图片查看页面句柄。 */
class ImageViewerHolder(val activity: Activity)
