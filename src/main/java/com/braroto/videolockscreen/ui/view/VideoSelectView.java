/*
 * Full-screen panel for searching videos and choosing ones to add. On attach it slides up from
 * below the screen and runs a forced initial load. Searches go through search, which hides the
 * keyboard and hands the query to LoadVideosTask; the click listeners read its package-private
 * fields. Closing slides it down, guarded by closing, and then either asks the VideoContainer to
 * hide its overlay or removes the panel from its parent. mergeHolderVideos puts the container's
 * current videos ahead of fetched ones.
 */
package com.braroto.videolockscreen.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.crashlytics.android.Crashlytics;
import com.braroto.lockscreen.BlockWindowManager;
import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.lockscreen.VideoContainer;
import com.braroto.videolockscreen.lockscreen.VideoHolder;
import com.braroto.videolockscreen.util.AnalyticsTracker;
import com.braroto.lockscreen.platform.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoSelectView extends FrameLayout {
    static final String TAG = VideoSelectView.class.getSimpleName();
    /**
     * Every constructor ends in the three-argument one, so this is the application context; the
     * inflater still uses getContext().
     */
    Context context;

    /**
     * Set only by the two-argument constructor. When it is null, onClosed removes the view from
     * its parent and mergeHolderVideos returns an empty list.
     */
    VideoContainer container;

    List<YouTubeVideo> videos;
    Map<String, List<YouTubeVideo>> searchCache = new HashMap<>();
    EditText searchInput;
    private ImageButton searchButton;
    private Button closeButton;
    RecyclerView resultList;
    private RecyclerView.LayoutManager layoutManager;
    VideoSelectAdapter adapter;
    private LoadingDialog progressDialog;
    private Handler handler;
    /**
     * closing blocks a second close until the animation ends. showDownloadHint is reset on each
     * attach, and if it is set when a close ends, a toast is shown.
     */
    boolean closing, showDownloadHint;
    int thumbHeight;
    private TextWatcher searchWatcher = new SearchTextWatcher(this);
    private OnKeyListener keyListener = new SearchKeyListener(this);

    public VideoSelectView(Context context, VideoContainer container) {
        this(context);
        this.container = container;
    }

    public VideoSelectView(Context context) {
        this(context, (AttributeSet) null);
    }

    public VideoSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_video_select, this, false);
        view.setPadding(0, BlockWindowManager.getInstance(context).getStatusBarHeight(), 0, 0);
        searchInput = (EditText) view.findViewById(R.id.txt_search);
        searchButton = (ImageButton) view.findViewById(R.id.btn_search);
        closeButton = (Button) view.findViewById(R.id.btn_close);
        resultList = (RecyclerView) view.findViewById(R.id.rec_search_result);

        addView(view);
        setClickable(true);
        searchInput.addTextChangedListener(searchWatcher);
        searchInput.setOnKeyListener(keyListener);

        adapter = new VideoSelectAdapter(this, context);
        resultList.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(context);
        resultList.setLayoutManager(layoutManager);
        closeButton.setOnClickListener(new DoneClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height of a 16:9 thumbnail at the full measured width: 1080 px gives 1080 / 1.777… = 607
        // after truncation.
        thumbHeight = (int) (getMeasuredWidth() / (16f / 9f));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts one screen height down and animates to 0. A null query passes search's empty
        // check, so each attach reaches LoadVideosTask with force set.
        setTranslationY(DisplayUtils.getScreenSize(context).y);
        animate().translationY(0);
        search(null, true);
        if (resultList != null) {
            resultList.requestFocus();
        }

        layoutManager.scrollToPosition(0);
        showDownloadHint = false;

        AnalyticsTracker.trackPage("video_select_view");
    }

    @Override
    protected void onDetachedFromWindow() {
        hideProgress();
        // The progress dialog is dismissed first so it does not outlive the panel; clearing the
        // field also fires the search text watcher.
        searchInput.setText("");
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both key down and up land here; back acts on the down only. The closing flag stops close
        // from animating twice. While typing, back only moves focus to the list.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (searchInput.isFocused()) {
                resultList.requestFocus();
            } else {
                close();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    final void close() {
        if (!closing) {
            // Set before the animation starts and cleared in CloseAnimationEndRunnable, so back or
            // done presses during the slide are ignored.
            closing = true;
            Point screenSize = DisplayUtils.getScreenSize(context);
            animate().translationY(screenSize.y).withEndAction(new CloseAnimationEndRunnable(this));
        }
    }

    /**
     * With a container, the container decides how to hide the panel. Otherwise the panel detaches
     * itself, which runs onDetachedFromWindow.
     */
    final void onClosed() {
        if (container != null) {
            container.hideOverlay();
        } else if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void search(String query, boolean force) {
        hideKeyboard();
        searchInput.clearFocus();
        resultList.requestFocus();

        // Only an empty non-null string stops here, and keyboard and focus are already handled by
        // then. search("", false) returns, while search(null, true) goes on to load.
        if (query != null && TextUtils.isEmpty(query)) {
            return;
        }
        if (!TextUtils.isEmpty(query)) {
            AnalyticsTracker.trackEvent("search", "video_select_view", "query", query);
        }

        new LoadVideosTask(this, force).execute(query);
    }

    private void hideKeyboard() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * At most one dialog is held: a call while one exists does nothing, and hideProgress must drop
     * it before a new one is made. The dialog gets the overlay window type before show.
     */
    final void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(context);
                progressDialog.applyOverlayType();
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
        }
    }

    /**
     * Dismisses only if the dialog is still showing, then drops the reference so the next
     * showProgress builds a fresh one.
     */
    final void hideProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
        }
    }

    final void scrollToTop() {
        resultList.scrollToPosition(0);
    }

    // Videos already held by the container come first, then the given ones whose id is not yet present
    final List<YouTubeVideo> mergeHolderVideos(List<YouTubeVideo> videos) {
        // Holders are read in ascending key order. Each given video is compared by youtubeId
        // against everything already in result, so repeats inside the given list are dropped too
        // and the first one is kept.
        List<YouTubeVideo> result = new ArrayList<>();
        try {
            SparseArray<VideoHolder> holders = container.getHolders();
            for (int i = 0; i < holders.size(); i++) {
                result.add(holders.get(holders.keyAt(i)).video);
            }
            for (YouTubeVideo video : videos) {
                boolean isNew = true;
                for (YouTubeVideo item : result) {
                    if (video.getYoutubeId().equals(item.getYoutubeId())) {
                        isNew = false;
                    }
                }
                if (isNew) {
                    result.add(video);
                }
            }
        } catch (Exception e) {
            // A failure returns what was collected so far: a null container gives an empty list,
            // and a null videos list gives only the holder videos.
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
        return result;
    }
}
