/*
 * Shows a splash screen with a custom-font title, then starts the Settings activity after three
 * seconds, passing an empty SaveExcel extra. If it is launched with an Exit extra, it finishes at
 * once instead.
 */
package com.weldeto.CallLogExpo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

public class Splash  extends Activity{
	Context context;
	Typeface		font1;
	TextView tv1,tv2;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);                                                        

		setContentView(R.layout.splash);

		context = this;

		tv1=(TextView)findViewById(R.id.tv1);
		tv2=(TextView)findViewById(R.id.tv2);

		// The font file has to be in the app's assets folder for createFromAsset to load it.
		font1        = Typeface.createFromAsset(getAssets(), "BrockScript.ttf");
		tv1.setTypeface(font1,Typeface.BOLD_ITALIC);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

		// Any non-null Exit string, even an empty one, skips the delay and the Settings launch.
		if(getIntent().getExtras()!=null && getIntent().getExtras().getString("Exit")!=null)
		{
			((Activity)context).finish();
		}
		else
		{
			// Show the splash for three seconds, then open the settings screen
			Thread myThread = new Thread(){
				public void run() {
					try {
						sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}finally{

						// This sits in finally so Settings still opens if the sleep is
						// interrupted.
						Intent i=new Intent(Splash.this, Settings.class);
						i.putExtra("SaveExcel", "");
						startActivity(i);
					}
				}
			};
			myThread.start();
		}

	}
}
