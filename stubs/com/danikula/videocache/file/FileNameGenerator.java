// Stand-in for AndroidVideoCache's FileNameGenerator: the name a URL's stream is cached under.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
