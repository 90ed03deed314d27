/*
 * Moves and resizes a view inside a CoordinatorLayout whenever a sibling Toolbar moves, so an icon
 * drifts from its first position toward the toolbar's start inset as the toolbar rises. On every
 * change, captureLayout first fixes the starting geometry, then onDependentViewChanged computes
 * how much of the toolbar's first Y remains and places the view from that. Above the collapse
 * threshold the view only moves vertically at full size. Below it, the view also slides sideways
 * and shrinks toward finalHeight.
 */
package com.braroto.lockscreen.platform.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.braroto.lockscreen.platform.DimenResources;
import com.braroto.lockscreen.platform.R;

public class IconImageBehavior extends CoordinatorLayout.Behavior<View> {
    private static final String TAG = IconImageBehavior.class.getSimpleName();
    private float finalHeight;
    private float finalYPosition;
    /**
     * The toolbar's first Y in pixels. Zero means it has not been captured yet.
     */
    private int startY;
    private float startXPosition;
    private int toolbarHalfHeight;
    private float toolbarY;
    private int centerX;
    private int avatarSize;
    /**
     * The value of percent below which the view starts sliding and shrinking. It is derived once
     * in captureLayout.
     */
    private float collapseThreshold;
    private Context context;
    private int contentInset;
    private float startToolbarPosition;
    private float startHeight;
    private float imageWidth;
    private float spacing;

    public IconImageBehavior(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            // Values missing from the layout default to 0, and when attrs is null all these fields
            // stay 0.
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.IconImageBehavior);
            this.finalYPosition = styledAttrs.getDimension(R.styleable.IconImageBehavior_finalYPosition, 0.0f);
            this.startXPosition = styledAttrs.getDimension(R.styleable.IconImageBehavior_startXPosition, 0.0f);
            this.startToolbarPosition = styledAttrs.getDimension(R.styleable.IconImageBehavior_startToolbarPosition, 0.0f);
            this.startHeight = styledAttrs.getDimension(R.styleable.IconImageBehavior_startHeight, 0.0f);
            this.finalHeight = styledAttrs.getDimension(R.styleable.IconImageBehavior_finalHeight, 0.0f);
            styledAttrs.recycle();
        }
        initDimensions();
        this.spacing = context.getResources().getDimension(DimenResources.spacing_normal);
    }

    private void initDimensions() {
        loadImageWidth();
    }

    private void loadImageWidth() {
        this.imageWidth = this.context.getResources().getDimension(DimenResources.image_width);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any Toolbar sibling counts as the dependency, so CoordinatorLayout calls
        // onDependentViewChanged each time it moves or resizes.
        return dependency instanceof Toolbar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        captureLayout(child, dependency);
        // This is the ratio of the toolbar's current Y to its first Y: 1 at the start, falling
        // toward 0 as the toolbar rises. toolbarY is cast to int before dividing; for example, a
        // first Y of 400 and a current Y of 200 gives 0.5.
        float percent = dependency.getY() / (int) this.toolbarY;
        if (percent < this.collapseThreshold) {
            // Below the threshold the icon also moves toward the toolbar inset and shrinks
            float shrinkPercent = (this.collapseThreshold - percent) / this.collapseThreshold;
            // The centre slides from centerX toward contentInset as shrinkPercent grows. Half the
            // height is used as half the width because the view is kept square.
            float offsetX = child.getHeight() / 2 + (this.centerX - this.contentInset) * shrinkPercent;
            // The centre moves from startY at percent 1 to toolbarHalfHeight at percent 0. Adding
            // half the height turns that centre into the top edge passed to setY.
            float offsetY = (this.startY - this.toolbarHalfHeight) * (1.0f - percent) + child.getHeight() / 2;
            child.setX(this.centerX - offsetX);
            child.setY(this.startY - offsetY);
            // The size falls linearly from avatarSize to finalHeight; for example, 120 and 40 with
            // a shrinkPercent of 0.5 give 80.
            float containerSizeChange = (this.avatarSize - this.finalHeight) * shrinkPercent;
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            lp.width = (int) (this.avatarSize - containerSizeChange);
            lp.height = (int) (this.avatarSize - containerSizeChange);
            child.setLayoutParams(lp);
        } else {
            // At or above the threshold the view keeps avatarSize, stays centred on centerX, and
            // only its Y follows the toolbar.
            float offsetY = (this.startY - this.toolbarHalfHeight) * (1.0f - percent) + this.avatarSize / 2;
            child.setX(this.centerX - child.getWidth() / 2);
            child.setY(this.startY - offsetY);
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            lp.width = this.avatarSize;
            lp.height = this.avatarSize;
            child.setLayoutParams(lp);
        }
        // Returning true tells CoordinatorLayout that the child's position or size changed.
        return true;
    }

    // Records the initial geometry once; later calls keep the first non-zero values
    private void captureLayout(View child, View dependency) {
        // Zero also means "not captured", so a real zero reading is read again on every call until
        // it becomes non-zero.
        if (this.startY == 0) {
            this.startY = (int) dependency.getY();
        }
        if (this.toolbarHalfHeight == 0) {
            this.toolbarHalfHeight = dependency.getHeight() / 2;
        }
        if (this.avatarSize == 0) {
            this.avatarSize = child.getHeight();
        }
        if (this.centerX == 0) {
            this.centerX = (int) (child.getX() + child.getWidth() / 2);
        }
        if (this.contentInset == 0) {
            // This is the collapsed X of the view's centre: the material action bar content inset
            // plus half the final size, so the shrunk view's left edge sits at the inset.
            this.contentInset = this.context.getResources().getDimensionPixelOffset(DimenResources.abc_action_bar_content_inset_material)
                    + (int) this.finalHeight / 2;
        }
        if (this.toolbarY == 0.0f) {
            this.toolbarY = dependency.getY();
        }
        if (this.collapseThreshold == 0.0f) {
            // The size to lose divided by twice the vertical travel; for example, a height of 120,
            // a finalHeight of 40, a startY of 400 and a toolbarHalfHeight of 28 give 80 / 744,
            // about 0.108.
            this.collapseThreshold = child.getHeight() - this.finalHeight;
            this.collapseThreshold /= (this.startY - this.toolbarHalfHeight) * 2.0f;
        }
    }
}
