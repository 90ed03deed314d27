/*
 * Drives the slide gesture on SlideUnlockWidget's indicator. A press shows the action, unlock and
 * share targets and dims the background. A move follows the pointer inside a half-disc above the
 * start point, snaps onto any target it hits and vibrates on entering one. A release fires the
 * selected target's action; then, as with a cancel, it hides the targets and calls reset(). Only
 * the pointer that pressed first is followed.
 */
package com.braroto.videolockscreen.lockscreen.widget;

import android.view.MotionEvent;
import android.view.View;

import com.braroto.lockscreen.UnlockEvent;
import com.braroto.videolockscreen.util.ScreenUtils;
import com.braroto.videolockscreen.util.VibratorUtils;

class SlideTouchListener implements View.OnTouchListener {

    final SlideUnlockWidget owner;

    // state
    private float dragRadius;
    /**
     * Id of the pointer that started the drag; moves from other pointers are ignored.
     */
    private int activePointerId;
    /**
     * Whether the previous move ended on a target, so the vibration fires only on entering one.
     */
    private boolean wasHighlighted;

    SlideTouchListener(SlideUnlockWidget owner) {
        this.owner = owner;
        wasHighlighted = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!owner.isEnabled()) {
            // Returning false while the widget is disabled leaves the event unconsumed.
            return false;
        }

        boolean handled = false;
        final int actionIndex = event.getActionIndex();
        final int pointerId = event.getPointerId(actionIndex);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = pointerId;

                // The indicator's home position is captured on the first press only, with zero
                // meaning not yet captured. reset() animates the indicator back to this position.
                if (owner.startX == 0) {
                    owner.startX = owner.indicatorView.getX();
                }
                if (owner.startY == 0) {
                    owner.startY = owner.indicatorView.getY();
                }

                // The drag radius is the horizontal gap from the indicator to the action target,
                // so the action target sits on the edge of the reachable area.
                dragRadius = owner.indicatorView.getX() - owner.actionView.getX();

                owner.navigatorView.setPressed(true);
                owner.frameIndicator.setVisibility(View.INVISIBLE);

                owner.navigatorView.setVisibility(View.VISIBLE);
                owner.shareView.setVisibility(View.VISIBLE);
                owner.actionView.setVisibility(View.VISIBLE);
                owner.unlockView.setVisibility(View.VISIBLE);


                // The other widgets are hidden so only the slide targets show during the drag;
                // reset() shows them again.
                owner.videoContainer.getVideoSelectWidget().setVisibility(View.INVISIBLE);
                owner.videoContainer.getCopyrightWidget().setVisibility(View.INVISIBLE);


                owner.dimView.animate().alpha(1).setDuration(200);

                // Each target animates out from the indicator's home position to its own place.
                owner.animateBack(owner.actionView);
                owner.animateBack(owner.unlockView);
                owner.animateBack(owner.shareView);
                handled = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == pointerId) {
                    owner.shareView.setSelected(false);
                    owner.actionView.setSelected(false);
                    owner.unlockView.setSelected(false);
                    owner.navigatorView.setSelected(false);

                    final float pointerX = event.getRawX();
                    final float pointerY = event.getRawY();
                    // The pointer is centred in the indicator using half the indicator's width on
                    // both axes.
                    float targetX = pointerX - owner.indicatorView.getWidth() / 2;
                    float targetY = pointerY - owner.indicatorView.getWidth() / 2;

                    /* Check and adjust target position so that it is inside the designated area. */
                    final float distance = ScreenUtils.distance(owner.startX, owner.startY, targetX, targetY);
                    // Y may not go below the start, so the indicator moves only upward or
                    // sideways.
                    if (targetY > owner.startY) {
                        targetY = owner.startY;
                    }
                    // Beyond the radius, the point is pulled back onto the circle at the same
                    // angle. For example, start (500, 1000), radius 300 and target (500, 600) give
                    // distance 400 and theta π/2, so the new target is (500, 700).
                    if (distance > dragRadius) {
                        final double theta = Math.atan2(owner.startY - targetY, owner.startX - targetX);
                        targetX = (float) (owner.startX - dragRadius * Math.cos(theta));
                        targetY = (float) (owner.startY - dragRadius * Math.sin(theta));
                    }

                    boolean isActivated = false;

                    // Hitting a target snaps the indicator onto it, on X for action and unlock and
                    // on Y for share. Each later check uses the snapped position.
                    if (ScreenUtils.hitTest(owner.actionView, targetX, targetY)) {
                        targetX = owner.actionView.getX() - (owner.indicatorView.getWidth() - owner.navigatorView.getWidth()) / 2;
                        owner.actionView.setSelected(true);
                        owner.navigatorView.setSelected(true);
                        isActivated = true;
                    }
                    if (ScreenUtils.hitTest(owner.unlockView, targetX, targetY)) {
                        targetX = owner.unlockView.getX() - (owner.indicatorView.getWidth() - owner.navigatorView.getWidth()) / 2;
                        owner.unlockView.setSelected(true);
                        owner.navigatorView.setSelected(true);
                        isActivated = true;
                    }
                    if (ScreenUtils.hitTest(owner.shareView, targetX, targetY)) {
                        targetY = owner.shareView.getY() - (owner.indicatorView.getHeight() - owner.navigatorView.getHeight()) / 2;
                        owner.shareView.setSelected(true);
                        owner.navigatorView.setSelected(true);
                        isActivated = true;
                    }

                    // Vibrates only when moving from no target onto a target, not on every move
                    // inside one.
                    if (isActivated && isActivated != wasHighlighted) {
                        VibratorUtils.vibrateShort(owner.getContext());
                    }
                    wasHighlighted = isActivated;

                    owner.navigatorView.setVisibility(wasHighlighted ? View.INVISIBLE : View.VISIBLE);

                    // Zero duration moves the view at once, so it tracks the finger.
                    v.animate().x(targetX).y(targetY).setDuration(0).start();
                }
                handled = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The selected states are read here, before the fall-through, because reset()
                // clears them. Action sends a new UnlockEvent, unlock sends null and share shares
                // the current video.
                if (owner.lockScreenView != null) {
                    if (owner.actionView.isSelected()) {
                        owner.lockScreenView.onUnlockEvent(new UnlockEvent());
                    }
                    if (owner.unlockView.isSelected()) {
                        owner.lockScreenView.onUnlockEvent(null);
                    }
                    if (owner.shareView.isSelected()) {
                        owner.videoContainer.shareCurrentVideo();
                    }
                }
                // fall through to clean up
            }
            // Up and cancel both hide the targets, return the indicator and forget the pointer.
            // Other actions, such as a second pointer going down or up, leave handled false.
            case MotionEvent.ACTION_CANCEL: {
                owner.navigatorView.setVisibility(View.INVISIBLE);
                owner.shareView.setVisibility(View.INVISIBLE);
                owner.actionView.setVisibility(View.INVISIBLE);
                owner.unlockView.setVisibility(View.INVISIBLE);

                owner.reset();
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                handled = true;
                break;
            }
        }

        return handled;
    }

}
