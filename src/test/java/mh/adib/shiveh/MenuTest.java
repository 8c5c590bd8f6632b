/*
 * Covers Menu: the launcher's first-run copy, the rule that an existing database is not
 * overwritten, the About dialog, and the exit confirmation reached from the Exit button or from
 * Back.
 */
package mh.adib.shiveh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends AppTest {

    @Test
    public void launcherInstallsDatabaseAndOpensMenuWithSixButtons() {
        assertTrue(new File(DB_PATH).exists());
        assertTrue(main.isFinishing());
        ViewGroup all = (ViewGroup) menu.findViewById(R.id.all);
        assertEquals(6, all.getChildCount());
        // Reference checks confirm that b1 and b6 are the first and last children of the button
        // container.
        assertTrue(all.getChildAt(0) == menu.b1 && all.getChildAt(5) == menu.b6);
    }

    @Test
    public void secondLaunchKeepsSavedNotes() {
        // Saves a note, then launches again without deleting the file; the note must survive
        // because MainActivity copies only when the file is absent.
        sql("UPDATE content SET comment=? WHERE title_id=?", "یادداشت من", 6);
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals("یادداشت من", value("SELECT comment FROM content WHERE title_id=?", "6"));
        // Consumes the second launcher's Menu intent, confirming that it still navigates.
        next(again, Menu.class);
    }

    @Test
    public void aboutShowsTheAboutLayout() {
        Dialog dialog = tap(menu.b5);
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<View>();
        // The about layout is recognised by containing the app name exactly once.
        dialog.getWindow().getDecorView().findViewsWithText(found, menu.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void exitYesRelaunchesMenuThatFinishes() {
        menu.b6.performClick();
        // Yes starts Menu again with an EXIT extra and CLEAR_TOP, so the activities above Menu are
        // cleared; the relaunched Menu then finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent exit = shadowOf(menu).peekNextStartedActivity();
        assertTrue(exit.getBooleanExtra("EXIT", false));
        // Masks the flags so that any other flags set on the intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(next(menu, Menu.class).isFinishing());
    }

    @Test
    public void backAsksToExitAndNoKeepsMenu() {
        menu.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // No must start nothing and leave Menu running.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());
    }
}
