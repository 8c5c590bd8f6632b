/*
 * Copies the database shipped in the assets to the fixed path that the other screens open, but
 * only when no file is there yet, then starts Menu and finishes itself so the launcher leaves the
 * back stack.
 */
package mh.adib.shiveh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher: installs the shipped database at the path every screen opens, then opens Menu.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is written out in full rather than asked of the context, and the test base
        // deletes this same path to force a fresh copy.
        File db = new File("/data/data/mh.adib.shiveh/databases/shiveh.db");
        // A file already there holds the user's notes and favourites, so it is never replaced.
        if (!db.exists()) {
            try {
                // Creates the databases directory first, because FileOutputStream does not create
                // missing parent directories.
                db.getParentFile().mkdirs();
                InputStream in = getAssets().open("shiveh.db");
                OutputStream out = new FileOutputStream(db);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            } catch (IOException e) {
                // Any copy failure is rethrown unchecked, so onCreate fails instead of going on to
                // Menu.
                throw new RuntimeException(e);
            }
        }
        startActivity(new Intent(MainActivity.this, Menu.class));
        finish();
    }
}
