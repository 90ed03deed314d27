/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package com.braroto.lockscreen;

public final class EmptyHolder {
}
