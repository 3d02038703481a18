/*
 * Shows an exam PDF from the app's assets beside a grid of four answer checkboxes per question,
 * records each tick as one digit in the userChoices string, and on request scores that string
 * against an answer key from resources inside a dialog. onCreate loads the PDF, builds the 1080
 * boxes into four column layouts, and restores userChoices from shared preferences when the
 * activity is rebuilt. onClick keeps at most one tick per question and rewrites one character, and
 * onPause writes userChoices back. calculateResult reads userChoices together with testKey. The
 * back key opens an exit dialog whose buttons leave the app, open a social profile or open the
 * store page.
 */
package com.test.konkur.tajrobitest98;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

@SuppressWarnings("deprecation")

public class GiveTest extends Activity implements View.OnClickListener  {

	Button btnResult;
	LinearLayout ll0;
	/**
	 * ll1 through ll4 each receive one option column from createCheckBoxes, listed in question
	 * order.
	 */
	LinearLayout ll1;
	LinearLayout ll2;
	LinearLayout ll3;
	LinearLayout ll4;
	ImageView showResultButton;
	/**
	 * Every entry of the tests_keys resource array; onCreate takes element 1 as testKey.
	 */
	String[] testAnswers;

	// AdMob
	private AdView mAdView;
	/**
	 * Built once in onCreate and shown again on each back press.
	 */
	Dialog exitDialog;

	private PDFView viewer;

	private static final int REQUEST_OPEN = 1337;
	private static final int REQUEST_GET = 1338;
	private static final String STATE_PICKED = "picked";
	private static final String STATE_ASSET = "asset";

	/**
	 * After any load, at most one of these two is non-null: loadPdf clears pickedDocument, and
	 * both URI paths clear chosenAsset.
	 */
	private String chosenAsset = null;
	private Uri pickedDocument = null;

