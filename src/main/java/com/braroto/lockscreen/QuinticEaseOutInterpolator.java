/*
 * Eases out with (t-1)^5+1: 0 gives 0, 1 gives 1, 0.5 gives 0.96875.
 */
package com.braroto.lockscreen;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator
{
	@Override public float getInterpolation(float t)
	{
		t -= 1;
		return  ((t * t * t * t) * t) + 1;
	}
}
