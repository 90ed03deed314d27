/*
 * Orders ItemInfo records by ascending position; compare casts both arguments, so other objects
 * throw ClassCastException.
 */
package com.braroto.lockscreen;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator
{
	@Override public int compare(Object obj1, Object obj2)
	{
		ItemInfo lhs = (ItemInfo)obj1;
		ItemInfo rhs = (ItemInfo)obj2;
		return compareItems(lhs, rhs);
	}
	
	public int compareItems(ItemInfo lhs, ItemInfo rhs)
	{
		return lhs.position - rhs.position;
	}
}
