/*
 * Each pass of the loop builds the activity named by the current intent, prints its class name and
 * visible text, then polls its shadow for the next started activity. The walk stops when it
 * reaches Settings, or when a screen starts nothing within the polling window.
 */
package com.weldeto.CallLogExpo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the phone would (mvn -q test -Dtest=Launch): Robolectric is the host. It opens
 * the launcher activity, waits out the splash, opens the activity that the splash asks for and
 * prints the visible text of each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Activity screen = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			System.out.println("== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView());
			if (screen instanceof Settings) {
				break;
			}
			intent = null;
			// Polls 100 times at 100 ms, about ten seconds, so a shorter splash delay is caught;
			// if nothing starts, intent stays null and the walk ends.
			for (int i = 0; i < 100 && intent == null; i++) {
				Thread.sleep(100);
				intent = shadowOf(screen).getNextStartedActivity();
			}
		}
	}

	static void print(View view) {
		// An invisible view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Buttons and EditTexts are TextViews too; an empty one prints its hint in brackets.
			System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
