/*
 * Base for the app's Robolectric tests. Before each test it deletes the installed database, runs
 * the launcher so the shipped asset is copied afresh, and follows the launcher's intent to Menu.
 * The static helpers then drive screens the way the app does: they read views, tap them, and read
 * or edit the same database file directly so that tests can seed rows or check what a screen
 * saved.
 */
package mh.adib.shiveh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts each test from the launcher on the shipped database, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String DB_PATH = "/data/data/mh.adib.shiveh/databases/shiveh.db";
    MainActivity main;
    Menu menu;

    @Before
    public void launch() {
        // Deleting first makes MainActivity copy the asset again, so rows changed by one test
        // never reach the next.
        new File(DB_PATH).delete();
        main = Robolectric.setupActivity(MainActivity.class);
        menu = next(main, Menu.class);
    }

    /** Checks that from started an activity of the given type last, and brings that one up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so successive calls check starts in order;
        // if nothing was started, the null intent fails with an exception rather than an
        // assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens Show for a title id as Lists, Fav and Comment do. */
    static Show show(String id, String title) {
        Intent intent = new Intent().putExtra("id", id).putExtra("Title", title);
        return Robolectric.buildActivity(Show.class, intent).setup().get();
    }

    /** The row view that a screen's adapter draws at position in its listView1. */
    static View row(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.listView1);
        // Builds a fresh row from the adapter with no recycled view, so the row does not depend on
        // what the ListView has laid out; clicks on it reach only listeners the adapter set on the
        // row itself.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static Spanned spanned(View root, int id) {
        return (Spanned) ((TextView) root.findViewById(id)).getText();
    }

    /** Taps a view and returns the dialog that it shows. */
    static Dialog tap(View view) {
        view.performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void sql(String statement, Object... args) {
        // Each helper opens and closes its own connection, so writes are on disk before a screen
        // queries the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(statement, args);
        db.close();
    }

    static String value(String query, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(query, args);
        try {
            // Returns the first column of the first row, or null when the query matches nothing.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            db.close();
        }
    }

    static void idle() {
        // Runs the tasks posted to the main looper, such as work queued by dialog button clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
