/*
 * A search screen that finds every place a typed term occurs in the stored content and lists each
 * one as a highlighted snippet. Tapping the image queries the content rows whose HTML contains the
 * term and strips the markup. countWords then builds one snippet per occurrence, plus a "/"-joined
 * path of titles walked up the titles table. Four lists are filled in step, so one position
 * identifies a snippet, its content id, its offset and its path. MyAdapter draws the snippet and
 * path for each position, and tapping a row opens Show with those values.
 */
package mh.adib.shiveh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Search extends Activity {
	
	EditText edit;
	ImageView img;
	ListView lv;
	
	SQLiteDatabase DB;
	Cursor cursor;
	/**
	 * matchCount counts every occurrence found; rowCount counts the rows the query matched. The
	 * toast reports both.
	 */
	int matchCount=0; 
	int rowCount=0;
	
	/**
	 * These four lists are parallel: countWords appends to all four for each occurrence, and
	 * onClick clears all four together, so index i always refers to the same match.
	 */
	ArrayList<SpannableStringBuilder> list_item;
	ArrayList<String> list_item_id;
	ArrayList<String> list_item_index;
	ArrayList<String> list_item_group;
	
	MyAdapter listAdapter;
	/** The term that the listed snippets were found for. */
	String word;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		edit = (EditText) findViewById(R.id.editText1);
		img = (ImageView) findViewById(R.id.imageView1);

		// The database is opened once per activity and closed in onDestroy, and both the content
		// and titles queries share it.
		DB = SQLiteDatabase.openDatabase("/data/data/mh.adib.shiveh/databases/shiveh.db",null, SQLiteDatabase.OPEN_READWRITE);
		
		list_item = new ArrayList<SpannableStringBuilder>();	
		list_item_id = new ArrayList<String>();
		list_item_index = new ArrayList<String>();
		list_item_group = new ArrayList<String>();
		
		lv = (ListView) findViewById(R.id.listView1);

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only an empty field is refused; a one-character term is searched.
				if (edit.getText().length()>0) {
					
					// The lists are emptied before the rebuild and a new adapter is set below, so
					// results from an earlier search are not shown.
					list_item.clear();
					list_item_id.clear();
					list_item_index.clear();
					list_item_group.clear();
					
					matchCount=0; 
					rowCount=0;
					word = edit.getText().toString();
					
					// LIKE runs against the stored HTML, but countWords searches the text after
					// Html.fromHtml. A match that only exists inside markup raises rowCount but
					// adds no snippet.
					cursor = DB.rawQuery("SELECT * FROM content where content LIKE ?", new String[] { "%" + edit.getText().toString() + "%" });
					try {
						if (cursor.moveToFirst()) {
							do {
								rowCount++;
								String content = Html.fromHtml(cursor.getString(1).toString()).toString();
								// Column 1 holds the HTML text, and column 0 is passed on as the
								// id that countWords looks up in titles and that Show uses as
								// title_id.
								countWords(content, cursor.getString(0).toString());
							} while (cursor.moveToNext());
						}										
						listAdapter = new MyAdapter(Search.this,
								R.layout.custom_list_search_text,
								R.id.textView1, list_item);			
						lv.setAdapter(listAdapter);
		                Toast.makeText(Search.this, String.valueOf(matchCount) + " مورد در " + String.valueOf(rowCount) + " عنوان یافت شد", Toast.LENGTH_LONG).show();					
					} finally{
						// The finally block closes the cursor even if countWords throws partway
						// through.
						cursor.close();
					}						
				} else {
	                Toast.makeText(Search.this, "جهت جستجو حد اقل یک کلمه بیش از یک حرف بنویسید", Toast.LENGTH_LONG).show();					
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		DB.close();
		super.onDestroy();
	}
	/**
	 * Each search resumes at the end of the previous match, so overlapping occurrences are
	 * skipped: "aa" in "aaa" yields only offset 0.
	 */
	public void countWords(String input_Text, String id) {
		int pNext = input_Text.indexOf(edit.getText().toString());
		while (pNext != -1) {
			matchCount++;
			int from = pNext + edit.getText().length();
			if (!input_Text.substring(pNext, from).equals(edit.getText().toString())) {
				break;
			}
			
			int first_space=0;
			int last_space=0;
			
			int first_word=pNext;
			int last_word=from;
			
			// Walks left from the match, counting whitespace characters. On the 15th, first_word
			// stays on that space; otherwise it reaches index 0.
			for (int i = pNext; i > 0 ; i--) {
			    if(Character.isSpace(input_Text.charAt(i))) first_space++;				
				if (first_space==15) break;				
				first_word--;
			}
			
			// Walks right in the same way, so last_word stops on the 15th space (which substring
			// then excludes) or at the end of the text.
			for (int i = from; i < input_Text.length() ; i++) {
			    if(Character.isSpace(input_Text.charAt(i))) last_space++;	
				if (last_space==15) break;				
				last_word++;
			}
				
			SpannableStringBuilder s = new SpannableStringBuilder();
			
			// start is where the highlight begins inside s. For example, pNext=40 and
			// first_word=10 give start=30, or 34 after the 4-character "... " prefix.
			int start=pNext - first_word;
			
			// The ellipsis is added only when the walk stopped on the 15th space, that is, when
			// text before the snippet was cut off.
			if (first_space==15) {
				s.append("... ");
				start=start+4;
			}
			
			s.append(input_Text.substring(first_word,pNext));
			s.append(edit.getText());
			s.append(input_Text.substring(from, last_word));
			
			if (last_space==15) {
				s.append(" ...");
			}			
			s.setSpan(new BackgroundColorSpan(Color.YELLOW),start, start+ edit.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);				
			
			// Climbs from the content's title through parent ids: column 1 is the parent and "0"
			// marks the root, while column 2 is the name. The walk runs again for every
			// occurrence, even when several are in the same row.
			Boolean isparent = false;
			ArrayList<String> result = new ArrayList<String>();
			String next_parent=id;
			while(!isparent){
				Cursor Crs = DB.rawQuery("SELECT * FROM titles where id="+ next_parent,null);
				try {
					if (Crs.getCount() != 0) {
						Crs.moveToFirst();
						result.add(Crs.getString(2).toString());
						if (Crs.getString(1).toString().equals("0")) {
							isparent =true;
						} else {
							next_parent =Crs.getString(1).toString();
						}
					}					
				} finally {
					Crs.close();
				}
			}
			
			// The names were collected leaf-first, so they are read backwards: [leaf, mid, root]
			// gives "root/mid/leaf".
			String t_result="";
			for (int i = (result.size()-1); i >= 0; i--) {
				if (t_result != "") {
					t_result = t_result+"/"+result.get(i).toString();
				} else {
					t_result = t_result+result.get(i).toString();
				}
				
			}
			
			
			list_item_group.add( t_result);
			list_item.add(s);
			list_item_id.add(id);
			// The offset is into the fromHtml text, the same text Show builds, which it uses to
			// estimate a scroll position.
			list_item_index.add(String.valueOf(pNext));
			
			pNext = input_Text.indexOf(edit.getText().toString(), from);
		}

	}

	/**
	 * Rows are inflated afresh and the font is loaded from assets on every getView call;
	 * convertView is not reused.
	 */
	private class MyAdapter extends ArrayAdapter<SpannableStringBuilder> {
		public MyAdapter(Context context, int layout, int textViewResourceId,
				ArrayList<SpannableStringBuilder> item) {
			super(context, layout, textViewResourceId, item);
		}
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			View row = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.custom_list_search_text, parent, false);

					TextView textView = (TextView) row.findViewById(R.id.textView1);
					Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"yekan.ttf");
					
					// Reads the outer list_item directly; it is the same list handed to the
					// superclass, so positions match.
					textView.setText(list_item.get(position));
					textView.setTypeface(tf);

					row.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							// The term is the one the list was built for, which the index fits.
							Intent i = new Intent(Search.this, Show.class);
							i.putExtra("search", word);
							// Show reads these extras: id selects the content row, index drives
							// the scroll, and Title is shown as its header.
							i.putExtra("id", list_item_id.get(position).toString());
							i.putExtra("index", list_item_index.get(position).toString());
							i.putExtra("Title", list_item_group.get(position).toString());
							startActivity(i); 
							
						}
					});
					
					TextView textView2 = (TextView) row.findViewById(R.id.textView2);
					
					// The second line of each row shows the title path built in countWords.
					textView2.setText(list_item_group.get(position).toString());
					textView2.setTypeface(tf);				
					
			return row;
		}

	}

}
