/*
 * Launches the book list and checks that each row shows a title and an icon, in order. It then
 * taps the second row and reads the intent that Robolectric recorded instead of starting, which
 * must name BookActivity with that book's file path and title as extras.
 */
package tornevo.bunko.common;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tornevo.bunko.RimbaudJeanNicolasArthur.MainActivity;
import tornevo.bunko.RimbaudJeanNicolasArthur.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AListActivityTest {
    @Test
    public void listsEachBookAndOpensTheTappedOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.booklist);
        String[] titles = { "The Keeper's Year", "Morning" };
        // Both books must be laid out as rows, or getChildAt below would return null.
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.listtext)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.listicon)).getDrawable());
        }
        // Position 1 and id 1 select the second row, "Morning".
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("book/morning.txt", started.getStringExtra("file"));
        assertEquals("Morning", started.getStringExtra("title"));
    }
}
