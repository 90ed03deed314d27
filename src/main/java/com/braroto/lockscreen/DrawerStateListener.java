/*
 * Forwards a lock-screen drawer's life cycle to its container. The first slide movement after a
 * close calls the container's onLayoutDone, provided the container's dispatching flag is still
 * false. Opening the drawer reports the drawer view as attached, and closing reports it as
 * detached. slideStarted is reset only on close, so each open-and-close cycle tries that layout
 * notification once.
 */
package com.braroto.lockscreen;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerStateListener implements DrawerLayout.DrawerListener {
    final DrawerLayout drawerLayout;
    final LockScreenContainer lockScreenView;
    private boolean slideStarted;
    private boolean settled; 

    DrawerStateListener(LockScreenContainer container, DrawerLayout drawerLayout) {
        this.lockScreenView = container;
        this.drawerLayout = drawerLayout;
        this.slideStarted = false;
        this.settled = true;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (newState == DrawerLayout.STATE_IDLE) {
            settled = true;

        } else {   
            if (settled) {
                
            }
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (!slideStarted) {
            slideStarted = true;
            // The shared dispatching flag is checked and set under the container's monitor. This
            // listener only ever sets the flag and never clears it.
            synchronized (this.lockScreenView) {
                if (!this.lockScreenView.dispatching) {
                    this.lockScreenView.dispatching = true;
                    this.lockScreenView.onLayoutDone();
                }
            }
        }
        // A layout is requested on every slide step, not only the first.
        this.drawerLayout.requestLayout();
    }

    @Override
    public void onDrawerOpened(View drawer) {
        this.lockScreenView.onViewAttached(drawer);
    }

    @Override
    public void onDrawerClosed(View drawer) {
        this.lockScreenView.onViewDetached(drawer);
        this.slideStarted = false;
    }
    
}
