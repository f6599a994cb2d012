/*
 * Serializable value holder for one image: original and thumbnail sources, drag parameters, byte
 * size and the imageCanDown flag.
 */
package app.model

import com.draggable.library.core.DraggableParamsInfo as DraggableInfo
import java.io.Serializable

data class DraggableImageInfo(
    var originImg: String? = "",
    var thumbnailImg: String? = "",
    var draggableInfo: DraggableInfo? = DraggableInfo(),
    val imageSize: Long = 0L,
    val imageCanDown: Boolean = true
) : Serializable
