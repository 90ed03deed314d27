/*
 * Deferred call passing an intent's extras to the service's handleBundle, using the intent
 * captured at construction.
 */
package com.braroto.lockscreen;

import android.content.Intent;

class ServiceIntentTask implements Runnable {

    final NbtLockScreenService service;

    final Intent intent;

    ServiceIntentTask(NbtLockScreenService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.service.handleBundle(this.intent.getExtras());
    }
}
