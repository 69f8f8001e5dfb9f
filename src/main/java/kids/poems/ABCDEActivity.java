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

	ActivityManager.MemoryInfo mi;
	RelativeLayout ly, ry;
	ImageView rb, lb, hm, a, b, c, pause;
	TextView txt;
	AnimationDrawable animationA, animationB, animationC;
	public static MediaPlayer mp;
	boolean connected;
	ArrayList<String> lines;
	File itsy_f, johny_f;
	private long startTime = 0L;
	private Handler customHandler = new Handler();
	long timeSwapBuff = 0L;
	long updatedTime = 0L, timeTest = 0;
	int count = 0, downloadType;
	String url_1 = "https://media.example/music/master/itsy_bitsy_new.mp3";
	String url_2 = "https://media.example/music/master/johny.mp3";
	long availableMegs;
	// Shows the rhyme lines one after another, pausing longer after the
	// fourth line and before starting over
	private Runnable updateTimerThread = new Runnable() {

		// Reposts itself after every line, so it runs until removeCallbacks. If lines is empty,
		// nothing is posted and the loop stops. nullcheck clears lines, so a tick that fires after
		// it ends the loop.
		public void run() {

			timeTest = SystemClock.uptimeMillis() - startTime;
			// Total elapsed time is the previous runs plus the time since onStart.
			updatedTime = timeSwapBuff + timeTest;

			if (lines.size() > 0) {

				Typeface trebuchetBold = Typeface.createFromAsset(getAssets(),
						"Arista 2.0 Alternate Regular.ttf");
				txt.setTypeface(trebuchetBold);
				// count is the index of the next line to show, so after this line it is one past
				// the line just displayed.
				txt.setText(lines.get(count++));
				txt.setVisibility(View.VISIBLE);
				boolean flag = false;
				if (count == lines.size()) {
					count = 0;
					if(!flag){
					System.out.println("====timer===inner position" + count);
					customHandler.postDelayed(this, 4000);}
				} else if (count == 4) {
					System.out.println("====timer===inner 4th position" + count);
					customHandler.postDelayed(this, 6500);
				} else {
					System.out.println("====timer===inner else position" + count);
					customHandler.postDelayed(this, 2200);
				}
			}
		}
	};
	protected PowerManager.WakeLock mWakeLock;
	int toogleCount = 0;

	/**
	 * Returns a fresh snapshot of system memory. availMem is in bytes.
	 */
	private ActivityManager.MemoryInfo getMemo() {
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);

		ActivityManager.MemoryInfo mi_local = new ActivityManager.MemoryInfo();

		activityManager.getMemoryInfo(mi_local);

		return mi_local;
	}

	private void nullcheck() {
		pause = null;
		rb = null;
		lb = null;
		hm = null;
		a = null;
		b = null;
		c = null;
		animationA = null;
		animationB = null;
		animationC = null;

		lines.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abcde);
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				"My Tag");
		// Keeps the screen bright until onStop releases the lock; onResume takes it again.
		mWakeLock.acquire();
		pause = (ImageView) findViewById(R.id.pause);
		ly = (RelativeLayout) findViewById(R.id.ly);
		txt = (TextView) findViewById(R.id.txt);
		ry = (RelativeLayout) findViewById(R.id.ry);
		rb = (ImageView) findViewById(R.id.rightbutton);

		lb = (ImageView) findViewById(R.id.leftbutton);
		hm = (ImageView) findViewById(R.id.home_lable);
		a = (ImageView) findViewById(R.id.a);
		b = (ImageView) findViewById(R.id.b);
		c = (ImageView) findViewById(R.id.c);

		pause.setVisibility(View.VISIBLE);
		txt.setTextColor(Color.parseColor("#ffffff"));
		lines = new ArrayList<String>();

		AdView mAdView = (AdView) findViewById(R.id.adunit);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		progressDialog = new ProgressDialog(ABCDEActivity.this,
				ProgressDialog.THEME_HOLO_LIGHT);

		animationA = (AnimationDrawable) a.getBackground();
		animationA.start();

		animationB = (AnimationDrawable) b.getBackground();
		animationB.start();

		animationC = (AnimationDrawable) c.getBackground();
		animationC.start();

		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if ((cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()
				.isConnectedOrConnecting())) {
			// Checked only once here, so a later change in connectivity is not seen until the
			// activity is recreated.
			connected = true;
		} else
			connected = false;
		rhymesdir = new File(Environment.getExternalStorageDirectory(),
				"Kids_Rhymes");

		mi = getMemo();
		long totalMem = mi.totalMem;
		availableMegs = mi.availMem;
		System.out.println("==memory status before click== abcd== "
				+ availableMegs);

		rb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mi = getMemo();

				availableMegs = mi.availMem;
				System.out.println("==memory status after click== abcd== "
						+ availableMegs);
				downloadType = 0;

				nextIntent = new Intent(getApplicationContext(),
						ItsyBitsySpiderActivity.class);
				itsy_f = new File(Environment.getExternalStorageDirectory()
						+ "/Kids_Rhymes/itsy_bitsy_new.mp3");

				// Opens the rhyme only when the stored file has exactly the expected byte count.
				// Otherwise the file is downloaded again, or a toast is shown when offline.
				if (itsy_f.exists() && itsy_f.length() == expected_file_size_in_bytes_1) {

					startActivity(nextIntent);
					nullcheck();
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
		lb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadType = 1;

				nextIntent = new Intent(getApplicationContext(),
						JohnyActivity.class);
				johny_f = new File(Environment.getExternalStorageDirectory()
						+ "/Kids_Rhymes/johny.mp3");

				// Any length above 234000 bytes counts as a complete file here.
				if (johny_f.exists() && johny_f.length() > file_size_in_bytes_2) {

					startActivity(nextIntent);
					nullcheck();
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
		if (mp != null)
			mp.release();
		mp = new MediaPlayer();

		AdManager.loadInterstitial(this, getString(R.string.interstitial_ad_unit_id));

		AdManager.loadInterstitial(ABCDEActivity.this, Levelscreen.class, null);
		hm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mp.isPlaying()) {
					mp.pause();
				}

				// When online, the interstitial is shown and leads to Levelscreen. Otherwise the
				// level screen opens directly.
				if (connected) {
					AdManager.showInterstitial(ABCDEActivity.this, Levelscreen.class);

				} else {
					openLevelScreen();
				}
			}
		});

		pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("==========counter==="
						+ toogleCount);
				// toogleCount 0 means playing and 1 means stopped. Each click flips the state and
				// the icon.
				if (toogleCount == 0) {
					
					mp.stop();
					count = 0;
					customHandler.removeCallbacks(updateTimerThread);
					pause.setImageResource(R.drawable.play);
					toogleCount = 1;
				} else if (toogleCount == 1) {
					pause.setImageResource(R.drawable.pause);
					toogleCount = 0;

					// Calls onResume directly to rebuild the player and restart the lines from the
					// first one.
					onResume();

				}

			}
		});

		String result = getResources().getString(R.string.abcde);
		// Rhyme lines are separated by '$' in the string resource
		String mainSegment[] =result.split("\\$");
			for (String segments : mainSegment) {
				System.out.println("=======String====" + segments);

				lines.add(segments);
			}
		for (int i = 0; i < lines.size(); i++) {
			System.out.println("=======String=list==="
					+ (String) lines.get(i));

		}

	}

	@Override
	protected void onDestroy() {
		System.out.println("life cycle== abcde== onDestroy");
		super.onDestroy();
		System.gc();
	}

	/**
	 * Clears the views and lines before finishing, then opens the level screen.
	 */
	public void openLevelScreen() {

		Intent myIntent = new Intent(getApplicationContext(), Levelscreen.class);

		nullcheck();
		this.finish();
		startActivity(myIntent);
	}

	public void onBackPressed() {

		System.out.println("life cycle== abcde== back pressed");
		if (mp.isPlaying()) {
			mp.stop();
		}

		if (connected) {

			System.out.println("k== chartboost showing on back pressed");
			AdManager.showInterstitial(ABCDEActivity.this, Levelscreen.class);

		} else {
			System.out.println("k== not connected back pressed");
			// When offline, the default back handling runs first and the level screen is then
			// opened explicitly.
			super.onBackPressed();
			openLevelScreen();
		}

	}

	@Override
	public void onPause() {
		System.out.println("life cycle== abcde== onPause");
		super.onPause();
		// Reset so that the lines restart from the first one on resume.
		count = 0;
		System.out.println("========Fragment pause====");

		// Adds this run's elapsed time to the total, so updatedTime counts time across pauses.
		timeSwapBuff += timeTest;

		customHandler.removeCallbacks(updateTimerThread);

		mp.stop();

	}

	@Override
	public void onResume() {
		System.out.println("life cycle== abcde== onResume");
		super.onResume();
		if (!mWakeLock.isHeld())
			mWakeLock.acquire();
		AdManager.resume();
		
		mp.stop();
		// mp is static and shared, so the previous player is released before being replaced.
		// Otherwise each resume would leave a player holding its resources.
		mp.release();
		mp = MediaPlayer.create(this, R.raw.abcsong);

		mp.start();
		mp.setLooping(true);
		
		// Restarts the line loop immediately from whatever count holds, which is 0 after onPause
		// or the pause button.
		customHandler.postDelayed(updateTimerThread, 0);
	}

	@Override
	protected void onStart() {
		System.out.println("life cycle== abcde== onStart");
		super.onStart();
		startTime = SystemClock.uptimeMillis();
		System.out.println("========Fragment Start====duck");
	}

	@Override
	protected void onStop() {
		System.out.println("life cycle== abcde== onStop");
		super.onStop();
		try {
			if (mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	File rhymesdir;
	Intent nextIntent;
	int file_size_in_bytes_2 = 234000;
	int expected_file_size_in_bytes_1 = 395434;
	ProgressDialog progressDialog;

	public class DownloadTask extends AsyncTask<String, Void, String> {
		boolean retry;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ABCDEActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);

			progressDialog.setMessage("Loading Rhymes...");
			// The dialog cannot be dismissed by the user. It blocks input until onPostExecute
			// closes it.
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// downloadType is read when the task finishes, so another click during the download
			// changes which file is checked here.
			if (downloadType == 0) {
				if (itsy_f.exists()) {
					if (itsy_f.length() == expected_file_size_in_bytes_1) {
						startActivity(nextIntent);
						nullcheck();
						finish();
					} else if (!retry) {
						// File still incomplete, download again once
						DownloadTask again = new DownloadTask();
						again.retry = true;
						again.execute(new String[0]);
					} else {
						Toast toast = Toast.makeText(getApplication(),
								"Connection not stable", Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					Toast toast = Toast.makeText(getApplication(),
							"Connection not stable", Toast.LENGTH_SHORT);
					toast.show();
				}

			} else if (downloadType == 1) {
				if (johny_f.exists()) {
					if (johny_f.length() > file_size_in_bytes_2) {
						startActivity(nextIntent);
						nullcheck();
						finish();
						Toast toast = Toast.makeText(getApplication(),
								"Download completed", Toast.LENGTH_LONG);
						toast.show();
					} else if (!retry) {
						// File still incomplete, download again once
						DownloadTask again = new DownloadTask();
						again.retry = true;
						again.execute(new String[0]);
					} else {
						Toast toast = Toast.makeText(getApplication(),
								"Connection not stable", Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					Toast toast = Toast.makeText(getApplication(),
							"Connection not stable", Toast.LENGTH_SHORT);
					toast.show();
				}

			} else {
				Toast toast = Toast.makeText(getApplication(),
						"Connection not stable", Toast.LENGTH_SHORT);
				toast.show();
			}

		}

		@Override
		protected String doInBackground(String... urls) {

			try {
				// downloadType 0 fetches url_1 and 1 fetches url_2, both into rhymesdir. An
				// IOException is only printed, and onPostExecute then judges the result from the
				// file on disk.
				if (downloadType == 0) {
					FileDownloader.downloadFile(url_1, rhymesdir.toString());
				} else if (downloadType == 1) {
					FileDownloader.downloadFile(url_2, rhymesdir.toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

}
