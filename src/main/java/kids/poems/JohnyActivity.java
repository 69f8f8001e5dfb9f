/*
 * Shows a rhyme's lyrics one line at a time while its song loops from external storage, with two
 * character animations, banner and interstitial ads, and buttons that leave for a level screen or
 * open a neighbouring rhyme. onCreate wires the views and splits a string resource into lines, and
 * each onResume builds a fresh MediaPlayer and starts a background thread that paces the lines.
 * onPause and the pause button stop both by clearing isRunning, resetting lineIndex and
 * interrupting that thread. The arrow buttons open the next rhyme directly when its mp3 is on
 * storage and large enough; otherwise DownloadTask fetches it first, and only then opens the next
 * activity.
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
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ads.AdManager;

import apps4kids.abcd.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class JohnyActivity extends Activity {



	  RelativeLayout mainLayout;
	  
	  //=====All Buttons declarations==========
	  ImageView pauseButton;
	  ImageView homeLabel;
	  ImageView rightButton,leftButton;
	  AnimationDrawable boyAnimation;
	  AnimationDrawable fatherAnimation;
	  /**
	   * Lyric lines split from the rhyme's string resource; the playback thread reads them and
	   * clearState empties them.
	   */
	  ArrayList<String> lines;
	//=============================================
	  
	  //Layout declarations==========================
	  RelativeLayout rightLayout;
	  ImageView boyImage;
	  ImageView fatherImage;
	  AppCompatTextView lineTextView;
	//=====================================
		Thread playbackThread;
		long totalElapsed;
		/**
		 * Shared by the playback thread, which picks a delay from it, and the UI thread, which
		 * advances it and resets it to 0 on pause.
		 */
		volatile int lineIndex;
	  	/**
	  	 * Playback loop flag. onResume sets it; onPause and the pause button clear it to end the
	  	 * loop.
	  	 */
	  	volatile boolean isRunning;
	  	protected PowerManager.WakeLock wakeLock;
		/**
		 * Static, so a player left by an earlier instance of this activity is released in onCreate
		 * before a new one is made.
		 */
		public static MediaPlayer mediaPlayer;
		/**
		 * 0 while the rhyme plays and the button shows pause, 1 after the user stopped it and the
		 * button shows play.
		 */
		int pauseToggle = 0;
		long pausedBase = 0;
		long availableMemory;
		boolean isConnected=false;
		ProgressDialog progressDialog;
		
		/**
		 * Minimum byte sizes; a stored mp3 must be strictly larger to count as complete, so a
		 * 30000-byte abcsong.mp3 is downloaded again.
		 */
		int abcSongMinSize=30000;
		int oneTwoBuckleMinSize=812500;
		
		/**
		 * 0 selects the ABC song and 1 the buckle song; click handlers set it before DownloadTask
		 * runs, and the task reads it to pick both URL and file.
		 */
		int mediaIndex;
		
   	String abcSongUrl="https://rhymes.example/music/master/abcsong.mp3";
   	String oneTwoBuckleUrl="https://rhymes.example/music/master/OneTwoBuckle.mp3";
		
		/**
		 * Set by a click handler and started either at once or by DownloadTask.onPostExecute after
		 * a good download.
		 */
		Intent nextIntent;
		File abcSongFile;
		File oneTwoBuckleFile;
		
		/**
		 * Fills a new MemoryInfo from the activity service; only availMem is read, for the before-
		 * and after-click logs.
		 */
		private ActivityManager.MemoryInfo getMemoryInfo() {
			ActivityManager.MemoryInfo mi;
			    ActivityManager activityManager 		=  (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			    mi = new ActivityManager.MemoryInfo();
			    activityManager.getMemoryInfo(mi);

			    return mi;
			  }
		
	 
		/**
		 * Drops view and animation references before this activity finishes for another screen.
		 */
		private void clearState() {
		      pauseButton = null;
		      rightButton = null;
		      leftButton = null;
		      homeLabel = null;
		      fatherImage=null;
		      boyImage=null;
		      fatherAnimation=null;
		      boyAnimation=null;
		      // With the list empty, a playback loop still running skips its display branch and
		      // shows no further line.
		      lines.clear();
			
		}
			ActivityManager.MemoryInfo memoryInfo;
			private void startPlaybackThread() {
				playbackThread = new Thread() {
					@Override
					public void run() {
						isRunning=true;
						System.out.println("======position ==" + lineIndex);
						System.out.println("======position list size"+ lines.size());
						System.out.println("%== thread state == inside run"+playbackThread.getState());
						// Thread.sleep clears the interrupt status when it throws, so after a
						// caught interrupt the loop ends only once isRunning is false.
						while (!isInterrupted() && isRunning == true) {
							if (lines.size() > 0) {
								if (lineIndex == lines.size()) {
									// start over from the first line
									lineIndex = 0;
									try {
										System.out
												.println("======postion 0 " + lineIndex);
										Thread.sleep(1000);
										UiThread.runAndWait(JohnyActivity.this, new Runnable() {

											@Override
											public void run() {
												// The typeface is loaded from assets on every line,
												// inside the UI-thread runnable, together with
												// setting the text.
												Typeface typeface = Typeface
														.createFromAsset(
																getAssets(),
																"Arista 2.0 Alternate Regular.ttf");
												lineTextView.setTypeface(typeface);
												lineTextView.setVisibility(View.VISIBLE);
												try{
												// The index only advances when this runnable runs on
												// the UI thread, after the sleep. The background
												// loop reads the value, while the UI thread writes
												// it; the loop waits for this runnable first.
												lineTextView.setText(lines
														.get(lineIndex++));
												}
												catch(IndexOutOfBoundsException e){
													// An index past the end is only logged, so a display
													// step after the list has been cleared does not end
													// the thread.
													e.printStackTrace();
												}
											}

										});

									} catch (InterruptedException e) {
										// An interrupt during the sleep lands here; the display
										// step for that pass is skipped and the loop re-checks its
										// condition.
										e.printStackTrace();
									}
								} else if (lineIndex == 6) {
									try {
										System.out
												.println("======postion 6 " + lineIndex);
										Thread.sleep(4700);
										UiThread.runAndWait(JohnyActivity.this, new Runnable() {

											@Override
											public void run() {
												Typeface typeface = Typeface
														.createFromAsset(
																getAssets(),
																"Arista 2.0 Alternate Regular.ttf");
												lineTextView.setTypeface(typeface);
												lineTextView.setVisibility(View.VISIBLE);
												try{
												lineTextView.setText(lines
														.get(lineIndex++));
												}
												catch(IndexOutOfBoundsException e){
													e.printStackTrace();
												}
											}

										});

									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} else if (lineIndex == 2 || lineIndex == 3
										|| lineIndex == 4) {
									try {
										System.out
												.println("======postion 3,4,5== "
														+ lineIndex);
										Thread.sleep(2000);
										UiThread.runAndWait(JohnyActivity.this, new Runnable() {

											@Override
											public void run() {
												Typeface typeface = Typeface
														.createFromAsset(
																getAssets(),
																"Arista 2.0 Alternate Regular.ttf");
												lineTextView.setTypeface(typeface);
												lineTextView.setVisibility(View.VISIBLE);
												try{
												lineTextView.setText(lines
														.get(lineIndex++));
												}
												catch(IndexOutOfBoundsException e){
													e.printStackTrace();
												}
											}
										});

									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} else {
									// Every other index waits 1500 ms.
									try {
										System.out.println("======postion else "
												+ lineIndex);
										Thread.sleep(1500);
										UiThread.runAndWait(JohnyActivity.this, new Runnable() {

											@Override
											public void run() {
												Typeface typeface = Typeface
														.createFromAsset(
																getAssets(),
																"Arista 2.0 Alternate Regular.ttf");
												lineTextView.setTypeface(typeface);
												lineTextView.setVisibility(View.VISIBLE);
												try{
												lineTextView.setText(lines
														.get(lineIndex++));
												}
												catch(IndexOutOfBoundsException e){
													e.printStackTrace();
												}
											}
										});
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}

							}
						}

					}

				};
				playbackThread.start();
				System.out.println("%== thread state == oncreate"+playbackThread.getState());
			}
			
			/**
			 * clearState runs before finish so the views and lines are released as this activity
			 * leaves for the level screen.
			 */
			public void goToLevelScreen() {
				Intent intent = new Intent(getApplicationContext(),Levelscreen.class);
			    clearState();
				finish();
				startActivity(intent);
			}
			
			@Override
			public void onBackPressed() {
				
				System.out.println("life cycle== johny== back pressed");

				// The song is stopped before either leaving path, so it does not keep playing
				// behind the next screen.
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
					// isConnected is measured once in onCreate; with no connection the ad is
					// skipped and the level screen opens directly.
					if(isConnected){
						System.out.println("k== chartboost showing on back pressed");
					 	AdManager.showInterstitial(JohnyActivity.this, Levelscreen.class);
					}else{
						System.out.println("k== not connected back pressed");
						 super.onBackPressed();
						goToLevelScreen();
					}
					
			}
			
  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
         
		setContentView(R.layout.johny);
		
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// A screen-bright wake lock keeps the display on while the rhyme plays. It is released in
		// onStop and taken again in onResume.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		wakeLock.acquire();
		
		pauseButton=(ImageView) findViewById(R.id.pause);
        mainLayout=(RelativeLayout) findViewById(R.id.ly); 
	    lineTextView=(AppCompatTextView) findViewById(R.id.txt);
	    rightLayout=(RelativeLayout) findViewById(R.id.ry);
	    boyImage=(ImageView) findViewById(R.id.img_boy_jony);
	    fatherImage=(ImageView) findViewById(R.id.img_father_jony);
	    homeLabel=(ImageView) findViewById(R.id.home_lable);
	    rightButton=(ImageView) findViewById(R.id.rightbutton);
		leftButton=(ImageView) findViewById(R.id.leftbutton);
	    
 	   ConnectivityManager conMgr = (ConnectivityManager) getSystemService(
 	      CONNECTIVITY_SERVICE);
 	   // getActiveNetworkInfo returns null when no network is active, hence the null check before
 	   // asking whether it is connected.
 	   NetworkInfo networkInfo =
 	      conMgr.getActiveNetworkInfo();
 
 	   if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
 	      // yes, the internet is okay
 		  isConnected=true;
 		
 	   } else {
 		   isConnected=false;
 	   }
 	   pauseButton.setVisibility(View.VISIBLE);
	   lineTextView.setTextColor(Color.parseColor("#000000"));
	   // Created here before any thread starts, because onResume runs after onCreate and the
	   // playback thread reads it at once.
	   lines = new ArrayList<String>();
	   AdView adView = (AdView) findViewById(R.id.adunit);
	   AdRequest adRequest1 = new AdRequest.Builder().build();			   
	   adView.loadAd(adRequest1);
	   // Folder that DownloadTask passes to the downloader; the click handlers build their file
	   // paths under the same folder name.
	   rhymesDirectory = new File(Environment.getExternalStorageDirectory(), "Kids_Rhymes");	   
	   isRunning = false;
	   memoryInfo=getMemoryInfo();
		availableMemory=memoryInfo.availMem;
		System.out.println("==memory status before click== johny== "+availableMemory);
		
		progressDialog=new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Memory is read again on each click so the log can be compared with the value
				// taken at creation.
				memoryInfo=getMemoryInfo();
				availableMemory=memoryInfo.availMem;
				System.out.println("==memory status after click== johny== "+availableMemory);
				// Order matters: mediaIndex, nextIntent and the file field are all set before any
				// DownloadTask starts, since the task reads all three.
				mediaIndex=0;
	   			 nextIntent = new Intent(getApplicationContext(), ABCDEActivity.class);
	   			 abcSongFile=new File(Environment.getExternalStorageDirectory()+"/Kids_Rhymes/"+"abcsong.mp3");
   			    // A file of 30001 bytes or more opens the next rhyme at once; a smaller or absent
   			    // file leads to a download, or a toast when offline.
   			    if(abcSongFile.exists() && abcSongFile.length()>abcSongMinSize){
   			    	startActivity(nextIntent);
   			          	clearState();
   					finish();
   			    }else{
   			    	if(isConnected){
   			    		DownloadTask dt = new DownloadTask();
   			        	dt.execute();
   			        	System.out.println("========else part====="+Levelscreen.currentLevel);
   			        
   			    	}else{
   			    		Toast.makeText(getApplication(), "No connection" , Toast.LENGTH_LONG).show();
   			    	}
   			    }
			}
		});
		
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mediaIndex=1;
	   			 nextIntent = new Intent(getApplicationContext(), BackleActivity.class);
	  			 oneTwoBuckleFile=new File(Environment.getExternalStorageDirectory()+"/Kids_Rhymes/"+"OneTwoBuckle.mp3");
	  			    // Same check as the right button with the larger threshold, so
	  			    // OneTwoBuckle.mp3 must exceed 812500 bytes.
	  			    if(oneTwoBuckleFile.exists() && oneTwoBuckleFile.length()>oneTwoBuckleMinSize){
	  			    	startActivity(nextIntent);
	  			          	clearState();
	  					finish();
	  			    }else{
	  			    	if(isConnected){
	  			    		DownloadTask dt = new DownloadTask();
	  			        	dt.execute();
	  			        	System.out.println("========else part====="+Levelscreen.currentLevel);
	  			        
	  			    	}else{
	  			    		Toast.makeText(getApplication(), "No connection" , Toast.LENGTH_LONG).show();
	  			    	}
	  			    }
			}
		});
	   
	   System.out.println("life cycle== johny== onCreate");
	   // The player is static, so one left by a previous instance is released before this instance
	   // creates its own.
	   if(mediaPlayer!=null)
		   mediaPlayer.release();
	   mediaPlayer=new MediaPlayer();
	   AdManager.loadInterstitial(this, getString(R.string.interstitial_ad_unit_id));
      	 AdManager.loadInterstitial(this, Levelscreen.class, null);
	   
	   homeLabel.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// isAlive is checked because interrupting a finished thread has no use here.
			if(playbackThread.isAlive()){
				 playbackThread.interrupt();
				 System.out.println("%== thread state == on homelable after interrupt"+playbackThread.getState());
			}
			
			if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
			}
			System.out.println("%== thread state == on homelable"+playbackThread.getState());
    	    
			   // When online the interstitial helper receives the level screen class; offline the
			   // level screen opens directly.
			   if(isConnected){
				   AdManager.showInterstitial(JohnyActivity.this, Levelscreen.class);

		    	}else{
		    		goToLevelScreen();
		    	}
		}
	   });
	   pauseButton.setOnClickListener(new View.OnClickListener() {
		  
		public void onClick(View v) {
			
			System.out.println("==========counter===" + pauseToggle);

			// Stopping resets lineIndex to 0 and interrupts the thread, so lyrics start over from
			// the first line when play is pressed.
			if (pauseToggle == 0) {
				pauseToggle = 1;
				mediaPlayer.stop();
				isRunning = false;
				lineIndex = 0;
				if (playbackThread.isAlive()) {
					playbackThread.interrupt();
				}
				pauseButton.setImageResource(R.drawable.play);

			} else if (pauseToggle == 1) {
				pauseToggle = 0;
				pauseButton.setImageResource(R.drawable.pause);
				// Resuming goes through onResume, which builds a new player from johny.mp3 and
				// starts a new playback thread.
				onResume();
			}
		}
	  });
	   
	  
	    String str=getResources().getString(R.string.jony);
		
		// The pattern escapes the dollar sign, which would otherwise match end of input; "a$b$c"
		// becomes three lines.
		String rhymeLines[] = str.split("\\$");
		
		for (String line : rhymeLines) {
			System.out.println("=======String===="+ line);
			lines.add(line);
		}

		for (int i = 0; i < lines.size(); i++) {
			System.out.println("=======String=list==="+lines.get(i));
			 
		}
		
		// Each image's background must be an AnimationDrawable, or the cast throws here.
		boyAnimation=(AnimationDrawable) boyImage.getBackground();
		boyAnimation.start();
		fatherAnimation=(AnimationDrawable) fatherImage.getBackground();
		fatherAnimation.start();

	}
  
  
  
  @Override
