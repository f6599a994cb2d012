// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served): the global render and show settings. The
// stand-in player always renders on a TextureView; the values are kept for the code that reads them back.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int TEXTURE = 0;
    public static final int SUFRACE = 1;
    public static final int GLSURFACE = 2;
    public static final int SCREEN_TYPE_DEFAULT = 0;
    private static int renderType = TEXTURE;
    private static int showType = SCREEN_TYPE_DEFAULT;

    public static int getRenderType() {
        return renderType;
    }

    public static void setRenderType(int type) {
        renderType = type;
    }

    public static void setShowType(int type) {
        showType = type;
    }
}
