/*
 * Lock screen display modes, each tagged with a package-visible integer.
 */
package com.braroto.lockscreen;

public enum LockScreenType {
    ACTIVITY(1),
    SYSTEM_VIEW(2);

    int value;

    private LockScreenType(int value) {
        this.value = value;
    }
}
