/*
 * Shows the children of one node of the titles tree and moves down the tree on tap. The caller
 * passes parent_id and Title extras, and onCreate loads the rows whose parent_id matches into
 * parallel ID and Title lists. A tapped item that has children of its own opens a new Lists for
 * that item, while one with none opens Show, so the back stack mirrors the path taken. Menu starts
 * the walk with parent_id "0".
 */
package mh.adib.shiveh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Lists extends Activity {

    /**
     * ID and Title are parallel: index i of each describes the same child row.
     */
    ArrayList<String> ID = new ArrayList<String>();
    ArrayList<String> Title = new ArrayList<String>();
    Bundle extra;
    SQLiteDatabase DB;
    ListView lv;
    MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lists);

        // Both the Title and parent_id extras are required; getString returns null for a missing
        // key, and the toString calls below would then throw.
        extra = getIntent().getExtras();
        TextView tv = (TextView) findViewById(R.id.textView1);
        tv.setText(extra.getString("Title").toString());
        tv.setSelected(true);
        lv = (ListView) findViewById(R.id.listView1);
        DB = SQLiteDatabase.openDatabase("/data/data/mh.adib.shiveh/databases/shiveh.db", null, SQLiteDatabase.OPEN_READWRITE);
        // Column 0 of each titles row is its id and column 2 its display title, matching what
        // Comment and Fav read.
        Cursor cursor = DB.rawQuery("SELECT * FROM titles where parent_id=" + extra.getString("parent_id").toString(), null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    ID.add(cursor.getString(0).toString());
                    Title.add(cursor.getString(2).toString());
                } while (cursor.moveToNext());
            }

        } finally {
            cursor.close();
        }
        // The adapter is backed by ID for its count; getView shows the title at the same index
        // instead.
        adapter = new MyAdapter(Lists.this, R.layout.list_item, R.id.textView1, ID);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A second query per tap chooses the target: any row naming this item as parent
                // makes it a branch. With children 7 and 8 under 3, tapping 3 opens Lists for
                // parent 3, while tapping 7, which has none, opens Show with id 7.
                Cursor cursor = DB.rawQuery("SELECT * FROM titles where parent_id=" + ID.get(position).toString(), null);
                try {
                    if (cursor.getCount() != 0) {
                        Intent intent = new Intent(Lists.this, Lists.class);
                        intent.putExtra("parent_id", ID.get(position).toString());
                        intent.putExtra("Title", Title.get(position).toString());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Lists.this, Show.class);
                        intent.putExtra("id", ID.get(position).toString());
                        intent.putExtra("Title", Title.get(position).toString());
                        startActivity(intent);
                    }
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The click listener queries DB, so taps only work while the activity is alive and the
        // database is open.
        DB.close();
        super.onDestroy();
    }

    private class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int resource, int textViewResourceId,
                         ArrayList<String> strings) {
            super(context, resource, textViewResourceId, strings);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater minflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = minflater.inflate(R.layout.list_item, parent, false);
            TextView text = (TextView) row.findViewById(R.id.textView1);
            // The row is inflated fresh on each call and filled from Title, not from the adapter's
            // own ID data.
            text.setText(Title.get(position).toString());
            text.setSelected(true);
            return row;
        }
    }
}
