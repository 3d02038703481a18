package com.test.konkur.tajrobitest98;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.LinearLayout;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app under Robolectric as the launcher does, and prints one line of what the screen
 * holds. Its name keeps it out of the plain test run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent launcher = GiveTestTest.launcherIntent();
		ResolveInfo found = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0);
		Activity activity = Robolectric.buildActivity(
				Class.forName(found.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
		System.out.println(found.activityInfo.name + ": "
				+ ((LinearLayout) activity.findViewById(R.id.lLayout1)).getChildCount() + " answer rows, booklet of "
				+ ((PDFView) activity.findViewById(R.id.viewer)).getPageCount() + " pages");
	}
}
