/*
 * Plays a looping song while showing the lines of a rhyme one at a time, with three frame
 * animations running behind them, and offers two buttons that open other rhymes once their audio
 * files are on external storage. onCreate finds the views, starts the animations, splits the rhyme
 * string resource into lines and sets the click listeners. onResume creates a new shared player
 * and starts the line loop, and onPause or the pause button stop both. The two rhyme buttons set
 * downloadType, nextIntent and a file field, which DownloadTask then reads to download the file
 * and to decide in onPostExecute whether to open the next screen.
 */
package kids.poems;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdManager;

import apps4kids.abcd.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ABCDEActivity extends Activity {

	ActivityManager.MemoryInfo memoryInfo;
	RelativeLayout lyLayout, ryLayout;
	ImageView rightButton, leftButton, homeButton, imageA, imageB, imageC, pauseButton;
	TextView rhymeText;
	AnimationDrawable animationA, animationB, animationC;
	public static MediaPlayer mediaPlayer;
	boolean connected;
	ArrayList<String> lines;
	File itsyFile, johnyFile;
	/**
	 * Set in onStart. Each tick measures currentElapsed from it, e.g. a start at 1000 ms and a
	 * tick at 3200 ms give 2200 ms.
	 */
	private long startTime = 0L;
	private Handler lineHandler = new Handler();
	/**
	 * Adds up currentElapsed at each onPause, so it keeps the time across pauses while startTime
	 * is reset by onStart.
	 */
	long totalElapsed = 0L;
	long updatedTime = 0L, currentElapsed = 0;
	/**
	 * downloadType is 0 for the right-button rhyme and 1 for the left-button rhyme. It is written
	 * on the main thread before a task starts and read by that task in doInBackground and
	 * onPostExecute.
	 */
	int lineIndex = 0, downloadType;
	String itsyUrl = "https://media.example/music/master/itsy_bitsy_new.mp3";
	String johnyUrl = "https://media.example/music/master/johny.mp3";
	long availableMemory;
	// Shows the rhyme lines one after another, pausing longer after the
	// fourth line and before starting over
	private Runnable lineRunnable = new Runnable() {

		// Reposts itself after every line, so it runs until removeCallbacks. If lines is empty,
		// nothing is posted and the loop stops. releaseResources clears lines, so a tick that
		// fires after it ends the loop.
		public void run() {

			currentElapsed = SystemClock.uptimeMillis() - startTime;
			updatedTime = totalElapsed + currentElapsed;

			if (lines.size() > 0) {

				Typeface typeface = Typeface.createFromAsset(getAssets(),
						"Arista 2.0 Alternate Regular.ttf");
				rhymeText.setTypeface(typeface);
				// lineIndex is the index of the next line to show, so after this line it is one past
				// the line just displayed.
				rhymeText.setText(lines.get(lineIndex++));
				rhymeText.setVisibility(View.VISIBLE);
				// With six lines, showing index 3 leaves lineIndex at 4 and waits 6500 ms, showing
				// index 5 makes it 6, resets it to 0 and waits 4000 ms, and other lines wait 2200
				// ms. With exactly four lines the first branch wins, so the wait is 4000 ms.
				if (lineIndex == lines.size()) {
					lineIndex = 0;
					System.out.println("====timer===inner position" + lineIndex);
					lineHandler.postDelayed(this, 4000);
				} else if (lineIndex == 4) {
					System.out.println("====timer===inner 4th position" + lineIndex);
					lineHandler.postDelayed(this, 6500);
				} else {
					System.out.println("====timer===inner else position" + lineIndex);
					lineHandler.postDelayed(this, 2200);
				}
			}
		}
	};
	protected PowerManager.WakeLock wakeLock;
	int pauseState = 0;

	/**
	 * Asks the system to fill a fresh MemoryInfo. Its availMem value is only written to the log
	 * here.
	 */
	private ActivityManager.MemoryInfo readMemoryInfo() {
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);

		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

		activityManager.getMemoryInfo(memoryInfo);

		return memoryInfo;
	}

	/**
	 * Called just before finish on each path that leaves this screen. It drops the view and
	 * animation references, and emptying lines ends the line loop at its next tick.
	 */
	private void releaseResources() {
		pauseButton = null;
		rightButton = null;
		leftButton = null;
		homeButton = null;
		imageA = null;
		imageB = null;
		imageC = null;
		animationA = null;
		animationB = null;
		animationC = null;

		lines.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or those lookups return null.
		setContentView(R.layout.abcde);
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				"My Tag");
		// Keeps the screen bright until onStop releases the lock; onResume takes it again.
		wakeLock.acquire();
		pauseButton = (ImageView) findViewById(R.id.pause);
		lyLayout = (RelativeLayout) findViewById(R.id.ly);
		rhymeText = (TextView) findViewById(R.id.txt);
		ryLayout = (RelativeLayout) findViewById(R.id.ry);
		rightButton = (ImageView) findViewById(R.id.rightbutton);

		leftButton = (ImageView) findViewById(R.id.leftbutton);
		homeButton = (ImageView) findViewById(R.id.home_lable);
		imageA = (ImageView) findViewById(R.id.a);
		imageB = (ImageView) findViewById(R.id.b);
		imageC = (ImageView) findViewById(R.id.c);

		pauseButton.setVisibility(View.VISIBLE);
		rhymeText.setTextColor(Color.parseColor("#ffffff"));
		// Created before the click listeners and before the rhyme text is split into it near the
		// end of onCreate.
		lines = new ArrayList<String>();

		AdView mAdView = (AdView) findViewById(R.id.adunit);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// DownloadTask.onPreExecute replaces this dialog with a new one each time a download
		// starts.
		progressDialog = new ProgressDialog(ABCDEActivity.this,
				ProgressDialog.THEME_HOLO_LIGHT);

		// Each image's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		animationA = (AnimationDrawable) imageA.getBackground();
		animationA.start();

		animationB = (AnimationDrawable) imageB.getBackground();
		animationB.start();

		animationC = (AnimationDrawable) imageC.getBackground();
		animationC.start();

		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// connected is read only here, so a later change in the network is not seen until the
		// activity is created again.
		if ((cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()
				.isConnectedOrConnecting())) {
			connected = true;
		} else
			connected = false;
		// Folder under external storage that both downloads write into and both file checks read
		// from.
		rhymesFolder = new File(Environment.getExternalStorageDirectory(),
				"Kids_Rhymes");

		memoryInfo = readMemoryInfo();
		availableMemory = memoryInfo.availMem;
		System.out.println("==memory status before click== abcd== "
				+ availableMemory);

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				memoryInfo = readMemoryInfo();

				availableMemory = memoryInfo.availMem;
				System.out.println("==memory status after click== abcd== "
						+ availableMemory);
				// Must be set before the task starts so both phases of DownloadTask take the first
				// rhyme's branch.
				downloadType = 0;

				nextIntent = new Intent(getApplicationContext(),
						ItsyBitsySpiderActivity.class);
				itsyFile = new File(Environment.getExternalStorageDirectory()
						+ "/Kids_Rhymes/itsy_bitsy_new.mp3");

				// Opens the rhyme only when the stored file has exactly the expected byte size.
				// Otherwise the file is downloaded again, or a toast is shown when offline.
				if (itsyFile.exists() && itsyFile.length() == itsyExpectedBytes) {

					startActivity(nextIntent);
					releaseResources();
					finish();
				} else {
					if (connected) {

						new DownloadTask()
								.execute(new String[0]);
						System.out.println("========else part====="
								+ Levelscreen.currentLevel);

					} else {
						Toast.makeText(getApplication(), "No connection",
								Toast.LENGTH_LONG).show();
					}
				}

			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadType = 1;

				nextIntent = new Intent(getApplicationContext(),
						JohnyActivity.class);
				johnyFile = new File(Environment.getExternalStorageDirectory()
						+ "/Kids_Rhymes/johny.mp3");

				// Unlike the exact-size check for the other rhyme, this only needs more than
				// johnyMinBytes: a file of 234000 bytes fails and one of 234001 passes.
				if (johnyFile.exists() && johnyFile.length() > johnyMinBytes) {

					startActivity(nextIntent);
					releaseResources();
					finish();
				} else {
					if (connected) {

						new DownloadTask()
								.execute(new String[0]);
						System.out.println("========else part====="
								+ Levelscreen.currentLevel);

					} else {
						Toast.makeText(getApplication(), "No connection",
								Toast.LENGTH_LONG).show();
					}
				}

			}
		});

		System.out.println("life cycle== abcde== onCreate");
		// mediaPlayer is static, so a player left by an earlier instance is released here before
		// it is replaced.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();

		AdManager.loadInterstitial(this, getString(R.string.interstitial_ad_unit_id));

		AdManager.loadInterstitial(ABCDEActivity.this, Levelscreen.class, null);
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pauses rather than stops, and only if the player is playing.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}

				// When connected, leaving goes through AdManager.showInterstitial with Levelscreen
				// as the target. Offline, it opens the level screen directly.
				if (connected) {
					AdManager.showInterstitial(ABCDEActivity.this, Levelscreen.class);

				} else {
					openLevelScreen();
				}
			}
		});

		pauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("==========counter==="
						+ pauseState);
				// pauseState 0 means playing and 1 means stopped. Each click flips the state and
				// the icon.
				if (pauseState == 0) {
					
					mediaPlayer.stop();
					lineIndex = 0;
					lineHandler.removeCallbacks(lineRunnable);
					pauseButton.setImageResource(R.drawable.play);
					pauseState = 1;
				} else if (pauseState == 1) {
					pauseButton.setImageResource(R.drawable.pause);
					pauseState = 0;

					onResume();

				}

			}
		});

		// The regex is escaped because '$' is special in a pattern. "A$B$C" gives three lines, and
		// String.split drops trailing empty pieces.
		String rhyme = getResources().getString(R.string.abcde);
		// Rhyme lines are separated by '$' in the string resource
		String rhymeLines[] =rhyme.split("\\$");
			for (String line : rhymeLines) {
				System.out.println("=======String====" + line);

				lines.add(line);
			}
		for (int i = 0; i < lines.size(); i++) {
			System.out.println("=======String=list==="
					+ lines.get(i));

		}

	}

	@Override
	protected void onDestroy() {
		System.out.println("life cycle== abcde== onDestroy");
		super.onDestroy();
		System.gc();
	}

	/**
	 * Frees the views and empties lines, finishes this activity, and then starts the level screen
	 * from a fresh intent.
	 */
	public void openLevelScreen() {

		Intent levelScreenIntent = new Intent(getApplicationContext(), Levelscreen.class);

		releaseResources();
		this.finish();
		startActivity(levelScreenIntent);
	}

	public void onBackPressed() {

		System.out.println("life cycle== abcde== back pressed");
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}

		if (connected) {

			System.out.println("k== chartboost showing on back pressed");
			AdManager.showInterstitial(ABCDEActivity.this, Levelscreen.class);

		} else {
			System.out.println("k== not connected back pressed");
			super.onBackPressed();
			openLevelScreen();
		}

	}

	@Override
	public void onPause() {
		System.out.println("life cycle== abcde== onPause");
		super.onPause();
		// Resetting lineIndex makes the next onResume start again from the first line.
		lineIndex = 0;
		System.out.println("========Fragment pause====");

		// Keeps the elapsed time of the tick that just ran before the loop is stopped.
		totalElapsed += currentElapsed;

		lineHandler.removeCallbacks(lineRunnable);

		mediaPlayer.stop();

	}

	@Override
	public void onResume() {
		System.out.println("life cycle== abcde== onResume");
		super.onResume();
		if (!wakeLock.isHeld())
			wakeLock.acquire();
		AdManager.resume();
		
		// The player from onCreate or an earlier resume is stopped before it is released.
		mediaPlayer.stop();
		// mediaPlayer is static and shared, so the previous player is released before being
		// replaced. Otherwise each resume would leave a player holding its resources.
		mediaPlayer.release();
		// MediaPlayer.create returns a prepared player, so start can follow it directly.
		// setLooping(true) makes the song repeat.
		mediaPlayer = MediaPlayer.create(this, R.raw.abcsong);

		mediaPlayer.start();
		mediaPlayer.setLooping(true);
		
		// Restarts the line loop immediately from whatever lineIndex holds, which is 0 after
		// onPause or the pause button.
		lineHandler.postDelayed(lineRunnable, 0);
	}

	@Override
	protected void onStart() {
		System.out.println("life cycle== abcde== onStart");
		super.onStart();
		// Gives a new base for the elapsed-time figures each time the activity becomes visible.
		startTime = SystemClock.uptimeMillis();
		System.out.println("========Fragment Start====duck");
	}

	@Override
	protected void onStop() {
		System.out.println("life cycle== abcde== onStop");
		super.onStop();
		// Releases the lock only if it is held, and prints any exception instead of letting it
		// escape.
		try {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	File rhymesFolder;
	Intent nextIntent;
	/**
	 * Smallest size, in bytes, that the left-button rhyme file must exceed to count as complete.
	 */
	int johnyMinBytes = 234000;
	/**
	 * Exact size, in bytes, that the right-button rhyme file must have to count as complete.
	 */
	int itsyExpectedBytes = 395434;
	ProgressDialog progressDialog;

	/**
	 * Downloads the rhyme chosen by downloadType behind a non-cancelable dialog, then checks the
	 * stored file on the main thread.
	 */
	public class DownloadTask extends AsyncTask<String, Void, String> {
		/**
		 * False for a task started by a button and true for the one follow-up task, so a click
		 * leads to at most two downloads.
		 */
		boolean retry;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ABCDEActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);

			progressDialog.setMessage("Loading Rhymes...");
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed first, so it closes on every outcome, including the failure
			// toasts.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// If the file is missing, or still fails the size test after the second download, the
			// user sees "Connection not stable" and stays on this screen.
			if (downloadType == 0) {
				if (itsyFile.exists()) {
					if (itsyFile.length() == itsyExpectedBytes) {
						startActivity(nextIntent);
						releaseResources();
						finish();
					} else if (!retry) {
						// File still incomplete, download again once
						DownloadTask again = new DownloadTask();
						again.retry = true;
						again.execute(new String[0]);
					} else {
						Toast.makeText(getApplication(),
								"Connection not stable", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplication(),
							"Connection not stable", Toast.LENGTH_SHORT).show();
				}

			} else if (downloadType == 1) {
				if (johnyFile.exists()) {
					if (johnyFile.length() > johnyMinBytes) {
						startActivity(nextIntent);
						releaseResources();
						finish();
						Toast.makeText(getApplication(),
								"Download completed", Toast.LENGTH_LONG).show();
					} else if (!retry) {
						// File still incomplete, download again once
						DownloadTask again = new DownloadTask();
						again.retry = true;
						again.execute(new String[0]);
					} else {
						Toast.makeText(getApplication(),
								"Connection not stable", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplication(),
							"Connection not stable", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplication(),
						"Connection not stable", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected String doInBackground(String... urls) {

			try {
				// downloadType 0 fetches itsyUrl and 1 fetches johnyUrl, both into rhymesFolder.
				// An IOException is only printed, and onPostExecute then judges the result from the
				// file on disk.
				if (downloadType == 0) {
					FileDownloader.downloadFile(itsyUrl, rhymesFolder.toString());
				} else if (downloadType == 1) {
					FileDownloader.downloadFile(johnyUrl, rhymesFolder.toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The return value is unused, because onPostExecute judges success from the file on
			// disk.
			return null;
		}
	}

}
