/*
 * Builds the main menu from six image buttons, sized and placed at runtime as fractions of the
 * screen, each opening one feature. The buttons start Lists at the root of the titles tree,
 * Search, Fav, Comment, an about dialog and an exit prompt. Exiting relaunches this activity with
 * an EXIT extra and FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above it; onCreate then
 * sees the flag and finishes. The back key shows the same prompt instead of leaving.
 */
package mh.adib.shiveh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

public class Menu extends Activity{
Button b1,b2,b3,b4,b5,b6; 
RelativeLayout all;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    setContentView(R.layout.menu);
        // This is the second half of the exit path. finish() does not return from onCreate, so the
        // rest of the method still runs before the activity closes.
        if(getIntent().getBooleanExtra("EXIT", false))
        {
            finish();
        }
    // Sizes and positions are laid out against a 720 by 1280 reference screen and scaled to the
    // real one.
    int width = getWindowManager().getDefaultDisplay().getWidth();
    int height = getWindowManager().getDefaultDisplay().getHeight();
    all=(RelativeLayout)findViewById(R.id.all);
    b1=new Button(this);
    b2=new Button(this);
    b3=new Button(this);
    b4=new Button(this);
    b5=new Button(this);
    b6=new Button(this);
    
    // Multiplying before dividing keeps integer precision: on a 1080 by 1920 screen, the width is
    // 195*1080/720 = 292 and the height 184*1920/1280 = 276.
    RelativeLayout.LayoutParams b1_parm=new RelativeLayout.LayoutParams(195*width/720, 184*height/1280);
	// The buttons sit in two columns, at left margins 127 and 392, and three rows, at top margins
	// 600, 824 and 1048, so each row is 224 reference units below the last.
	b1_parm.setMargins(392*width/720, 600*height/1280, 0, 0);
    b1.setLayoutParams(b1_parm);
    b1.setBackgroundResource(R.drawable.b1);
    all.addView(b1);
    b1.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(Menu.this, Lists.class);
			// Parent id "0" selects the roots of the titles tree, the same value the tree walks in
			// Comment and Fav stop at.
			intent.putExtra("parent_id", "0");
			intent.putExtra("Title", "فهرست مطالب");
			startActivity(intent);
		}
	});
    RelativeLayout.LayoutParams b2_parm=new RelativeLayout.LayoutParams(195*width/720, 184*height/1280);
    b2_parm.setMargins(127*width/720, 600*height/1280, 0, 0);
    b2.setLayoutParams(b2_parm);
    b2.setBackgroundResource(R.drawable.b2);
    all.addView(b2);
    b2.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			startActivity(new Intent(Menu.this, Search.class));		
		}
	});
    RelativeLayout.LayoutParams b3_parm=new RelativeLayout.LayoutParams(195*width/720, 184*height/1280);
    b3_parm.setMargins(392*width/720, 824*height/1280, 0, 0);
    b3.setLayoutParams(b3_parm);
    b3.setBackgroundResource(R.drawable.b3);
    all.addView(b3);
    b3.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			startActivity(new Intent(Menu.this, Fav.class));
		}
	});
    RelativeLayout.LayoutParams b4_parm=new RelativeLayout.LayoutParams(195*width/720, 184*height/1280);
    b4_parm.setMargins(127*width/720, 824*height/1280, 0, 0);
    b4.setLayoutParams(b4_parm);
    b4.setBackgroundResource(R.drawable.b4);
    all.addView(b4);
    b4.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			startActivity(new Intent(Menu.this, Comment.class));
		}
	});
    RelativeLayout.LayoutParams b5_parm=new RelativeLayout.LayoutParams(195*width/720, 184*height/1280);
    b5_parm.setMargins(392*width/720, 1048*height/1280, 0, 0);
    b5.setLayoutParams(b5_parm);
    b5.setBackgroundResource(R.drawable.b5);
    all.addView(b5);
    b5.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
	        // A plain dialog with no title bar shows the about layout; it is not kept, so each tap
	        // builds a new one.
	        Dialog dialog = new Dialog(Menu.this); 
   		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog.setContentView(R.layout.about);
		    dialog.show();
		}
	});
    RelativeLayout.LayoutParams b6_parm=new RelativeLayout.LayoutParams(195*width/720, 184*height/1280);
    b6_parm.setMargins(127*width/720, 1048*height/1280, 0, 0);
    b6.setLayoutParams(b6_parm);
    b6.setBackgroundResource(R.drawable.b6);
    all.addView(b6);
    b6.setOnClickListener(new View.OnClickListener() {		
		@Override
		public void onClick(View arg0) {
			ShowAlertDialog();
		}
	});
}

@Override
public void onBackPressed() {
    // Back does not close the menu directly; it asks first, as the exit button does.
    ShowAlertDialog();
    }
public void ShowAlertDialog()
{
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setTitle("خروج");
    alertDialog.setMessage("خارج می\u200cشوید؟");
    alertDialog.setIcon(R.drawable.ic_launcher);
    alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          Intent i = new Intent(Menu.this, Menu.class);
          // CLEAR_TOP with this class closes everything above the existing menu, and the EXIT
          // extra makes the relaunched menu finish in onCreate.
          i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          i.putExtra("EXIT", true);
          startActivity(i);
        }
    });
    alertDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Cancelling only dismisses the prompt, and the menu stays open.
            dialog.cancel();
        }
    });
    alertDialog.show();
}
}
