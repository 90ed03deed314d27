/*
 * Frame-layout base for lock-screen widgets; the two-argument constructor chains through the
 * standard view constructors, then records the owning container and a default layout that is full
 * width and as tall as its content.
 */
package com.braroto.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseLockScreenWidget extends FrameLayout {
	public Context context;
	public LockScreenContainer lockScreenView;
	protected FrameLayout.LayoutParams widgetParams;

	/**
	 * Only this constructor sets lockScreenView and widgetParams; the others leave both null until
	 * the setter is called.
	 */
	public BaseLockScreenWidget(Context context, LockScreenContainer view) {
		this(context);
		lockScreenView = view;

		widgetParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	public BaseLockScreenWidget(Context context) {
		this(context, (AttributeSet) null);
	}

	public BaseLockScreenWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BaseLockScreenWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		this.context = context;
	}
	
	public void setWidgetParams(FrameLayout.LayoutParams params) {
		widgetParams = params;
	}

	public FrameLayout.LayoutParams getWidgetParams() {
		return widgetParams;
	}

	public void refresh() {
	}
}
