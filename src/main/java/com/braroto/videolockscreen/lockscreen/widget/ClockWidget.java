/*
 * Shows the current time, an AM/PM marker and the date in a full-screen layout. The constructor
 * inflates the labels, loads the name arrays and fills the labels once. Each refresh() fills them
 * again from a fresh Calendar.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.MainThread;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braroto.lockscreen.BaseLockScreenWidget;
import com.braroto.lockscreen.LockScreenContainer;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.util.FontHelper;

import java.util.Calendar;

/**
 * Widget clock
 */
public class ClockWidget extends BaseLockScreenWidget {
    private View rootView;
    private TextView timeLabel;
    private TextView dayNightLabel;
    private TextView dateLabel;

    private String[] weekNames;
    private String[] amPmNames;

    public ClockWidget(Context context, LockScreenContainer lockScreenContainer) {
        super(context, lockScreenContainer);

        initViews();

        updateTime();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_date, null);

        timeLabel = (TextView) rootView.findViewById(R.id.lbl_time);
        dayNightLabel = (TextView) rootView.findViewById(R.id.lbl_day_night);
        dateLabel = (TextView) rootView.findViewById(R.id.lbl_date);

        FontHelper.applyRegularFont(context, rootView);
        FontHelper.applyThinFont(context, timeLabel);

        addView(rootView);

        final Resources res = context.getResources();
        // Both arrays are read once here and indexed directly by Calendar fields in updateTime(),
        // so they must be loaded before the first updateTime() call.
        weekNames = res.getStringArray(R.array.day_of_week_array);
        amPmNames = res.getStringArray(R.array.am_pm);

    }

    @Override
    public FrameLayout.LayoutParams getWidgetParams() {
        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
        return params;
    }

    @Override
    public void refresh() {
        super.refresh();

        updateTime();
    }

    @MainThread
    public void updateTime() {
        final Calendar calendar = Calendar.getInstance();

        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.MONTH is zero-based, so 1 is added: March gives 2 + 1 = 3.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.HOUR runs from 0 to 11, and 0 is shown as 12, so 00:05 reads "12:05" and 13:05
        // reads "01:05".
        int hour = calendar.get(Calendar.HOUR);
        if (hour == 0) {
            hour = 12;
        }
        final int minute = calendar.get(Calendar.MINUTE);
        // AM_PM is 0 before noon and 1 after, and it indexes amPmNames.
        final int amPm = calendar.get(Calendar.AM_PM);

        final String timeStr = String.format("%02d:%02d", hour, minute);
        final String dayNightStr = amPmNames[amPm];
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and indexes weekNames as it is. On
        // March 5 this gives "3.5 " followed by that entry.
        final String dateStr = String.format("%d.%d %s", month, day, weekNames[dayOfWeek]);

        timeLabel.setText(timeStr);
        dayNightLabel.setText(dayNightStr);
        dateLabel.setText(dateStr);

    }
}
