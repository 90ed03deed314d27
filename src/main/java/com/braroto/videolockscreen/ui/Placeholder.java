package com.braroto.videolockscreen.ui;

/**
 * Empty class with no fields or methods of its own.
 */
class Placeholder {
}
