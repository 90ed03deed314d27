/*
 * Re-runs the proxy activity's keyguard check when the activity's handler runs it.
 */
package com.braroto.lockscreen;

class ProxyActivityRunnable implements Runnable {
    final NbtProxyActivity activity;

    ProxyActivityRunnable( NbtProxyActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.checkKeyguardAndLaunch();
    }
}
