/*
 * Puts typefaces from the app's assets on text views. Each Typeface is created on the first call
 * that needs it and kept in a static field for the rest of the process. The regular one goes
 * across a view tree and the thin one onto a single view.
 */
package com.braroto.videolockscreen.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontHelper {

    private static Typeface regularFont;
    private static Typeface thinFont;

    /**
     * Sets the regular font on every TextView in the tree under the given view.
     */
    public static void applyRegularFont(Context context, View view) {
        if (regularFont == null) {
            regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        }
        applyFont(view, regularFont);
    }

    public static void applyThinFont(Context context, TextView view) {
        if (thinFont == null) {
            thinFont = Typeface.createFromAsset(context.getAssets(), "fonts/thin.ttf");
        }
        view.setTypeface(thinFont);
    }

    /**
     * Walks the tree depth-first. A view that is neither a TextView nor a ViewGroup is left as it
     * is.
     */
    private static void applyFont(View view, Typeface font) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(font);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), font);
            }
        }
    }
}
