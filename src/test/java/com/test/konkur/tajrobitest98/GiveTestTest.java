/*
 * Drives the GiveTest activity under Robolectric from a launcher intent and checks its answer
 * sheet, booklet viewer, saved state, scoring dialog and exit dialog. Each test starts from the
 * activity that setUp builds, finds the checkboxes by column and row, and reads what the activity
 * keeps in its userChoices string, its saved Bundle, its shared preferences or the dialogs it
 * shows. The answer key is read from resources, so the expected right and wrong options follow
 * whatever key ships. Tests that load a document or recreate the activity idle the main looper
 * before checking the viewer.
 */
package com.test.konkur.tajrobitest98;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GiveTestTest {
	/**
	 * Layouts of the four option columns, indexed by option minus one.
	 */
	private static final int[] COLUMNS = {R.id.lLayout1, R.id.lLayout2, R.id.lLayout3, R.id.lLayout4};
	/**
	 * Prefix of the percent line in the result dialog; linesStartingWith strips it to leave the
	 * number.
	 */
	private static final String PERCENT = "درصد: ";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ActivityController<GiveTest> controller;
	private GiveTest activity;
	private String key;

	@Before
	public void startFromLauncher() {
		// The viewer decodes the booklet in an AsyncTask: run it at once, within setup().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup() runs create, start, resume and makes the activity visible, so the views exist
		// and are laid out.
		controller = Robolectric.buildActivity(GiveTest.class, launcherIntent()).setup();
		activity = controller.get();
		// The second key string; its character at question minus one is that question's right
		// option as a digit.
		key = activity.getResources().getStringArray(R.array.tests_keys)[1];
	}

	static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.test.konkur.tajrobitest98");
	}

	private CheckBox box(int question, int option) {
		// Each column holds one checkbox per question, so the child index is the question minus
		// one.
		return (CheckBox) ((LinearLayout) activity.findViewById(COLUMNS[option - 1])).getChildAt(question - 1);
	}

	private PDFView viewer() {
		return activity.findViewById(R.id.viewer);
	}

	@Test
	public void startShowsBookletAnswerSheetAndResultImage() {
		ResolveInfo launcher = activity.getPackageManager().resolveActivity(launcherIntent(), 0);
		assertEquals(GiveTest.class.getName(), launcher.activityInfo.name);
		for (int option = 1; option <= 4; option++) {
			// Every column holds 270 boxes, one per question.
			assertEquals(270, ((LinearLayout) activity.findViewById(COLUMNS[option - 1])).getChildCount());
		}
		// Only first-column boxes carry the question number; the fourth column shows just the
		// option letter.
		assertEquals("1 الف", box(1, 1).getText().toString());
		assertEquals("270 الف", box(270, 1).getText().toString());
		assertEquals("د", box(270, 4).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.showBtnResult).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnResult).getVisibility());
		assertTrue(viewer().getWidth() > 0);
	}

	@Test
	public void bookletLoadsFromAssetsAtTwiceZoomWithVerticalSwipeAndScrollHandle() {
		PDFView viewer = viewer();
		// The bundled booklet has three pages.
		assertEquals(3, viewer.getPageCount());
		assertEquals(2.0f, viewer.getZoom(), 0f);
		assertTrue(viewer.isSwipeVertical());
		assertTrue(viewer.getChildAt(0) instanceof DefaultScrollHandle);
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// The saved state names the bundled booklet under "asset".
		assertEquals("konkurtest.pdf", state.getString("asset"));
	}

	private Intent onePageDocument() throws Exception {
		// Writes a real one-page PDF so a picked document can be told from the three-page booklet
		// by its page count.
		File onePage = folder.newFile("picked.pdf");
		try (PDDocument document = new PDDocument()) {
			document.addPage(new PDPage());
			document.save(onePage);
		}
		return new Intent().setData(Uri.fromFile(onePage));
	}

	@Test
	public void documentHandedBackReplacesBookletOnlyWhenOk() throws Exception {
		Intent data = onePageDocument();

		activity.onActivityResult(1337, Activity.RESULT_CANCELED, data);
		// Lets the viewer's posted loading work run before the page count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, viewer().getPageCount());

		activity.onActivityResult(1337, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, viewer().getPageCount());
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// After a picked document is accepted, the state keeps its URI under "picked" and drops
		// "asset".
		assertEquals(data.getData(), state.getParcelable("picked"));
		assertNull(state.getString("asset"));
	}

	@Test
	public void tickingABoxRecordsItsOptionAndUntickingWritesFive() {
		box(3, 2).performClick();
		assertTrue(box(3, 2).isChecked());
		// userChoices is indexed from zero, so character 2 is question 3.
		assertEquals('2', activity.userChoices.charAt(2));
		box(3, 2).performClick();
		assertEquals('5', activity.userChoices.charAt(2));
		assertEquals(270, activity.userChoices.length());
	}

	@Test
	public void tickingABoxUnticksTheOtherThreeOfItsQuestionOnly() {
		for (int question : new int[] {1, 270}) {
			// Question 1 is checked against question 2 and question 270 against 269, which tests
			// both ends of the columns for clicks leaking to a neighbouring row.
			CheckBox neighbour = box(question == 1 ? 2 : question - 1, 1);
			for (int option = 1; option <= 4; option++) {
				for (int other = 1; other <= 4; other++) {
					// Ticks the three other options and leaves the target unticked, so the click
					// ticks the target and must clear the rest.
					box(question, other).setChecked(other != option);
				}
				neighbour.setChecked(true);
				box(question, option).performClick();
				for (int other = 1; other <= 4; other++) {
					assertEquals(other == option, box(question, other).isChecked());
				}
				assertTrue(neighbour.isChecked());
				assertEquals((char) ('0' + option), activity.userChoices.charAt(question - 1));
			}
		}
	}

	@Test
	public void recreationKeepsTheTickedAnswersAndThePickedDocument() throws Exception {
		box(3, 2).performClick();
		activity.onActivityResult(1337, Activity.RESULT_OK, onePageDocument());
		// recreate() builds a new activity from the saved state, so the field must be replaced
		// before boxes are read.
		activity = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(box(3, 2).isChecked());
		assertEquals('2', activity.userChoices.charAt(2));
		assertEquals(1, viewer().getPageCount());
	}

	@Test
	public void pauseKeepsTheAnswersInSharedPreferences() {
		box(7, 4).performClick();
		controller.pause();
		String kept = activity.getSharedPreferences("com.test.konkur.tajrobitest97", Context.MODE_PRIVATE)
				.getString("userChoices", null);
		assertEquals(activity.userChoices, kept);
		// Character 6 is question 7, ticked with option 4.
		assertEquals('4', kept.charAt(6));
	}

	@Test
	public void resultImageRevealsTheResultButton() {
		activity.findViewById(R.id.showBtnResult).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnResult).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.showBtnResult).getVisibility());
	}

	private List<TextView> score() {
		activity.findViewById(R.id.showBtnResult).performClick();
		activity.findViewById(R.id.btnResult).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Clicking the revealed result button shows the score dialog; dlgLay0 holds one TextView
		// per line.
		assertTrue(dialog.isShowing());
		LinearLayout lines = dialog.findViewById(R.id.dlgLay0);
		List<TextView> texts = new ArrayList<>();
		for (int i = 0; i < lines.getChildCount(); i++) {
			texts.add((TextView) lines.getChildAt(i));
		}
		return texts;
	}

	private static List<String> linesStartingWith(List<TextView> texts, String start) {
		List<String> found = new ArrayList<>();
		for (TextView text : texts) {
			// Lines are trimmed before matching, so padding around a prefix doesn't hide it.
			String line = text.getText().toString().trim();
			if (line.startsWith(start)) {
				found.add(line.substring(start.length()));
			}
		}
		return found;
	}

	private int wrong(int question) {
		// Returns an option the key never marks right: 2 when the right one is 1, otherwise 1.
		return key.charAt(question - 1) == '1' ? 2 : 1;
	}

	@Test
	public void resultListsEachQuestionColouredAndScoresItsSection() {
		box(1, key.charAt(0) - '0').performClick();
		box(2, wrong(2)).performClick();
		List<TextView> texts = score();

		// One line per question plus four per section over nine sections: 270 + 36 = 306.
		assertEquals(270 + 9 * 4, texts.size());
		assertEquals("ادبیات فارسی", texts.get(0).getText().toString());
		// Question 1 was answered right (green), question 2 wrong (red), and question 3 left blank
		// (gray), its line giving the key's option.
		assertEquals(Color.GREEN, texts.get(1).getCurrentTextColor());
		assertEquals(Color.RED, texts.get(2).getCurrentTextColor());
		assertEquals(Color.GRAY, texts.get(3).getCurrentTextColor());
		assertEquals("3. جواب صحیح گزینه " + key.charAt(2) + " می باشد.", texts.get(3).getText().toString());
		assertEquals("1", linesStartingWith(texts, "تعداد جواب های صحیح: ").get(0));
		assertEquals("1", linesStartingWith(texts, "تعداد جواب های نادرست: ").get(0));
		// (3 x 1 - 1) x 100 / (3 x 25)
		assertEquals("2.67", linesStartingWith(texts, PERCENT).get(0));
	}

	@Test
	public void sectionsEndWhereTheNextBeginsAndBlanksCountNeitherWay() {
		// Sections hold 25, 25, 25, 25, 25, 30, 50, 30 and 35 questions.
		int[] lastOfSection = {25, 50, 75, 100, 125, 155, 205, 235, 270};
		for (int section = 0; section < 9; section++) {
			int last = lastOfSection[section];
			// The last question of each section is answered right.
			box(last, key.charAt(last - 1) - '0').performClick();
			if (section < 8) {
				// The wrong answer falls on the first question of the next section, so every
				// section but the first gets one; 270 has no next. For example, 200 / 105 gives
				// 1.90 for the 35-question last section.
				box(last + 1, wrong(last + 1)).performClick();
			}
		}
		List<String> percents = linesStartingWith(score(), PERCENT);
		// Section one: 1 right of 25; the others 1 right and 1 wrong of their count; blanks add nothing.
		assertEquals(List.of("4.00", "2.67", "2.67", "2.67", "2.67", "2.22", "1.33", "2.22", "1.90"), percents);
	}

	@Test
	public void backOpensTheExitDialogWhoseExitButtonFinishes() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.exitDialog.isShowing());
		assertFalse(activity.isFinishing());

		// Lets every permission through but turns System.exit into a SecurityException, so the
		// exit button's exit call ends inside assertThrows instead of stopping the test JVM.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			assertThrows(SecurityException.class,
					() -> activity.exitDialog.findViewById(R.id.btnExit).performClick());
		} finally {
			// Restores the previous manager even if the assertion fails, so later tests can exit
			// normally.
			System.setSecurityManager(before);
		}
		// The exception aborted the click handler, so finishing must have been requested before
		// the exit call.
		assertTrue(activity.isFinishing());
	}

	/** Presses back, lets only the given intents resolve, clicks the button and returns what started. */
	private Intent startedByExitButton(int button, Intent... handled) {
		// With this check on, starting an intent that no activity resolves throws, so the button's
		// fallback path is taken.
		shadowOf(activity.getApplication()).checkActivities(true);
		for (Intent intent : handled) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			// Any non-empty handler lets the intent resolve; the names are not read.
			info.activityInfo.packageName = "handler";
			info.activityInfo.name = "Handler";
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
		}
		activity.onBackPressed();
		activity.exitDialog.findViewById(button).performClick();
		assertFalse(activity.exitDialog.isShowing());
		// Returns the intent the button managed to start.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void instagramOpensTheAppElseTheWebPage() {
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample.teacher"));
		Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/sample.teacher"))
				.setPackage("com.instagram.android");

		// Only the web intent resolves, so the package-bound app intent fails and the plain web
		// page opens with no package set.
		Intent started = startedByExitButton(R.id.btnInstagram, web);
		assertEquals(web.getData(), started.getData());
		assertNull(started.getPackage());

		// When the app intent resolves too, it is preferred.
		started = startedByExitButton(R.id.btnInstagram, web, app);
		assertEquals(app.getData(), started.getData());
		assertEquals("com.instagram.android", started.getPackage());
	}

	@Test
	public void rateOpensTheStoreElseItsWebPage() {
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.test.konkur.tajrobitest98"));
		Intent market = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.test.konkur.tajrobitest98"));

		assertEquals(web.getData(), startedByExitButton(R.id.btnComment, web).getData());
		// The market URI wins when it resolves; otherwise the store's web page opens.
		assertEquals(market.getData(), startedByExitButton(R.id.btnComment, web, market).getData());
	}

	@Test
	public void bannerIsAskedToLoad() {
		// The banner view reads "Ad" only after loadAd has run, which shows that the activity
		// asked it to load.
		assertEquals("Ad", ((TextView) activity.findViewById(R.id.ad_view)).getText().toString());
	}
}