	/**
	 * One character per question, at index question number minus one: '1' to '4' is the ticked
	 * option and '5' means no answer. calculateResult reads positions 0 to 269, so the string must
	 * hold at least 270 characters or substring throws.
	 */
	String userChoices="555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555555";
	/**
	 * Overwritten in onCreate by element 1 of tests_keys; it holds one digit per question in the
	 * same layout as userChoices and also needs at least 270 characters.
	 */
	String testKey="222222222222222222222222222222222222222222222";
	String fileName="konkurtest.pdf";
	/**
	 * Added to every displayed question number; with 0, box 0 and the first result row both show
	 * question 1.
	 */
	int testStart=0;
	/**
	 * Four boxes per question, so 1080 boxes cover 270 questions, the same count calculateResult
	 * scores (25*5+30+50+30+35 = 270).
	 */
	int checkBoxCount=9*20*6;
	/**
	 * Box index i belongs to question i/4 and option i%4+1; onClick and the column layouts depend
	 * on this mapping.
	 */
	CheckBox[] checkBox = new CheckBox[checkBoxCount];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_test);

		// ساخت پیغام خروج از برنامه
		exitDialog=new Dialog(this);
		// The dialog must request the no-title feature before its setContentView call, which is
		// why this line comes first.
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.backpress_exit);
		// end backpress

		testAnswers=getResources().getStringArray(R.array.tests_keys);
		// Element 1 of the array is the key for this test; an array with fewer than two entries
		// would throw here.
		testKey=testAnswers[1];

		ll0=findViewById(R.id.lLayout0);
		ll1=findViewById(R.id.lLayout1);
		ll2=findViewById(R.id.lLayout2);
		ll3=findViewById(R.id.lLayout3);
		ll4=findViewById(R.id.lLayout4);
		showResultButton = findViewById(R.id.showBtnResult);
		
		viewer = findViewById(R.id.viewer);
		
		// firstTime is an instance field that starts as true. Every new instance of this activity,
		// including one rebuilt after a configuration change, therefore loads the PDF and creates
		// the boxes. A rebuilt one then takes back the picked document and the answers that onPause
		// stored; the boxes get their ticks back from the saved view state.
		if (firstTime){
			loadPdf(fileName);
			firstTime=false;
			createCheckBoxes();
		}
		if (savedInstanceState != null) {
			// Only a rebuilt activity reads the saved answers; a fresh launch keeps the initial
			// all-'5' string, so every question starts unanswered.
			userChoices = getSharedPreferences("com.test.konkur.tajrobitest97", MODE_PRIVATE).getString("userChoices", userChoices);
			pickedDocument = savedInstanceState.getParcelable(STATE_PICKED);
			if (pickedDocument != null) {
				chosenAsset = null;
				// The restored URI replaces the asset that loadPdf started loading a few lines
				// earlier.
				configureViewer(viewer.fromUri(pickedDocument));
			}
		}
		
		btnResult = findViewById(R.id.btnResult); // ==================== BTNRESULT
		btnResult.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				calculateResult(v);
			}
		});

		//init google mobile AD
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		mAdView = findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		//end AD
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Any code reading userChoices back must use this same file name and key. commit writes
		// synchronously before the pause returns.
		SharedPreferences settings =getSharedPreferences("com.test.konkur.tajrobitest97", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("userChoices", userChoices);
        // Commit the edits!
        editor.commit();
	}

	/**
	 * Fills the four column layouts in four passes, one per option: pass k creates boxes k, k+4,
	 * k+8 and so on, so each column lists one option for every question in order. Each box's id
	 * and tag are its array index, which onClick turns back into a question and an option. Only
	 * the first column's labels carry the question number; box 9, for example, is labelled with
	 * the second option letter alone and goes into ll2.
	 */
	public void createCheckBoxes(){
		int i;
		// The bound 1076 is the last option-1 index; the later passes stop at 1077, 1078 and 1079,
		// since one more step would reach 1080.
		for(i=0;i<=checkBoxCount-4;i=i+4){
			checkBox[i]        = new CheckBox(this);
			// The number is 1 + i/4 + testStart, so box 8 shows question 3.
			checkBox[i].setText(Integer.toString(1+i/4+testStart) + " الف");
			checkBox[i].setId(i);
			checkBox[i].setTag(i);
			checkBox[i].setOnClickListener(this);
			ll1.addView(checkBox[i]);
		}
			
		for(i=1;i<=checkBoxCount;i=i+4){
			if(i>checkBoxCount){
				break;
			}
			checkBox[i]        = new CheckBox(this);
			checkBox[i].setText("ب");
			checkBox[i].setId(i);
			checkBox[i].setTag(i);
			checkBox[i].setOnClickListener(this);
			ll2.addView(checkBox[i]);
		}
			
		for(i=2;i<=checkBoxCount;i=i+4){
			if(i>checkBoxCount){
				break;
			}
			checkBox[i]        = new CheckBox(this);
			checkBox[i].setText("ج");
			checkBox[i].setId(i);
			checkBox[i].setTag(i);
			checkBox[i].setOnClickListener(this);
			ll3.addView(checkBox[i]);
		}
			
		for(i=3;i<=checkBoxCount;i=i+4){
			if(i>checkBoxCount){
				break;
			}
			checkBox[i]        = new CheckBox(this);
			checkBox[i].setText("د");
			checkBox[i].setId(i);
			checkBox[i].setTag(i);
			checkBox[i].setOnClickListener(this);
			ll4.addView(checkBox[i]);
		}
							
	}
	
	/**
	 * Only the document source goes into the Bundle; the answers survive a rebuild through the
	 * shared preferences written in onPause.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_ASSET, chosenAsset);
		outState.putParcelable(STATE_PICKED, pickedDocument);
	}

	/**
	 * Every successful result is treated as a picked document, whatever its request code: its data
	 * URI replaces the asset in the viewer and is saved by the next onSaveInstanceState.
	 */
	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			final Intent intent) {
		if (resultCode == RESULT_OK) {
			pickedDocument = intent.getData();
			chosenAsset = null;

			configureViewer(viewer.fromUri(pickedDocument));
		}
	}

	
	boolean firstTime=true;
	private void loadPdf(String chosenAsset) {
		this.chosenAsset = chosenAsset;
		pickedDocument = null;

		// The viewer resets the zoom when the load runs, so 2x is applied once it has loaded.
		configureViewer(viewer.fromAsset(this.chosenAsset).onLoad(nbPages -> viewer.zoomTo(2.0f)));

	}

	/**
	 * Gives either an asset or a URI configurator the same settings (vertical swiping, double-tap
	 * zoom and a scroll handle) and then starts the load, so every load path looks alike.
	 */
	private void configureViewer(PDFView.Configurator configurator) {
		configurator.enableSwipe(true).swipeHorizontal(false)
				.enableDoubletap(true).scrollHandle(new DefaultScrollHandle(this)).load();
	}

	//---------------------------------------------------- onListener
	int selectedIndex=0;
	/**
	 * Handles a tap on any answer box. The tag gives the box index; index/4 selects the question's
	 * character in userChoices and index%4+1 is the option digit. A tick writes that digit and an
	 * untick writes '5'. The other three boxes of the question are then unchecked, so at most one
	 * stays ticked; setChecked does not fire the click listener, so those calls leave userChoices
	 * alone. Example: ticking box 9 writes '2' at position 2 (question 3) and unchecks boxes 8, 10
	 * and 11.
	 */
	@Override
	public void onClick(View v) {
		// Both m and selectedIndex hold the tag that createCheckBoxes set to the box's index.
		int m=Integer.parseInt(String.valueOf(v.getTag()));
		selectedIndex = (Integer) v.getTag();
		if(checkBox[selectedIndex].isChecked()){
			// Rebuilds the string with one character swapped, so its length never changes.
			userChoices=userChoices.substring(0, selectedIndex/4) + String.valueOf(m % 4 + 1) + userChoices.substring(selectedIndex/4 + 1, userChoices.length());
		}else{
			userChoices=userChoices.substring(0, selectedIndex/4) + "5" + userChoices.substring(selectedIndex/4 + 1, userChoices.length());
		}
		
		// Each branch works out the three sibling indices from the box's position within its group
		// of four, so no index reaches outside that question's group.
		if((m % 4) == 0){
			checkBox[m + 1].setChecked(false);
			checkBox[m + 2].setChecked(false);
			checkBox[m + 3].setChecked(false);
		}
		if((m % 4) == 1){
			checkBox[m - 1].setChecked(false);
			checkBox[m + 1].setChecked(false);
			checkBox[m + 2].setChecked(false);
		}
		if((m % 4) == 2){
			checkBox[m - 2].setChecked(false);
			checkBox[m - 1].setChecked(false);
			checkBox[m + 1].setChecked(false);
		}
		if((m % 4) == 3){
			checkBox[m - 3].setChecked(false);
			checkBox[m - 2].setChecked(false);
			checkBox[m - 1].setChecked(false);
		}
	}
	//---------------------------------------------------------------


	private void checkAnswers(int i) {
	}

	/**
	 * Running tallies for one block of questions, zeroed before each block.
	 */
	int correctAnswer=0;
	int incorrectAnswer=0;
	float result=0;
	/**
	 * Builds a result dialog block by block. For each range of question positions it adds a
	 * heading, then one row per question: gray when unanswered, green when the choice matches
	 * testKey, red otherwise. After the rows come the counts and a percentage. All nine blocks
	 * repeat the same steps with different starts and sizes (0, 25, 50, 75 and 100 with 25 each,
	 * 125 with 30, 155 with 50, 205 with 30, 235 with 35).
	 */
	public void calculateResult(View v) {
		correctAnswer=0;
		incorrectAnswer=0;
		result=0;
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.result_lay);
		LinearLayout dlgLay=dialog.findViewById(R.id.dlgLay0);
		
		TextView[] txt;
		// One slot per question, 270 in all, indexed by absolute question position across every
		// block.
		txt = new TextView[checkBoxCount/4];
		
		TextView txtFors = new TextView(this);
		txtFors.setText("ادبیات فارسی");
		dlgLay.addView(txtFors);
		
		// Block size, used by both the loop bound and the score denominator.
		int bookQNumber=25;
		
		for(int i=0;i<bookQNumber;i++){
			txt[i] = new TextView(this);
			// '5' is the no-answer marker, so an unanswered question counts as neither right nor
			// wrong and only shows the correct option.
			if(userChoices.substring(i,i+1).equals("5")==true){
				txt[i].setTextColor(Color.GRAY);
				txt[i].setText(Integer.toString(i+1+testStart) + ". جواب صحیح گزینه " + testKey.substring(i,i+1)+ " می باشد.");
				dlgLay.addView(txt[i]);
			}else{
				if((userChoices.substring(i,i+1)).equals(testKey.substring(i,i+1)) == true){
					correctAnswer++;
					txt[i].setTextColor(Color.GREEN);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب شما (گزینه " + testKey.substring(i, i+1) + " ) "+ "صحیح است.");
					dlgLay.addView(txt[i]);
				}else{
					incorrectAnswer++;
					txt[i].setTextColor(Color.RED);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب نادرست است.(گزینه " + testKey.substring(i, i+1) + "صحیح است)");
					dlgLay.addView(txt[i]);
				}
			}
		}
		// Each wrong answer cancels a third of a right one, and 100f makes the division floating
		// point. Example with 25 questions, 10 right and 3 wrong: (30-3)*100/75 = 36.00. No right
		// and 3 wrong gives -4.00, so the percentage can be negative.
		result= (3*correctAnswer-incorrectAnswer)*100f/(3*bookQNumber);
		
		TextView txtCorrect = new TextView(this);
		txtCorrect.setText("\r\n تعداد جواب های صحیح: " + Integer.toString(correctAnswer));
		dlgLay.addView(txtCorrect);
		
		TextView txtIncorrect = new TextView(this);
		txtIncorrect.setText("تعداد جواب های نادرست: " + Integer.toString(incorrectAnswer));
		dlgLay.addView(txtIncorrect);
		
		TextView txtResult = new TextView(this);
		// Rounds to two decimals using the default locale's digits and decimal separator.
		txtResult.setText("درصد: " + String.format("%.02f", result));
		dlgLay.addView(txtResult);
		
		// Zeroed so the next block starts its own count.
		correctAnswer=0;
		incorrectAnswer=0;
		result=0;
		
		
		TextView txtArabic = new TextView(this);
		txtArabic.setText("\r\n عربی");
		dlgLay.addView(txtArabic);
		
		bookQNumber=25;
		
		// Covers positions 25 to 49; txt keeps the absolute position as its index.
		for(int i=25;i<(bookQNumber+25);i++){
			txt[i] = new TextView(this);
			if(userChoices.substring(i,i+1).equals("5")==true){
				txt[i].setTextColor(Color.GRAY);
				txt[i].setText(Integer.toString(i+1+testStart) + ". جواب صحیح گزینه " + testKey.substring(i,i+1)+ " می باشد.");
				dlgLay.addView(txt[i]);
			}else{
				if((userChoices.substring(i,i+1)).equals(testKey.substring(i,i+1)) == true){
					correctAnswer++;
					txt[i].setTextColor(Color.GREEN);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب شما (گزینه " + testKey.substring(i, i+1) + " ) "+ "صحیح است.");
					dlgLay.addView(txt[i]);
				}else{
					incorrectAnswer++;
					txt[i].setTextColor(Color.RED);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب نادرست است.(گزینه " + testKey.substring(i, i+1) + "صحیح است)");
					dlgLay.addView(txt[i]);
				}
			}
		}
		result= (3*correctAnswer-incorrectAnswer)*100f/(3*bookQNumber);
		
		txtCorrect = new TextView(this);
		txtCorrect.setText("\r\n تعداد جواب های صحیح: " + Integer.toString(correctAnswer));
		dlgLay.addView(txtCorrect);
		
		txtIncorrect = new TextView(this);
		txtIncorrect.setText("تعداد جواب های نادرست: " + Integer.toString(incorrectAnswer));
		dlgLay.addView(txtIncorrect);
		
		txtResult = new TextView(this);
		txtResult.setText("درصد: " + String.format("%.02f", result));
		dlgLay.addView(txtResult);
		
		correctAnswer=0;
		incorrectAnswer=0;
		result=0;
		
		TextView txtReligious = new TextView(this);
		txtReligious.setText("\r\n فرهنگ و معارف اسلامی");
		dlgLay.addView(txtReligious);
		
		bookQNumber=25;
		
		// Covers positions 50 to 74.
		for(int i=50;i<(bookQNumber+50);i++){
			txt[i] = new TextView(this);
			if(userChoices.substring(i,i+1).equals("5")==true){
				txt[i].setTextColor(Color.GRAY);
				txt[i].setText(Integer.toString(i+1+testStart) + ". جواب صحیح گزینه " + testKey.substring(i,i+1)+ " می باشد.");
				dlgLay.addView(txt[i]);
			}else{
				if((userChoices.substring(i,i+1)).equals(testKey.substring(i,i+1)) == true){
					correctAnswer++;
					txt[i].setTextColor(Color.GREEN);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب شما (گزینه " + testKey.substring(i, i+1) + " ) "+ "صحیح است.");
					dlgLay.addView(txt[i]);
				}else{
					incorrectAnswer++;
					txt[i].setTextColor(Color.RED);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب نادرست است.(گزینه " + testKey.substring(i, i+1) + "صحیح است)");
					dlgLay.addView(txt[i]);
				}
			}
		}
		result= (3*correctAnswer - incorrectAnswer) * 100f / (3*bookQNumber);
		
		txtCorrect = new TextView(this);
		txtCorrect.setText("\r\n تعداد جواب های صحیح: " + Integer.toString(correctAnswer));
		dlgLay.addView(txtCorrect);
		
		txtIncorrect = new TextView(this);
		txtIncorrect.setText("تعداد جواب های نادرست: " + Integer.toString(incorrectAnswer));
		dlgLay.addView(txtIncorrect);
		
		txtResult = new TextView(this);
		txtResult.setText("درصد: " + String.format("%.02f", result));
		dlgLay.addView(txtResult);

		correctAnswer=0;
		incorrectAnswer=0;
		result=0;
		
		TextView txtEnglish = new TextView(this);
		txtEnglish.setText("\r\n زبان انگلیسی");
		dlgLay.addView(txtEnglish);
		
		bookQNumber=25;
		
		// Covers positions 75 to 99.
		for(int i=75;i<(bookQNumber+75);i++){
			txt[i] = new TextView(this);
			if(userChoices.substring(i,i+1).equals("5")==true){
				txt[i].setTextColor(Color.GRAY);
				txt[i].setText(Integer.toString(i+1+testStart) + ". جواب صحیح گزینه " + testKey.substring(i,i+1)+ " می باشد.");
				dlgLay.addView(txt[i]);
			}else{
				if((userChoices.substring(i,i+1)).equals(testKey.substring(i,i+1)) == true){
					correctAnswer++;
					txt[i].setTextColor(Color.GREEN);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب شما (گزینه " + testKey.substring(i, i+1) + " ) "+ "صحیح است.");
					dlgLay.addView(txt[i]);
				}else{
					incorrectAnswer++;
					txt[i].setTextColor(Color.RED);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب نادرست است.(گزینه " + testKey.substring(i, i+1) + "صحیح است)");
					dlgLay.addView(txt[i]);
				}
			}
		}
		result= (3*correctAnswer - incorrectAnswer) * 100f / (3*bookQNumber);
		
		txtCorrect = new TextView(this);
		txtCorrect.setText("\r\n تعداد جواب های صحیح: " + Integer.toString(correctAnswer));
		dlgLay.addView(txtCorrect);
		
		txtIncorrect = new TextView(this);
		txtIncorrect.setText("تعداد جواب های نادرست: " + Integer.toString(incorrectAnswer));
		dlgLay.addView(txtIncorrect);
		
		txtResult = new TextView(this);
		txtResult.setText("درصد: " + String.format("%.02f", result));
		dlgLay.addView(txtResult);
		
		correctAnswer=0;
		incorrectAnswer=0;
		result=0;
		
		TextView txtGeology = new TextView(this);
		txtGeology.setText("\r\n زمین شناسی");
		dlgLay.addView(txtGeology);
		
		bookQNumber=25;
		
		// Covers positions 100 to 124.
		for(int i=100;i<(bookQNumber+100);i++){
			txt[i] = new TextView(this);
			if(userChoices.substring(i,i+1).equals("5")==true){
				txt[i].setTextColor(Color.GRAY);
				txt[i].setText(Integer.toString(i+1+testStart) + ". جواب صحیح گزینه " + testKey.substring(i,i+1)+ " می باشد.");
				dlgLay.addView(txt[i]);
			}else{
				if((userChoices.substring(i,i+1)).equals(testKey.substring(i,i+1)) == true){
					correctAnswer++;
					txt[i].setTextColor(Color.GREEN);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب شما (گزینه " + testKey.substring(i, i+1) + " ) "+ "صحیح است.");
					dlgLay.addView(txt[i]);
				}else{
					incorrectAnswer++;
					txt[i].setTextColor(Color.RED);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب نادرست است.(گزینه " + testKey.substring(i, i+1) + "صحیح است)");
					dlgLay.addView(txt[i]);
				}
			}
		}
		result= (3*correctAnswer - incorrectAnswer) * 100f / (3*bookQNumber);
		
		txtCorrect = new TextView(this);
		txtCorrect.setText("\r\n تعداد جواب های صحیح: " + Integer.toString(correctAnswer));
		dlgLay.addView(txtCorrect);
		
		txtIncorrect = new TextView(this);
		txtIncorrect.setText("تعداد جواب های نادرست: " + Integer.toString(incorrectAnswer));
		dlgLay.addView(txtIncorrect);
		
		txtResult = new TextView(this);
		txtResult.setText("درصد: " + String.format("%.02f", result));
		dlgLay.addView(txtResult);
		
		correctAnswer=0;
		incorrectAnswer=0;
		result=0;
		
		TextView txtMath = new TextView(this);
		txtMath.setText("\r\n ریاضی");
		dlgLay.addView(txtMath);
		
		// This block is larger, so its denominator becomes 3*30 = 90.
		bookQNumber=30;
		
		for(int i=125;i<(bookQNumber+125);i++){
			txt[i] = new TextView(this);
			if(userChoices.substring(i,i+1).equals("5")==true){
				txt[i].setTextColor(Color.GRAY);
				txt[i].setText(Integer.toString(i+1+testStart) + ". جواب صحیح گزینه " + testKey.substring(i,i+1)+ " می باشد.");
				dlgLay.addView(txt[i]);
			}else{
				if((userChoices.substring(i,i+1)).equals(testKey.substring(i,i+1)) == true){
					correctAnswer++;
					txt[i].setTextColor(Color.GREEN);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب شما (گزینه " + testKey.substring(i, i+1) + " ) "+ "صحیح است.");
					dlgLay.addView(txt[i]);
				}else{
					incorrectAnswer++;
					txt[i].setTextColor(Color.RED);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب نادرست است.(گزینه " + testKey.substring(i, i+1) + "صحیح است)");
					dlgLay.addView(txt[i]);
				}
			}
		}
		result= (3*correctAnswer - incorrectAnswer) * 100f / (3*bookQNumber);
		
		txtCorrect = new TextView(this);
		txtCorrect.setText("\r\n تعداد جواب های صحیح: " + Integer.toString(correctAnswer));
		dlgLay.addView(txtCorrect);
		
		txtIncorrect = new TextView(this);
		txtIncorrect.setText("تعداد جواب های نادرست: " + Integer.toString(incorrectAnswer));
		dlgLay.addView(txtIncorrect);
		
		txtResult = new TextView(this);
		txtResult.setText("درصد: " + String.format("%.02f", result));
		dlgLay.addView(txtResult);
		
		correctAnswer=0;
		incorrectAnswer=0;
		result=0;
		
		TextView txtBiology = new TextView(this);
		txtBiology.setText("\r\n زیست شناسی");
		dlgLay.addView(txtBiology);
		
		bookQNumber=50;
		
		// Positions 155 to 204; with 50 questions, 10 right and none wrong scores 30*100/150 =
		// 20.00.
		for(int i=155;i<(bookQNumber+155);i++){
			txt[i] = new TextView(this);
			if(userChoices.substring(i,i+1).equals("5")==true){
				txt[i].setTextColor(Color.GRAY);
				txt[i].setText(Integer.toString(i+1+testStart) + ". جواب صحیح گزینه " + testKey.substring(i,i+1)+ " می باشد.");
				dlgLay.addView(txt[i]);
			}else{
				if((userChoices.substring(i,i+1)).equals(testKey.substring(i,i+1)) == true){
					correctAnswer++;
					txt[i].setTextColor(Color.GREEN);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب شما (گزینه " + testKey.substring(i, i+1) + " ) "+ "صحیح است.");
					dlgLay.addView(txt[i]);
				}else{
					incorrectAnswer++;
					txt[i].setTextColor(Color.RED);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب نادرست است.(گزینه " + testKey.substring(i, i+1) + "صحیح است)");
					dlgLay.addView(txt[i]);
				}
			}
		}
		result= (3*correctAnswer - incorrectAnswer) * 100f / (3*bookQNumber);
		
		txtCorrect = new TextView(this);
		txtCorrect.setText("\r\n تعداد جواب های صحیح: " + Integer.toString(correctAnswer));
		dlgLay.addView(txtCorrect);
		
		txtIncorrect = new TextView(this);
		txtIncorrect.setText("تعداد جواب های نادرست: " + Integer.toString(incorrectAnswer));
		dlgLay.addView(txtIncorrect);
		
		txtResult = new TextView(this);
		txtResult.setText("درصد: " + String.format("%.02f", result));
		dlgLay.addView(txtResult);
		
		correctAnswer=0;
		incorrectAnswer=0;
		result=0;
		
		TextView txtPhysics = new TextView(this);
		txtPhysics.setText("\r\n فیزیک");
		dlgLay.addView(txtPhysics);
		
		bookQNumber=30;
		
		// Covers positions 205 to 234.
		for(int i=205;i<(bookQNumber+205);i++){
			txt[i] = new TextView(this);
			if(userChoices.substring(i,i+1).equals("5")==true){
				txt[i].setTextColor(Color.GRAY);
				txt[i].setText(Integer.toString(i+1+testStart) + ". جواب صحیح گزینه " + testKey.substring(i,i+1)+ " می باشد.");
				dlgLay.addView(txt[i]);
			}else{
				if((userChoices.substring(i,i+1)).equals(testKey.substring(i,i+1)) == true){
					correctAnswer++;
					txt[i].setTextColor(Color.GREEN);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب شما (گزینه " + testKey.substring(i, i+1) + " ) "+ "صحیح است.");
					dlgLay.addView(txt[i]);
				}else{
					incorrectAnswer++;
					txt[i].setTextColor(Color.RED);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب نادرست است.(گزینه " + testKey.substring(i, i+1) + "صحیح است)");
					dlgLay.addView(txt[i]);
				}
			}
		}
		result= (3*correctAnswer - incorrectAnswer) * 100f / (3*bookQNumber);
		
		txtCorrect = new TextView(this);
		txtCorrect.setText("\r\n تعداد جواب های صحیح: " + Integer.toString(correctAnswer));
		dlgLay.addView(txtCorrect);
		
		txtIncorrect = new TextView(this);
		txtIncorrect.setText("تعداد جواب های نادرست: " + Integer.toString(incorrectAnswer));
		dlgLay.addView(txtIncorrect);
		
		txtResult = new TextView(this);
		txtResult.setText("درصد: " + String.format("%.02f", result));
		dlgLay.addView(txtResult);
		
		correctAnswer=0;
		incorrectAnswer=0;
		result=0;
		
		TextView txtChemistry = new TextView(this);
		txtChemistry.setText("\r\n شیمی");
		dlgLay.addView(txtChemistry);
		
		bookQNumber=35;
		
		// The last block ends at position 269, the final question the 1080 boxes can set.
		for(int i=235;i<(bookQNumber+235);i++){
			txt[i] = new TextView(this);
			if(userChoices.substring(i,i+1).equals("5")==true){
				txt[i].setTextColor(Color.GRAY);
				txt[i].setText(Integer.toString(i+1+testStart) + ". جواب صحیح گزینه " + testKey.substring(i,i+1)+ " می باشد.");
				dlgLay.addView(txt[i]);
			}else{
				if((userChoices.substring(i,i+1)).equals(testKey.substring(i,i+1)) == true){
					correctAnswer++;
					txt[i].setTextColor(Color.GREEN);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب شما (گزینه " + testKey.substring(i, i+1) + " ) "+ "صحیح است.");
					dlgLay.addView(txt[i]);
				}else{
					incorrectAnswer++;
					txt[i].setTextColor(Color.RED);
					txt[i].setText(Integer.toString(i+1+testStart) + ". جواب نادرست است.(گزینه " + testKey.substring(i, i+1) + "صحیح است)");
					dlgLay.addView(txt[i]);
				}
			}
		}
		result= (3*correctAnswer - incorrectAnswer) * 100f / (3*bookQNumber);
		
		txtCorrect = new TextView(this);
		txtCorrect.setText("\r\n تعداد جواب های صحیح: " + Integer.toString(correctAnswer));
		dlgLay.addView(txtCorrect);
		
		txtIncorrect = new TextView(this);
		txtIncorrect.setText("تعداد جواب های نادرست: " + Integer.toString(incorrectAnswer));
		dlgLay.addView(txtIncorrect);
		
		txtResult = new TextView(this);
		txtResult.setText("درصد: " + String.format("%.02f", result));
		dlgLay.addView(txtResult);

		// Shown once every block's rows are in place; each tap on the scoring button builds a new
		// dialog.
		dialog.show();
	}

	/**
	 * Swaps the two controls: the scoring button becomes visible, and the image that revealed it
	 * is hidden with INVISIBLE, so it still takes up its space.
	 */
	public void showResultButton(View v) {
		btnResult.setVisibility(View.VISIBLE);
		showResultButton.setVisibility(View.INVISIBLE);
	}

	//---------------------------------------------- Exit ----------------------
		@Override
		public void onBackPressed() {
			// Replaces the default back action with the exit dialog; the listeners are set again
			// on every press, each one replacing the last.
			exitDialog.show();
			final ImageButton btnExit = exitDialog.findViewById(R.id.btnExit);
			btnExit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// finish is followed by System.exit, which ends the whole process.
					finish();
					System.exit(0);
					exitDialog.dismiss();
				}
			});

			final ImageButton btnInstagram = exitDialog.findViewById(R.id.btnInstagram);
            btnInstagram.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("http://instagram.com/_u/sample.teacher");
                    Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

                    // Tying the intent to the app's package makes startActivity throw
                    // ActivityNotFoundException when that app is missing, and the catch then opens
                    // the web profile instead.
                    instagramIntent.setPackage("com.instagram.android");

                    try {
                        startActivity(instagramIntent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://instagram.com/sample.teacher")));
                    }
                    exitDialog.dismiss();
                }
            });
			final ImageButton btnComment = exitDialog.findViewById(R.id.btnComment);
			btnComment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("market://details?id=com.test.konkur.tajrobitest98");
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
					// NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT
					// with MULTIPLE_TASK opens it in a task of its own.
					marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
							Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
							Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					try {
						startActivity(marketIntent);
					} catch (ActivityNotFoundException e) {
						// When no app handles the market scheme, the same details page opens over
						// http.
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.test.konkur.tajrobitest98")));
					}
					exitDialog.dismiss();
				}
			});
		}
		//----------------------------------------------------------------------
}
