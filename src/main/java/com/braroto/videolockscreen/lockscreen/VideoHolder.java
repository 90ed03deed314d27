/*
 * State the container keeps for one video slot: the video record, its frame, texture and blur
 * views, a thumbnail, and playback details. These details are the saved position, an ended flag,
 * the orientation and the aspect ratio set by PlayerStateListener.
 */
package com.braroto.videolockscreen.lockscreen;

import android.graphics.Bitmap;

import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.player.VideoFrameLayout;
import com.braroto.videolockscreen.player.VideoTextureView;
import com.braroto.videolockscreen.ui.view.BlurImageView;

public final class VideoHolder {
    public YouTubeVideo video;
    long savedPosition;
    VideoFrameLayout frameLayout;
    VideoTextureView textureView;
    BlurImageView blurView;
    Bitmap thumbnail;
    boolean ended;
    int orientation;
    float aspectRatio;
}
