/*
 * Rebuilds the pager's SavedState from a Parcel with the supplied class loader and allocates
 * SavedState arrays of the requested size; the untyped callback methods only delegate to the typed
 * ones.
 */
package com.braroto.lockscreen;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks
{
	public MultidirectionalViewPager.SavedState readSavedState(Parcel in, ClassLoader loader)
	{
		return new MultidirectionalViewPager.SavedState(in, loader);
	}
	
	public MultidirectionalViewPager.SavedState[] newSavedStateArray(int size)
	{
		return new MultidirectionalViewPager.SavedState[size];
	}
	
	@Override public Object createFromParcel(Parcel in, ClassLoader loader)
	{
		return readSavedState(in, loader);
	}
	
	@Override public Object[] newArray(int size)
	{
		return newSavedStateArray(size);
	}
}
