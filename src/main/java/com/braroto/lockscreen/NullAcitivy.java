/*
 * A transparent activity that asks LockScreenManager to lock when the lock screen is active, then
 * finishes at once.
 */
package com.braroto.lockscreen;

import android.os.Bundle;

public class NullAcitivy extends android.support.v7.app.AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockscreen_transparent_layout);
		if (LockScreenManager.isActive()) {
			LockScreenManager.onLockRequested();
		}
		finish();
	}

}
