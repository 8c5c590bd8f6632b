package mh.adib.shiveh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class ListsTest extends AppTest {

    static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void contentsOpenDeeperListsForParentsAndShowForLeaves() {
        menu.b1.performClick();
        Lists top = next(menu, Lists.class);
        assertEquals("0", top.getIntent().getStringExtra("parent_id"));
        ListView list = (ListView) top.findViewById(R.id.listView1);
        assertEquals(2, list.getCount());
        assertEquals("درس یکم: آداب نوشتن", row(list, 0));
        assertEquals("پیشگفتار", row(list, 1));

        shadowOf(list).performItemClick(0);
        Lists level = next(top, Lists.class);
        assertEquals("1", level.getIntent().getStringExtra("parent_id"));
        assertEquals("درس یکم: آداب نوشتن", ((TextView) level.findViewById(R.id.textView1)).getText().toString());
        assertEquals(2, ((ListView) level.findViewById(R.id.listView1)).getCount());

        shadowOf(list).performItemClick(1);
        Show show = next(top, Show.class);
        assertEquals("6", show.getIntent().getStringExtra("id"));
        assertEquals("پیشگفتار", ((TextView) show.findViewById(R.id.textView1)).getText().toString());
    }
}