protected void onDestroy() {
		System.out.println("life cycle== johny== onDestroy");
		
		super.onDestroy();
		// Only a request to the runtime to collect garbage; it does not free anything itself.
		System.gc();
	}
  
  @Override
public void onPause() {
		 // Cleared first so the playback loop ends at its next check, even when the interrupt
		 // below arrives while it sleeps.
		 isRunning=false;
		System.out.println("life cycle== johny== onPause");
		super.onPause();
		mediaPlayer.pause();
		System.out.println("========Fragment pause====");
		// Adds the paused base into the running total before the player is stopped.
		totalElapsed += pausedBase;
		mediaPlayer.stop();
		// onResume plays the song from its start, so the lyrics start over too.
		lineIndex=0;
		// Wakes the playback thread from its sleep so it sees isRunning false without waiting out
		// the delay.
		playbackThread.interrupt();
		    
	}
  @Override
  public void onResume(){
	  isRunning=true;
	  // The rhyme plays again, so the pause button shows pause.
	  pauseToggle=0;
	  pauseButton.setImageResource(R.drawable.pause);
	  // The thread starts before the player is prepared, so the first line's delay overlaps the
	  // song loading.
	  startPlaybackThread();
	  System.out.println("life cycle== johny== onResume");

          AdManager.resume();
		super.onResume();
		// onStop releases the lock, so it is taken again only when it is not already held.
		if(!wakeLock.isHeld())
			wakeLock.acquire();
		// A new player is built each time because stop leaves a MediaPlayer unable to start again
		// without another prepare.
		try {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=new MediaPlayer();
			mediaPlayer.setDataSource(Environment
					.getExternalStorageDirectory()
					+ "/Kids_Rhymes/" + "johny.mp3");// pulling song from SD card
			mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			// When the song file cannot be read, playback is skipped, but the lyric thread started
			// above keeps running.
			return;
		}

		mediaPlayer.start();
		mediaPlayer.setLooping(true);// repeat the song when it ends
	  
  }
  
