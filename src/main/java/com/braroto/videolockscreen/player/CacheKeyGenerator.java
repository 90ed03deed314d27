/*
 * Maps each video URL to a cache file name for the proxy cache. A name registered with putOverride
 * wins; any other URL gets the library's MD5-based name.
 */
package com.braroto.videolockscreen.player;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class CacheKeyGenerator implements com.danikula.videocache.file.FileNameGenerator {

    private final com.danikula.videocache.file.Md5FileNameGenerator defaultKeyGenerator = new com.danikula.videocache.file.Md5FileNameGenerator();
    // Synchronized: overrides are put on the main thread while the proxy's threads look keys up.
    private final Map<String, String> urlOverrides = Collections.synchronizedMap(new HashMap<String, String>());

    @Override
    public String generate(String url) {
        // Checked per call, so an override stored later applies to the next lookup of that URL.
        if (urlOverrides.containsKey(url))
            return urlOverrides.get(url);
        return defaultKeyGenerator.generate(url);
    }

    public void putOverride(String url, String key) {
        urlOverrides.put(url, key);
    }
}
