/*
 * Displays one content row, chosen by the "id" extra, as rich text with clickable footnotes and
 * optional search highlights. A side drawer holds four controls: a font-size slider kept in
 * preferences, a note editor that writes the comment column, a favourite toggle that flips the fav
 * column, and an in-page search. The cursor C holds the current row and is re-queried after each
 * write, so later handlers read fresh values. Several handlers read C without moving it first, so
 * it must be left on its first row. C and DB are closed in onDestroy.
 */
package mh.adib.shiveh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class Show extends Activity {
	SQLiteDatabase DB;
	/**
	 * Its columns are 1 for the HTML, 2 for the comment and 3 for the favourite flag.
	 */
	Cursor C;
	TextView text;
	Bundle extra;
	Typeface tf;
	DrawerLayout dr;
	View drawer;

	ImageView setting;
	ImageView fav;

	ScrollView scrollView;
	String str = null;

	private SharedPreferences prefs;

	Boolean exist_comment =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show);
		// "Title" and "id" are always read. "search" is optional, and "index" is read only when
		// "search" is present.
		extra = getIntent().getExtras();

		TextView t = (TextView) findViewById(R.id.textView1);
		t.setText(extra.getString("Title").toString());
		t.setSelected(true);		//for marquee
		
		// getPreferences is private to this activity, so the saved font size applies only to this
		// screen.
		prefs = getPreferences(MODE_PRIVATE);

		dr = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer = findViewById(R.id.drawer);

		setting = (ImageView) findViewById(R.id.imageView1);
		setting.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				dr.openDrawer(drawer);				
			}
		});

		text = (TextView) findViewById(R.id.text);
		tf = Typeface.createFromAsset(getBaseContext().getAssets(), "yekan.ttf");

		scrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);

		DB = SQLiteDatabase.openDatabase("/data/data/mh.adib.shiveh/databases/shiveh.db",null, SQLiteDatabase.OPEN_READWRITE);
		C = DB.rawQuery("SELECT * FROM content where title_id="+ extra.getString("id").toString(), null);
		// Only the first matching row is used, and it must be selected before any getString call
		// on C.
		C.moveToFirst();

		text.setMovementMethod(LinkMovementMethod.getInstance());
		text.setLineSpacing(12, 1f);
		// The first render passes an empty term, so nothing is highlighted.
		setTextViewHTML(text, C.getString(1), "");

		final SeekBar seek = (SeekBar) findViewById(R.id.seekBar1);
		seek.setMax(60);

		// The saved value restores the slider exactly, while the text size is raised to at least
		// 16: a stored 10 puts the slider at 10 and sets the size to 16.
		float fs = prefs.getFloat("fontsize", 16f);
		seek.setProgress((int) fs);
		text.setTextSize(Math.max(fs, 16));

		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				// Progress below 16 is clamped, so the text size stays between 16 and 60 sp. The
				// progress is kept for the next opening.
				prefs.edit().putFloat("fontsize", seek.getProgress()).apply();
				if (seek.getProgress()>=16) {
					text.setTextSize(seek.getProgress());
				} else {
					text.setTextSize(16);
				}				
			}
		});

		ImageView note = (ImageView) findViewById(R.id.note);
		note.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(Show.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_comment);

				final EditText input = (EditText) dialog.findViewById(R.id.editText1);
				try {
					// An exception here is swallowed and leaves the field empty.
					input.setText(C.getString(2));
				} catch (Exception e) {}

				Button dialogButton1 = (Button) dialog.findViewById(R.id.button1);
				dialogButton1.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						dr.closeDrawers();
					}
				});

				Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
				dialogButton2.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						try {
							// The note is bound as a parameter, and C is reopened afterwards so
							// the next dialog shows the saved text.
							DB.execSQL("UPDATE content SET comment=?  WHERE title_id="+ extra.getString("id").toString(), new Object[] { input.getText().toString() });
							C.close();
							C = DB.rawQuery("SELECT * FROM content where title_id="+ extra.getString("id").toString(),null);
							C.moveToFirst();
						} catch (Exception e) {}
						dialog.dismiss();
						dr.closeDrawers();
					}
				});
				
				dialog.show();
			}
		});

		fav = (ImageView) findViewById(R.id.fav);
		// A fav value of 0 shows setting_fav and any other value shows setting_fav1. The same test
		// decides the direction of the toggle below.
		if (Integer.valueOf(C.getString(3).toString()) == 0) {
			fav.setImageResource(R.drawable.setting_fav);
		} else {
			fav.setImageResource(R.drawable.setting_fav1);
		}

		fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (C.moveToFirst()) {
						do {
							// The flag is flipped between 0 and 1 and the icon changed to match. C
							// is then replaced, so the loop continues on the new cursor.
							if (Integer.parseInt(C.getString(3).toString()) == 0) {
								DB.execSQL("UPDATE content SET fav=1  WHERE title_id="
										+ extra.getString("id").toString());
								fav.setImageResource(R.drawable.setting_fav1);
								C.close();
								C = DB.rawQuery("SELECT * FROM content where title_id="
										+ extra.getString("id").toString(),
										null);
								C.moveToFirst();
							} else {
								DB.execSQL("UPDATE content SET fav=0  WHERE title_id="
										+ extra.getString("id").toString());
								fav.setImageResource(R.drawable.setting_fav);
								C.close();
								C = DB.rawQuery("SELECT * FROM content where title_id="
										+ extra.getString("id").toString(),
										null);
								C.moveToFirst();
							}
						} while (C.moveToNext());
					}
					// The loop leaves C past its last row; later handlers read its first.
					C.moveToFirst();
				} catch (Exception e) {}
				dr.closeDrawers();

				// The toast appears even when the update threw, because the catch block above is
				// empty.
				Toast.makeText(Show.this, "لیست علاقه‌مندی‌ها بروزرسانی شد.", Toast.LENGTH_LONG).show();
			}
		});

		ImageView search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(Show.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_search);

				ImageView search_btn = (ImageView) dialog.findViewById(R.id.custom_search_btn);
				search_btn.setOnClickListener(new View.OnClickListener() {			
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						final EditText edit = (EditText) dialog.findViewById(R.id.custom_search_edit);
						// The text is rebuilt from the stored HTML, so highlights from an earlier
						// term are dropped and only the new term is marked.
						setTextViewHTML(text, C.getString(1), edit.getText().toString());
						dialog.dismiss();
						dr.closeDrawers();
					}
				});
				dialog.show();
			}
		});

		if (extra.getString("search") != null) {
			setTextViewHTML(text, C.getString(1), extra.getString("search").toString());		

			// The work is deferred with post so that the text is laid out before getLineCount and
			// getLayout are read.
			scrollView.post(new Runnable() {
				public void run() {

					// Converts the character offset to a line proportionally. For example, offset
					// 500 in 2000 characters is 25%; with 80 lines that gives line 20, minus 2
					// leaves line 18. Matches near the top (line ≤ 0) do not scroll.
					int index = Integer.valueOf(extra.getString("index").toString());
					int length = text.getText().toString().length();
					double ratio = (double) index / length;
					// The percentage is truncated to a whole number, so the estimate moves in
					// steps of 1% of the text.
					int percent = (int) (ratio * 100);
					double lines = text.getLineCount();
					int line = (int) (percent * lines / 100) - 2;

					if (line > 0) {
						int top = text.getLayout().getLineTop(line);
						scrollView.scrollTo(0, top);
					}
				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		// The cursor is closed before the database that owns it.
		C.close();
		DB.close();
		super.onDestroy();
	}
	/**
	 * Every URLSpan from the HTML is replaced with a ClickableSpan over the same range and flags,
	 * and given a fixed foreground color. The click opens a dialog with column 3 of the footnote
	 * row matched by this content id and the link number.
	 */
	protected void setTextViewHTML(TextView text, String html, String search) {
		CharSequence sequence = Html.fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(
				sequence);
		URLSpan[] urls = strBuilder.getSpans(0, sequence.length(),
				URLSpan.class);
		for (final URLSpan span : urls) {
			int start = strBuilder.getSpanStart(span);
			int end = strBuilder.getSpanEnd(span);
			int flags = strBuilder.getSpanFlags(span);
			
			ClickableSpan clickable = new ClickableSpan() {
				public void onClick(View view) {

					// The first five characters of the link target are dropped, and the rest is
					// used as the footnote number.
					Cursor Crs = DB.rawQuery("SELECT * FROM footnote where content_id="+ extra.getString("id").toString()+" and number="+ span.getURL().substring(5),null);
					Crs.moveToFirst();
					final Dialog dialog = new Dialog(Show.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.custom_show_comment);

					TextView footnote = (TextView) dialog.findViewById(R.id.textView1);

					try {
						footnote.setText(Crs.getString(3));
					} catch (Exception e) {}
					Crs.close();
					dialog.show();
				}
			};
			strBuilder.setSpan(clickable, start, end, flags);
			strBuilder.removeSpan(span);
			strBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fad31d")), start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// The start advances one character past each hit, so overlapping occurrences are all
		// highlighted: "aa" in "aaa" marks offsets 0 and 1. Offsets found in sequence apply to
		// strBuilder because the text is identical.
		if (search != "") {
			int ofs = 0;
			int ofe = sequence.toString().indexOf(search, ofs);
			while (ofs < sequence.toString().length() && ofe != -1) {
				ofe = sequence.toString().indexOf(search, ofs);
				if (ofe == -1) {
					break;
				} else {						
					strBuilder.setSpan(new BackgroundColorSpan(Color.YELLOW),
							ofe, ofe + search.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				ofs = ofe + 1;
			}
		}

		// SPANNABLE keeps the spans attached, so the links stay clickable through
		// LinkMovementMethod.
		text.setText(strBuilder, TextView.BufferType.SPANNABLE);
	}

}
