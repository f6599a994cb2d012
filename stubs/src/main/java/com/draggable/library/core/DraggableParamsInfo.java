// Stand-in for DraggableImageViewer (com.draggable.library, JitPack only, not served): where the image sat on the page it was opened from.
package com.draggable.library.core;

import java.io.Serializable;

public class DraggableParamsInfo implements Serializable {
    private final int viewLeft, viewTop, viewWidth, viewHeight;

    public DraggableParamsInfo() {
        this(0, 0, 0, 0);
    }

    public DraggableParamsInfo(int viewLeft, int viewTop, int viewWidth, int viewHeight) {
        this.viewLeft = viewLeft;
        this.viewTop = viewTop;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }
}
