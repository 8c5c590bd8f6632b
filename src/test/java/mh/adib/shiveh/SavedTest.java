/*
 * Checks the favourites and notes screens. Each lists the marked content rows by their full title
 * path joined with slashes, and tapping a row opens Show for that title with the path as its
 * heading.
 */
package mh.adib.shiveh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class SavedTest extends AppTest {

    /**
     * Path of title 5 from its top ancestor down, as Fav, Comment and Show display it.
     */
    static final String PATH = "درس یکم: آداب نوشتن/بخش نخست: واژه‌ها/گفتار دوم: روشنی";

    static View onlyRow(Activity screen) {
        assertEquals(1, ((ListView) screen.findViewById(R.id.listView1)).getCount());
        return row(screen, 0);
    }

    static void assertOpensShow(Activity screen, View row) {
        // The tap goes to the row view itself, so these screens must attach the click listener in
        // their adapter.
        row.performClick();
        Show show = next(screen, Show.class);
        assertEquals("5", show.getIntent().getStringExtra("id"));
        assertEquals(PATH, text(show, R.id.textView1));
    }

    @Test
    public void favouritesListFavRowsByPath() {
        sql("UPDATE content SET fav=? WHERE title_id=?", 1, 5);
        menu.b3.performClick();
        Fav fav = next(menu, Fav.class);
        View row = onlyRow(fav);
        assertEquals(PATH, text(row, R.id.textView1));
        assertOpensShow(fav, row);
    }

    @Test
    public void notesListCommentedRowsWithPath() {
        sql("UPDATE content SET comment=? WHERE title_id=?", "روشن بنویس", 5);
        menu.b4.performClick();
        Comment comment = next(menu, Comment.class);
        View row = onlyRow(comment);
        assertEquals("روشن بنویس", text(row, R.id.textView1));
        assertEquals(PATH, text(row, R.id.textView2));
        assertOpensShow(comment, row);
    }
}
