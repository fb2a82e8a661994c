/*
 * Exercises BookActivity, which loads a text file from the "file" extra into one TextView per line
 * inside a scroll view. The tests check the title, the volume-key resizing that keeps the top
 * paragraph in place, the size limits at the edges, and saving size and offset to preferences on
 * pause. The last test has MainActivity open a book at a page through a new intent. Loading and
 * resizing finish on background tasks, so each step is followed by settle().
 */
package tornevo.bunko.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import tornevo.bunko.RimbaudJeanNicolasArthur.MainActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivityTest {
    /**
     * This book is long enough to have more than 60 paragraphs, which the resize test scrolls to.
     */
    static final String KEEPER = "book/keeper.txt";

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
    static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown fires only after
        // every AsyncTask queued earlier on it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails the test instead of hanging if the tasks take more than 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<BookActivity> open(Intent intent) throws InterruptedException {
        // setup() creates, starts, resumes and shows the activity; settle() then waits until the
        // book's text has been added to the container.
        ActivityController<BookActivity> controller = Robolectric.buildActivity(BookActivity.class, intent).setup();
        settle();
        return controller;
    }

    static Intent book(String file, String title) {
        return new Intent().putExtra("file", file).putExtra("title", title);
    }

    /** Index of the paragraph under the top edge of the scroll view. */
    static int top(BookActivity activity) {
        int y = activity.scroll.getScrollY();
        // Returns the first child whose bottom is below scrollY, so a paragraph that is only
        // partly scrolled off still counts. For bottoms of 40, 80 and 120 with scrollY 50, it
        // returns 1; it returns -1 for an empty container.
        for (int i = 0; i < activity.container.getChildCount(); i++) {
            if (activity.container.getChildAt(i).getBottom() > y) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void showsTheTitleAndOneParagraphPerLine() throws Exception {
        BookActivity activity = open(book("book/morning.txt", "Morning")).get();
        // The activity title is the extra title prefixed with "Bunko - ".
        assertEquals("Bunko - Morning", activity.getTitle().toString());
        assertEquals(4, activity.container.getChildCount());
        assertEquals("I open the window and let it in.",
                ((TextView) activity.container.getChildAt(3)).getText().toString());
    }

    @Test
    public void volumeKeysResizeEveryParagraphAndKeepTheTopParagraph() throws Exception {
        BookActivity activity = open(book(KEEPER, "Keeper")).get();
        // Puts paragraph 60's top edge exactly at the top of the scroll view.
        activity.scroll.scrollTo(0, activity.container.getChildAt(60).getTop());
        int[] keys = { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN };
        // Starting size 14; the keys UP, UP, DOWN step it to 15, 16 and then 15.
        int size = 14;
        for (int key : keys) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, key);
            // Both the key press and the release must return true so the keys are consumed rather
            // than passed on.
            assertTrue(activity.onKeyDown(key, event));
            assertTrue(activity.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key)));
            settle();
            size += key == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1;
            for (int i = 0; i < activity.container.getChildCount(); i++) {
                assertEquals(size, ((TextView) activity.container.getChildAt(i)).getTextSize(), 0.01);
            }
            // After every resize the activity must scroll again so that paragraph 60 is still the
            // one at the top.
            assertEquals(60, top(activity));
        }
        KeyEvent other = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        // Keys other than volume keys are not consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, other));
    }

    @Test
    public void volumeKeysAtTheEdgesDoNotCrash() throws Exception {
        BookActivity activity = open(book("book/morning.txt", "Morning")).get();
        // Leaves only the first paragraph, so that paragraph is also the last one.
        activity.container.removeViews(1, 3);
        activity.textsize = 1;
        // On the last paragraph, the size stops at 1 and rises again from there.
        int[] keys = { KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP };
        for (int key : keys) {
            activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            settle();
        }
        // DOWN keeps the size at 1 and UP then lifts it to 2.
        assertEquals(2, ((TextView) activity.container.getChildAt(0)).getTextSize(), 0.01);
        // With no paragraphs at all.
        activity.container.removeAllViews();
        // With no paragraphs there is no top paragraph to keep; the test only needs this not to
        // throw.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        settle();
    }

    @Test
    public void reopeningABookRestoresItsSizeAndOffset() throws Exception {
        ActivityController<BookActivity> first = open(book(KEEPER, "Keeper"));
        first.get().textsize = 17;
        first.get().scroll.scrollTo(0, 300);
        // pause() is where the size and the scroll offset are written to the activity's
        // preferences.
        first.pause();
        SharedPreferences preferences = first.get().getPreferences(Context.MODE_PRIVATE);
        assertEquals(17, preferences.getInt("textsize", 0));
        // The offset key includes the file path, so each book keeps its own position while the
        // text size is shared by all books.
        assertEquals(300, preferences.getInt("scrolly_" + KEEPER, 0));

        BookActivity again = open(book(KEEPER, "Keeper")).get();
        assertEquals(300, again.scroll.getScrollY());
        // The new activity reads both values back, so its first paragraph starts at size 17 and
        // its scroll offset is 300.
        assertEquals(17, ((TextView) again.container.getChildAt(0)).getTextSize(), 0.01);
    }

    @Test
    public void listOpensTheAskedPageOfTheAskedBook() throws Exception {
        ActivityController<MainActivity> list = Robolectric.buildActivity(MainActivity.class).setup();
        // Book 0 at page 1 must start BookActivity for the keeper file, and opening that intent
        // must scroll to 700.
        list.newIntent(new Intent().putExtra("book", 0).putExtra("page", 1));
        Intent started = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(KEEPER, started.getStringExtra("file"));
        assertEquals(700, open(started).get().scroll.getScrollY());

        list.newIntent(new Intent().putExtra("book", 2));
        // Index 2 is past the two books in the list, so no activity is started.
        assertNull(shadowOf(list.get()).getNextStartedActivity());
    }
}
