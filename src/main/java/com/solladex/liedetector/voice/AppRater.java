/*
 * Decides on each launch whether to ask the user for a rating, and builds that prompt.
 * app_launched keeps a launch count and the first-launch time in the "apprater" preferences. From
 * the third launch, if it falls within one day of the first, it opens showRateDialog and passes
 * along the same editor, which it then commits. Every dialog button except "later" stores
 * "dontshowagain" through that editor, which makes later app_launched calls return false at once.
 * sendEmail serves the sad and neutral buttons.
 */
package com.solladex.liedetector.voice;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

public class AppRater {

	/**
	 * getAppRater creates this instance on its first call and returns the same object after that.
	 */
	public static AppRater theAppRater = null;

	/**
	 * The window is DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in
	 * int arithmetic.
	 */
	private static final int DAYS_UNTIL_PROMPT = 1;
	private static final int LAUNCHES_UNTIL_PROMPT = 3;

	public static AppRater getAppRater() {
		if (theAppRater == null) {
			theAppRater = new AppRater();
		}
		return theAppRater;
	}

	public boolean app_launched(final Context mContext) {

		boolean showRateDialog = false;

		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);

		// Once the flag is stored, this early return also stops the launch counter from growing.
		if (prefs.getBoolean("dontshowagain", false)) {
			return showRateDialog;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no time was recorded yet, so the window is always measured from the
		// first counted launch.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Prompt only within n days of the first launch
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			if (System.currentTimeMillis() <= date_firstLaunch
					+ (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, editor);
				showRateDialog = true;
			}
		}

		// Stores the counter and first-launch time whatever the user later picks; returns true
		// only when the dialog was opened.
		editor.commit();
		return showRateDialog;
	}

	/**
	 * The editor may be null, in which case every button still closes the dialog but nothing is
	 * stored.
	 */
	public void showRateDialog(final Context mContext,
			final SharedPreferences.Editor editor) {

		final String packageName = mContext.getPackageName();

		final Dialog dialog = new Dialog(mContext);

		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);

		dialog.setContentView(R.layout.rate_layout);
		dialog.setTitle(mContext.getString(mContext.getApplicationInfo().labelRes));
		dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				mContext.getApplicationInfo().icon);

		// Sad and neutral behave alike: they open a mail draft, store the flag, close the dialog
		// and show the feedback toast.
		ImageButton buttonSad = dialog.findViewById(R.id.button_sad);
		buttonSad.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				sendEmail(mContext);
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.feedback_string),
						Toast.LENGTH_LONG).show();
			}
		});

		ImageButton buttonNeutral = dialog.findViewById(R.id.button_neutral);
		buttonNeutral.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				sendEmail(mContext);
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.feedback_string),
						Toast.LENGTH_LONG).show();
			}
		});

		ImageButton buttonHappy = dialog.findViewById(R.id.button_happy);
		buttonHappy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The store page for this package is opened through a market: URI.
				try {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + packageName)));
				} catch (ActivityNotFoundException e) {
					// No app store: the prompt still closes.
				}
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.rate_question),
						Toast.LENGTH_LONG).show();
			}
		});

		// Stores nothing, so the next launch that meets the count and time rules prompts again.
		Button buttonLater = dialog.findViewById(R.id.button_later);
		buttonLater.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button buttonNever = dialog.findViewById(R.id.button_never);
		buttonNever.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public static void sendEmail(Context context) {

		// Builds a mailto: URI whose subject is "AppName (package)" with an empty body;
		// ACTION_VIEW lets a mail app open it as a draft.
		Intent mail = new Intent(Intent.ACTION_VIEW);

		String appName = context.getResources().getString(R.string.app_name);
		String packageName = context.getPackageName();
		String mailUri = "mailto:feedback@mail.example?subject=" + appName + " (" + packageName
				+ ")" + "&body=";

		mail.setData(Uri.parse(mailUri));
		try {
			context.startActivity(mail);
		} catch (ActivityNotFoundException e) {
			// No mail app: the prompt still closes.
		}
	}
}
