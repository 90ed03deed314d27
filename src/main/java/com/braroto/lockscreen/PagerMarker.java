package com.braroto.lockscreen;

/**
 * Marker interface for views in the pager.
 */
interface PagerMarker
{
}
