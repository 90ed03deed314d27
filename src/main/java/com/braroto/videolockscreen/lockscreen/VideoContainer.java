/*
 * Shows the stored videos as lock screen pages, one pager section per video, and plays the
 * selected one through a single shared VideoPlayer. Each VideoHolder in holders keeps one video's
 * state: its views, captured thumbnail, saved position, orientation and an ended flag. Paging
 * saves the old section's position and frame, pauses playback, and after the pager settles a
 * delayed task resumes it. canUnlock with an event starts playback, and restoreControls pauses it
 * and shows the captured frame again. Turning the screen off releases the player and turning it on
 * prepares a new one. addVideo and removeVideo re-key holders so that current stays on the same
 * video.
 */
package com.braroto.videolockscreen.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer.ExoPlayer;
import com.braroto.lockscreen.ListPosition;
import com.braroto.lockscreen.MultidirectionalLockScreenView;
import com.braroto.lockscreen.UnlockEvent;
import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.data.RealmHelper;
import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.lockscreen.widget.ClockWidget;
import com.braroto.videolockscreen.lockscreen.widget.CopyrightWidget;
import com.braroto.videolockscreen.lockscreen.widget.DimWidget;
import com.braroto.videolockscreen.lockscreen.widget.MuteWidget;
import com.braroto.videolockscreen.lockscreen.widget.NotificationWidget;
import com.braroto.videolockscreen.lockscreen.widget.SlideUnlockWidget;
import com.braroto.videolockscreen.lockscreen.widget.VideoSelectWidget;
import com.braroto.videolockscreen.player.DrmCachedVideoSource;
import com.braroto.videolockscreen.player.DrmProvider;
import com.braroto.videolockscreen.player.ExoRendererSource;
import com.braroto.videolockscreen.player.HttpVideoSource;
import com.braroto.videolockscreen.player.PlaybackControl;
import com.braroto.videolockscreen.player.ProxyVideoSource;
import com.braroto.videolockscreen.player.RendererBuilder;
import com.braroto.videolockscreen.player.VideoCache;
import com.braroto.videolockscreen.player.VideoFrameLayout;
import com.braroto.videolockscreen.player.VideoPlayer;
import com.braroto.videolockscreen.player.VideoTextureView;
import com.braroto.videolockscreen.service.Tracker;
import com.braroto.videolockscreen.ui.view.BlurImageView;
import com.braroto.videolockscreen.ui.view.IndicatorView;
import com.braroto.videolockscreen.ui.view.ProgressImageView;
import com.braroto.videolockscreen.ui.view.VideoSelectView;
import com.braroto.videolockscreen.util.AnalyticsTracker;
import com.braroto.videolockscreen.util.BitmapUtils;
import com.braroto.videolockscreen.util.NetworkUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoContainer extends MultidirectionalLockScreenView {
    private final static String TAG = VideoContainer.class.getSimpleName();

    /**
     * Key of the selected section in holders, also used as the pager item. Keys run from 0 to
     * size-1 as loadHolders, addVideo and removeVideo build them, so a key and its position in the
     * array coincide. The loops below that call get(i) depend on this.
     */
    private int current = 0;
    /**
     * Keyed by section index. The whole map is replaced by loadHolders and addVideo, and edited in
     * place by removeVideo and getItemView.
     */
    private SparseArray<VideoHolder> holders = new SparseArray<>();

    //===========================================
    // main video components
    VideoPlayer player;
    private ProgressImageView banner;
    private IndicatorView progressIndicator;
    private VideoSelectView overlayView;
    private PlaybackControl playbackControl = new PlaybackControl();
    private MediaController mediaController;
    private PlaybackErrorListener errorListener;

    private TiltSensorListener tiltListener;
    private HeadsetReceiver headsetReceiver;

    private View tutorialView;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so onSectionSelected can cancel a pending resume with removeCallbacks
     * before it posts a new one.
     */
    private Runnable resumeRunnable = new ContainerSwitchTask(this);

    //===========================================
    // sub widgets
    private ClockWidget clockWidget;
    private DimWidget dimWidget;
    private MuteWidget muteWidget;
    private VideoSelectWidget videoSelectWidget;
    private SlideUnlockWidget slideUnlockWidget;
    private NotificationWidget notificationWidget;
    private CopyrightWidget copyrightWidget;

    //===========================================
    // lockscreen related stuff
    public VideoContainer(Context context) {
        super(context);
        try {
            // Every widget is built before any is added. An exception anywhere in this block is
            // only logged, so later widgets and the holders may be left unset.
            dimWidget = new DimWidget(context, this);
            clockWidget = new ClockWidget(context, this);
            slideUnlockWidget = new SlideUnlockWidget(context, this);
            muteWidget = new MuteWidget(context, this);
            videoSelectWidget = new VideoSelectWidget(context, this);
            copyrightWidget = new CopyrightWidget(context, this);
            notificationWidget = new NotificationWidget(context, this);

            addWidget(dimWidget);
            addWidget(clockWidget);
            addWidget(muteWidget);
            addWidget(videoSelectWidget);
            addWidget(copyrightWidget);
            addWidget(notificationWidget);
            addWidget(slideUnlockWidget);

            // Shuffling means each new container shows the stored videos in a fresh random order.
            loadHolders(true);
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onSetup() {
        try {
            // The frame is captured before releasePlayer, because captureFrame needs a live player
            // in STATE_READY.
            captureFrame();
            releasePlayer();
            refreshVertical();
            updateCopyright();

            // Builds a player for the holder at current. If no video is stored, getRendererBuilder
            // returns null and no player is made.
            preparePlayer();

            if (holders.size() == 0) {
                // With no videos the intro drawable is the background. Otherwise the drawable is
                // cleared with resource 0 and a plain black colour is set.
                rootLayer.setBackgroundResource(R.drawable.bg_intro);
            } else {
                rootLayer.setBackgroundResource(0);
                rootLayer.setBackgroundColor(Color.BLACK);
            }
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    /**
     * Rebuilds holders from every stored video. The old thumbnails are recycled first because
     * their holders are about to be dropped.
     */
    private void loadHolders(boolean shuffle) {
        recycleBitmaps();

        Realm realm = RealmHelper.getRealm(context);
        RealmResults<YouTubeVideo> all = realm.where(YouTubeVideo.class).findAll();
        List<YouTubeVideo> videos = new ArrayList<>();
        for (YouTubeVideo item : all) {
            // copyFromRealm gives unmanaged copies, so the holders can be read without an open
            // realm transaction.
            videos.add(realm.copyFromRealm(item));
        }
        List<Integer> randomIndexes = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            randomIndexes.add(i);
        }
        if (shuffle) {
            Collections.shuffle(randomIndexes);
        }
        SparseArray<VideoHolder> tempHolders = new SparseArray<>();
        for (int i = 0; i < randomIndexes.size(); i++) {
            // Key i gets the video at randomIndexes[i]. For example, with three videos shuffled to
            // [2, 0, 1], section 0 shows video 2.
            int idx = randomIndexes.get(i);

            VideoHolder videoHolder = new VideoHolder();
            videoHolder.video = videos.get(idx);
            // ended starts as true, so captureFrame stores no frame until startPlayback clears the
            // flag.
            videoHolder.ended = true;
            videoHolder.aspectRatio = videoHolder.video.getAspectRatio();

            tempHolders.put(i, videoHolder);
        }
        holders = tempHolders;
    }

    @Override
    public void onScreenOff() {
        super.onScreenOff();
        try {
            if (player != null) {
                // The position is saved before the player is released, because savePosition reads
                // from the holder and the release discards the player's position.
                savePosition(current, player.getCurrentPosition());
                restoreControls();
                releasePlayer();
            }
            hideOverlay();
            // hideOverlay's onSetup prepares a player again, which is not kept while the screen is
            // off.
            releasePlayer();
            hideTutorial();
            tiltListener.stopListening();
            headsetReceiver.unregister(context);
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onScreenOn() {
        super.onScreenOn();
        try {
            updateCopyright();
            preparePlayer();

            if (player != null) {
                VideoHolder videoHolder = getCurrentHolder();
                // The surface is attached only when the texture view already has one.
                if (videoHolder != null && videoHolder.textureView != null) {
                    if (videoHolder.textureView.getSurface() != null) {
                        player.setSurface(videoHolder.textureView.getSurface());
                    }
                }
            }

            showTutorial();
            showProgressIndicator();
            tiltListener.startListening();
            headsetReceiver.register(context);
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    @Override
    public void clearViews() {
        try {
            hideOverlay();
            releasePlayer();
            recycleBitmaps();

            tiltListener.stopListening();
            headsetReceiver.unregister(context);
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }

        // This call sits outside the try block, so the base class clears its views even when the
        // cleanup above throws.
        super.clearViews();
    }

    @Override
    public void setup() {
        super.setup();
        try {
            setDrawerLayoutEnable(false);
            if (overlayView == null) {
                // The overlay is created once and then reused. showOverlay creates it as well if
                // it is still null.
                overlayView = new VideoSelectView(context, this);
            }
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        try {
            setOrientation(LinearLayout.VERTICAL);
            getPlaceHolder().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            if (holders.size() == 0) {
                rootLayer.setBackgroundResource(R.drawable.bg_intro);
            } else {
                rootLayer.setBackgroundResource(0);
                rootLayer.setBackgroundColor(Color.BLACK);
            }

            // New tilt and headset listeners are made on every onShow. onScreenOn and onScreenOff
            // start and stop them.
            tiltListener =  new TiltSensorListener(this);
            headsetReceiver = new HeadsetReceiver(this);

            // initialize media controller
            mediaController = new MediaController(context);
            mediaController.setAnchorView(rootLayer);

            // define playback control listener
            errorListener = new PlaybackErrorListener(this, playbackControl);

            // preparePlayer hands the player to mediaController and errorListener, so it must
            // stay after both are created.
            preparePlayer();
            showTutorial();

            AnalyticsTracker.trackPage("lockscreen");
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    public void shareCurrentVideo() {
        try {
            String videoId = null;
            // Nothing is shared when no holder exists at current, for example when no videos are
            // stored.
            if (holders.get(current) != null) {
                videoId = holders.get(current).video.getYoutubeId();
            }
            if (videoId != null) {
                String subject = context.getString(R.string.recommend_title);
                String message = String.format("%s\n%s", context.getString(R.string.recommend_text),
                        Tracker.buildRecommendUrl(context, videoId));

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                launchIntent(Intent.createChooser(intent, context.getString(R.string.chooser_share_title)));

                AnalyticsTracker.trackEvent("btn_share", "lockscreen", "video_id", videoId);
            }
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    public void showOverlay() {
        if (overlayView == null) {
            overlayView = new VideoSelectView(context, this);
        }
        if (overlayView != null) {
            hideTutorial();
            // Pauses playback and brings back the captured frame before the overlay covers the
            // page.
            restoreControls();
            try {
                // Adding the same overlay a second time throws because it already has a parent.
                // That exception is swallowed here.
                rootLayer.addView(overlayView);
                getWidgetLayerView().animate().alpha(0);
                blurCurrentCover();
            } catch (Exception ignored) {
            }
        }
    }

    public void hideOverlay() {
        try {
            if (overlayView != null) {
                rootLayer.removeView(overlayView);
            }
        } catch (Exception ignored) {
        }
        getWidgetLayerView().animate().alpha(1);
        unblurCurrentCover();

        // Closing the overlay always rebuilds the player through onSetup. onScreenOff and
        // clearViews release it again afterwards.
        onSetup();
    }

    public void showTutorial() {
        if (tutorialView == null) {
            // At most one tutorial is shown at a time. The long-press tutorial comes first if it
            // has not been seen and at least one video exists. Otherwise the menu tutorial is
            // shown if it has not been seen. With zero videos, the long-press branch is skipped.
            if (!AppSettings.isTutorialLongTab(context) && holders.size() > 0) {
                tutorialView = LayoutInflater.from(context).inflate(
                        R.layout.view_tutorial_long_press, rootLayer, false);
                rootLayer.addView(tutorialView);
            } else if (!AppSettings.isTutorialMenu(context)) {
                tutorialView = LayoutInflater.from(context).inflate(
                        R.layout.view_tutorial_menu, rootLayer, false);
                rootLayer.addView(tutorialView);
            }
        }
    }

    public void hideTutorial() {
        if (tutorialView != null) {
            rootLayer.removeView(tutorialView);
            tutorialView = null;
        }
    }

    private void showProgressIndicator() {
        // The paging indicator appears only when there are at least two videos and the first
        // section is selected.
        if (progressIndicator == null && holders.size() > 1) {
            if (current == 0) {
                progressIndicator = new IndicatorView(context);
                rootLayer.addView(progressIndicator);
            }
        }
    }

    private void hideProgressIndicator() {
        if (progressIndicator != null) {
            progressIndicator.removeFromParent();
            progressIndicator = null;
        }
    }

    public void showBanner() {
        if (banner == null) {
            banner = new ProgressImageView(context);
            rootLayer.addView(banner);
        }
    }

    public void hideBanner() {
        if (banner != null) {
            banner.removeFromParent();
            banner = null;
        }
    }

    public void blurCurrentCover() {
        // restoreControls puts the thumbnail back into blurView before it is blurred.
        restoreControls();
        VideoHolder holder = getCurrentHolder();
        if (holder != null && holder.blurView != null) {
            // getCurrentHolder returns the same holder here.
            getCurrentHolder().blurView.refreshBlur();
        }
    }

    public void unblurCurrentCover() {
        restoreControls();
        VideoHolder holder = getCurrentHolder();
        if (holder != null && holder.blurView != null) {
            getCurrentHolder().blurView.restoreOriginal();
        }
    }

    private void updateCopyright() {
        VideoHolder videoHolder = getCurrentHolder();
        if (videoHolder != null && videoHolder.video != null) {
             // The channel title of the selected video is shown. When nothing is selected, the
             // text is cleared.
             copyrightWidget.setCopyrightText(videoHolder.video.getChannelTitle());
        } else {
            copyrightWidget.setCopyrightText("");
        }
    }

    //===========================================
    // multi directional pager related stuff
    @Override
    public int getSectionCount() {
        // One section per holder, each with a single row.
        return holders.size();
    }

    @Override
    public int getRowCount(int section) {
        return 1;
    }

    @Override
    public View getItemView(ViewGroup parent, ListPosition position) {
        // Binds the inflated page's views into the section's holder, so later calls through
        // getCurrentHolder reach this page's texture and cover views.
        View content = LayoutInflater.from(context).inflate(R.layout.slide_video, null);
        try {
            VideoHolder holder = holders.get(position.section);
            holder.frameLayout = (VideoFrameLayout) content.findViewById(R.id.video_frame);
            holder.textureView = (VideoTextureView) content.findViewById(R.id.video_texture_view);
            // The section index is passed so the surface callback knows which holder its surface
            // belongs to.
            holder.textureView.setSurfaceListener(new SurfaceCallback(this, position.section));
            holder.blurView = (BlurImageView) content.findViewById(R.id.cover);

            holders.put(position.section, holder);
            content.setTag(holder);

            // For the cover, a captured thumbnail wins first, then a local cover file, then a
            // remote cover address. If none exists, the cover stays empty.
            if (holder.thumbnail != null) {
                holder.blurView.setOrientation(holder.orientation);
                holder.blurView.setImageBitmap(holder.thumbnail);
            } else if (holder.video.getCoverImagePath() != null) {
                Glide.with(context).load(holder.video.getCoverImagePath()).into(holder.blurView);
            } else if (holder.video.getCoverImageUrl() != null) {
                Glide.with(context).load(holder.video.getCoverImageUrl()).into(holder.blurView);
            }

            holder.blurView.setOnBlurPressListener(new VideoGestureListener(this));
            holder.blurView.setOnClickListener(new ContainerClickListener(this));
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }

        return content;
    }

    @Override
    public void onScrolled(ListPosition position, float horizontalOffset, int horizontalOffsetPixels,
                           float verticalOffset, int verticalOffsetPixels) {

    }

    @Override
    public void onIndexPathChanged(ListPosition position) {
        if (player != null) {
            // The position and the frame belong to the section being left. Both savePosition and
            // captureFrame act on getCurrentHolder, so they must run before current changes.
            savePosition(current, player.getCurrentPosition());

            captureFrame();
        }
        current = position.section;
    }

    @Override
    public void onSectionSelected(int direction, int state) {
        // An idle scroll state schedules resumeRunnable after 100 ms. Any other state cancels it
        // and pauses playback, keeping the last frame.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            handler.postDelayed(resumeRunnable, 100);
            updateCopyright();
        } else {
            handler.removeCallbacks(resumeRunnable);
            if (player != null && player.isPlaying()) {
                player.setPlayWhenReady(false);
                captureFrame();
            }
            hideTutorial();
            hideProgressIndicator();
        }
    }

    @Override
    public boolean canUnlock(UnlockEvent event) {
        if (event == null) {
            AnalyticsTracker.trackEvent("unlock", "lockscreen");
            return true;
        } else {
            if (holders.size() == 0) {
                showOverlay();
            } else if (getCurrentHolder() != null && getCurrentHolder().video != null) {
                startPlayback();
                AnalyticsTracker.trackEvent("play", "lockscreen",
                        "video_id", getCurrentHolder().video.getYoutubeId(), "method", "slide_selector");
            }
            return false;
        }
    }

    //===========================================
    // video playback related stuff
    public void applyOrientation(VideoHolder videoHolder, int orientation, boolean force) {
        // The change is applied when forced, or when the holder is already away from rotation 0.
        if (force || videoHolder.orientation != 0) {
            videoHolder.textureView.setOrientation(orientation);

            if (videoHolder.thumbnail != null) {
                videoHolder.blurView.setOrientation(orientation);
            }
            switch (orientation) {
                case Surface.ROTATION_0:
                    videoHolder.frameLayout.setAspectRatio(videoHolder.aspectRatio);
                    break;
                default:
                    // Sideways rotations use the inverse ratio. For example, a 16:9 video has
                    // ratio 1.78, so the frame is set to 1 / 1.78 = 0.56.
                    videoHolder.frameLayout.setAspectRatio(1 / videoHolder.aspectRatio);
                    break;
            }
            videoHolder.orientation = orientation;
        }
    }


    public void startPlayback() {
        // With no connection, only a toast is shown and the tutorial is hidden. The player is left
        // untouched.
        if (!NetworkUtils.isConnected(context)) {
            Toast.makeText(context, R.string.error_internet_connection, Toast.LENGTH_SHORT).show();
            hideTutorial();
            return;
        }

        VideoHolder videoHolder = getCurrentHolder();
        if (player != null && videoHolder != null) {
            videoHolder.textureView.setVisibility(View.VISIBLE);
            videoHolder.blurView.animate().alpha(0);
            player.setPlayWhenReady(true);
            // Clearing ended lets captureFrame store one new frame the next time playback pauses.
            videoHolder.ended = false;
            // Paging and the unlock slider are disabled during playback. restoreControls turns
            // them back on.
            multidirectionalPager.setScrollEnabled(false);
            slideUnlockWidget.setEnabled(false);
            slideUnlockWidget.animate().alpha(0);
            clockWidget.animate().alpha(0);
            videoSelectWidget.animate().alpha(0);
            copyrightWidget.animate().alpha(0);
            dimWidget.animate().alpha(0);
            hideProgressIndicator();

            // show the loading banner while the player is not yet ready
            if (player.getPlaybackState() == ExoPlayer.STATE_BUFFERING || player.getPlaybackState() == ExoPlayer.STATE_PREPARING) {
                showBanner();
            }
        }
        // Runs on both paths, so the tutorial is hidden even when there is no player or no holder.
        hideTutorial();
    }

    public void restoreControls() {
        // Everything here depends on a player, so without one the widgets keep their current
        // state.
        if (player != null) {
            player.setPlayWhenReady(false);
            captureFrame();

            multidirectionalPager.setScrollEnabled(true);
            slideUnlockWidget.setEnabled(true);
            slideUnlockWidget.animate().alpha(1);
            clockWidget.animate().alpha(1);
            videoSelectWidget.animate().alpha(1);
            copyrightWidget.animate().alpha(1);
            dimWidget.animate().alpha(1);

            VideoHolder videoHolder = getCurrentHolder();
            // The texture view is hidden only when a thumbnail exists to show in its place.
            if (videoHolder != null && videoHolder.thumbnail != null) {
                videoHolder.textureView.setVisibility(View.INVISIBLE);
                videoHolder.blurView.setOrientation(videoHolder.orientation);
                videoHolder.blurView.setImageBitmap(videoHolder.thumbnail);
                videoHolder.blurView.animate().alpha(1);
            }
            hideBanner();
        }
    }

    private void captureFrame() {
        VideoHolder holder = getCurrentHolder();
        if (player != null) {
            // A frame is taken only in STATE_READY, for a holder that has not stored one since
            // startPlayback. The old thumbnail is recycled before it is replaced, and setting
            // ended means a second call keeps the first frame.
            if (player.getPlaybackState() == ExoPlayer.STATE_READY
                    && holder != null && !holder.ended) {
                if (holder.textureView.getBitmap() != null) {
                    BitmapUtils.recycleBitmap(holder.thumbnail);
                    holder.thumbnail = holder.textureView.getBitmap();
                    holder.ended = true;
                }
            }
        }
    }

    public void resumePlayback() {
        try {
            // The player is always rebuilt for the holder at current, then seeks to that holder's
            // saved position.
            releasePlayer();
            preparePlayer();
            player.seekTo(getSavedPosition(current));

            VideoHolder videoHolder = getCurrentHolder();
            if (videoHolder != null && videoHolder.textureView != null) {
                if (videoHolder.textureView.getSurface() != null) {
                    player.setSurface(videoHolder.textureView.getSurface());
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    private void preparePlayer() {
        Logger.info(TAG, "preparePlayer");
        // A player is built only when none exists and a holder is selected. The state listener is
        // bound to the holder selected now, not to later selections. This needs mediaController
        // and errorListener from onShow.
        if (player == null) {
            RendererBuilder builder = getRendererBuilder();
            if (builder != null) {
                player = new VideoPlayer(builder);
                player.setListener(new PlayerStateListener(this, getCurrentHolder()));
                player.seekTo(getSavedPosition(current));
                mediaController.setMediaPlayer(player.getPlayerControl());
                mediaController.setEnabled(true);
                player.setErrorListener(errorListener);
                player.prepare();
                muteWidget.setPlayer(player);
            }
        }
    }

    private void releasePlayer() {
        Logger.info(TAG, "releasePlayer");
        // Setting the field to null lets the next preparePlayer build a fresh player.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private RendererBuilder getRendererBuilder() {
        RendererBuilder builder = null;
        // Returns null when no holder is selected. Callers take that to mean no player should be
        // built.
        VideoHolder currentHolder = getCurrentHolder();
        if (currentHolder != null) {
            YouTubeVideo video = currentHolder.video;
            String url = video.getUrl();
            String youtubeId = video.getYoutubeId();
            Logger.info(TAG, "[%s] %s", youtubeId, video.getUrl());
            // The video's playType picks the source class, from 0 to 3. Any other value throws,
            // and that exception is caught and logged in the calling method's try block.
            switch (video.getPlayType()) {
                case 0:
                    builder = new DrmCachedVideoSource(context, url, "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:8.0.1)",
                            youtubeId, new DrmProvider(youtubeId, ""));
                    break;
                case 1:
                    builder = new HttpVideoSource(context, "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:8.0.1)", url,
                            null);
                    break;
                case 2:
                    builder = new ProxyVideoSource(context, url, youtubeId);
                    break;
                case 3:
                    // The ExoPlayer renderer is given the address that VideoCache builds from the
                    // stream address and the id.
                    builder = new ExoRendererSource(context, "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:8.0.1)",
                            Uri.parse(VideoCache.getProxyUrl(context, url, youtubeId)));
                    break;
                default:
                    throw new IllegalStateException("Unsupported type: " + video.getPlayType());
            }
        }
        return builder;
    }

    public VideoHolder getCurrentHolder() {
        // Null when holders is empty or has no entry at current.
        return holders.get(current);
    }

    public SparseArray<VideoHolder> getHolders() {
        return holders;
    }

    public VideoSelectWidget getVideoSelectWidget() {
        return videoSelectWidget;
    }

    public CopyrightWidget getCopyrightWidget() {
        return copyrightWidget;
    }

    public int getCurrent() {
        return current;
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    private long getSavedPosition(int index) {
        // The value is read from the holder at current. It is 0 when there is none, so playback
        // starts from the beginning.
        return getCurrentHolder() != null ? getCurrentHolder().savedPosition : 0;
    }

    private void savePosition(int index, long position) {
        // The position is written to the holder at current, so callers must call this before they
        // change current.
        if (getCurrentHolder() != null) {
            getCurrentHolder().savedPosition = position;
        }
    }

    public void addVideo(String videoId, boolean refresh) {
        // check for duplicates
        for (int i = 0; i < holders.size(); i++) {
            VideoHolder holder = holders.get(i);
            // A video already in holders, matched by id, leaves everything unchanged and posts no
            // refresh.
            if (holder.video.getYoutubeId().equals(videoId)) {
                return;
            }
        }

        Realm realm = RealmHelper.getRealm(getConext());
        YouTubeVideo addedVideo = realm.where(YouTubeVideo.class)
                .equalTo("youtubeId", videoId).findFirst();

        VideoHolder addedHolder = new VideoHolder();
        addedHolder.video = realm.copyFromRealm(addedVideo);
        addedHolder.ended = true;
        addedHolder.aspectRatio = addedHolder.video.getAspectRatio();

        // put the new video first and shift the others by one
        SparseArray<VideoHolder> newHolders = new SparseArray<>();
        // Example: keys 0, 1, 2 become 1, 2, 3, with the new video at 0. current moves by one too,
        // so it stays on the same video, as removeVideo keeps it.
        newHolders.put(0, addedHolder);
        for (int i = 0; i < holders.size(); i++) {
            int key = holders.keyAt(i);
            newHolders.put(key+1, holders.get(key));
        }
        if (holders.size() > 0) {
            // When holders was empty, current stays 0, which is the new video's key.
            current++;
        }
        holders = newHolders;

        if (refresh) {
            // The refresh is posted to the main looper instead of being run inline.
            handler.post(new ContainerPrepareTask(this));
        }
    }

    public void removeVideo(String videoId, boolean refresh) {
        // The stored record is deleted first, whether or not a holder for it is found.
        RealmHelper.getRealm(context).executeTransaction(new VideoDeleteTransaction(this, videoId));

        // find the entry
        VideoHolder removedHolder;
        int removedIdx = -1;
        for (int i = 0; i < holders.size(); i++) {
            int key = holders.keyAt(i);
            removedHolder = holders.get(key);
            if (removedHolder.video.getYoutubeId().equals(videoId)) {
                // Because keys equal array positions, i is also the key of the holder that
                // matches.
                removedIdx = i;
                BitmapUtils.recycleBitmap(removedHolder.thumbnail);
                break;
            }
        }
        if (removedIdx != -1) {
            // shift holders
            for (int i = removedIdx; i < holders.size() - 1; i++) {
                VideoHolder next = holders.get(i + 1);
                holders.put(i, next);
            }
            holders.remove(holders.size() - 1);

            // Removing at or before current moves current back by one. Removing key 1 while
            // current is 2 gives 1, the same video. Removing current itself selects the previous
            // video. Removing key 0 while current is 0 keeps 0, which is now the next video.
            if (removedIdx <= current && current > 0) {
                current--;
            }
        }

        if (refresh) {
            handler.post(new ContainerRefreshTask(this));
        }
    }

    /**
     * Shows the holders as addVideo or removeVideo left them: the pages are rebuilt, the pager
     * moves to current, and the player is rebuilt for the holder there.
     */
    public void refreshVideos() {
        onSetup();
        if (multidirectionalPager != null) {
            multidirectionalPager.setCurrentItem(current, false);
        }
    }

    private void recycleBitmaps() {
        for (int i = 0; i < holders.size(); i++) {
            VideoHolder holder = holders.get(i);
            if (holder != null) {
                BitmapUtils.recycleBitmap(holder.thumbnail);
                // Clearing the field means a later recycle or capture never touches a bitmap that
                // was already recycled.
                holder.thumbnail = null;
            }
        }
    }
}
