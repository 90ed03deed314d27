/*
 * Full-screen panel that lists incoming notifications on the lock screen and stays hidden while
 * the list is empty. While attached to a window it registers NotificationListener with the
 * notification service, but only when the setting is on and the service is connected. New items
 * reach NotificationAdapter on the main thread through the handler. Each add or clear calls
 * updateVisibility(), which either fades the panel in and blurs the current video cover, or fades
 * it out and removes the blur.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.braroto.lockscreen.BaseLockScreenWidget;
import com.braroto.lockscreen.LockScreenContainer;
import com.braroto.lockscreen.util.Logger;
import com.braroto.lockscreen.util.NotificationCallback;
import com.braroto.lockscreen.util.NotificationServiceHelper;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.data.AppSettings;
import com.braroto.videolockscreen.lockscreen.VideoContainer;
import com.braroto.videolockscreen.ui.view.SpacingItemDecoration;

/**
 * Widget notification
 */
public class NotificationWidget extends BaseLockScreenWidget {

    static final String TAG = NotificationWidget.class.getSimpleName();

    // widgets
    RecyclerView recyclerView;
    private Button deleteButton;

    // adapters and layout manager
    LinearLayoutManager layoutManager;
    NotificationAdapter adapter;

    // event listeners
    private View.OnClickListener deleteListener = new DeleteClickListener(this);
    private NotificationCallback notificationListener = new NotificationListener(this);

    // helpers
    org.ocpsoft.prettytime.PrettyTime prettyTime;
    /**
     * Taken from the lock-screen container. It is used to blur and unblur the cover and to unlock
     * after a notification is tapped.
     */
    VideoContainer videoContainer;
    /**
     * Bound to the main looper, so posts from NotificationListener run on the UI thread.
     */
    Handler handler;

    public NotificationWidget(Context context, LockScreenContainer lockScreenContainer) {
        super(context, lockScreenContainer);

        // A non-null container that is not a VideoContainer makes this cast throw
        // ClassCastException.
        videoContainer = (VideoContainer) lockScreenContainer;

        // helpers
        handler = new Handler(Looper.getMainLooper());

        initViews();
    }

    private void initViews() {
        // Starts out removed from layout; updateVisibility() shows it once the first item arrives.
        setVisibility(View.GONE);

        // inflate views
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_notification, this, false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        deleteButton = (Button) contentView.findViewById(R.id.btn_delete);
        addView(contentView);

        // create helper
        prettyTime = new org.ocpsoft.prettytime.PrettyTime(AppSettings.getLocale(context));

        // create layout manager and adapter
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new NotificationAdapter(this);
        recyclerView.setAdapter(adapter);

        // create spacing item decoration
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));

        // bind listeners
        deleteButton.setOnClickListener(deleteListener);

        // update visibility
        updateVisibility();
    }

    @Override
    public FrameLayout.LayoutParams getWidgetParams() {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    @Override
    public void refresh() {
        super.refresh();

        try {
            // Rebinding all rows works out their relative time texts again; failures here are only
            // logged.
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Logger.error(TAG, "error=%s", ex.getMessage());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // The callback is set only when notifications are enabled in settings and the service
            // is connected. Otherwise no items arrive and the panel stays hidden.
            if (isNotificationEnabled()) {
                NotificationServiceHelper.setCallback(notificationListener);
            }
        } catch (Exception ex) {
            Logger.error(TAG, "error=%s", ex.getMessage());
            Crashlytics.logException(ex);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            // Cleared on detach so the service stops calling into a widget that is no longer in a
            // window, even when the setting was turned off while it was attached.
            if (NotificationServiceHelper.isServiceConnected()) {
                NotificationServiceHelper.setCallback(null);
            }
        } catch (Exception ex) {
            Logger.error(TAG, "error=%s", ex.getMessage());
            Crashlytics.logException(ex);
        }
    }

    private boolean isNotificationEnabled() {
        return AppSettings.isNotificationEnabled(context) && NotificationServiceHelper.isServiceConnected();
    }

    @MainThread
    final void updateVisibility() {
        // With an empty list the panel fades out unless it is already gone, and
        // HideNotificationsRunnable then sets GONE and unblurs. With items it is shown only when
        // it changes from not visible, so the blur is applied once per appearance.
        if (adapter.getItems().size() == 0) {
            // hide
            if (getVisibility() != View.GONE) {
                // While the fade runs the view is still VISIBLE, so another call with an empty
                // list starts the same fade again.
                animate().alpha(0).withEndAction(new HideNotificationsRunnable(this));
            }
        } else {
            // show
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
                animate().alpha(1.0f);

                videoContainer.blurCurrentCover();
            }
        }
    }

}
