/*
 * Base lock screen view: a FrameLayout that holds rootLayer, which holds contentLayer, where
 * widgets registered through addWidget are placed. setup runs the subclass hooks onShow and
 * initContent and then adds the widgets, while setViewManager wires the drawer listener. Allowed
 * unlock events and launched intents both end in dismiss, which hands off to
 * LockScreenManager.onUnlock. On a secure, restricted keyguard, an intent that isIntentAllowed
 * rejects is routed through NbtProxyActivity instead.
 */
package com.braroto.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braroto.lockscreen.util.KeyguardHelper;
import com.braroto.lockscreen.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class container
 */
public abstract class LockScreenContainer extends FrameLayout {

    private static int count = 0;

    /**
     * Widgets registered by addWidget. They join contentLayer only when setup runs layoutWidgets,
     * and onTimeTick refreshes each one.
     */
    private List<BaseLockScreenWidget> widgets;

    protected LockScreenViewManager viewManager;

    public Context context;

    protected ViewGroup contentLayer;

    protected ViewGroup rootLayer;

    boolean dispatching;

    /*
     * constructor of container
     */
    public LockScreenContainer(Context context) {

        super(context);

        this.context = context;

        this.rootLayer = new FrameLayout(context);

        // Being focusable in touch mode lets the container take focus and so receive key events.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        this.widgets = new ArrayList<BaseLockScreenWidget>();

        this.contentLayer = new FrameLayout(this.context);

        LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.contentLayer.setLayoutParams(params);

        // Nesting is this, then rootLayer, then contentLayer, and contentLayer fills rootLayer.
        this.rootLayer.addView(this.contentLayer);
        this.addView(this.rootLayer);

    }

    /**
     * This must be called before getPlaceHolder. bindDrawer does nothing until a manager is set
     * here.
     */
    public void setViewManager(LockScreenViewManager viewManager) {

        this.viewManager = viewManager;

        bindDrawer();
    }

    /*
     * Return widget view holder to create widget
     */
    public ViewGroup getWidgetLayerView() {
        return this.contentLayer;
    }

    /*
     * Dismisses the container when the event allows unlocking
     */
    public void onUnlockEvent(UnlockEvent e) {

        if (this.canUnlock(e)) {
            this.dismiss();
        }
    }

    public abstract void onShow();

    /*
     * Decides whether the given unlock event may dismiss the container
     */
    public abstract boolean canUnlock (UnlockEvent event);

    /*
     * Dismiss container to hide and close
     */
    public void dismiss() {
        LockScreenManager.onUnlock();
    }

    /*
     * Returns true when the intent may be launched directly while the keyguard is secure
     */
    protected boolean isIntentAllowed(Intent intent) {
        // The default returns false, so on a secure restricted keyguard every intent goes through
        // the proxy unless a subclass overrides this.
        return false;
    }

    /*
     * Launch activity with intent and dismiss the container
     */
    public void launchIntent(Intent intent) {
        startIntentActivity(intent, false);
    }

    /**
     * With closeHidden false the container dismisses. With true, the hidden activity is only
     * marked dismissed and its scheduled close is cancelled, without onUnlock. Any exception is
     * logged and swallowed, so a failed launch neither dismisses nor throws.
     */
    public void startIntentActivity(Intent intent, boolean closeHidden) {

        try {

            boolean isSecure = KeyguardHelper.isKeyguardSecure(this.context);

            if (isSecure
                && KeyguardHelper.isInKeyguardRestrictedInputMode(context)
                && !this.isIntentAllowed(intent)) {

                // The proxy receives the target as a URI string under nbt_params_intent and its
                // extras bundle under nbt_params_extras.
                String uriString = intent.toUri(0);

                Intent proxyIntent = new Intent(this.context, NbtProxyActivity.class);

                proxyIntent.putExtra("nbt_params_intent", uriString);
                proxyIntent.putExtra("nbt_params_extras", intent.getExtras());

                intent = proxyIntent;
            }

            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            this.context.startActivity(intent);

            if (!closeHidden) {
                dismiss();
            } else if (NbtLockScreenHiddenActivity.getInstance() != null){
                NbtLockScreenHiddenActivity.getInstance().setDismissed(true);
                NbtLockScreenHiddenActivity.getInstance().cancelScheduledClose();
            }

        } catch (Exception ex) {

            Logger.error("NBTLockScreenContainer", "error=%s", ex.getMessage());
        }
    }

    public void addWidget (BaseLockScreenWidget widget) {

        this.widgets.add(widget);

    }

    private void layoutWidgets() {

        if (widgets != null) {
            for (BaseLockScreenWidget widget : this.widgets) {

                // A widget without its own params is added as WRAP_CONTENT in both directions.
                LayoutParams params = widget.getWidgetParams();

                if (params == null) {
                    params = new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                    );
                }

                this.contentLayer.addView(widget, params);
            }
        }

        // This raises contentLayer above any sibling views inside rootLayer.
        this.contentLayer.bringToFront();
    }

    /**
     * The order matters: onShow, then initContent, then the widgets, so widgets registered during
     * initContent are laid out. An exception in any step skips the remaining steps.
     */
    public void setup() {

        try {

            this.onShow();

            this.initContent();

            this.layoutWidgets();

        } catch (Exception ex) {

        }

    }

    public abstract void initContent ();

    public void clearViews() {
        this.removeAllViews();
    }

    public ViewGroup getPlaceHolder() {
        // Requires setViewManager to have been called first.
        return this.viewManager.getPlaceholder();
    }

    public void onLayoutDone() {

    }

    public void setDrawerLayoutEnable(boolean enabled) {

        if (this.viewManager != null) {

            this.viewManager.setDrawerEnabled(enabled);
        }
    }

    /**
     * Replaces any earlier drawer listener on the manager's DrawerLayout with one tied to this
     * container.
     */
    public void bindDrawer() {

        if (this.viewManager != null) {

            DrawerLayout drawerLayout = this.viewManager.getDrawerLayout();

            drawerLayout.setDrawerListener(new DrawerStateListener(this, drawerLayout));
        }
    }

    public void onViewAttached(View view) {

    }

    public void onViewDetached(View view) {

    }

    /**
     * The back button only closes drawers and never dismisses the container.
     */
    public void dispatchBackButton() {

        Logger.info("NBTLockScreenContainer", "## dispatchBackButton");

        if (this.viewManager != null) {
            this.viewManager.closeDrawers();
        }
    }

    public Context getConext() {
        return this.context;
    }

    /*
     * screen on
     */
    public void onScreenOn() {

        Logger.info("NBTLockScreenContainer", "onScreenOn");
    }

    /*
     * screen off
     */
    public void onScreenOff() {

        Logger.info("NBTLockScreenContainer", "onScreenOff");
    }

    public void onTimeTick() {

        Logger.info("NBTLockScreenContainer", "onTimeTick");

        // Every registered widget is refreshed, including one added after setup that is not
        // attached yet.
        for (BaseLockScreenWidget widget : this.widgets) {
            widget.refresh();
        }

    }

    public void onIdle() {

    }
}
