/*
 * Parcelable creator for UnlockEvent; reading ignores the Parcel's contents and returns a new
 * UnlockEvent.create(), so no fields are restored from the parcel.
 */
package com.braroto.lockscreen;

import android.os.Parcel;
import android.os.Parcelable;

final class UnlockEventCreator implements Parcelable.Creator
{
	UnlockEventCreator()
	{
	}
	
	@Override public Object createFromParcel(Parcel in)
	{
		return readUnlockEvent(in);
	}
	
	@Override public Object[] newArray(int size)
	{
		return newUnlockEventArray(size);
	}
	
	public UnlockEvent readUnlockEvent(Parcel in)
	{
		return UnlockEvent.create();
	}
	
	public UnlockEvent[] newUnlockEventArray(int size)
	{
		return new UnlockEvent[size];
	}
}
