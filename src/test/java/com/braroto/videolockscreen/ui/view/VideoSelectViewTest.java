/*
 * Tests the lock screen's video picker, VideoSelectView, as it opens over VideoContainer in the
 * overlay window after a screen-off. It covers opening by sliding to play or by the select button,
 * searching by Enter or by the search button, and the default list coming back without the
 * service. Back first leaves the search field and then closes the picker. Adding a video pages it
 * into the container and removing it takes the page away, and a failed add shows a message.
 * screenOff records the overlay for pressBack, and row idles the looper so the list is laid out
 * before a row is read.
 */
package com.braroto.videolockscreen.ui.view;

import static com.braroto.videolockscreen.lockscreen.VideoContainerTest.await;
import static com.braroto.videolockscreen.lockscreen.VideoContainerTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braroto.lockscreen.NbtLockScreenDrawerLayout;
import com.braroto.videolockscreen.R;
import com.braroto.videolockscreen.catalogue.VideoServer;
import com.braroto.videolockscreen.data.RealmHelper;
import com.braroto.videolockscreen.data.YouTubeVideo;
import com.braroto.videolockscreen.lockscreen.VideoContainer;
import com.braroto.videolockscreen.lockscreen.VideoContainerTest;
import com.braroto.videolockscreen.util.VideoQuality;
import com.braroto.videolockscreen.util.YouTubeInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectViewTest {
    private static final String FOREST = "qfd048Y1W2c";
    private static final String CAT = "kT3nCatW1nd";

    private final Application app = RuntimeEnvironment.getApplication();
    private VideoServer server;
    /**
     * Set by screenOff; pressBack sends its keys here.
     */
    private View overlay;

    /** The singletons VideoContainerTest clears, and the failed adds, which outlive a test too. */
    private static void clearSingletons() throws Exception {
        VideoContainerTest.clearSingletons();
        // Reflection reaches the static checked set, so failed adds from one test do not affect
        // the next.
        Field checked = YouTubeInfo.class.getDeclaredField("checked");
        checked.setAccessible(true);
        ((Set<?>) checked.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        // Cleared both before and after each test, so state that outlives a test does not leak
        // either way.
        clearSingletons();
        server = new VideoServer(app.getString(R.string.video_api_url), new File("stubs/video-service-data"));
        // A touch screen's windows are in touch mode, where the picker's list keeps the focus that Back reaches.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        VideoContainerTest.startLockScreen(app);
    }

    @After
    public void tearDown() throws Exception {
        // Null when the test has already stopped the server itself.
        if (server != null) server.stop();
        clearSingletons();
    }

    private VideoContainer screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's window manager lists every added view; the last NbtLockScreenDrawerLayout
        // found is kept as the overlay.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            if (view instanceof NbtLockScreenDrawerLayout) overlay = view;
        }
        // The container is the first child of the overlay's view_container.
        return (VideoContainer) ((ViewGroup) overlay.findViewById(com.braroto.lockscreen.R.id.view_container)).getChildAt(0);
    }

    private static VideoSelectView picker(View view) {
        if (view instanceof VideoSelectView) return (VideoSelectView) view;
        // Depth-first search that returns the first picker found, or null when there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoSelectView found = picker(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static View row(VideoSelectView picker, int position) {
        // Idling first lets the list lay out its rows. getChildAt counts laid-out children, not
        // adapter positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return picker.resultList.getChildAt(position);
    }

    /** Opens the picker with the widget's button and searches term, which one video matches, with the search button. */
    private VideoSelectView search(VideoContainer container, String term) throws InterruptedException {
        container.findViewById(R.id.btn_select).performClick();
        VideoSelectView picker = picker(container);
        // Waits for the default list, so the search result is not confused with it.
        await(() -> picker.adapter.getItemCount() > 0);
        picker.searchInput.setText(term);
        picker.findViewById(R.id.btn_search).performClick();
        await(() -> picker.adapter.getItemCount() == 1);
        return picker;
    }

    private YouTubeVideo stored(String id) {
        // Null when the video is not stored.
        return RealmHelper.getRealm(app).where(YouTubeVideo.class).equalTo("youtubeId", id).findFirst();
    }

    @Test
    public void slidingToPlayWithNoStoredVideoOpensThePickerWhereATermSearchedWithEnterShowsItsVideosAndBackCloses() throws Exception {
        VideoContainer container = screenOff();
        // No stored video means the container has no pages.
        assertEquals(0, container.getSectionCount());
        View indicator = container.findViewById(R.id.view_indicator);
        View play = container.findViewById(R.id.img_action);
        float half = indicator.getWidth() / 2f;
        // Drags the indicator from its centre onto the play image.
        touch(indicator, MotionEvent.ACTION_DOWN, indicator.getX() + half, indicator.getY() + half);
        touch(indicator, MotionEvent.ACTION_MOVE, play.getX() + half, play.getY() + half);
        touch(indicator, MotionEvent.ACTION_UP, play.getX() + half, play.getY() + half);
        VideoSelectView picker = picker(container);
        assertNotNull(picker);
        await(() -> picker.adapter.getItemCount() == 5);

        picker.searchInput.requestFocus();
        picker.searchInput.setText("cat");
        // A single Enter key-down in the field starts the search.
        picker.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(() -> picker.adapter.getItemCount() == 1);
        assertEquals("Cat at the window", ((TextView) row(picker, 0).findViewById(R.id.lbl_title)).getText().toString());
        // The loading dialog was shown for the search and dismissed when it finished.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Without the service, clearing the text brings the default list back and the term's results come again.
        server.stop();
        // Set to null so tearDown does not stop the server again.
        server = null;
        picker.searchInput.requestFocus();
        picker.searchInput.setText("");
        await(() -> picker.adapter.getItemCount() == 5);
        picker.searchInput.setText("cat");
        picker.findViewById(R.id.btn_search).performClick();
        await(() -> picker.adapter.getItemCount() == 1);

        // Back while typing only leaves the field; the next Back closes.
        picker.searchInput.requestFocus();
        pressBack();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(picker.searchInput.isFocused());
        // Still attached after the first Back, which only took focus from the field.
        assertNotNull(picker.getParent());
        pressBack();
        await(() -> picker.getParent() == null);
    }

    private void pressBack() {
        // The up event is a copy of the down event, so both carry the same key and time.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        overlay.dispatchKeyEvent(down);
        overlay.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
    }

    @Test
    public void addingAtHighQualityAddsAPageAndRemovingTakesItAway() throws Exception {
        // Storing the forest video first gives the container one page before the cat is added.
        assertTrue(YouTubeInfo.prepareVideo(app, YouTubeInfo.fetchVideo(FOREST)));
        VideoContainer container = screenOff();
        VideoSelectView picker = search(container, "cat");
        View row = row(picker, 0);
        row.findViewById(R.id.btn_add).performClick();
        // Tapping add reveals the quality choices.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_high_quality).getVisibility());
        row.findViewById(R.id.btn_high_quality).performClick();
        // Waits until the video is stored and has its page; the new video's page comes first.
        await(() -> stored(CAT) != null && container.getSectionCount() == 2);
        assertEquals(VideoQuality.HIGH, stored(CAT).getQuality());
        assertEquals(CAT, container.getHolders().get(0).video.getYoutubeId());

        await(() -> row(picker, 0).findViewById(R.id.btn_remove).getVisibility() == View.VISIBLE);
        row(picker, 0).findViewById(R.id.btn_remove).performClick();
        // Removal deletes the stored video and its page, leaving the forest page.
        await(() -> container.getSectionCount() == 1);
        assertNull(stored(CAT));
        assertEquals(FOREST, container.getHolders().get(0).video.getYoutubeId());
        // The removed video's row also leaves the results.
        assertEquals(0, picker.adapter.getItemCount());

        assertNotNull(picker.getParent());
        picker.findViewById(R.id.btn_close).performClick();
        await(() -> picker.getParent() == null);
        // Closing the picker after the add shows the once-only download notice.
        assertEquals(app.getString(R.string.video_download_only_once), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddThatFailsShowsItsMessageAndDropsTheRow() throws Exception {
        VideoContainer container = screenOff();
        VideoSelectView picker = search(container, "dawn");
        // Stopping the service after the search makes the add fail.
        server.stop();
        server = null;
        View row = row(picker, 0);
        row.findViewById(R.id.btn_add).performClick();
        row.findViewById(R.id.btn_normal_quality).performClick();
        await(() -> picker.adapter.getItemCount() == 0);
        assertEquals(app.getString(R.string.video_select_add_fail), ShadowToast.getTextOfLatestToast());
        // The failed add leaves no page.
        assertEquals(0, container.getSectionCount());
    }
}
