/*
 * Shows a help text chosen by the "sms" string extra of the intent that started it.
 */
package com.weldeto.CallLogExpo;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

public class Info extends Activity {
	String info;
	String stringdata;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		final TextView tvhelp = (TextView) findViewById(R.id.tvInfo);
		// This window flag lets the screen lock while the screen-on flag is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

		String value = getIntent().getExtras().getString("sms");
		// Matching ignores case: "sendsms" shows the SMS help and "OptionasActivity" shows the
		// options-page help; any other value leaves the layout's text unchanged.
		if (value != null) {
			info = getIntent().getExtras().getString("sms");
			if (info != null) {
				if (info.equalsIgnoreCase("sendsms")) {
					stringdata = getResources().getString(R.string.sendSmsHelp);
					tvhelp.setText(stringdata);

				}
			}

			if (info != null) {
				if (info.equalsIgnoreCase("OptionasActivity")) {
					stringdata = getResources().getString(
							R.string.OptionasPagehelp);
					tvhelp.setText(stringdata);
				}
			}

		}

	}

}
