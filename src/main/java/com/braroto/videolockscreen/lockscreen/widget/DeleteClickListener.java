/*
 * Clears every notification from the list when the delete button is tapped; through clearItems()
 * this also hides the widget. It then records an analytics event.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.view.View;

import com.braroto.videolockscreen.util.AnalyticsTracker;

class DeleteClickListener implements View.OnClickListener {

    final NotificationWidget widget;

    DeleteClickListener(NotificationWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.adapter.clearItems();

        AnalyticsTracker.trackEvent("clear_notification", "lockscreen");
    }

}