protected void onStart(){
      System.out.println("life cycle== johny== onStart");
      super.onStart();
      long startTime = SystemClock.uptimeMillis();
      System.out.println("========Fragment Start====duck");
      
  
  }

@Override
protected void onStop(){
      System.out.println("life cycle== johny== onStop");
      super.onStop();
      
      try{
    	  // Null and held checks come first, and any other exception from release is swallowed so
    	  // onStop always completes.
    	  if(wakeLock!=null && wakeLock.isHeld()){
    	     wakeLock.release();
    			 }
    		    }
    		    catch(Exception e){
    		      // ignore
    		    }
	
  }

       
        //====File  Downloader code=======
       
          File rhymesDirectory;
      
        
        /**
         * Downloads the song chosen by mediaIndex into rhymesDirectory, then on the UI thread
         * either opens nextIntent, retries once, or shows a toast.
         */
        public class DownloadTask extends AsyncTask<String, Void, String> {
        	/**
        	 * True only for the single follow-up task; a second short file then ends in a toast
        	 * instead of another download.
        	 */
        	boolean retry;
        	
            protected void onPreExecute() {
                super.onPreExecute();
                // A fresh non-cancelable dialog per task, assigned to the shared field so
                // onPostExecute dismisses the one shown here.
                progressDialog=new ProgressDialog(JohnyActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
        		 progressDialog.setMessage("Loading Rhymes...");
        		 progressDialog.setCancelable(false);
        		 progressDialog.show();
                
            }

            @Override
            protected String doInBackground(String... sUrl) {
            	        
            			try {
            				// Download failures are only logged; onPostExecute judges the outcome
            				// from the file on storage, not from any result.
            				if(mediaIndex==0){FileDownloader.downloadFile(abcSongUrl, rhymesDirectory.toString());}
            				else if(mediaIndex==1){FileDownloader.downloadFile(oneTwoBuckleUrl, rhymesDirectory.toString());}
						} catch (IOException e) {
							e.printStackTrace();
						}

                 
                // Result is always null and onPostExecute does not use it.
                return null;
                
        
            }


            /**
             * Worked cases for the ABC song: no file gives a toast; 20000 bytes on the first try
             * starts one retry; 20000 again gives a toast; 40000 opens the next rhyme, finishes
             * this activity and reports completion.
             */
            protected void onPostExecute(String result) {
               
                super.onPostExecute(result);
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
               
                // mediaIndex still holds the value set by the click that started this task, so it
                // picks the matching file and threshold.
                if(mediaIndex==0){
                	
                if(!abcSongFile.exists()){
                	Toast.makeText(getApplication(), "Connection not stable" , Toast.LENGTH_SHORT).show();
                    return;
                }else{
         		   	long fileLength=abcSongFile.length();
         		   	// A file still at or below the minimum size starts one more download. If
         		   	// that one's file is still too small, the chain ends with the same message.
         		   	if(fileLength<=abcSongMinSize && !retry){
         		   		DownloadTask task=new DownloadTask();
         		   		task.retry=true;
         		   		task.execute();
         		   	}else if(fileLength<=abcSongMinSize){
         		   		Toast.makeText(getApplication(), "Connection not stable" , Toast.LENGTH_SHORT).show();
         		   	}else{
            	   		 // nextIntent was set by the click handler before the task ran; clearState
            	   		 // and finish follow so this screen does not stay behind.
            	   		 startActivity(nextIntent);
	         		   	clearState();
	         		   	finish();
	         		   	Toast.makeText(getApplication(), "Download completed" , Toast.LENGTH_LONG).show();

         		   	}
            	  }
                }else if(mediaIndex==1){
                	
                	// Same checks as the ABC branch, with the buckle file and its larger minimum
                	// size.
                	if(!oneTwoBuckleFile.exists()){
                    	Toast.makeText(getApplication(), "Connection not stable" , Toast.LENGTH_SHORT).show();
                        return;
                    }else{
             		   	long fileLength=oneTwoBuckleFile.length();
             		    	if(fileLength<=oneTwoBuckleMinSize && !retry){
             		    		DownloadTask task=new DownloadTask();
             		    		task.retry=true;
             		    		task.execute();
             		    	}else if(fileLength<=oneTwoBuckleMinSize){
             		    		Toast.makeText(getApplication(), "Connection not stable" , Toast.LENGTH_SHORT).show();
             		   		}else{
             		   			startActivity(nextIntent);
    	         		   		clearState();
    	         		   		finish();
    	         		   		Toast.makeText(getApplication(), "Download completed" , Toast.LENGTH_LONG).show();
             		   		}
                      }
                    
                }else{
                	// Reached only when mediaIndex is neither 0 nor 1.
                	Toast.makeText(getApplication(), "Connection not stable" , Toast.LENGTH_SHORT).show();

                }
                
               
                
                
            }



        }

       
//========File Download code end========================================
  }
