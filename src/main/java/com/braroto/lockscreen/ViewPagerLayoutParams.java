package com.braroto.lockscreen;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Layout parameters for children of a {@link MultidirectionalViewPager}.
 */
public class ViewPagerLayoutParams extends ViewGroup.LayoutParams
{
	/**
	 * True if this is a decor view; decor views are sorted after the other children.
	 */
	public boolean isDecor;
	
	/**
	 * Gravity of this view, read from the layout attributes.
	 */
	public int gravity;
	
	boolean needsMeasure;
	
	/**
	 * The child index.
	 */
	int childIndex;
	
	/**
	 * Neither constructor sets this, so it stays zero until code elsewhere assigns it.
	 */
	float widthFactor = 0.f;
	int position;
	
	public ViewPagerLayoutParams()
	{
		// With no attributes, the view fills its parent in both dimensions.
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	public ViewPagerLayoutParams(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		final TypedArray array = context.obtainStyledAttributes(attributeSet, MultidirectionalViewPager.LAYOUT_ATTRS);
		// Reads the first entry of LAYOUT_ATTRS and falls back to Gravity.TOP when the attribute
		// is absent. The TypedArray must be recycled once read, since instances are pooled.
		gravity = array.getInteger(0, Gravity.TOP);
		array.recycle();
	}
}
