/*
 * Plays a looping rhyme song from external storage and, on a background thread, shows the rhyme's
 * '$'-separated lines in a caption one at a time on fixed delays. onResume starts a new caption
 * thread and a fresh shared MediaPlayer, and onPause stops both through the volatile playing flag
 * plus an interrupt. The side buttons open one of two other rhymes, first fetching the song with
 * DownloadTask when the local file is missing or fails a size check; onPostExecute repeats that
 * check before moving on. Home and back lead to the level screen, through an interstitial ad when
 * a network was seen at creation.
 */
package kids.poems;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps4kids.abcd.R;

import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ItsyBitsySpiderActivity extends Activity {
	/**
	 * These references are set to null by clearState, so any click handled after a hand-off would
	 * find them gone.
	 */
	ImageView pauseButton, homeButton, spiderImage, rightButton, leftButton;
	RelativeLayout contentLayout;
	ArrayList<String> lines;
	/**
	 * Starts as an unstarted Thread so that interrupt and isAlive calls made before onResume never
	 * meet null; startPlayback replaces it.
	 */
	Thread playbackThread;

	protected PowerManager.WakeLock wakeLock;
	/**
	 * Read once in onCreate and never refreshed, so later button presses act on the network state
	 * at creation.
	 */
	boolean connected;
	/**
	 * Written on the UI thread by onPause, onResume and the pause button, and read by the caption
	 * thread on every loop pass; the thread stops once it sees false.
	 */
	volatile boolean playing;
	/**
	 * 0 while playing (pause icon shown), 1 while stopped (play icon shown); the pause button
	 * flips between the two.
	 */
	int pauseToggle = 0;
	/**
	 * Written by both the caption thread and the Runnables it posts to the UI thread, hence
	 * volatile; the pause button resets it to 0.
	 */
	volatile int lineIndex = 0;
	TextView captionView;
	File downloadDir, wheelsFile, abcSongFile;
	ActivityManager.MemoryInfo memoryInfo;
	long availMem;
	ProgressDialog progressDialog;
	/**
	 * 0 selects the bus rhyme and 1 the alphabet rhyme; DownloadTask reads it to pick the URL and
	 * the file check.
	 */
	int mode;
	Intent nextIntent;
	/**
	 * Static, so one player is shared by every instance of this activity; onCreate releases
	 * whatever player a previous instance left behind before making a new one.
	 */
	public static MediaPlayer mediaPlayer;

	String wheelsSongUrl = "https://downloads.example/music/Wheels.mp3";
	String abcSongUrl = "https://downloads.example/music/abcsong.mp3";
	/**
	 * An exact byte count: the bus song counts as present only when its file is exactly this long.
	 */
	int minWheelsSongLength = 1236593;

	/**
	 * A lower bound: the alphabet song counts as present when its file is strictly longer than
	 * this.
	 */
	int minAbcSongLength = 30000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itsy_bitsy_spider);
		PowerManager powerManager = (PowerManager) getSystemService(Activity.POWER_SERVICE);
		// Keeps the screen bright while the rhyme plays. It is released in onStop and taken again
		// in onResume.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		wakeLock.acquire();
		pauseButton = (ImageView) findViewById(R.id.pause);
		captionView = (TextView) findViewById(R.id.txt);
		contentLayout = (RelativeLayout) findViewById(R.id.ry);
		homeButton = (ImageView) findViewById(R.id.home_lable);
		spiderImage = (ImageView) findViewById(R.id.imgSpider);
		rightButton = (ImageView) findViewById(R.id.rightbutton);
		leftButton = (ImageView) findViewById(R.id.leftbutton);
		pauseButton.setVisibility(View.VISIBLE);
		captionView.setTextColor(Color.parseColor("#ffffff"));
		lines = new ArrayList<String>();

		com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) this
				.findViewById(R.id.adunit);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		connected = networkInfo != null && networkInfo.isConnectedOrConnecting();
		playing = false;
		downloadDir = new File(Environment.getExternalStorageDirectory(), "Kids_Rhymes");
		playbackThread = new Thread();

		memoryInfo = readMemoryInfo();
		availMem = memoryInfo.availMem;
		System.out.println("==memory status before click== itsy== " + availMem);

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				memoryInfo = readMemoryInfo();
				availMem = memoryInfo.availMem;
				System.out.println("==memory status after click== itsy== " + availMem);
				// Stopping first keeps the current song from playing on under the next screen or
				// during the download.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mode = 0;
				nextIntent = new Intent(ItsyBitsySpiderActivity.this, WheelsOnTheBus.class);
				wheelsFile = new File(Environment.getExternalStorageDirectory()
						+ "/Kids_Rhymes/Wheels.mp3");
				Log.d("file2", " " + wheelsFile.length());

				// A file of any other length, including a partial download, goes down the download
				// path instead of opening the next screen.
				if (wheelsFile.exists() && wheelsFile.length() == minWheelsSongLength) {
					startActivity(nextIntent);
					// clearState follows startActivity so the new screen is already requested when
					// the caption list is emptied.
					clearState();
					finish();
				} else {
					if (connected) {
						// DownloadTask reads mode and nextIntent, set just above, when it
						// finishes, so they must be assigned before execute.
						new DownloadTask().execute();
						System.out.println("========else part=====" + Levelscreen.currentLevel);

					} else {
						Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike the right button, this interrupts the caption thread before the song
				// check; playing is not changed here.
				playbackThread.interrupt();

				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mode = 1;
				nextIntent = new Intent(ItsyBitsySpiderActivity.this, ABCDEActivity.class);
				abcSongFile = new File(Environment.getExternalStorageDirectory()
						+ "/Kids_Rhymes/abcsong.mp3");
				if (abcSongFile.exists() && abcSongFile.length() > minAbcSongLength) {
					startActivity(nextIntent);
					clearState();
					finish();
				} else {
					if (connected) {
						new DownloadTask().execute();
						System.out.println("========else part=====" + Levelscreen.currentLevel);

					} else {
						Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		System.out.println("life cycle== itsy== onCreate");
		// Releases a player left by an earlier instance, for example one torn down by recreate
		// from the pause button.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		ads.AdManager.loadInterstitial(this, (getString(R.string.interstitial_ad_unit_id)));
		ads.AdManager.loadInterstitial(this, Levelscreen.class, null);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				if (playbackThread.isAlive()) {
					playbackThread.interrupt();

				}
				// With a network the interstitial helper handles moving to the level screen;
				// without one, goToLevelScreen does it directly.
				if (connected) {
					ads.AdManager.showInterstitial(ItsyBitsySpiderActivity.this, Levelscreen.class);
				} else {
					goToLevelScreen();
				}
			}
		});
		Animation shakeAnimation = AnimationUtils.loadAnimation(ItsyBitsySpiderActivity.this,
				R.anim.shake);
		spiderImage.startAnimation(shakeAnimation);
		pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("==========counter===" + pauseToggle);
				// Stopping resets lineIndex to 0, so the caption sequence restarts from the first
				// line when playback resumes.
				if (pauseToggle == 0) {
					mediaPlayer.stop();
					playing = false;
					lineIndex = 0;
					if (playbackThread.isAlive()) {
						playbackThread.interrupt();
					}
					pauseButton.setImageResource(R.drawable.play);
					pauseToggle = 1;
				} else if (pauseToggle == 1) {
					pauseButton.setImageResource(R.drawable.pause);
					pauseToggle = 0;
					// recreate runs onCreate and onResume again, which builds a new player and a
					// new caption thread starting at lineIndex 0.
					recreate();
				}
			}
		});
		String str = getResources().getString(R.string.itsy);
		// The backslash makes '$' a literal, since split takes a regular expression and a bare '$'
		// means end of input; "a$b$c" gives three lines.
		String[] arr = str.split("\\$");
		for (String element : arr) {
			System.out.println("=======String====" + element);
			lines.add(element);
		}
		for (int k = 0; k < lines.size(); k++) {
			System.out.println("=======String=list===" + lines.get(k));
		}
	}

	// Shows the rhyme lines one after another, timed to the song
	private void startPlayback() {
		playbackThread = new Thread() {
			@Override
			public void run() {
				playing = true;
				System.out.println("======postion== " + lineIndex);
				System.out.println("====== list size " + lines.size());
				// An empty list, as left by clearState, ends the thread at once without touching
				// the caption.
				if (lines.size() > 0) {
					while (!isInterrupted()) {
						if (!playing) {
							break;
						} else {
							try {
								if (lineIndex < lines.size()) {
									System.out.println("======postion outer=== " + lineIndex);
									switch (lineIndex) {
									case 0:
										try{
										// The caption view may only be changed on the UI thread,
										// so showCurrentLine is run there while this thread waits.
										UiThread.runAndWait(ItsyBitsySpiderActivity.this, ItsyBitsySpiderActivity.this::showCurrentLine);
										Thread.sleep(500);
										// Whatever showCurrentLine saw, this case always leaves
										// lineIndex at 1 for the next pass.
										lineIndex = 0;
										System.out.println("======postion 0=== " + lineIndex);
										System.out.println("======postion 0 string=== "
												+ lines.get(lineIndex));
										lineIndex++;
										}
										catch(InterruptedException e){
											e.printStackTrace();
										}
										catch(Exception e){}
										break;
									case 1:
										// An interrupt during this sleep throws
										// InterruptedException and clears the interrupt flag; the
										// outer catch swallows it, so the loop then ends only
										// through the playing check.
										Thread.sleep(4500);
										System.out.println("======postion 1=== " + lineIndex);
										System.out
												.println("======postion 1 string=== "
														+ lines.get(lineIndex));
										// Cases 1 to 3 advance lineIndex on the UI thread inside
										// the posted Runnable, and this thread waits for it, so
										// the next pass sees the new index.
										UiThread.runAndWait(ItsyBitsySpiderActivity.this, new Runnable() {
											@Override
											public void run() {
												try {
													captionView
															.setText(lines
																	.get(lineIndex));
													Typeface myFont = Typeface
															.createFromAsset(
																	getAssets(),
																	"Arista 2.0 Alternate Regular.ttf");
													captionView.setTypeface(myFont);

													captionView
															.setVisibility(View.VISIBLE);
													lineIndex++;
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
										break;
									case 2:
										Thread.sleep(4800);
										System.out.println("======postion 2=== " + lineIndex);
										System.out
												.println("======postion 2 string=== "
														+ lines.get(lineIndex));
										UiThread.runAndWait(ItsyBitsySpiderActivity.this, new Runnable() {
											@Override
											public void run() {
												try {
													captionView
															.setText(lines
																	.get(lineIndex));
													Typeface myFont = Typeface
															.createFromAsset(
																	getAssets(),
																	"Arista 2.0 Alternate Regular.ttf");
													captionView.setTypeface(myFont);
													captionView
															.setVisibility(View.VISIBLE);
													lineIndex++;
												} catch (Exception e) {
													e.printStackTrace();
												}

											}
										});
										break;
									case 3:
										// Longest delay; this case shows the list's last element
										// rather than lines.get(3), which is the same entry when
										// the rhyme has four lines.
										Thread.sleep(9200);
										System.out.println("======postion 3=== " + lineIndex);
										System.out
												.println("======postion 3 string=== "
														+ lines.get(lines.size() - 1));
										UiThread.runAndWait(ItsyBitsySpiderActivity.this, new Runnable() {
											@Override
											public void run() {
												try {
													captionView.setText(lines.get(lines.size() - 1));
													Typeface myFont = Typeface
															.createFromAsset(
																	getAssets(),
																	"Arista 2.0 Alternate Regular.ttf");
													captionView.setTypeface(myFont);
													captionView
															.setVisibility(View.VISIBLE);
													lineIndex++;
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
										break;
									default:
										break;
									}
								}
							} catch (InterruptedException | IndexOutOfBoundsException e) {
								// The lines are gone when clearState ran while this thread slept.
								e.printStackTrace();
							}
							// Wraps back to the first line, so after case 3 raises lineIndex to 4
							// with four lines the cycle starts over while the song loops.
							if (lineIndex >= lines.size()) {
								lineIndex = 0;
							}
						}

					}
				}
			}
		};
		playbackThread.start();

	}

	/**
	 * Runs the download off the UI thread, then decides on the UI thread whether to open the next
	 * screen, retry once or report failure.
	 */
	public class DownloadTask extends AsyncTask<String, Void, String> {
		/**
		 * True only on the single follow-up task created in onPostExecute, which keeps a second
		 * size mismatch from starting a third download.
		 */
		boolean retry;

		@Override
		protected String doInBackground(String... params) {
			try {

				if (mode == 0) {
					FileDownloader.downloadFile(wheelsSongUrl, downloadDir.toString());
				} else if (mode == 1) {
					FileDownloader.downloadFile(abcSongUrl, downloadDir.toString());

				}

			} catch (IOException e) {
				// A failed download is only logged; onPostExecute still runs and the file check
				// there decides what the user sees.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Toast toast;
			// A retry task creates its own dialog in onPreExecute, replacing this field, so only
			// the latest dialog is dismissed here.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (mode == 0) {
				// A file that exists but is not the expected size triggers one more download. A missing
				// file, or one still not the expected size after that retry, shows a toast instead.
				if (wheelsFile.exists() && wheelsFile.length() == minWheelsSongLength) {

					startActivity(nextIntent);
					clearState();
					finish();
					toast = Toast.makeText(getApplication(), "Download completed",
							Toast.LENGTH_LONG);
					toast.show();

				} else {
					if (wheelsFile.exists() && !retry) {
						DownloadTask again = new DownloadTask();
						again.retry = true;
						again.execute();
					} else {
						toast = Toast.makeText(getApplication(), "Connection not stable",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			} else if (mode == 1) {
				if (abcSongFile.exists() && abcSongFile.length() > minAbcSongLength) {
					startActivity(nextIntent);
					clearState();
					finish();
					toast = Toast.makeText(getApplication(), "Download completed",
							Toast.LENGTH_LONG);
					toast.show();
				} else {
					if (abcSongFile.exists() && !retry) {
						DownloadTask again = new DownloadTask();
						again.retry = true;
						again.execute();
					} else {
						toast = Toast.makeText(getApplication(), "Connection not stable",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			} else {
				toast = Toast.makeText(getApplication(), "Connection not stable",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Skips the dialog when the activity is already closing, since showing a dialog for a
			// finishing activity can fail.
			if (!isFinishing()) {
				progressDialog = new ProgressDialog(ItsyBitsySpiderActivity.this,
						ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setMessage("Loading Rhymes...");
				// Not cancelable, so the user waits for onPostExecute, which is where it is
				// dismissed.
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}
	}

	/**
	 * Drops the view references and empties lines before the activity finishes; a running caption
	 * thread then finds an empty list and shows nothing more.
	 */
	private void clearState() {
		pauseButton = null;
		rightButton = null;
		leftButton = null;
		homeButton = null;
		spiderImage = null;
		lines.clear();
	}

	/**
	 * Fills a fresh MemoryInfo from the system each call; the result is used only for the availMem
	 * log lines.
	 */
	private ActivityManager.MemoryInfo readMemoryInfo() {
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);

		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo;
	}

	public void goToLevelScreen() {
		Intent nextAct = new Intent(this, Levelscreen.class);
		clearState();
		// Finishing before startActivity still opens the level screen, since the request is queued
		// before this activity goes away.
		finish();
		startActivity(nextAct);
	}

	@Override
	public void onBackPressed() {
		System.out.println("life cycle== itsy== back pressed");
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		
		// Uses the connectivity seen in onCreate; without it, the default back handling finishes
		// this activity and goToLevelScreen opens the level screen.
		if (connected) {
			ads.AdManager.showInterstitial(this, Levelscreen.class);
		} else {
			System.out.println("k== not connected back pressed");
			super.onBackPressed();
			goToLevelScreen();
		}
	}

	@Override
	protected void onStart() {
		System.out.println("life cycle== itsy== onStart");
		super.onStart();
	}


	@Override
	public void onPause() {
		// Cleared before the interrupt so the caption thread exits through its playing check even
		// if the interrupt is swallowed during a sleep.
		playing = false;
		System.out.println("life cycle== itsy== onPause");
		super.onPause();
		mediaPlayer.stop();
		playbackThread.interrupt();
	}
	
	@Override
	public void onResume() {
		playing = true;
		// A new caption thread starts on every resume and continues from the current lineIndex,
		// which only the pause button resets.
		startPlayback();
		System.out.println("life cycle== itsy== onResume");
		ads.AdManager.resume();
		super.onResume();
		// onStop releases the lock, so it is taken again here when the activity returns to the
		// front.
		if (!wakeLock.isHeld())
			wakeLock.acquire();
		System.out.println("====rk==resume====");
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			// The old player is released and replaced, since a stopped MediaPlayer must be
			// prepared again before it can start.
			mediaPlayer.release();
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(Environment.getExternalStorageDirectory()
					+ "/Kids_Rhymes/itsy_bitsy_new.mp3");
			mediaPlayer.prepare();
		} catch (IOException e) {

			e.printStackTrace();
			// If the song file cannot be read, no sound plays, but the caption thread started
			// above keeps running.
			return;
		}
		mediaPlayer.start();
		// Looping keeps the song in step with the caption cycle, which also repeats without end.
		mediaPlayer.setLooping(true);
	}

	@Override
	protected void onStop() {
		System.out.println("life cycle== itsy== onStop");
		super.onStop();
		try {
			// Checked first because releasing a wake lock that is not held throws.
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		System.out.println("life cycle== itsy== onDestroy");
		super.onDestroy();
		System.gc();
	}

	/**
	 * Called on the UI thread by case 0 of the caption thread to show the line at lineIndex, which
	 * is 0 on a fresh cycle.
	 */
	public void showCurrentLine() {
		Typeface myFont = Typeface.createFromAsset(getAssets(),
				"Arista 2.0 Alternate Regular.ttf");
		captionView.setTypeface(myFont);
		captionView.setVisibility(View.VISIBLE);
		try{
		captionView.setText(lines.get(lineIndex));
	}
		catch(IndexOutOfBoundsException e){
			// Reached when clearState has emptied lines while the caption thread was still
			// running; the caption then keeps its previous text.
			e.printStackTrace();
		}
	}
}
