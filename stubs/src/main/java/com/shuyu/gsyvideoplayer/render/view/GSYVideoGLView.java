// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served): the type of a GL effect on the video.
package com.shuyu.gsyvideoplayer.render.view;

import android.opengl.GLSurfaceView;

public final class GSYVideoGLView {
    private GSYVideoGLView() {
    }

    public interface ShaderInterface {
        String getShader(GLSurfaceView glSurfaceView);
    }
}
