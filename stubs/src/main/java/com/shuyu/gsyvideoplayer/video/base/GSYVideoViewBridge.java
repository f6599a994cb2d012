// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served): the engine behind a player view.
package com.shuyu.gsyvideoplayer.video.base;

public interface GSYVideoViewBridge {
    void seekTo(long time);

    void start();
}
