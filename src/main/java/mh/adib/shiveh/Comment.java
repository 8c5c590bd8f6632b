/*
 * Lists every content row whose comment column is not empty and pairs each one with a slash-joined
 * path of titles, found by walking the titles table from that row's id up to a root, then shows
 * both in a list. onCreate fills three parallel lists that share one index per row: the text, the
 * id and the path. The adapter reads all three by position, and a tap opens Show with that row's
 * id and path. The database handle opened in onCreate is closed in onDestroy.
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

public class Comment extends Activity{
SQLiteDatabase DB;
Cursor cursor;
ListView lv;
MyAdapter listAdapter;
/**
 * Parallel lists: index i in each describes the same content row, so all three must grow together,
 * one entry per cursor row.
 */
ArrayList<String>list_item;
ArrayList<String>list_item_id;
ArrayList<String>list_item_group;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.comment);
    DB=SQLiteDatabase.openDatabase("/data/data/mh.adib.shiveh/databases/shiveh.db", null, SQLiteDatabase.OPEN_READWRITE);
    list_item=new ArrayList<String>();
    list_item_id=new ArrayList<String>();
    list_item_group=new ArrayList<String>();
    lv=(ListView)findViewById(R.id.listView1);

    cursor=DB.rawQuery("SELECT * FROM content where comment<>''", null);
	try {
	    if (cursor.moveToFirst()) 
	    {
	     do 
	     {
	    	 // Column 2 is the text shown in the list; column 0 is the id sent to Show and also
	    	 // the first titles id looked up in the walk below.
	    	 list_item.add(cursor.getString(2).toString());
	    	 list_item_id.add(cursor.getString(0).toString());
	    	 
	    	 // walk up the titles tree to build the item's path
	    	 Boolean isparent=false;
	    	 ArrayList<String>group=new ArrayList<String>();
	    	 String group_id=cursor.getString(0).toString();
	    	 // Each pass reads one titles row: column 2 is its title and column 1 its parent id. A
	    	 // parent of "0" marks the root and ends the walk; otherwise the parent becomes the
	    	 // next id.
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
	    	 // group holds titles from the leaf upward, so reading it backward puts the root
	    	 // first: with root A above B, group is [B, A] and the result is "A/B".
	    	 for(int i=group.size()-1 ; i >= 0 ; i--) 
	    	 {
	    	     // Only the first appended title goes in without a leading slash.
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

	    // The adapter is backed by list_item, so its row count equals the number of comment rows
	    // found.
	    listAdapter=new MyAdapter(Comment.this, R.layout.custom_list_search_text, R.id.textView1, list_item);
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
		// A fresh row is inflated on every call without reusing convertView, and the typeface is
		// loaded from assets each time for both text views.
		LayoutInflater minflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = minflater.inflate(R.layout.custom_list_search_text, parent, false);
		TextView tv=(TextView)row.findViewById(R.id.textView1);
		Typeface tf=Typeface.createFromAsset(getContext().getAssets(), "yekan.ttf");
		tv.setText(list_item.get(position));
		tv.setTypeface(tf);
		
		row.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	        	Intent i=new Intent(Comment.this, Show.class);
	        	// position indexes the same parallel lists, so the tapped row's own id and path go
	        	// to Show together.
	        	i.putExtra("id", list_item_id.get(position).toString());
	        	i.putExtra("Title", list_item_group.get(position).toString());
	        	startActivity(i);				
			}
		});
		TextView tv2=(TextView)row.findViewById(R.id.textView2);
		tv2.setText(list_item_group.get(position).toString());
		tv2.setTypeface(tf);
		return row;
	}
	
}
}
