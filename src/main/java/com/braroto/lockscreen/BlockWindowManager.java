/*
 * Manages a small overlay window that blocks or hides system bars during the lock screen, and
 * builds the layout parameters for the main lock-screen window. getInstance creates one instance
 * lazily. The constructor takes the window manager service, creates the block view and checks once
 * for a navigation bar. showBlock turns a lock-mode bit mask into window parameters and attaches
 * the block view again. buildBaseLayoutParams reads the current mode from LockScreenManager itself
 * rather than taking it as an argument.
 */
package com.braroto.lockscreen;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.braroto.lockscreen.util.Logger;

public class BlockWindowManager {	
	private static BlockWindowManager instance;	// Singleton
	
    private WindowManager windowManager;
    private View blockView;
    private static Context appContext;
    private boolean hasNavBar;
    
    public BlockWindowManager(Context context) {
        //Screen Option Block
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.blockView = new ScreenOptionView(context);
        // checkNavigationBar reads the static appContext, so that field must already be set;
        // getInstance assigns it before calling this constructor.
        hasNavBar = checkNavigationBar();
    }
    
    public static BlockWindowManager getInstance(Context context) {
    	// The shared context is replaced on every call, even when the existing instance is
    	// returned; only the first call's context reaches the constructor.
    	appContext = context;
    	if (instance == null) {
    		instance = new BlockWindowManager(context);
    	}

    	return instance;
    }
    	

    /**
     * Any earlier copy of the block view is removed before it is added, so repeated calls leave
     * one overlay carrying the new parameters. The removal throws when the view is not attached,
     * and that exception is ignored.
     */
    public void showBlock(int lockMode) {
    	WindowManager.LayoutParams params = buildLayoutParams(lockMode);
        try {
            this.windowManager.removeViewImmediate(this.blockView);
        } catch (Exception ignored) {
        }
        
        this.windowManager.addView(this.blockView, params);
    }
    
    public void removeBlock() {
    	try {
        	this.windowManager.removeViewImmediate(this.blockView);
        } catch (Exception e) {
        	Log.e("NbtWindowManager", "TransParentView is already removed " + e.toString());
        }
    }

    /**
     * Starts from a zero-sized window of the system-error type and widens it for each mode bit. A
     * test such as (FLAG | lockMode) == lockMode holds only when every bit of FLAG is already set
     * in lockMode.
     */
    private WindowManager.LayoutParams buildLayoutParams(int lockMode) {
    	//Default
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.format = PixelFormat.TRANSPARENT;
        params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE;
        params.width = 0;
        params.height = 0;
        
    	//LOCK_SCREEN_OPTION_FLAG_STATUS_BAR_BLOCK
        // status bar block
    	if((LockScreenManager.FLAG_STATUS_BAR_BLOCK | lockMode) == lockMode) {
    		params.flags = params.flags  
    						| WindowManager.LayoutParams.FLAG_FULLSCREEN
    						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    	                   | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    		
    		params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = getStatusBarHeight();
            // Sets the offset to minus half of the screen height plus the bar height. For example,
            // a screen 1920 tall and a bar 75 tall give y = -(1995)/2 = -997, using integer
            // division.
            params.y = -(getScreenSize(this.windowManager).y + params.height)/2;
            Log.i("Flag Adapted", "LOCK_SCREEN_OPTION_FLAG_STATUS_BAR_BLOCK");
        }
    	
    	// In legacy mode the window stays focusable. Otherwise it is made non-focusable, but only
    	// on devices where no navigation bar was detected.
    	if((LockScreenManager.MODE_LEGACY | lockMode) == lockMode) {
    		Log.i("Flag Adapted", "LOCK_SCREEN_OPTION_FLAG_HOME_BLOCK");	
    	
    	}
    	else if(!hasNavBar) {
    		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    	}
    	
    	if(hasNavBar && (LockScreenManager.FLAG_HIDE_SOFT_INPUT | lockMode) == lockMode) {
    		params.systemUiVisibility = params.systemUiVisibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            Log.i("Flag Adapted", "LOCK_SCREEN_OPTION_FLAG_HIDE_SOFT_INPUT");
        }
    	
    	// This is exact equality, not a bit test: the phone window type is used only when lockMode
    	// equals MODE_PHONE_WINDOW with no other bits set.
    	if(lockMode == LockScreenManager.MODE_PHONE_WINDOW) {
    		params.type = WindowManager.LayoutParams.TYPE_PHONE;
    	}
    	
    	// Once the lock screen is dismissed, the type goes back to system error and overrides the
    	// phone-window choice above, so this check must come after that one.
    	if(LockScreenManager.isDismissed()) {
    		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    	}
    	
    	if((LockScreenManager.FLAG_HIDE_STATUS_BAR | lockMode) == lockMode) {
    		params.systemUiVisibility = params.systemUiVisibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            Log.i("Flag Adapted", "LOCK_SCREEN_OPTION_FLAG_HIDE_STATUS_BAR");
        }

        return params;
    }
    
