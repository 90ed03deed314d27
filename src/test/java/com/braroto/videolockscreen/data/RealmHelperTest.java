/*
 * Tests the Realm that RealmHelper.getRealm opens, using YouTubeVideo objects. They save with
 * copyToRealmOrUpdate, look up by youtubeId, copy objects out, update and delete them, and open
 * afresh a file that cannot be opened. RealmHelper's cached configuration and
 * VideoRealmMigration.schemaVersion are shared by every test, so both are reset before and after
 * each one.
 */
package com.braroto.videolockscreen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.braroto.videolockscreen.lockscreen.VideoContainerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

@RunWith(RobolectricTestRunner.class)
public class RealmHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void forgetConfiguration() throws Exception {
        // RealmHelper caches its configuration for the process; each test starts from the build.
        VideoContainerTest.clearSingletons();
        // schemaVersion is static; putting it back to 0 keeps a raised version from reaching the
        // next test.
        VideoRealmMigration.schemaVersion = 0;
    }

    private static void save(Realm realm, final YouTubeVideo video) {
        // Writes must run inside a transaction. A second save with the same youtubeId replaces the
        // row, as the second test shows.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(video));
    }

    private static YouTubeVideo find(Realm realm, String youtubeId) {
        // findFirst returns null when no row matches.
        return realm.where(YouTubeVideo.class).equalTo("youtubeId", youtubeId).findFirst();
    }

    @Test
    public void savedVideoIsFoundCopiedOutUpdatedAndDeleted() {
        Realm realm = RealmHelper.getRealm(context);
        YouTubeVideo video = new YouTubeVideo("cat1", "Cats", "Pets", "thumb", "cover");
        video.setAspectRatio(1.5f);
        save(realm, video);

        YouTubeVideo found = find(realm, "cat1");
        // A queried object is a managed proxy backed by the file.
        assertTrue(found instanceof RealmObjectProxy);
        assertEquals("Cats", found.getTitle());
        // copyFromRealm gives a detached plain object that keeps the field values, here aspect
        // ratio 1.5.
        YouTubeVideo copy = realm.copyFromRealm(found);
        assertFalse(copy instanceof RealmObjectProxy);
        assertEquals(1.5f, copy.getAspectRatio(), 0f);

        realm.executeTransaction(r -> find(r, "cat1").setUrl("http://video/cat1"));
        // The update made through the managed object shows in a fresh getRealm lookup, while the
        // detached copy's url stays null.
        assertEquals("http://video/cat1", find(RealmHelper.getRealm(context), "cat1").getUrl());
        assertNull(copy.getUrl());

        realm.executeTransaction(r -> find(r, "cat1").deleteFromRealm());
        // After the delete, the managed object is invalid, but the detached copy still reads its
        // title.
        assertFalse(RealmObject.isValid(found));
        assertEquals(0, realm.where(YouTubeVideo.class).equalTo("youtubeId", "cat1").count());
        assertEquals("Cats", copy.getTitle());
    }

    @Test
    public void secondSaveOfTheSameYoutubeIdUpdatesTheRow() {
        Realm realm = RealmHelper.getRealm(context);
        save(realm, new YouTubeVideo("dog1", "Dogs", "Pets", "thumb", "cover"));
        save(realm, new YouTubeVideo("dog1", "More dogs", "Pets", "thumb", "cover"));

        // Two saves with id "dog1" leave one row, holding the later title.
        assertEquals(1, realm.where(YouTubeVideo.class).findAll().size());
        assertEquals("More dogs", find(realm, "dog1").getTitle());
    }

    @Test
    public void fileThatCannotOpenIsDeletedAndOpenedAfresh() throws Exception {
        // The file is written with schema version 1.
        VideoRealmMigration.schemaVersion = 1;
        save(RealmHelper.getRealm(context), new YouTubeVideo("owl1", "Owls", "Birds", "thumb", "cover"));

        // A configuration with an older schema version than the file's cannot open it.
        forgetConfiguration();
        Realm realm = RealmHelper.getRealm(context);
        assertEquals(0, realm.where(YouTubeVideo.class).count());
        // The new file accepts writes and reads as normal.
        save(realm, new YouTubeVideo("owl1", "Owls", "Birds", "thumb", "cover"));
        assertEquals("Owls", find(realm, "owl1").getTitle());
    }
}
