package com.braroto.videolockscreen.util;

/**
 * Registered in the WebView under the JavaScript name $i.
 */
public class JsBridge {

    public JsBridge() {
    }
}
