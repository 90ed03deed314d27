/*
 * Single-method callback contract for code that consumes a Bundle of extras.
 */
package com.braroto.lockscreen;

import android.os.Bundle;

public interface BundleHandler {

    void handleExtras(Bundle extras);
}
