/*
 * Callback that receives both the previous and the new pager adapter.
 */
package com.braroto.lockscreen;

interface AdapterChangeListener
{
	void onAdapterChanged(BasePagerAdapter oldAdapter, BasePagerAdapter newAdapter);
}
