package com.braroto.videolockscreen.util;

import com.google.android.exoplayer.MediaFormat;

public class FormatSelector {

    /**
     * Null never passes, and the limit is inclusive. Under NORMAL a bitrate of 1167584 passes and
     * 1167585 does not.
     */
    public static boolean isWithinLimit(VideoQuality videoQuality, MediaFormat format) {
        return format != null && format.bitrate <= videoQuality.maxBitrate;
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
                // When both pass, the larger width*height product wins.
                int best1Pixels = (bestVideoSd.width * bestVideoSd.height);
                int best2Pixels = (bestVideoHd.width * bestVideoHd.height);
                if (best1Pixels > best2Pixels) {
                    selected = bestVideoSd;
                } else if (best1Pixels < best2Pixels) {
                    selected = bestVideoHd;
                } else {
                    // Equal products go to the smaller bitrate, and equal bitrate picks bestVideoHd.
                    selected = bestVideoSd.bitrate < bestVideoHd.bitrate ? bestVideoSd : bestVideoHd;
                }
            }
        }
        return selected;
    }
}
