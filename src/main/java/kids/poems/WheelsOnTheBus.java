/*
 * Plays a looping song stored on external storage and shows its lyric lines one at a time, each
 * after a delay set for that line's index. The lines come from a string resource that onCreate
 * splits on '$'. Each onResume starts a background thread and builds a fresh MediaPlayer, and
 * onPause stops both, so the song and the lyrics restart together whenever the screen comes back.
 * The thread and the UI thread share the volatile position and playing fields. The thread posts
 * every lyric change to the UI thread and waits for it, so position only moves forward on the UI
 * thread. The side buttons lead to two other rhymes: DownloadTask fetches a missing or wrong-size
 * mp3 first, then opens the next activity and finishes this one.
 */
package kids.poems;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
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

import ads.AdManager;

import apps4kids.abcd.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class WheelsOnTheBus extends Activity{
	
	/**
	 * Views looked up in onCreate. clearLines nulls the four buttons before the activity finishes.
	 */
	ImageView pauseButton,rightButton,leftButton,homeButton,grassImage;
	RelativeLayout topLayout,bottomLayout;
	TextView lyricText;
	/**
	 * Snapshot of free memory, refreshed in onCreate and on right-button clicks and only ever
	 * logged.
	 */
	long availMemory;

	ActivityManager.MemoryInfo memoryInfo;
	/**
	 * Static, so it outlives a single instance: onCreate releases any player left by an earlier
	 * instance, and onResume releases and rebuilds it again before playing.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * Lyric lines in display order, indexed by position in the playback thread; an empty list
	 * makes a newly started thread end at once.
	 */
	ArrayList<String> lines;
	/**
	 * Screen-bright wake lock, held from onCreate or onResume until onStop.
	 */
	protected PowerManager.WakeLock wakeLock;
	ProgressDialog progressDialog;
	/**
	 * The two song files are set only in the button handlers, so DownloadTask.onPostExecute
	 * depends on a click having assigned the matching file before the task ran.
	 */
	File twinkleFile,itsyBitsyFile,downloadDir;
	Intent nextIntent;
	/**
	 * doInBackground picks one of these URLs from selectedRhyme; each saves to downloadDir under
	 * the file name the click handlers check.
	 */
	String twinkleUrl="https://rhymes.example/music/twinkle1.mp3";
	String itsyBitsyUrl="https://rhymes.example/music/itsy_bitsy_new.mp3";
	/**
	 * Expected byte sizes. The twinkle check treats only a length above 2012000 as complete, while
	 * the itsy bitsy check needs exactly 395434. selectedRhyme is 0 for twinkle and 1 for itsy
	 * bitsy.
	 */
	int twinkleFileSize=2012000,itsyBitsyFileSize=395434,selectedRhyme;
	/**
	 * Read once in onCreate and never refreshed, so a network change while the screen is open
	 * isn't seen by the buttons or back handling.
	 */
	boolean connected;
	/**
	 * Written on the UI thread and read in the playback loop condition, hence volatile.
	 */
	volatile boolean playing;
	/**
	 * onCreate sets this to an unstarted Thread so that isAlive and interrupt calls made before
	 * the first onResume don't meet a null.
	 */
	Thread playbackThread;
	/**
	 * position is the index of the next lyric line. It is read by the playback thread and advanced
	 * by the runnables it posts to the UI thread, each of which the thread waits for.
	 */
	int pauseState=0;
	volatile int position=0;
	
	/**
	 * Builds a new MemoryInfo on each call and fills it from the ActivityManager; callers only log
	 * its availMem.
	 */
	private ActivityManager.MemoryInfo getMemoryInfo() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);       
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();       
		activityManager.getMemoryInfo(memoryInfo);       
		return memoryInfo;
	}
	
	/**
	 * Called just before finish on each path that leaves the screen. Emptying lines means a
	 * playback thread started afterwards fails its size check and ends without showing anything.
	 */
	private void clearLines(){
		pauseButton=null;
		rightButton=null;
		leftButton=null;
		homeButton=null;
		lines.clear();
	}
	
	// Shows the lyric lines one after another, each after a delay timed to the song
	private void startPlaybackThread(){
		// Each pass sleeps the delay for the current line. It then posts a runnable that shows
		// that line and advances position on the UI thread, and waits for it.
		playbackThread = new Thread() {
		    @Override
		    public void run() {
		    	
		    	// The loop below runs until the thread is interrupted or playing is cleared by
		    	// onPause or the pause button.
		    	playing=true;
		    	    	
		    	System.out.println("======postion== "+position);
		    	System.out.println("======postion list size "+lines.size());
		    	// Nothing to show for an empty list, so the thread returns straight away.
		    	if(lines.size() > 0){
		    		while (!isInterrupted() && playing) {

		    			if(position >= lines.size()){
		    				position=0;

		    				if(position == 0){
			    				try {
									Thread.sleep(3000);
									
									System.out.println("======postion 0=== "+position);
							    	System.out.println("======postion 0= string== "+lines.get(position));

							    	UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
							    		public void run() {
							    			try {
							    				// position++ runs inside the posted runnable on the
							    				// UI thread. Because the thread waits for it, the
							    				// next pass reads the advanced index.
							    				lyricText.setText(lines.get(position++));
							    				Typeface wFont=null;
												// The font asset is loaded again for every line
												// shown, in this and each branch below.
												wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
														"Arista 2.0 Alternate Regular.ttf");
												lyricText.setTypeface(wFont);
							    				lyricText.setVisibility(View.VISIBLE);
							    			} catch (Exception e) {
							    				e.printStackTrace();
							    			}
							    		}
									});

			    				} catch (InterruptedException e) {
									// Thread.sleep clears the interrupted status when it throws,
									// so after this catch the loop keeps going unless playing is
									// also false.
									e.printStackTrace();
								}
		    				}

		    			}
		    			if (position < lines.size()) {

		    				try {

		    					// Index 6 waits 2200 ms.
		    					if(position == 6){
		    						Thread.sleep(2200);
		    						
		    						System.out.println("======postion 6=== "+position);
		    				    	System.out.println("======postion 6= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    			
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});
		    					}
		    					
		    					else if(position == 5){
		    						// Index 5 waits 5000 ms.
		    						Thread.sleep(5000);
		    						
		    						System.out.println("======postion 5=== "+position);
		    				    	System.out.println("======postion 5= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});

		    					}else if(position == 2){
		    						// Index 2 waits 2200 ms.
		    						Thread.sleep(2200);
		    						
		    						System.out.println("======postion 2=== "+position);
		    				    	System.out.println("======postion 2= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});

		    					}else if(position == 3){
		    						// Index 3 waits 3500 ms.
		    						Thread.sleep(3500);
		    						
		    						System.out.println("======postion 3=== "+position);
		    				    	System.out.println("======postion 3= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    			
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    			
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});
		    						
		    					}else if(position == 9){
		    						// Index 9 waits 5000 ms.
		    						Thread.sleep(5000);
		    						
		    						System.out.println("======postion 9=== "+position);
		    				    	System.out.println("======postion 9= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});
		    						
		    					}else if(position == 8){
		    						// Index 8 waits 4000 ms.
		    						Thread.sleep(4000);
		    						
		    						System.out.println("======postion 8=== "+position);
		    				    	System.out.println("======postion 8= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});
		    						
		    					}else if(position == 1){
		    						Thread.sleep(2200);
		    						
		    						System.out.println("======postion 1=== "+position);
		    				    	System.out.println("======postion 1= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});

		    					}else if(position == 4){
		    						// Index 4 waits 5000 ms.
		    						Thread.sleep(5000);
		    						
		    						System.out.println("======postion 4=== "+position);
		    				    	System.out.println("======postion 4= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});
		    						
		    					}else if(position == 7){
		    						// Index 7 waits 2200 ms.
		    						Thread.sleep(2200);
		    						
		    						System.out.println("======postion 7=== "+position);
		    				    	System.out.println("======postion 7= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});

		    					}else if(position == 10){
		    						// Index 10 waits 4500 ms.
		    						Thread.sleep(4500);
		    						
		    						System.out.println("======postion 10=== "+position);
		    				    	System.out.println("======postion 10= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});
		    						
		    					}else if(position == 11){
		    						// Index 11 waits 2200 ms.
		    						Thread.sleep(2200);
		    						
		    						System.out.println("======postion 11=== "+position);
		    				    	System.out.println("======postion 11= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});

		    					}else if(position == 12){
		    						// Index 12 waits 2500 ms.
		    						Thread.sleep(2500);
		    						
		    						System.out.println("======postion 12=== "+position);
		    				    	System.out.println("======postion 12= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    									
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});

		    					}else if(position == 13){
		    						// Index 13 waits 3500 ms.
		    						Thread.sleep(3500);
		    						
		    						System.out.println("======postion 13=== "+position);
		    				    	System.out.println("======postion 13= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    									
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});

		    					}else if(position == 14){
		    						// Index 14 waits 4000 ms.
		    						Thread.sleep(4000);
		    						
		    						System.out.println("======postion 14=== "+position);
		    				    	System.out.println("======postion 14= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});

		    					}else if(position == 15){
		    						// Index 15 waits 3500 ms.
		    						Thread.sleep(3500);
		    						
		    						System.out.println("======postion 15=== "+position);
		    				    	System.out.println("======postion 15= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});

		    					}else if(position == 16){
		    						// Index 16 waits 3000 ms.
		    						Thread.sleep(3000);
		    						
		    						System.out.println("======postion 16=== "+position);
		    				    	System.out.println("======postion 16= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});

		    					}else if(position == 17){
		    						// Index 17 waits 2200 ms.
		    						Thread.sleep(2200);
		    						
		    						System.out.println("======postion 17=== "+position);
		    				    	System.out.println("======postion 17= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    									
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});

		    					}else if(position == 18){
		    						// Index 18 waits 2200 ms.
		    						Thread.sleep(2200);
		    						
		    						System.out.println("======postion 18=== "+position);
		    				    	System.out.println("======postion 18= string== "+lines.get(position));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));
		    				    				
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});

		    					}else if(position == 19){
		    						// Index 19 holds the longest delay, 7000 ms.
		    						Thread.sleep(7000);
		    						
		    						System.out.println("======postion 19=== "+position);
		    				    	System.out.println("======postion 19= string== "+lines.get(lines.size()-1));
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				// Shows the list's last element rather than element
		    				    				// 19, and advances position separately below. With
		    				    				// 20 lines both are the same line, and position
		    				    				// becomes 20, so the next pass wraps around.
		    				    				lyricText.setText(lines.get(lines.size()-1));
		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);
		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    				position++;
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});

		    					}else{
		    						// Fallback delay of 4500 ms for index 0 at start and for any
		    						// index past 19.
		    						Thread.sleep(4500);
		    						
		    						System.out.println("======postion else=== "+position);
		    						
		    						UiThread.runAndWait(WheelsOnTheBus.this, new Runnable() {
		    				    		public void run() {
		    				    			try {
		    				    				lyricText.setText(lines.get(position++));

		    				    				Typeface wFont=null;
		    									wFont = Typeface.createFromAsset(WheelsOnTheBus.this.getAssets(),
		    											"Arista 2.0 Alternate Regular.ttf");
		    									lyricText.setTypeface(wFont);

		    				    				lyricText.setVisibility(View.VISIBLE);
		    				    			} catch (Exception e) {
		    				    				e.printStackTrace();
		    				    			}
		    				    		}
		    						});

		    					}
		    				} catch (InterruptedException e) {
		    					// An interrupt during a delay skips showing that line, and the
		    					// loop condition is checked again.
		    					e.printStackTrace();
		    				}
		    			}
		    		}
		    	}
		    }

		};
		// A new thread is made on every call. onResume calls this each time, and onPause
		// interrupts the previous thread.
		playbackThread.start();
	}

	/**
	 * Clears the lyric state, finishes this activity and opens Levelscreen.
	 */
	public void returnToLevelScreen() {
	    Intent returnIntent = new Intent(this, Levelscreen.class);
	    clearLines();
	    finish(); 
	    startActivity(returnIntent);
	}
	 
	/**
	 * Stops the song, then leaves the screen. When online, navigation is left to
	 * AdManager.showInterstitial with Levelscreen as the target. Offline, the default back
	 * handling runs and returnToLevelScreen also opens Levelscreen.
	 */
	@Override
	public void onBackPressed() {
		System.out.println("life cycle== wheels== back pressed");
		
		// mediaPlayer is assigned in onCreate and replaced in onResume, so it isn't null here.
		if (mediaPlayer.isPlaying()) {
		    mediaPlayer.stop();
		} 
		if(connected){
			AdManager.showInterstitial(this,Levelscreen.class);
		}else{
			System.out.println("k== not connected back pressed");
			super.onBackPressed();
			returnToLevelScreen();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wheels_on_the_bus);

		PowerManager powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);

		// Keeps the screen on at full brightness while the song plays. The lock is acquired here
		// and again in onResume, and released in onStop.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				"My Tag");
		// The flag names a screen-bright lock, so the display stays lit while the lyrics run.
		wakeLock.acquire();
		
		pauseButton=(ImageView)findViewById(R.id.pause);
		topLayout=(RelativeLayout)findViewById(R.id.ly);
		lyricText=(TextView)findViewById(R.id.txt);
		bottomLayout=(RelativeLayout)findViewById(R.id.ry);
		rightButton=(ImageView)findViewById(R.id.rightbutton);
		leftButton=(ImageView)findViewById(R.id.leftbutton);
		homeButton=(ImageView)findViewById(R.id.home_lable);
		grassImage=(ImageView)findViewById(R.id.grassimg);
		
		pauseButton.setVisibility(View.VISIBLE);
		// White text for the lyric view.
		lyricText.setTextColor(Color.parseColor("#ffffff"));
		
		// Created before the split loop at the end of onCreate fills it. onResume runs after
		// onCreate, so the thread sees the filled list.
		lines=new ArrayList<String>();

		AdView mAdView = (AdView) findViewById(R.id.adunit);
		// Loads a banner ad into the layout's AdView.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		ConnectivityManager cm =
		        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// False when there is no active network. This value steers the download buttons and
		// whether back and home go through AdManager.
		connected = activeNetwork != null &&
		                      activeNetwork.isConnectedOrConnecting();
		
		// Stays false until onResume starts the playback thread.
		playing=false;
		
		// The folder under external storage where DownloadTask saves songs and from which onResume
		// reads Wheels.mp3.
		downloadDir= new File(Environment.getExternalStorageDirectory(), "Kids_Rhymes");
		playbackThread = new Thread();
		
		// Memory is read here only for logging.
		memoryInfo = getMemoryInfo();
		availMemory = memoryInfo.availMem;
		System.out.println("==memory status before click== wheels== " + availMemory);
		
		// Switches to the twinkle rhyme: stops the song, records selectedRhyme 0 and prepares the
		// intent that DownloadTask or the else-branch starts. The running lyric thread is stopped
		// later by onPause when this activity finishes.
		rightButton
		.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				memoryInfo = getMemoryInfo();
				availMemory = memoryInfo.availMem;
				System.out.println("==memory status after click== wheels== " + availMemory);
				
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
				selectedRhyme=0;
				nextIntent = new Intent(WheelsOnTheBus.this, TwinckleActivity.class);
								
				// Stored so that DownloadTask.onPostExecute can check the same file after
				// downloading.
				twinkleFile= new File(Environment.getExternalStorageDirectory()+"/Kids_Rhymes/twinkle1.mp3");
				
				// Download the song unless a complete copy is already stored
				if(!twinkleFile.exists() || (twinkleFile.exists() && twinkleFile.length() <= twinkleFileSize)){
					// With the cached connected flag false, only a toast is shown and the screen
					// stays.
					if (connected) {
						new DownloadTask().execute();
						System.out.println("========else part====="+Levelscreen.currentLevel);
					} else {
						Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
					}
				}else if(twinkleFile.exists() && twinkleFile.length() > twinkleFileSize){
					startActivity(nextIntent);
			    	clearLines();
			    	finish();
				}
			}
		});
		
		leftButton
		.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				// Stops the lyric thread before switching rhymes.
				playbackThread.interrupt();

				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
				selectedRhyme=1;
				nextIntent = new Intent(WheelsOnTheBus.this, ItsyBitsySpiderActivity.class);
								
				itsyBitsyFile= new File(Environment.getExternalStorageDirectory()+"/Kids_Rhymes/itsy_bitsy_new.mp3");
				
				// File.length is 0 when the file does not exist, so this logs 0 in that case.
				Log.d("file2"," "+itsyBitsyFile.length());
				
				// Any length other than exactly 395434, larger or smaller, triggers a fresh
				// download.
				if(!itsyBitsyFile.exists() || (itsyBitsyFile.exists() && itsyBitsyFile.length() != itsyBitsyFileSize)){
					if (connected) {
						new DownloadTask().execute();
						System.out.println("========else part====="+Levelscreen.currentLevel);
					} else {
						Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
					}
				}else {
					startActivity(nextIntent);
			    	clearLines();
			    	finish();
				}
			}
		});

		System.out.println("life cycle== wheels== onCreate");
		
		// Releases a player left by an earlier instance before replacing the static field.
		// onResume later releases this one too and builds the player that actually plays.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
	    // Two interstitial loads are requested through AdManager, one by ad unit id and one tied
	    // to Levelscreen.
	    AdManager.loadInterstitial(this,getString(R.string.interstitial_ad_unit_id));
	    AdManager.loadInterstitial(this, Levelscreen.class,null);
        
		// Stops the song and the lyric thread, then leaves for Levelscreen, through AdManager when
		// online or returnToLevelScreen offline.
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				} 
				if(playbackThread.isAlive()){
					playbackThread.interrupt();
				}
				if(connected){
					AdManager.showInterstitial(WheelsOnTheBus.this,Levelscreen.class);
				}else{
					returnToLevelScreen();
				}
			}
		});
		
		// Starts a shake animation on the grass image.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		grassImage.startAnimation(shake);

		// Toggles with pauseState. In state 0 it stops the song, clears playing, resets position
		// to 0, interrupts the thread, shows the play icon and moves to state 1. In state 1 it
		// shows the pause icon and recreates the activity, whose new instance starts again in
		// onCreate and onResume with the song and lyrics from the beginning.
		pauseButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				System.out.println("==========counter==="+pauseState);
				if(pauseState==0){
					mediaPlayer.stop();
					// Cleared before the interrupt so the loop ends even when the interrupt is
					// swallowed by a catch around a sleep.
					playing=false;
					position=0;
					if(playbackThread.isAlive()){
						playbackThread.interrupt();
					}
					pauseButton.setImageResource(R.drawable.play);
					pauseState=1;
				}else if(pauseState==1){
					pauseButton.setImageResource(R.drawable.pause);
					pauseState=0;
					recreate();
				}
				
				
			}
		});
		
		// split takes a regex, so the '$' is escaped to mean a literal separator. For example
		// "a$b$c" yields three lines, and trailing empty strings are dropped.
		String rhymeLines[]=getResources().getString(R.string.wheel).split("\\$");
		for (String line : rhymeLines) {
			System.out.println("=======String===="+line);
			lines.add(line);
		}
		
		// Logs each stored line.
		for (int i=0; i < lines.size(); i++) {
			System.out.println("=======String=list==="+lines.get(i));
		}
	}

	@Override
	protected void onDestroy() {
		System.out.println("life cycle== wheels== onDestroy");
		super.onDestroy();
		// Asks the runtime for a garbage collection after the activity is torn down.
		System.gc();
	}
	
	/**
	 * Clears playing before interrupting, so the loop condition fails on its next check even when
	 * the interrupt lands in a caught sleep. Also stops the song.
	 */
	@Override
	public void onPause() {
		playing=false;
		System.out.println("life cycle== wheels== onPause");
		super.onPause();
		mediaPlayer.stop();
		playbackThread.interrupt();
	}
	
	@Override
	public void onResume() {
		// The lyric thread starts before the player is built, so the lyrics run even if the song
		// fails to load below.
		playing=true;
		startPlaybackThread();
		System.out.println("life cycle== wheels== onResume");
		AdManager.resume();
		super.onResume();
		// onStop releases the lock, so it is taken again when the screen returns.
		if (!wakeLock.isHeld())
			wakeLock.acquire();
		System.out.println("====rk==resume====");
		try {
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			// A new player is built on every resume. After a prepare failure the song is not
			// started.
			mediaPlayer = new MediaPlayer();
			// Reads Wheels.mp3 from the same Kids_Rhymes folder; prepare is synchronous and throws
			// IOException when the file can't be opened.
			mediaPlayer.setDataSource(Environment.getExternalStorageDirectory()+"/Kids_Rhymes/Wheels.mp3");
			mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		mediaPlayer.start();
		// The song repeats on its own. The lyrics keep their own timing from the thread's sleeps
		// and are not tied to the player's position.
		mediaPlayer.setLooping(true);
	}
	
	@Override
	protected void onStart() {
		System.out.println("life cycle== wheels== onStart");
		super.onStart();
		
	}
	
	@Override
	protected void onStop() {
		System.out.println("life cycle== wheels== onStop");
		super.onStop();
		try {
			// Releases only when held, and any exception from release is caught and logged.
			if (wakeLock.isHeld())
				wakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Downloads the selected rhyme's song, retrying once when the stored file is not complete
	public class DownloadTask extends AsyncTask<String, Void, String> {
		/**
		 * False for the first task started by a click and true only for the follow-up made in
		 * onPostExecute. A retry task that still finds an incomplete file shows "Connection not
		 * stable" instead of downloading again, so each click makes at most two attempts.
		 */
		boolean retry;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The dialog is skipped when the activity is already finishing. It can't be cancelled,
			// so it stays until onPostExecute dismisses it.
			if(!isFinishing()){
				progressDialog = new ProgressDialog(WheelsOnTheBus.this,ProgressDialog.THEME_HOLO_LIGHT);
				progressDialog.setMessage("Loading Rhymes...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Downloads the song chosen by selectedRhyme into downloadDir. An IOException is only
			// logged and the result is always null, so onPostExecute judges success from the file
			// on disk.
			try {
				 
				if(selectedRhyme == 0){
					FileDownloader.downloadFile(twinkleUrl, downloadDir.toString());
				}else if(selectedRhyme == 1){
					FileDownloader.downloadFile(itsyBitsyUrl, downloadDir.toString());
				}else{
					return null;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Dismisses the dialog only if one was shown and is still up.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			if(selectedRhyme == 0){
				// Twinkle outcome. A missing file, or a retry that still has at most 2012000
				// bytes, gives the unstable toast. A first attempt that leaves a partial file
				// starts one retry, for example 1,500,000 bytes → retry task. Otherwise the next
				// activity opens and this one finishes.
				if(!twinkleFile.exists() || (retry && twinkleFile.length() <= twinkleFileSize)){
					Toast.makeText(getApplication(),"Connection not stable", Toast.LENGTH_SHORT).show();
				}else if(twinkleFile.exists() && twinkleFile.length() <= twinkleFileSize){
					DownloadTask again = new DownloadTask();
					again.retry = true;
					again.execute();
				}else{
					startActivity(nextIntent);
			    	clearLines();
			    	finish();
					Toast.makeText(getApplication(), "Download completed", Toast.LENGTH_LONG).show();
				}
				
			}else if(selectedRhyme == 1){
				// Same decision for itsy bitsy, with exactly 395434 bytes as the only complete
				// size.
				if(!itsyBitsyFile.exists() || (retry && itsyBitsyFile.length() != itsyBitsyFileSize)){
					Toast.makeText(getApplication(),"Connection not stable", Toast.LENGTH_SHORT).show();
				}else if(itsyBitsyFile.exists() && itsyBitsyFile.length() != itsyBitsyFileSize){
					DownloadTask again = new DownloadTask();
					again.retry = true;
					again.execute();
				}else{
					startActivity(nextIntent);
					clearLines();
					finish();
					Toast.makeText(getApplication(), "Download completed", Toast.LENGTH_LONG).show();
				}
			}else{
				// Reached only for a selectedRhyme other than 0 or 1.
				Toast.makeText(getApplication(),"Connection not stable", Toast.LENGTH_SHORT).show();
			}	    
		}
	}
}
