/*
 * Pluggable hook that can be reset and report its availability.
 */
package com.braroto.lockscreen;

import android.content.Context;

public interface LockScreenHook {

    public void reset ();

    public boolean isAvailable(Context context);

}
