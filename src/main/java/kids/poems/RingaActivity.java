/*
 * A lyrics screen for one rhyme. onResume starts playback and onPause stops it. Playback is a
 * looping MediaPlayer plus a thread that posts a line to the UI. The arrows go through
 * openOrDownload, which stores the target screen, file, size floor and url in fields for
 * DownloadTask to read on later callbacks. Back goes to Levelscreen, through AdManager's
 * interstitial when a network was present at creation.
 */
package kids.poems;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

/**
 * Plays Kids_Rhymes/ringaroses.mp3 in a loop and shows its lyrics one line at a time. The right
 * arrow leads to Humpty Dumpty and the left to Twinkle, downloading their mp3 first when needed.
 */
public class RingaActivity extends Activity {

	/**
	 * Static and recreated in every onCreate; startPlayback and stopPlayback rely on onCreate
	 * having run first.
	 */
	public static MediaPlayer mediaPlayer;
	File rhymesDir;
	/**
	 * Sampled once in onCreate, so a network that appears or drops later is not noticed by this
	 * screen.
	 */
	boolean connected;
	TextView titleView;
	ProgressDialog progressDialog;
	ImageView homeButton, pauseButton, leftButton, rightButton;
	String[] lines;
	/**
	 * Index into lines, used modulo lines.length; it is changed only on the UI thread.
	 */
	int position;
	/**
	 * Cleared by stopPlayback; the lyric thread checks it, together with its interrupt flag,
	 * before each line.
	 */
	boolean playing;
	Thread playbackThread;
	/**
	 * These four fields are written by openOrDownload and read by DownloadTask, so they always
	 * describe the last arrow tapped.
	 */
	Intent nextIntent;
	File nextFile;
	int nextMinSize;
	String nextUrl;
	/**
	 * Size floors in bytes: a file counts as complete only when strictly larger, e.g.
	 * humptydumpty.mp3 needs at least 738901 bytes.
	 */
	int humptyMinSize = 738900, twinkleMinSize = 2012000;
	String humptyUrl = "https://rhymes.example/music/humptydumpty.mp3";
	String twinkleUrl = "https://rhymes.example/music/twinkle1.mp3";

	/**
	 * Shows the next line every 2.5 seconds while playing is set.
	 */
	private void startPlayback() {
		// The flag is set before the thread starts, so its loop condition holds on the first
		// check.
		playing = true;
		playbackThread = new Thread() {
			@Override
			public void run() {
				// The first line appears at once, then one per tick; with 4 lines the 5th tick
				// shows lines[0] again because 4 % 4 is 0.
				while (!isInterrupted() && playing) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							titleView.setText(lines[position % lines.length]);
							position++;
						}
					});
					try {
						Thread.sleep(2500);
					} catch (InterruptedException e) {
						// stopPlayback interrupts the sleep; returning ends the thread instead of
						// showing another line.
						return;
					}
				}
			}
		};
		playbackThread.start();
		try {
			// reset returns the player to the idle state, which setDataSource needs after an
			// earlier stop.
			mediaPlayer.reset();
			// An IOException from these calls is only printed, and the lyric thread keeps running
			// without sound.
			mediaPlayer.setDataSource(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/ringaroses.mp3");
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setLooping(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void stopPlayback() {
		playing = false;
		// The interrupt wakes the thread from its sleep, so it exits at once rather than after up
		// to 2.5 s.
		playbackThread.interrupt();
		// Setting position to 0 makes the next start begin from the first line.
		position = 0;
		mediaPlayer.stop();
	}

	/**
	 * Opens next when its mp3 is complete, else downloads it when online, else says so.
	 */
	private void openOrDownload(Class<?> next, String fileName, int minSize, String url) {
		nextIntent = new Intent(getApplicationContext(), next);
		nextFile = new File(rhymesDir, fileName);
		nextMinSize = minSize;
		nextUrl = url;
		// The file must be strictly larger than minSize; a file at or below it is downloaded
		// again.
		if (nextFile.exists() && nextFile.length() > minSize) {
			startActivity(nextIntent);
			finish();
		} else if (connected) {
			// DownloadTask repeats the size check when it ends, so the screen opens only for a
			// complete file.
			new DownloadTask().execute();
		} else {
			Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the connectivity seen at creation; offline, the interstitial is skipped and
		// Levelscreen opens directly.
		if (connected) {
			AdManager.showInterstitial(this, Levelscreen.class);
		} else {
			startActivity(new Intent(getApplicationContext(), Levelscreen.class));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringa);
		pauseButton = (ImageView) findViewById(R.id.pause);
		titleView = (TextView) findViewById(R.id.txt);
		homeButton = (ImageView) findViewById(R.id.home_lable);
		rightButton = (ImageView) findViewById(R.id.rightbutton);
		leftButton = (ImageView) findViewById(R.id.leftbutton);
		titleView.setTypeface(Typeface.createFromAsset(getAssets(), "Arista 2.0 Alternate Regular.ttf"));
		// The '$' is escaped because split takes a regex; each piece becomes one displayed line.
		lines = getResources().getString(R.string.ringa).split("\\$");
		NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// isConnectedOrConnecting also counts a network that is still connecting.
		connected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
		((AdView) findViewById(R.id.adunit)).loadAd(new AdRequest.Builder().build());
		rhymesDir = new File(Environment.getExternalStorageDirectory(), "Kids_Rhymes");
		mediaPlayer = new MediaPlayer();
		// Starts loading the shared interstitial so it may be ready by the time Back calls
		// showInterstitial.
		AdManager.loadInterstitial(this, getString(R.string.interstitial_ad_unit_id));

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOrDownload(HumptyActivity.class, "humptydumpty.mp3", humptyMinSize, humptyUrl);
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOrDownload(TwinckleActivity.class, "twinkle1.mp3", twinkleMinSize, twinkleUrl);
			}
		});
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon shows what a tap will do next: play while stopped, pause while playing.
				if (playing) {
					stopPlayback();
					pauseButton.setImageResource(R.drawable.play);
				} else {
					pauseButton.setImageResource(R.drawable.pause);
					startPlayback();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		AdManager.resume();
		// Playback restarts on every return to the screen; onCreate has already created
		// mediaPlayer.
		startPlayback();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopping here also ends the lyric thread, so it does not post lines to a paused screen.
		stopPlayback();
	}

	/**
	 * Downloads the next rhyme's mp3 into Kids_Rhymes, then opens it when the file is complete.
	 */
	public class DownloadTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// The dialog is not cancelable, so it blocks the screen until onPostExecute dismisses
			// it.
			progressDialog = new ProgressDialog(RingaActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("Loading Rhymes...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// Failures are only printed; onPostExecute judges success by the file left on
				// disk.
				FileDownloader.downloadFile(nextUrl, rhymesDir.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// This is the same size test as in openOrDownload; since FileDownloader deletes failed
			// transfers, a failure leads to the toast.
			if (nextFile.exists() && nextFile.length() > nextMinSize) {
				startActivity(nextIntent);
				finish();
			} else {
				Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
