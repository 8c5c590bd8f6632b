/*
 * Exercises Show on the shipped titles: the HTML body rendered with bold text and footnote links,
 * the drawer, the font slider, the note dialog, the favourite toggle, and find-in-page
 * highlighting. Each test opens Show directly with the id and title extras that the list screens
 * pass. Results are checked both in views and in the database file.
 */
package mh.adib.shiveh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShowTest extends AppTest {

    /**
     * The rendered body lives in the view with id text, as a Spanned carrying bold, link and
     * highlight spans.
     */
    static Spanned text(Show show) {
        return spanned(show.getWindow().getDecorView(), R.id.text);
    }

    @Test
    public void readShowsTitleRenderedTextAndOpensDrawer() {
        Show show = show("6", "پیشگفتار");
        assertEquals("پیشگفتار", text(show, R.id.textView1));
        Spanned text = text(show);
        assertTrue(text.toString().startsWith("این کتاب برای کسانی است که"));
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        // The preface's first bold span must cover the word, showing that bold markup becomes a
        // StyleSpan.
        assertEquals("قلم", text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString());

        DrawerLayout drawer = (DrawerLayout) show.findViewById(R.id.drawer_layout);
        show.findViewById(R.id.imageView1).performClick();
        // The drawer slides open over time, so the looper is advanced a second and computeScroll
        // is called to finish the slide before isDrawerOpen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
        assertTrue(drawer.isDrawerOpen(show.findViewById(R.id.drawer)));
    }

    @Test
    public void fontSliderSizeStaysWithin16And60() {
        Show show = show("6", "پیشگفتار");
        SeekBar seek = (SeekBar) show.findViewById(R.id.seekBar1);
        TextView text = (TextView) show.findViewById(R.id.text);
        float sp = show.getResources().getDisplayMetrics().scaledDensity;
        // Within range, progress becomes the size in sp directly: 40 gives 40, 5 is raised to 16
        // and 100 is capped at 60.
        seek.setProgress(40);
        // getTextSize is in pixels; dividing by scaledDensity turns it back into sp.
        assertEquals(40f, text.getTextSize() / sp, 0.01);
        seek.setProgress(5);
        assertEquals(16f, text.getTextSize() / sp, 0.01);
        seek.setProgress(100);
        assertEquals(60f, text.getTextSize() / sp, 0.01);
    }

    @Test
    public void footnoteLinkShowsItsNote() {
        Show show = show("4", "گفتار اول: سادگی");
        Spanned text = text(show);
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The second footnote link opens a dialog whose textView1 holds that note's text.
        links[1].onClick(show.findViewById(R.id.text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("سخن ساده ماندگارتر است.", text(dialog.getWindow().getDecorView(), R.id.textView1));
    }

    @Test
    public void noteDialogSavesWithButton2AndClosesWithButton1() {
        Show show = show("5", "گفتار دوم: روشنی");
        Dialog dialog = tap(show.findViewById(R.id.note));
        ((EditText) dialog.findViewById(R.id.editText1)).setText("روشن بنویس");
        // button2 saves the typed note to the comment column and closes the dialog.
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("روشن بنویس", value("SELECT comment FROM content WHERE title_id=?", "5"));

        dialog = tap(show.findViewById(R.id.note));
        EditText edit = (EditText) dialog.findViewById(R.id.editText1);
        // Reopening the dialog loads the saved comment into the field.
        assertEquals("روشن بنویس", edit.getText().toString());
        edit.setText("دیگر");
        // button1 closes without saving, so the edit is dropped and the stored note stays.
        dialog.findViewById(R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("روشن بنویس", value("SELECT comment FROM content WHERE title_id=?", "5"));
    }

    @Test
    public void favouriteFlipsRowIconAndToasts() {
        Show show = show("5", "گفتار دوم: روشنی");
        ImageView fav = (ImageView) show.findViewById(R.id.fav);
        // setting_fav is the unmarked icon and setting_fav1 the marked one, matching fav values 0
        // and 1.
        assertEquals(R.drawable.setting_fav, shadowOf(fav.getDrawable()).getCreatedFromResId());
        fav.performClick();
        assertEquals("1", value("SELECT fav FROM content WHERE title_id=?", "5"));
        assertEquals(R.drawable.setting_fav1, shadowOf(fav.getDrawable()).getCreatedFromResId());
        assertEquals("لیست علاقه‌مندی‌ها بروزرسانی شد.", ShadowToast.getTextOfLatestToast());
        // A find between the two toggles marks two matches; the second toggle must still clear the
        // flag and reset the icon while highlights are present.
        Dialog find = tap(show.findViewById(R.id.search));
        ((EditText) find.findViewById(R.id.custom_search_edit)).setText("روشن");
        find.findViewById(R.id.custom_search_btn).performClick();
        assertEquals(2, text(show).getSpans(0, text(show).length(), BackgroundColorSpan.class).length);
        fav.performClick();
        assertEquals("0", value("SELECT fav FROM content WHERE title_id=?", "5"));
        assertEquals(R.drawable.setting_fav, shadowOf(fav.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void findInPageHighlightsEveryMatchOverlappingToo() {
        // Title 7 gets a content row but no titles row here, and Show still renders its body from
        // the id alone.
        sql("INSERT INTO content VALUES (?, ?, '', 0)", 7, "<p>نانان و نان</p>");
        Show show = show("7", "نان");
        Dialog dialog = tap(show.findViewById(R.id.search));
        ((EditText) dialog.findViewById(R.id.custom_search_edit)).setText("نان");
        dialog.findViewById(R.id.custom_search_btn).performClick();
        assertFalse(dialog.isShowing());
        Spanned text = text(show);
        BackgroundColorSpan[] marks = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        // The word starts at 0, 2 and 8, and the first two overlap; find in Show still marks each
        // one.
        assertEquals(3, marks.length);
        assertEquals(0, text.getSpanStart(marks[0]));
        assertEquals(2, text.getSpanStart(marks[1]));
        assertEquals(8, text.getSpanStart(marks[2]));
    }
}
