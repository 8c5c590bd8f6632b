/*
 * Checks the contents tree. The top Lists screen gets parent id 0, a row with children opens
 * another Lists for that id, and a leaf row opens Show for its title.
 */
package mh.adib.shiveh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;

public class ListsTest extends AppTest {

    @Test
    public void contentsOpenDeeperListsForParentsAndShowForLeaves() {
        menu.b1.performClick();
        Lists top = next(menu, Lists.class);
        assertEquals("0", top.getIntent().getStringExtra("parent_id"));
        ListView list = (ListView) top.findViewById(R.id.listView1);
        assertEquals(2, list.getCount());
        assertEquals("درس یکم: آداب نوشتن", text(row(top, 0), R.id.textView1));
        assertEquals("پیشگفتار", text(row(top, 1), R.id.textView1));

        // Both clicks go to the top list; a row with children starts Lists with that row's id as
        // parent and its title in textView1.
        shadowOf(list).performItemClick(0);
        Lists level = next(top, Lists.class);
        assertEquals("1", level.getIntent().getStringExtra("parent_id"));
        assertEquals("درس یکم: آداب نوشتن", text(level, R.id.textView1));
        assertEquals(2, ((ListView) level.findViewById(R.id.listView1)).getCount());

        // The second row opens Show instead, passing its title id and title.
        shadowOf(list).performItemClick(1);
        Show show = next(top, Show.class);
        assertEquals("6", show.getIntent().getStringExtra("id"));
        assertEquals("پیشگفتار", text(show, R.id.textView1));
    }
}
