/*
 * Empty final class with a public constructor and no members.
 */
package com.braroto.lockscreen.platform;

public final class StyleResources {

    public StyleResources() {
    }
}
