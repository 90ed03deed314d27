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
        boolean sdWithinLimit = isWithinLimit(videoQuality, bestVideoSd);
        boolean hdWithinLimit = isWithinLimit(videoQuality, bestVideoHd);
        // If only one format passes it is chosen, and if neither passes null is returned.
        if (sdWithinLimit || hdWithinLimit) {
            if (!sdWithinLimit) {
                selected = bestVideoHd;
            } else if (!hdWithinLimit) {
                selected = bestVideoSd;
            } else {
                // When both pass, the larger width*height product wins.
                int sdPixels = (bestVideoSd.width * bestVideoSd.height);
                int hdPixels = (bestVideoHd.width * bestVideoHd.height);
                if (sdPixels > hdPixels) {
                    selected = bestVideoSd;
                } else if (sdPixels < hdPixels) {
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
