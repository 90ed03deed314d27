/*
 * Realm transaction that deletes the stored YouTubeVideo whose youtubeId matches the holder's
 * video, and does nothing when none is found. findFirst means only one record is removed.
 * Exceptions are logged inside execute, so the transaction ends normally and is not cancelled by
 * them.
 */
package com.braroto.videolockscreen.ui.view;

import com.crashlytics.android.Crashlytics;
import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.data.YouTubeVideo;

import io.realm.Realm;

class DeleteVideoTransaction implements Realm.Transaction {
    final VideoViewHolder holder;

    DeleteVideoTransaction(VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void execute(Realm realm) {
        try {
            YouTubeVideo realmVideo =
                    realm.where(YouTubeVideo.class)
                            .equalTo("youtubeId", holder.video.getYoutubeId())
                            .findFirst();
            if (realmVideo != null) {
                realmVideo.deleteFromRealm();
            }
        } catch (Exception e) {
            Logger.error(VideoSelectView.TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }
}
