package com.braroto.videolockscreen.util;

import com.google.android.exoplayer.MediaFormat;

public class FormatSelector {

    /**
     * Null never passes, and the limit is inclusive. Under NORMAL a c of 1167584 passes and
     * 1167585 does not.
     */
    public static boolean isWithinLimit(VideoQuality videoQuality, MediaFormat format) {
        return format != null && format.c <= videoQuality.maxBitrate;
    }

    /** Selects between the given formats to use, given <code>videoQuality</code>, <code>bestVideoSd</code> and
     * <code>bestVideoHd</code>.
     *
     * @param videoQuality indicates the quality of the video selected
     * @param bestVideoSd the bestVideoSd video to select
     * @param bestVideoHd the bestVideoHd video to select
     * @return Return the best video matching or smaller than <code>videoQuality</code> or null
     */
    public static MediaFormat selectFormat(VideoQuality videoQuality, MediaFormat bestVideoSd, MediaFormat bestVideoHd) {
        MediaFormat selected = null;
        boolean best1WithinLimit = isWithinLimit(videoQuality, bestVideoSd);
        boolean best2WithinLimit = isWithinLimit(videoQuality, bestVideoHd);
        // If only one format passes it is chosen, and if neither passes null is returned.
        if (best1WithinLimit || best2WithinLimit) {
            if (!best1WithinLimit) {
                selected = bestVideoHd;
            } else if (!best2WithinLimit) {
                selected = bestVideoSd;
            } else {
                // When both pass, the larger h*i product wins.
                int best1Pixels = (bestVideoSd.h * bestVideoSd.i);
                int best2Pixels = (bestVideoHd.h * bestVideoHd.i);
                if (best1Pixels > best2Pixels) {
                    selected = bestVideoSd;
                } else if (best1Pixels < best2Pixels) {
                    selected = bestVideoHd;
                } else {
                    // Equal products go to the smaller c, and equal c picks bestVideoHd.
                    selected = bestVideoSd.c < bestVideoHd.c ? bestVideoSd : bestVideoHd;
                }
            }
        }
        return selected;
    }
}
