/*
 * Owns the lock-screen overlay window. On construction it inflates the main layout, finds the
 * container, drawer and placeholder, locks the drawer closed and takes the base window parameters
 * from BlockWindowManager. refreshView builds the configured container view by reflection and
 * places it in the container. It then attaches the whole root view as an overlay if drawing over
 * other apps is allowed. removeView and dismiss detach it again. One instance is kept in a static
 * field; clearInstance drops it, and getInstance overwrites the static context on every call.
 */
package com.braroto.lockscreen;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.braroto.lockscreen.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class LockScreenViewManager {
    private static Context appContext;
	private static LockScreenViewManager instance;
	private static final String TAG = LockScreenViewManager.class.getSimpleName();
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private NbtLockScreenDrawerLayout drawerLayout;
    private ViewGroup placeholder;
    private FrameLayout container;
    private View rootView;
    private LockScreenContainer lockScreenView;
    
    
    public LockScreenViewManager(Context context) {
    	initViews(context);
    }
    
    public static LockScreenViewManager getInstance(Context context) {
    	// Only the first call's context builds the views. Later calls only change the static
    	// context that reflection, the overlay-permission check and the configuration lookups use.
    	appContext = context;
    	if (instance == null)
    		instance = new LockScreenViewManager(context);
    	
    	return instance;
    }

    private void initViews(Context context) {
    	if (windowManager == null) {
    		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	}
    	
    	if (rootView == null || container == null) {
    		rootView = LayoutInflater.from(context).inflate(R.layout.lockscreen_main_layout, null);
    		container = (FrameLayout) rootView.findViewById(ResourceIds.view_container);
        }
        
    	// setDrawerEnabled needs drawerLayout to be set, so it must follow this lookup.
    	drawerLayout = (NbtLockScreenDrawerLayout) rootView.findViewById(ResourceIds.layout_drawer);
    	
    	//Initialize drawerLayout
    	setDrawerEnabled(false);
    	
        placeholder = (ViewGroup) rootView.findViewById(ResourceIds.view_placeholder);
        placeholder.setBackgroundColor(Color.BLACK);

        // The parameters are computed once here, so a later change of lock mode or dismissed state
        // does not reach them until a new instance is built.
        layoutParams = BlockWindowManager.getInstance(appContext).buildBaseLayoutParams();
    }
    
    public ViewGroup getPlaceholder() {
    	return placeholder;
    }
    
    /**
     * The configured class must be a LockScreenContainer with a constructor that takes only a
     * Context. Any other type is skipped without error. Reflection failures are logged and leave
     * the previous lockScreenView in place.
     */
    public void addLockScreenView() {
    	String className = getSettings(appContext).getContainerName();
		if (className != null) {
			try {
				Class<?> containerClass = Class.forName(className);
				Constructor<?> constructor = containerClass.getDeclaredConstructor(Context.class);
				Object created = constructor.newInstance(appContext);
				if (created instanceof LockScreenContainer) {
					lockScreenView = (LockScreenContainer) created;
					lockScreenView.setViewManager(this);
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					container.addView(lockScreenView, lp);
				}
			} catch (InvocationTargetException e) {
				Log.e(TAG, e.toString() + "/" + e.getCause() + "/"
						+ e.getTargetException());
			} catch (Exception ex) {
				Log.e(TAG, "@@@@ error=" + ex.toString());
			}
			
    	}
    }
    
    protected LockScreenConfig getSettings(Context context) {
        return LockScreenConfig.getInstance(context);
    }

	/**
	 * The container's views are cleared before the root view is detached. Any exception from
	 * either step is swallowed, and the drawers are closed in every case.
	 */
	public void removeView() {        
        if (this.windowManager != null) {
        	try {
        		this.lockScreenView.clearViews();
        		this.windowManager.removeViewImmediate(this.rootView);
        	}catch(Exception ignored){
        	}
        	
        }
        
        if (drawerLayout != null) {
        	closeDrawers();
        }
    }
    
    public void closeDrawers() {
    	if (drawerLayout != null) {
    		drawerLayout.closeDrawers();
    	}
    }
    
    public void refreshView() {
    	// The earlier container is cleared and taken out first, so a repeated refresh leaves one.
    	if (this.lockScreenView != null) {
    		removeView();
    		container.removeView(this.lockScreenView);
    	}
    	addLockScreenView();
    	
    	try {
    		// Detaches a root view that may already be attached, so the addView below does not add
    		// it twice; the failure when it is not attached is ignored.
    		this.windowManager.removeView(this.rootView);
    	} catch(Exception ignored) {
    	}
    	
    	try {
		    // Without overlay permission the view is built but never shown. When permission is
		    // granted, setup runs before the root view is added to the window.
		    if(LockScreenManager.canDrawOverlays(appContext)) {
		        	this.lockScreenView.setup();
		    		this.windowManager.addView(this.rootView, layoutParams);
		    		Log.e("LOCK VIEW", "added view");
		    }
    	} catch(Exception ex) {
    		Logger.error(TAG, "error=%s", ex.getMessage());
    		ex.printStackTrace();
    	}
    }
    
    public void dismiss() {
    	removeView();
    }
    
    public NbtLockScreenDrawerLayout getDrawerLayout() {
    	return drawerLayout;
    }
    
    /**
     * Locked closed stops the drawer opening by swipe; unlocked allows it.
     */
    public void setDrawerEnabled(boolean enabled) {
    	if (!enabled) {
    		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    	} else {
    		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    	}
    }
    
    public LockScreenContainer getLockScreenView() {
    	return lockScreenView;
    }
    
    public static void clearInstance() {
    	instance = null;
    }
    
    public static boolean hasInstance() {
    	return instance != null;
    }

}
