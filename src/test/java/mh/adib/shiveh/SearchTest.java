/*
 * Drives the Search screen by typing a word and tapping the search icon. It then checks the result
 * list, the count toast, the snippet text and its highlight, and that a result opens Show with the
 * match marked at the passed index.
 */
package mh.adib.shiveh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {

    Search search(String word) {
        menu.b2.performClick();
        Search search = next(menu, Search.class);
        ((EditText) search.findViewById(R.id.editText1)).setText(word);
        search.findViewById(R.id.imageView1).performClick();
        return search;
    }

    @Test
    public void searchListsEveryMatchWithPathAndOpensShowAtIt() {
        Search search = search("قلم");
        // Four matches across two titles give four rows, one per match rather than one per title,
        // as the toast's two counts show.
        assertEquals(4, ((ListView) search.findViewById(R.id.listView1)).getCount());
        assertEquals("4 مورد در 2 عنوان یافت شد", ShadowToast.getTextOfLatestToast());
        String path = "درس یکم: آداب نوشتن/بخش نخست: واژه‌ها/گفتار اول: سادگی";
        assertEquals(path, text(row(search, 1), R.id.textView2));
        assertEquals("پیشگفتار", text(row(search, 3), R.id.textView2));

        row(search, 1).performClick();
        Show show = next(search, Show.class);
        assertEquals("4", show.getIntent().getStringExtra("id"));
        assertEquals(path, text(show, R.id.textView1));
        // Show receives the match offset as a string extra; the highlight span there must start at
        // that offset and cover exactly the word's three letters.
        int index = Integer.parseInt(show.getIntent().getStringExtra("index"));
        Spanned text = spanned(show.getWindow().getDecorView(), R.id.text);
        BackgroundColorSpan[] marks = text.getSpans(index, index + 3, BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(index, text.getSpanStart(marks[0]));
        assertEquals("قلم", text.subSequence(index, index + 3).toString());
    }

    @Test
    public void emptyFieldWarnsAndListsNothing() {
        Search search = search("");
        assertEquals("جهت جستجو حد اقل یک کلمه بیش از یک حرف بنویسید", ShadowToast.getTextOfLatestToast());
        // With an empty field no adapter is ever set, not even an empty one.
        assertNull(((ListView) search.findViewById(R.id.listView1)).getAdapter());
    }

    @Test
    public void snippetIsCutAtThe15thWhitespaceAndOverlapsCountOnce() {
        Search search = search("قلم");
        Spanned first = spanned(row(search, 0), R.id.textView1);
        Spanned middle = spanned(row(search, 1), R.id.textView1);
        assertTrue(first.toString().startsWith("سادگی نخستین"));
        // The first match keeps the start of the text, and its cut end is marked by a newline, a
        // space and an ellipsis.
        assertTrue(first.toString().endsWith("بگوید.[۱]\n ..."));
        // A later match is framed by ellipses on both sides, with the highlighted word inside the
        // window.
        assertEquals("...  سنگین می‌کند و راه فهم را دراز می‌سازد، پس نویسنده باید پیش از آن‌که قلم"
                + " را روی کاغذ بگذارد اندیشه‌اش را مرتب کند و بداند کدام سخن اصل است ...", middle.toString());
        BackgroundColorSpan mark = middle.getSpans(0, middle.length(), BackgroundColorSpan.class)[0];
        assertEquals("قلم", middle.subSequence(middle.getSpanStart(mark), middle.getSpanEnd(mark)).toString());

        // The added text holds the word at offsets 0, 2 and 8, and the first two overlap; Search
        // reports two matches in one title, so overlapping hits count once, unlike find in Show,
        // which marks all three.
        sql("INSERT INTO titles VALUES (?, ?, ?)", 7, 0, "نان");
        sql("INSERT INTO content VALUES (?, ?, '', 0)", 7, "<p>نانان و نان</p>");
        search = search("نان");
        assertEquals(2, ((ListView) search.findViewById(R.id.listView1)).getCount());
        assertEquals("2 مورد در 1 عنوان یافت شد", ShadowToast.getTextOfLatestToast());
    }
}
