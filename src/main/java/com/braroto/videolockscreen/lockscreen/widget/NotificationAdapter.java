/*
 * Holds the lock-screen notifications, newest first, and binds each one to a row. addItem() and
 * clearItems() also drive the owning widget's visibility. On insert, addItem() also sets the list
 * height and scroll position. All list changes are marked for the main thread, which is where
 * NotificationListener posts them.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.support.annotation.MainThread;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.braroto.videolockscreen.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class NotificationAdapter extends RecyclerView.Adapter<NotificationViewHolder> {

    final NotificationWidget widget;

    // data
    private final List<NotificationItem> items = new ArrayList<>();

    NotificationAdapter(NotificationWidget widget) {
        super();
        this.widget = widget;
    }

    @MainThread
    public List<NotificationItem> getItems() {
        // Returns the backing list itself, not a copy; updateVisibility() reads its size.
        return items;
    }

    @MainThread
    public void addItem(NotificationItem item) {
        // insert to the list of items
        items.add(0, item);
        notifyItemInserted(0);

        // refresh list of items
        for (int i = 1; i < items.size(); i++) {
            notifyItemChanged(i);
        }
        widget.layoutManager.scrollToPositionWithOffset(0, 0);

        // update visibility
        widget.updateVisibility();

        // update height of the recycler view
        int itemHeight = 90;
        // The list grows with its contents up to three rows of 90 dp each. If dpToPx turns 90 into
        // 180 px, five items give a height of 3 × 180 = 540 px and the remaining rows scroll.
        int maxCount = 3;
        itemHeight = ScreenUtils.dpToPx(widget.context, itemHeight);
        int count = Math.min(maxCount, getItemCount());
        widget.recyclerView.getLayoutParams().height = itemHeight * count;
        widget.requestLayout();
    }

    @MainThread
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();

        widget.updateVisibility();
    }

    /// Overridden methods -------------------------------------------------------------------------

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(widget, LayoutInflater.from(widget.context), parent);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        NotificationItem item = items.get(position);
        holder.iconView.setImageDrawable(item.icon);
        holder.titleView.setText(item.title);
        holder.textView.setText(item.text);
        holder.timeView.setText(widget.prettyTime.format(new Date(item.timeMillis)));
        // Stored so the row's click listener can find the notification that is currently bound to
        // it.
        holder.item = item;
    }

}
