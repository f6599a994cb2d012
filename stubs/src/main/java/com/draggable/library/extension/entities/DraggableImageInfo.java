// Stand-in for DraggableImageViewer (com.draggable.library, JitPack only, not served): one image to show: the original and the thumbnail address.
package com.draggable.library.extension.entities;

import com.draggable.library.core.DraggableParamsInfo;

import java.io.Serializable;

public class DraggableImageInfo implements Serializable {
    private String originImg;
    private String thumbnailImg;
    private final DraggableParamsInfo draggableInfo;
    private final long imageSize;
    private final boolean imageCanDown;

    public DraggableImageInfo(String originImg, String thumbnailImg) {
        this(originImg, thumbnailImg, new DraggableParamsInfo(), 0L, true);
    }

    public DraggableImageInfo(String originImg, String thumbnailImg, DraggableParamsInfo draggableInfo, long imageSize, boolean imageCanDown) {
        this.originImg = originImg;
        this.thumbnailImg = thumbnailImg;
        this.draggableInfo = draggableInfo;
        this.imageSize = imageSize;
        this.imageCanDown = imageCanDown;
    }

    public String getOriginImg() { return originImg; }
    public void setOriginImg(String originImg) { this.originImg = originImg; }
    public String getThumbnailImg() { return thumbnailImg; }
    public void setThumbnailImg(String thumbnailImg) { this.thumbnailImg = thumbnailImg; }
}
