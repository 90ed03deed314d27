/*
 * An empty package-private class with no members or behavior.
 */
package com.braroto.videolockscreen.player;

class PlaceholderHolder {
}
