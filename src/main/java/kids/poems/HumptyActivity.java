/*
 * Plays a looping rhyme track from the Kids_Rhymes folder on external storage and shows the rhyme
 * text one line at a time in a title view, while an animated picture runs. onCreate splits a
 * string resource on '$' into the shared lines list, wires the buttons and creates the player.
 * Each onResume starts a timing worker thread and a fresh MediaPlayer, and onPause stops both and
 * sets position back to 0. The worker and the UI thread share the volatile position and playing
 * fields. The left and right buttons open another rhyme screen when its audio file is present and
 * large enough; otherwise they run DownloadTask and decide again when it finishes.
 */
package kids.poems;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdManager;
import apps4kids.abcd.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The MediaPlayer is static, so it can outlive one instance; onCreate releases any earlier player
 * before making its own.
 */
public class HumptyActivity extends Activity {

	/*all variables*/
	public static MediaPlayer mediaPlayer;
	/**
	 * Created and acquired in onCreate. onStop checks it for null before use.
	 */
	protected PowerManager.WakeLock wakeLock;
	/**
	 * The Kids_Rhymes folder on external storage. DownloadTask passes its path as the download
	 * target, while the size checks and playback spell the same folder out as a string path.
	 */
	File rhymesDir;
	/**
	 * Read once in onCreate and never refreshed. A network change after start does not change
	 * which ad, download or toast path the buttons and back key take.
	 */
	boolean connected;
	TextView titleView;
	/**
	 * Replaced by each DownloadTask in onPreExecute and dismissed in its onPostExecute.
	 */
	ProgressDialog progressDialog;
	ImageView humptyImage, homeButton, pauseButton, leftButton, rightButton;
	/**
	 * The rhyme text split on '$'. It is filled in onCreate and emptied by resetViews when the
	 * activity leaves for another screen.
	 */
	ArrayList<String> lines;
	/**
	 * Index of the next line to show. It is volatile because the worker reads it to pick a delay,
	 * while the UI-thread runnables, onPause and the pause button write it.
	 */
	volatile int position;
	File ringaFile, bucklesFile;
	/**
	 * A file counts as complete only when its length is strictly greater than these byte counts,
	 * so a file of exactly 479000 bytes still counts as incomplete.
	 */
	int ringaMinSize = 479000;
	int bucklesMinSize = 812500;
	/**
	 * Loop flag for the worker. onPause and the pause button clear it before interrupting, so the
	 * loop ends after its current pass wherever the interrupt lands.
	 */
	volatile boolean playing;
	ActivityManager.MemoryInfo memInfo;
	long availMem;
	Thread playbackThread;
	/**
	 * 0 while playing and 1 after the pause button stopped playback. The pause handler toggles it,
	 * and onResume resets it.
	 */
	int pauseState = 0;
	long playStart = 0, totalPlayed = 0;
	/**
	 * 0 selects the buckle file and 1 the ringa file. The right and left buttons set it before a
	 * DownloadTask runs, and the task reads it in both its background and result steps.
	 */
	int target;
	/**
	 * The screen to open once the chosen file is ready. It is kept in a field so that
	 * DownloadTask's result step can start it.
	 */
	Intent nextIntent;
	/**
	 * The remote sources of the two files. DownloadTask picks one by target.
	 */
	String ringaUrl = "https://rhymes.example/music/ringaroses.mp3";
	String buckleUrl = "https://rhymes.example/music/OneTwoBuckle.mp3";
	AnimationDrawable humptyAnimation;

	/*functions*/
	/**
	 * Gives details about the system memory
	 */
	private ActivityManager.MemoryInfo readMemoryInfo() {
		// Fills a fresh MemoryInfo from the activity service. Only availMem is read from it, and
		// only to log it.
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo;
	}

	/**
	 * To reset all the views in this activity
	 */
	private void resetViews() {
		// Drops the view and animation references and empties lines. It is called next to finish()
		// in each place where this screen gives way to another.
		pauseButton = null;
		rightButton = null;
		leftButton = null;
		homeButton = null;
		humptyImage = null;
		humptyAnimation = null;
		lines.clear();
	}

