/*
 * Quality levels, each with a numeric code and an inclusive bitrate ceiling that FormatSelector
 * checks. fromCode maps 1 and 2 back, and any other code, such as 0, gives NORMAL.
 */
package com.braroto.videolockscreen.util;

public enum VideoQuality {
    NORMAL(1, 1167584),
    HIGH(2, 3040704);

    public final int code;
    public final int maxBitrate;

    VideoQuality(int code, int maxBitrate) {
        this.code = code;
        this.maxBitrate = maxBitrate;
    }

    public static VideoQuality fromCode(int code) {
        for (VideoQuality quality : values()) {
            if (quality.code == code) {
                return quality;
            }
        }
        return NORMAL;
    }
}
