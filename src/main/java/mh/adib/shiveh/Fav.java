/*
 * Lists every content row whose fav column is "1", labelling each by the slash-joined path of
 * titles found by walking the titles table up from the row's id to a root, and opens Show for a
 * tapped row. onCreate fills two parallel lists, ids and paths, indexed alike. The adapter is
 * backed by the id list, which sets the row count, but it displays the path. The database opened
 * in onCreate is closed in onDestroy.
 */
package mh.adib.shiveh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Fav extends Activity{
SQLiteDatabase DB;
Cursor cursor;
ListView lv;
MyAdapter listAdapter;
ArrayList<String>list_item_id;
ArrayList<String>list_item_group;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fav);
    DB=SQLiteDatabase.openDatabase("/data/data/mh.adib.shiveh/databases/shiveh.db", null, SQLiteDatabase.OPEN_READWRITE);
    list_item_id=new ArrayList<String>();
    list_item_group=new ArrayList<String>();
    lv=(ListView)findViewById(R.id.listView1);

    cursor=DB.rawQuery("SELECT * FROM content where fav='1'", null);
	try {
	    if (cursor.moveToFirst()) 
	    {
	     do 
	     {
	    	 // The content id is both the value later sent to Show and the starting id for the
	    	 // titles walk.
	    	 list_item_id.add(cursor.getString(0).toString());
	    	 
	    	 // walk up the titles tree to build the item's path
	    	 Boolean isparent=false;
	    	 ArrayList<String>group=new ArrayList<String>();
	    	 String group_id=cursor.getString(0).toString();
	    	 // Column 1 of a titles row is its parent id and column 2 its title; a parent of "0"
	    	 // ends the walk at the root.
	    	 while(!isparent)
	    	 {
    	    	 Cursor c=DB.rawQuery("SELECT * FROM titles where id="+group_id, null);
    	    	 if(c.getCount()!=0)
    	    	 {
    	    		 c.moveToFirst();
    	    		 group.add(c.getString(2).toString());
    	    		 if(c.getString(1).toString().equals("0"))
    	    		 {
    	    			 isparent=true;
    	    		 }
    	    		 else
    	    		 {
    	    			 group_id=c.getString(1).toString();
    	    		 }
    	    	 }
    	    	 c.close();
	    	 }
	    	 
	    	 String group_result="";
	    	 // Titles were gathered leaf first, so iterating backward yields root first: gathered
	    	 // [Leaf, Mid, Root] becomes "Root/Mid/Leaf".
	    	 for(int i=group.size()-1 ; i >= 0 ; i--) 
	    	 {
	    	     if(group_result=="")
	    	     {
	    	    	 group_result=group_result + group.get(i).toString(); 
	    	     }
	    	     else
	    	     {
	    	    	 group_result=group_result + "/" +group.get(i).toString(); 
	    	     }
	    	 }
	    	 list_item_group.add(group_result);
	     } 
	     while (cursor.moveToNext());
	     }

	    // Backed by list_item_id so the count matches the ids, while getView shows the path at the
	    // same index instead.
	    listAdapter=new MyAdapter(Fav.this, R.layout.list_item, R.id.textView1, list_item_id);
	    lv.setAdapter(listAdapter);
			} 
	finally 
			{
	    	cursor.close();
			}
}

@Override
protected void onDestroy() {
	DB.close();
	super.onDestroy();
}

private class MyAdapter extends ArrayAdapter<String>
{

	public MyAdapter(Context context, int resource, int textViewResourceId,
			ArrayList<String> strings) {
		super(context, resource, textViewResourceId, strings);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater minflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = minflater.inflate(R.layout.list_item, parent, false);
		TextView tv=(TextView)row.findViewById(R.id.textView1);
		Typeface tf=Typeface.createFromAsset(getContext().getAssets(), "yekan.ttf");
		tv.setText(list_item_group.get(position));
		// Selecting the text view is what lets a TextView scroll its text when the layout uses
		// marquee ellipsizing; paths can be long.
		tv.setSelected(true);
		tv.setTypeface(tf);
		
		row.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	        	Intent i=new Intent(Fav.this, Show.class);
                // The id and the path for the tapped position come from the same index, which
                // keeps them paired.
                i.putExtra("id", list_item_id.get(position).toString());
	        	i.putExtra("Title", list_item_group.get(position).toString());
	        	startActivity(i);				
			}
		});
		
		return row;
	}
	
}
}