	/**
	 * It will animate all the text one by one according to audio
	 */
	private void startPlaybackThread() {

		// Starts the worker that steps through the rhyme text in time with the audio. Each pass
		// sleeps on this thread, then posts a runnable that shows lines[position] in titleView and
		// advances position, because views may only be touched on the UI thread, and waits for it.
		playbackThread = new Thread() {

			@Override
			public void run() {
				// Set again here, so a thread started by onResume runs even though onCreate set
				// playing to false.
				playing = true;
				System.out.println("======postion  " + position);
				System.out.println("======postion list size " + lines.size());
				// Each pass handles one line. The branch is chosen by position; it sleeps for that
				// line's delay, then shows the line through the UI thread and advances position.
				while (!isInterrupted() && playing) {
					// An empty list, as after resetViews, skips every branch, so a pass only
					// rechecks the loop flags.
					if (lines.size() > 0) {
						if (position >= lines.size()) {
							position = 0;
							try {
								System.out.println("======postion start=="
										+ position);
								System.out.println("======postion start string=="
										+ lines.get(position));
								Thread.sleep(2000);
								if (position == 0) {
									UiThread.runAndWait(HumptyActivity.this, new Runnable() {

										@Override
										public void run() {
											// The font is loaded from assets each time a line is
											// shown; it is not cached between lines.
											Typeface titleFont = Typeface
													.createFromAsset(
															getAssets(),
															"Arista 2.0 Alternate Regular.ttf");
											titleView
													.setTypeface(titleFont);
											try {
												titleView.setText(lines
														.get(position));
											} catch (IndexOutOfBoundsException e) {
												// no line at this position
											}
											// position is advanced here on the UI thread, not on
											// the worker. The worker waits for this runnable, so it
											// picks its next branch from the advanced value.
											position++;
											titleView
													.setVisibility(View.VISIBLE);
										}
									});
								}
							} catch (InterruptedException e) {
								// An interrupt during a sleep lands here and clears the thread's
								// interrupt status. The while test then depends on playing being
								// false to end the loop.
								e.printStackTrace();
							}
						} else {
							if (position == 5) {
								try {
									Thread.sleep(4200);
									System.out.println("======postion 6=="
											+ position);
									System.out.println("======postion 6 string=="
											+ lines.get(position));
									UiThread.runAndWait(HumptyActivity.this, new Runnable() {

										@Override
										public void run() {
											Typeface titleFont = Typeface
													.createFromAsset(
															getAssets(),
															"Arista 2.0 Alternate Regular.ttf");
											titleView
													.setTypeface(titleFont);
											try {
												titleView.setText(lines
														.get(position));
											} catch (IndexOutOfBoundsException e) {
												// no line at this position
											}
											position++;
											titleView
													.setVisibility(View.VISIBLE);
										}
									});
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} else {

								if (position == 11) {
									try {
										System.out.println("======postion 12=="
												+ position);
										Thread.sleep(3000);
										UiThread.runAndWait(HumptyActivity.this, new Runnable() {

											@Override
											public void run() {
												Typeface titleFont = Typeface
														.createFromAsset(
																getAssets(),
																"Arista 2.0 Alternate Regular.ttf");
												titleView
														.setTypeface(titleFont);
												try {
													titleView.setText(lines
															.get(position));
												} catch (IndexOutOfBoundsException e) {
													// no line at this position
												}
												position++;
												titleView
														.setVisibility(View.VISIBLE);
											}
										});
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} else {
									if (position == 6) {
										try {
											System.out
													.println("======postion 7=="
															+ position);
											System.out.println("======postion 7 string=="
													+ lines.get(position));
											Thread.sleep(2500);
											UiThread.runAndWait(HumptyActivity.this, new Runnable() {

												@Override
												public void run() {
													Typeface titleFont = Typeface
															.createFromAsset(
																	getAssets(),
																	"Arista 2.0 Alternate Regular.ttf");
													titleView
															.setTypeface(titleFont);
													try {
														titleView
																.setText(lines
																		.get(position));
													} catch (IndexOutOfBoundsException e) {
														// no line at this position
													}
													position++;
													titleView
															.setVisibility(View.VISIBLE);
												}
											});
										} catch (InterruptedException e) {

											e.printStackTrace();
										}
									} else {
										if (position == 1 || position == 7) {
											try {
												Thread.sleep(3000);
												System.out
														.println("======postion 2,8=="
																+ position);
												System.out
														.println("======postion 2,8 string=="
																+ lines.get(position));
												UiThread.runAndWait(HumptyActivity.this, new Runnable() {

													@Override
													public void run() {
														Typeface titleFont = Typeface
																.createFromAsset(
																		getAssets(),
																		"Arista 2.0 Alternate Regular.ttf");
														titleView
																.setTypeface(titleFont);
														try {
															titleView
																	.setText(lines
																			.get(position));
														} catch (IndexOutOfBoundsException e) {
															// no line at this position
														}
														position++;
														titleView
																.setVisibility(View.VISIBLE);
													}
												});
											} catch (InterruptedException e) {

												e.printStackTrace();
											}
										} else if (position == 4
												|| position == 10) {
											try {
												Thread.sleep(1300);
												System.out
														.println("======postion 5,11=="
																+ position);
												UiThread.runAndWait(HumptyActivity.this, new Runnable() {

													@Override
													public void run() {
														Typeface titleFont = Typeface
																.createFromAsset(
																		getAssets(),
																		"Arista 2.0 Alternate Regular.ttf");
														titleView
																.setTypeface(titleFont);
														try {
															titleView
																	.setText(lines
																			.get(position));
														} catch (IndexOutOfBoundsException e) {
															// no line at this position
														}
														position++;
														titleView
																.setVisibility(View.VISIBLE);
													}
												});
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										} else if (position == 2
												|| position == 3) {
											try {
												Thread.sleep(2000);
												System.out
														.println("======postion 3,4=="
																+ position);
												System.out
														.println("======postion 3,4 string=="
																+ lines.get(position));
												UiThread.runAndWait(HumptyActivity.this, new Runnable() {

													@Override
													public void run() {
														Typeface titleFont = Typeface
																.createFromAsset(
																		getAssets(),
																		"Arista 2.0 Alternate Regular.ttf");
														titleView
																.setTypeface(titleFont);
														try {
															titleView
																	.setText(lines
																			.get(position));
														} catch (IndexOutOfBoundsException e) {
															// no line at this position
														}
														position++;
														titleView
																.setVisibility(View.VISIBLE);
													}
												});
											} catch (InterruptedException e) {

												e.printStackTrace();
											}
										} else if (position == 9) {
											try {
												Thread.sleep(2400);
												System.out
														.println("======postion 10=="
																+ position);
												System.out
														.println("======postion 10 string=="
																+ lines.get(position));
												UiThread.runAndWait(HumptyActivity.this, new Runnable() {

													@Override
													public void run() {
														Typeface titleFont = Typeface
																.createFromAsset(
																		getAssets(),
																		"Arista 2.0 Alternate Regular.ttf");
														titleView
																.setTypeface(titleFont);
														try {
															titleView
																	.setText(lines
																			.get(position));
														} catch (IndexOutOfBoundsException e) {
															// no line at this position
														}
														position++;
														titleView
																.setVisibility(View.VISIBLE);
													}
												});
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										} else if (position == 8) {
											try {
												Thread.sleep(1500);
												System.out
														.println("======postion 9=="
																+ position);
												System.out
														.println("======postion 9 string=="
																+ lines.get(position));
												UiThread.runAndWait(HumptyActivity.this, new Runnable() {

													@Override
													public void run() {
														Typeface titleFont = Typeface
																.createFromAsset(
																		getAssets(),
																		"Arista 2.0 Alternate Regular.ttf");
														titleView
																.setTypeface(titleFont);
														try {
															titleView
																	.setText(lines
																			.get(position));
														} catch (IndexOutOfBoundsException e) {
															// no line at this position
														}
														position++;
														titleView
																.setVisibility(View.VISIBLE);
													}
												});
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										} else {
											// Any other index is shown at once and followed by a
											// 1500 ms pause, so here the show comes before the
											// wait. This includes 0 on the first pass, before any
											// wrap-around, and 12 or higher.
											System.out
													.println("======postion else=="
															+ position);
											try {
											UiThread.runAndWait(HumptyActivity.this, new Runnable() {

												@Override
												public void run() {
													Typeface titleFont = Typeface
															.createFromAsset(
																	getAssets(),
																	"Arista 2.0 Alternate Regular.ttf");
													titleView
															.setTypeface(titleFont);
													try {
														titleView
																.setText(lines
																		.get(position));
													} catch (IndexOutOfBoundsException e) {
														// no line at this position
													}
													position++;
													titleView
															.setVisibility(View.VISIBLE);
												}
											});
												Thread.sleep(1500);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}
								}
							}
						}

					}
				}
			}
		};
		// Each call starts a new thread and overwrites this field. onResume calls it on every
		// resume, and onPause interrupts the thread stored here.
		playbackThread.start();
	}

	/**
	 * To return to the level screen
	 */
	public void openLevelScreen() {
		// Clears state and finishes this screen before opening the level screen, so this activity
		// is not left on the back stack behind it.
		Intent levelIntent = new Intent(getApplicationContext(),
				Levelscreen.class);
		resetViews();
		finish();
		startActivity(levelIntent);
	}


	// back = home button
	@Override
	public void onBackPressed() {
		System.out.println("life cycle== humpty== back pressed");
		// Only the audio is stopped here; the worker is stopped in onPause.
		if(mediaPlayer.isPlaying()){		
	     	mediaPlayer.stop();
	     }
		// With a network, AdManager.showInterstitial is handed the level screen class. Without
		// one, the default back handling finishes the activity and openLevelScreen starts the
		// level screen.
		if(connected){
			System.out.println("k== chartboost showing on back pressed");
			AdManager.showInterstitial(HumptyActivity.this, Levelscreen.class);
		}
		else{	
			System.out.println("k== not connected back pressed");
			super.onBackPressed();
			openLevelScreen();
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.humpty);
		PowerManager powermanager = (PowerManager) getSystemService(POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while the rhyme plays. onStop releases it and
		// onResume takes it again.
		wakeLock = powermanager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		wakeLock.acquire();  
		pauseButton = (ImageView) findViewById(R.id.pause);
		titleView = (TextView) findViewById(R.id.txt);
		humptyImage = (ImageView) findViewById(R.id.img_humpty);
		homeButton = (ImageView) findViewById(R.id.home_lable);
		rightButton = (ImageView) findViewById(R.id.rightbutton);
		leftButton = (ImageView) findViewById(R.id.leftbutton);
		// Connectivity is sampled once here into connected.
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		connected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
		pauseButton.setVisibility(View.VISIBLE);
		titleView.setTextColor(Color.parseColor("#ffffff"));
		// Created before any button can fire and before onResume starts the worker, which reads
		// it.
		lines = new ArrayList<String>();
		AdView adView = (AdView) this.findViewById(R.id.adunit);
		// Create an ad request.
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// Start loading the ad.
		adView.loadAd(adRequestBuilder.build());
		memInfo = readMemoryInfo();
		availMem = memInfo.availMem;
		System.out.println("==memory status before click== humpty== " + availMem);
		playing = false;
		rhymesDir = new File(Environment.getExternalStorageDirectory(), "Kids_Rhymes");
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		// Right button: opens BackleActivity at once if the buckle file is already large enough.
		// Otherwise it downloads when connected, or shows a toast. target and nextIntent are set
		// first because DownloadTask reads both.
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// reading memory status again;
				memInfo = readMemoryInfo();
				availMem = memInfo.availMem;
				System.out.println("==memory status after click== humpty== " + availMem);
				target = 0;
				nextIntent = new Intent(getApplicationContext(), BackleActivity.class);
				bucklesFile = new File(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/OneTwoBuckle.mp3");
				// A partly written file of 500000 bytes fails this test, since it is not above
				// 812500, and leads to a download.
				if (bucklesFile.exists() && bucklesFile.length() > bucklesMinSize) {
					startActivity(nextIntent);
					resetViews();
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
		// Same flow as the right button, using target 1, the ringa file, ringaMinSize and
		// RingaActivity.
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				target = 1;
				nextIntent = new Intent(getApplicationContext(), RingaActivity.class);
				ringaFile = new File(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/ringaroses.mp3");
				if (ringaFile.exists() && ringaFile.length() > ringaMinSize) {
					startActivity(nextIntent);
					resetViews();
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
		System.out.println("life cycle== humpty== onCreate");
		// The static player may still belong to an earlier instance, so it is released before a
		// new one replaces it.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		AdManager.loadInterstitial(this,getString(R.string.interstitial_ad_unit_id));
		AdManager.loadInterstitial(this, Levelscreen.class, null);
		// Interrupts the worker and pauses the audio before leaving. When connected it goes
		// through the interstitial helper; otherwise it goes straight to the level screen.
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (playbackThread.isAlive()) playbackThread.interrupt();
				if (mediaPlayer.isPlaying()) mediaPlayer.pause();
				if(connected)
					AdManager.showInterstitial(HumptyActivity.this, Levelscreen.class);
				else
					openLevelScreen();

			}
		});
		pauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("==========counter===" + pauseState);
				// Pausing clears playing, interrupts the worker, rewinds position to 0 and stops
				// the player, so resuming starts again from the first line.
				if (pauseState == 0) {
					playing = false;
					if (playbackThread.isAlive()) {
						playbackThread.interrupt();
					}
					position = 0;
					mediaPlayer.stop();
					pauseButton.setImageResource(R.drawable.play);
					pauseState = 1;
				} else if (pauseState == 1) {
					// Resuming calls onResume directly, which starts a new worker and builds a new
					// player from the file.
					pauseButton.setImageResource(R.drawable.pause);
					pauseState = 0;
					onResume();
				}

			}
		});
		// The resource holds the rhyme with lines separated by '$'. split takes a regex, so the
		// dollar sign is escaped. "A$B$C" gives three entries, and a trailing '$' adds no empty
		// entry because split drops trailing empty strings.
		String st = getResources().getString(R.string.humpty);
		String[] splitArray = st.split("\\$");
		for (String val : splitArray) {
			System.out.println("=======String====" + val);
			lines.add(val);
		}
		for (int i = 0; i < lines.size(); i++) {
			System.out.println("=======String=list===" + lines.get(i));
		}
		// animating humpty image
		humptyAnimation = (AnimationDrawable) humptyImage.getBackground();
		humptyAnimation.start();
	}

	@Override
	protected void onDestroy() {
		System.out.println("life cycle== humpty== onDestroy");
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onPause() {
		// playing is cleared before the interrupt, so the worker's loop test fails whichever point
		// of its pass the interrupt reaches.
		playing = false;
		System.out.println("life cycle== humpty== onPause");
		super.onPause();
		// Reset so the next onResume shows the rhyme from its first line.
		position = 0;
		System.out.println("========Fragment pause====");
		totalPlayed += playStart;
		playbackThread.interrupt();
		// The stopped player is not restarted; onResume releases it and builds a new one.
		mediaPlayer.stop();
	}

	@Override
	public void onResume() {
		// Also reached from the pause button. The worker is started before the player is prepared.
		playing = true;
		// The rhyme plays again, so the pause button shows pause.
		pauseState = 0;
		pauseButton.setImageResource(R.drawable.pause);
		startPlaybackThread();
		AdManager.resume();
		System.out.println("life cycle== humpty== onResume");
		super.onResume();
		// Re-acquires the lock that onStop released when the activity returns to the front.
		if (!wakeLock.isHeld())
			wakeLock.acquire();
		try {
			// The old player is stopped and released, then a new one is prepared synchronously
			// from humptydumpty.mp3 in Kids_Rhymes. If the file is missing or unreadable, the
			// IOException returns early and no audio plays, though the worker still shows lines.
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/" + "humptydumpty.mp3");
			mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		mediaPlayer.start();
		// Looping keeps the audio repeating along with the worker's wrap-around of the text.
		mediaPlayer.setLooping(true);
	}

	@Override
	protected void onStart() {
		System.out.println("life cycle== humpty== onStart");
		super.onStart();
		SystemClock.uptimeMillis();
		System.out.println("========Fragment Start====duck");
	}

	@Override
	protected void onStop() {
		System.out.println("life cycle== humpty== onStop");
		super.onStop();
		try {
			// The lock is acquired in onCreate and again in onResume, and released here only
			// while it is held.
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}     
	}

	/**
	 * Downloads the file chosen by target into rhymesDir behind a modal progress dialog. Its
	 * result step then checks the file size on the UI thread to open the next screen, retry once,
	 * or show a toast. retry marks the second attempt, so each button click runs at most two
	 * downloads.
	 */
	public class DownloadTask extends AsyncTask<String, Void, String> {
		boolean retry;

		@Override
		protected String doInBackground(String... arg0) {
			try {
				String remoteFileUrl = "", localDir = "";
				// Only targets 0 and 1 have a source; any other value returns without downloading.
				if (target == 0) {
					remoteFileUrl = buckleUrl;
					localDir = rhymesDir.toString();
				} else if (target == 1) {
					remoteFileUrl = ringaUrl;
					localDir = rhymesDir.toString();
				} else {
					return null;
				}
				// An IOException is only printed here. onPostExecute judges success purely by the
				// file on disk.
				FileDownloader.downloadFile(remoteFileUrl, localDir);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Toast toast;
			if (target == 0) {
				// If the file exists but is not larger than the minimum, the download is started
				// once more with the same target. If it is missing, or still too small after that,
				// only a toast is shown.
				if (bucklesFile.exists() && bucklesFile.length() > bucklesMinSize) {
					startActivity(nextIntent);
					resetViews();
					finish();
					toast = Toast.makeText(getApplication(), "Download completed", Toast.LENGTH_LONG);
					toast.show();
				} else if (!bucklesFile.exists()) {
					toast = Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT);
					toast.show();
				} else if (!retry) {
					// file still incomplete, download again
					DownloadTask task = new DownloadTask();
					task.retry = true;
					task.execute();
				} else {
					toast = Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT);
					toast.show();
				}
			} else if (target == 1) {
				// Example: a ringa file of 300000 bytes exists after the first attempt but is not
				// above 479000, so a second task runs with retry set. If the file is still 300000
				// bytes after that, the toast is shown.
				if (ringaFile.exists() && ringaFile.length() > ringaMinSize) {
					startActivity(nextIntent);
					resetViews();
					finish();
					toast = Toast.makeText(getApplication(), "Download completed", Toast.LENGTH_LONG);
					toast.show();
				} else if (!ringaFile.exists()) {
					toast = Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT);
					toast.show();
				} else if (!retry) {
					// file still incomplete, download again
					DownloadTask task = new DownloadTask();
					task.retry = true;
					task.execute();
				} else {
					toast = Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT);
					toast.show();
				}
			} else {
				// Reached only when target is neither 0 nor 1.
				toast = Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT);
				toast.show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each task creates a new dialog, replacing the earlier one. setCancelable(false)
			// keeps it up until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(HumptyActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("Loading Rhymes...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

	}

}
