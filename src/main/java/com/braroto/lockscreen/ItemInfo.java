/*
 * Mutable per-page record: content, position, scrolling flag, offset and width.
 */
package com.braroto.lockscreen;

class ItemInfo
{
	Object content;
	int position;
	boolean scrolling;
	float offset;
	float widthFactor;
}