    /**
     * Full-screen, portrait-locked parameters for the main lock-screen window.
     */
    public WindowManager.LayoutParams buildBaseLayoutParams() {
    	int lockMode = LockScreenManager.getLockType();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
				        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				        WindowManager.LayoutParams.FLAG_FULLSCREEN |
				        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
				        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
				        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
				        WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        params.format = PixelFormat.TRANSPARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		if(LockScreenManager.isDismissed()) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // XOR clears FLAG_FULLSCREEN here only because that flag was set just above; on
            // parameters without it, the same operation would set it.
            params.flags = (params.flags ^ WindowManager.LayoutParams.FLAG_FULLSCREEN) ;
        }
        
    	//LOCK_SCREEN_OPTION_FLAG_HIDE_SOFT_INPUT
        if(hasNavBar && (LockScreenManager.FLAG_HIDE_SOFT_INPUT | lockMode) == lockMode) {
        	// Hiding navigation needs an API level above Jelly Bean, that is 17 or higher, and
        	// sticky immersive mode needs one above Jelly Bean MR2, that is 19 or higher.
        	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
	            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
	            	params.systemUiVisibility = params.systemUiVisibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	            }
	            
	            params.systemUiVisibility = params.systemUiVisibility | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
	            Log.i("Flag Adapted", "LOCK_SCREEN_OPTION_FLAG_HIDE_SOFT_INPUT");
	        }
        }
        
        return params;
    }
    
    private static Point getScreenSize(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        return size;
    }
    
    /**
     * Falls back to 80 pixels when the platform dimension resource is not found, which gives
     * identifier 0.
     */
    public int getStatusBarHeight() { 
    	int result = 80;
    	
        int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        	result = appContext.getResources().getDimensionPixelSize(resourceId);
        
        Log.e("BlockHelper", "StatusBar size = " + result);
        return result;
    }

    /**
     * Reports a navigation bar when any one of three signals holds: the device lacks the hardware
     * back key or the home key, it has no permanent menu key, or the platform config resource says
     * it shows a bar. For example, a device with back, home and menu keys still returns true if
     * that config value is true.
     */
    private boolean checkNavigationBar() {
        boolean hasConfigNavBar = true;

        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        boolean hasSoftwareKeys;
        if (hasBackKey && hasHomeKey) {
            hasSoftwareKeys = false;
        } else {
            hasSoftwareKeys = true;
        }

        boolean noMenuKey;
        if (!ViewConfiguration.get(appContext).hasPermanentMenuKey()) {
            noMenuKey = true;
        } else {
            noMenuKey = false;
        }

        Resources resources = appContext.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // A missing config resource, with an identifier of 0 or less, counts as no configured
        // navigation bar.
        if (id <= 0 || !resources.getBoolean(id)) {
            hasConfigNavBar = false;
        }
        
        Logger.info("NbtWindowManager", "hasNavigationBar : " + hasSoftwareKeys + "/" + noMenuKey + "/" + hasConfigNavBar);

        return hasSoftwareKeys | noMenuKey | hasConfigNavBar;
    }

}
