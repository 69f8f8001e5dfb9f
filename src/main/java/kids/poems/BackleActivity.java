/*
 * Runs a rhyme screen that loops a background mp3 from external storage and shows the rhyme's
 * lines one at a time from a worker thread, while a frame animation plays. Two buttons each lead
 * to another rhyme screen: if that screen's mp3 is on external storage and longer than a byte
 * threshold it opens at once, otherwise DownloadTask fetches it when a network was seen at
 * creation. onResume starts the text thread and the player, and onPause stops both and resets
 * position to 0; the pause button does the same pair by hand. The home and back paths show an
 * interstitial through AdManager when connected, else return to Levelscreen. position and running
 * are volatile because the UI thread and the text thread both read and write them.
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
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

public class BackleActivity extends Activity 
{
	TextView rhymeText;
	ImageView pauseButton, rightButton, leftButton, homeButton;
	RelativeLayout ryLayout, lyLayout;
	/**
	 * Lines of the rhyme string split on '$', filled once in onCreate, read by the text thread and
	 * emptied by releaseResources.
	 */
	ArrayList<String> lines;
	/**
	 * Index of the next line to show; the text thread advances it and the UI thread resets it to 0
	 * on pause.
	 */
	volatile int position;
	/**
	 * Static, so one player outlives an instance; onCreate releases any earlier one before making
	 * its own.
	 */
	public static MediaPlayer backgroundPlayer;
	long availableMemory;
	AnimationDrawable buckleAnimation;
	ImageView buckleImage;
	/**
	 * trackIndex 0 picks the johny download and 1 the humpty one; a file counts as complete only
	 * when strictly longer than its byte threshold.
	 */
	int trackIndex, johnyMinBytes=234000, humptyMinBytes=738900;
	Intent nextIntent;
	ActivityManager.MemoryInfo memoryInfo;
	ProgressDialog progressDialog;
	File johnyFile, humptyFile;
	boolean connected;
	File rhymesFolder;
	/**
	 * Loop flag for the text thread; cleared by onPause and the pause button, set by onResume and
	 * the thread itself.
	 */
	volatile boolean running;
	 Thread textThread; 
	 /**
	  * 0 while the rhyme plays, 1 after the pause button stopped it.
	  */
	 int pauseState=0;
     long currentElapsed=0, totalElapsed=0;
     String johnyUrl="https://rhymes.example/music/johny.mp3";
     String humptyUrl="https://rhymes.example/music/humptydumpty.mp3";
     protected PowerManager.WakeLock wakeLock;
     
 	/**
 	 * Downloads the mp3 for the current trackIndex into rhymesFolder on a background thread, with
 	 * a non-cancelable dialog up meanwhile, then opens nextIntent if the file on disk is big
 	 * enough.
 	 */
 	public class DownloadTask extends AsyncTask<String, Void, String>
 	{
 		/**
 		 * True only for the task created by onPostExecute, which limits a short file to one extra
 		 * attempt.
 		 */
 		boolean retry;


 			@Override
 			protected String doInBackground(String... params) 
 			{
 				String songUrl;
 				String path;
 				try 
 				{
 					// trackIndex is read when the task runs, not when it was created; any value
 					// other than 0 or 1 downloads nothing.
 					if(trackIndex==0)
 					{
 						songUrl=johnyUrl;
 						path=rhymesFolder.toString();
 						FileDownloader.downloadFile(songUrl, path);
 					}
 					else if(trackIndex==1)
 					{
 						songUrl=humptyUrl;
 						path=rhymesFolder.toString();
 						FileDownloader.downloadFile(songUrl, path);
 					}
 				}
 				catch (IOException e) 
 				{
 					// The failure is only printed; onPostExecute judges by the file on disk, so a
 					// failed download shows up as a missing or short file.
 					e.printStackTrace();
 				}
 				
 				// The result is always null, and onPostExecute decides without using it.
 				return null;
 			}
 			
 			@Override
 			protected void onPostExecute(String result) 
 			{
 				super.onPostExecute(result);
 				if(progressDialog.isShowing())
 				{ 	
 					progressDialog.dismiss();
 				}
 				
 				// If the file is missing, a toast is shown and nothing more happens. If it exists
 				// but is too short, one more DownloadTask starts; if that one's file is still too
 				// short, the same toast is shown.
 				if(trackIndex==0)
 				{
 					if(!johnyFile.exists())
 					{
 						Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT).show();
 					}
 					else if(johnyFile.length()>johnyMinBytes/*file size in bytes*/)
 					{
 						// nextIntent is started before finish so the next screen replaces this
 						// one; the toast uses the application context, so it can still show after
 						// this activity is finished.
 						startActivity(nextIntent);
 						releaseResources();
 						finish();
 	 					Toast.makeText(getApplication(), "Download completed", Toast.LENGTH_LONG).show();
 					}
 					else if(!retry)
 					{
 						// A new task is made because one AsyncTask instance can execute only once;
 						// it reuses the same trackIndex and nextIntent.
 						DownloadTask task=new DownloadTask();
 						task.retry=true;
 						task.execute();
 					}
 					else
 					{
 						Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT).show();
 					}
 				}
 				else if(trackIndex==1)
 				{
 					if(!humptyFile.exists())
 					{
 						Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT).show();
 					}
 					else if(humptyFile.length()>humptyMinBytes/*file size in bytes*/)
 					{
 						startActivity(nextIntent);
 						releaseResources();
 						finish();
 	 					Toast.makeText(getApplication(), "Download completed", Toast.LENGTH_LONG).show();
 					}
 					else if(!retry)
 					{
 						DownloadTask task=new DownloadTask();
 						task.retry=true;
 						task.execute();
 					}
 					else
 					{
 						Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT).show();
 					}
 				}
 				else Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT).show();
 			}
 			
 			@Override
 			protected void onPreExecute() 
 			{
 				super.onPreExecute();
 				// Replaces the dialog made in onCreate, so each task shows and dismisses its own.
 				progressDialog=new ProgressDialog(BackleActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
 				progressDialog.setMessage("Loading Rhymes...");
 				progressDialog.setCancelable(false);
 				progressDialog.show();
 			}
 		}

 		
 		
 		/**
 		 * Queries the ActivityManager for current memory figures; only availMem is used, and only
 		 * for logging.
 		 */
 		private ActivityManager.MemoryInfo readMemoryInfo()
 		{
 			ActivityManager activityManager= (ActivityManager)getSystemService(ACTIVITY_SERVICE);
 	        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
 	        activityManager.getMemoryInfo(memoryInfo);
 	        return memoryInfo;
 		}
 		
 		
 		/**
 		 * Drops the view references and empties lines; with an empty list the text thread shows
 		 * nothing more until it is stopped.
 		 */
 		private void releaseResources()
 		{
 			pauseButton=null;
 			rightButton=null;
 			leftButton=null;
 			homeButton=null;	
 			buckleAnimation=null;
 			buckleImage=null;
 			lines.clear();
 		}
 		
		
		
		
 		/**
 		 * Builds a new worker thread per call and stores it in textThread, so the pause button,
 		 * home button and onPause act on the latest one.
 		 */
 		private void startTextThread()
 		{
 			
 			textThread=new Thread()
 			{
 				
 				@Override
 				public void run() 
 				{
 					running=true;
 					
 					System.out.println("======position =="+position);
 					System.out.println("======position list size"+lines.size());
 					// Shows the rhyme lines one by one; the delay before each line depends on its position
 					while(!isInterrupted() && running)
 					{
 						if(lines.size()>0)
 						{
 							if(position==lines.size())
 							{
 								position=0;
 								System.out.println("====timer===inner position"+position);
 								if(position==0)
 								{
 									try
 									{
 										Thread.sleep(4000);
 										System.out.println("======position start=="+position);
 										System.out.println("======position start string=="+lines.get(position));
 										
 											// position++ runs inside the runnable, so the index
 											// only moves once the text has been set.
 											UiThread.runAndWait(BackleActivity.this, new Runnable() 
 											{
 												@Override
 												public void run()
 												{
 													Typeface TFTitle=Typeface.createFromAsset(getAssets() ,"Arista 2.0 Alternate Regular.ttf");
 									 				rhymeText.setTypeface(TFTitle);
 													rhymeText.setVisibility(View.VISIBLE);
 													try
 													{
 														// The catch covers a list that was emptied or
 														// shortened between the check and this call.
 														rhymeText.setText(lines.get(position++));
 													}
 													catch(IndexOutOfBoundsException ibe)
 													{
 														ibe.printStackTrace();
 													}
 												}
 											});
 									}
 									catch(InterruptedException ie)
 									{
 										ie.printStackTrace();
 									}
 								}
 							}
 							else if(position==4 || position==9 || position==14)
 							{
 								try
 								{
 									Thread.sleep(4800);
 									System.out.println("======position 5,10,15=="+position);
 									System.out.println("======position string=="+lines.get(position));
 									UiThread.runAndWait(BackleActivity.this, new Runnable() 
 									{
 										@Override
 										public void run()
 										{
 											Typeface TFTitle=Typeface.createFromAsset(getAssets() ,"Arista 2.0 Alternate Regular.ttf");
 								 			rhymeText.setTypeface(TFTitle);
 											rhymeText.setVisibility(View.VISIBLE);
 											try
 											{
 												rhymeText.setText(lines.get(position++));
 											}
 											catch(IndexOutOfBoundsException ie)
 											{
 												ie.printStackTrace();
 											}
 										}
 									});
 								} 
 								catch (InterruptedException e) 
 								{
 									e.printStackTrace();
 								}
 								
 							}
 							else if(position==19)
 							{
 								
 								try
 								{
 									Thread.sleep(4400);
 									System.out.println("======position 20=="+position);
 									UiThread.runAndWait(BackleActivity.this, new Runnable() 
 									{
 										@Override
 										public void run()
 										{
 											Typeface TFTitle=Typeface.createFromAsset(getAssets() ,"Arista 2.0 Alternate Regular.ttf");
 									 		rhymeText.setTypeface(TFTitle);
 											rhymeText.setVisibility(View.VISIBLE);
 											try
 											{
 												rhymeText.setText(lines.get(position++));
 											}
 											catch(IndexOutOfBoundsException ie)
 											{
 												ie.printStackTrace();
 											}
 										}
 									});
 								} 
 								catch (InterruptedException e) 
 								{
 									e.printStackTrace();
 								}
 							}
 							
 							else if(position==1||position==2||position==3||position==6||position==7||position==8|| position==11||position==12||position==13||position==16||position==17||position==18)
 							{
 								try
 								{
 									Thread.sleep(2000);
 									System.out.println("======position mid=="+position);
 									System.out.println("======position else string=="+lines.get(position));
 									
 										UiThread.runAndWait(BackleActivity.this, new Runnable() 
 										{
 											@Override
 											public void run()
 											{
 												Typeface TFTitle=Typeface.createFromAsset(getAssets() ,"Arista 2.0 Alternate Regular.ttf");
 								 				rhymeText.setTypeface(TFTitle);
 												rhymeText.setVisibility(View.VISIBLE);
 												try
 												{
 													rhymeText.setText(lines.get(position++));
 												}
 												catch(IndexOutOfBoundsException ibe)
 												{
 													ibe.printStackTrace();
 												}
 											}
 										});
 								}
 								catch(InterruptedException ie)
 								{
 									ie.printStackTrace();
 								}
 	 						}
 							else
 							{
 								try
 								{
 									Thread.sleep(1500);
 									System.out.println("======position else=="+position);
 									UiThread.runAndWait(BackleActivity.this, new Runnable() 
 									{
 										@Override
 										public void run()
 										{
 											Typeface TFTitle=Typeface.createFromAsset(getAssets() ,"Arista 2.0 Alternate Regular.ttf");
 									 		rhymeText.setTypeface(TFTitle);
 											rhymeText.setVisibility(View.VISIBLE);
 											try
 											{
 												rhymeText.setText(lines.get(position++));
 											}
 											catch(IndexOutOfBoundsException ibe)
 											{
 												ibe.printStackTrace();
 											}
 										}
 									});
 								}
 								catch(InterruptedException ie)
 								{
 									ie.printStackTrace();
 								}
 							}
 						}
 					}
 				}
 				
 			};
 			textThread.start();
 		}
 		
 		
 		
 		
 		
 		/**
 		 * Stops the music, then either shows the interstitial with Levelscreen as the next screen,
 		 * or, when not connected, runs the default back handling and opens Levelscreen.
 		 */
 		@Override
 		public void onBackPressed()
 		{
 			System.out.println("life cycle== buckle== back pressed");
 			if(backgroundPlayer.isPlaying())
			{
				backgroundPlayer.stop();
				
			}
 			
 			if(connected)
 			{
 				System.out.println("k== chartboost showing on back pressed");
 				AdManager.showInterstitial(this, Levelscreen.class);
 			}
 			else
 			{
 				System.out.println("k== not connected back pressed");
 				super.onBackPressed();
 				goToLevelScreen();
 			}
 		}
 		
 		
 		/**
 		 * Clears the held resources and finishes before starting Levelscreen from the application
 		 * context.
 		 */
 		public void goToLevelScreen()
		{
			Intent levelScreenIntent=new Intent(getApplicationContext(), Levelscreen.class);
			releaseResources();
			finish();
			startActivity(levelScreenIntent);
			
		}
 		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buckle);

		// Keeps the screen on while the rhyme plays; onStop releases the lock and onResume takes
		// it again.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on while the rhyme plays. The lock is released in onStop and taken
        // again in onResume.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		
		
		wakeLock.acquire();
		
		pauseButton = (ImageView) findViewById(R.id.pause);
		lyLayout = (RelativeLayout) findViewById(R.id.ly);
		rhymeText = (TextView) findViewById(R.id.txt);
		ryLayout = (RelativeLayout) findViewById(R.id.ry);
		buckleImage=(ImageView) findViewById(R.id.buckle);
		homeButton=(ImageView)findViewById(R.id.home_lable);
		
		rightButton=(ImageView)findViewById(R.id.rightbutton);
		leftButton=(ImageView)findViewById(R.id.leftbutton);
		
		lines = new ArrayList<String>();
		
		
		AdView mAdView = (AdView) findViewById(R.id.adunit);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		
		pauseButton.setVisibility(View.VISIBLE);
		rhymeText.setTextColor(Color.parseColor("#ffffff"));
		
		// Connectivity is read only here; every later check of connected uses this value from
		// creation.
		ConnectivityManager connectivity=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=connectivity.getActiveNetworkInfo();
		if(networkInfo!=null && networkInfo.isConnectedOrConnecting())
		{
			connected=true;
		}
		else
			connected=false;
		// Download target folder; the button checks build the same paths by string concatenation.
		rhymesFolder=new File(Environment.getExternalStorageDirectory(), "Kids_Rhymes");
		running=false;
		
		 memoryInfo = readMemoryInfo();
		 availableMemory = memoryInfo.availMem;
		 System.out.println("==memory status before click== buckle== "+availableMemory);
		 
		 // A dialog exists before any download so onPostExecute can call isShowing; onPreExecute
		 // replaces it.
		 progressDialog=new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		
		rightButton.setOnClickListener(new View.OnClickListener() 
		{
				@Override
				public void onClick(View v) 
				{
					memoryInfo = readMemoryInfo();
					availableMemory = memoryInfo.availMem;
					System.out.println("==memory status after click== buckle== "+availableMemory);
					
					// trackIndex and nextIntent are set before any download because DownloadTask
					// reads both while it runs and when it ends.
					trackIndex=0;
					nextIntent=new Intent(getApplicationContext(), JohnyActivity.class);
					johnyFile=new File(Environment.getExternalStorageDirectory()+"/Kids_Rhymes/johny.mp3");
					// Strict comparison: a file of exactly 234000 bytes counts as incomplete and
					// goes to the download path.
					if(johnyFile.exists()&&johnyFile.length()>johnyMinBytes)
					{
						startActivity(nextIntent);
						releaseResources();
						finish();
					}
					else
					{
						
						if(connected)
						{
							new DownloadTask().execute();
							System.out.println("========else part====="+Levelscreen.currentLevel);
						}
						else
						{
							Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
						}
					}
				}
		});
		
		leftButton.setOnClickListener(new View.OnClickListener() 
		{
				@Override
				public void onClick(View v) 
				{
					trackIndex=1;
					nextIntent=new Intent(getApplicationContext(), HumptyActivity.class);
					humptyFile=new File(Environment.getExternalStorageDirectory()+"/Kids_Rhymes/humptydumpty.mp3");
					// Same check as the right button, with the 738900-byte threshold for the
					// humpty file.
					if(humptyFile.exists()&&humptyFile.length()>humptyMinBytes)
					{
						startActivity(nextIntent);
						releaseResources();
						finish();
					}
					else
					{
						
						if(connected)
						{
							new DownloadTask().execute();
							System.out.println("========else part====="+Levelscreen.currentLevel);
						}
						else
						{
							Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
						}
					}
				}
		});
		
		
		// Releases the player left by an earlier instance, since the field is static.
		if(backgroundPlayer!=null)
			backgroundPlayer.release();
		backgroundPlayer = new MediaPlayer(); 
		System.out.println("life cycle== buckle== onCreate");
		 
		 
		 AdManager.loadInterstitial(this, getString(R.string.interstitial_ad_unit_id)); 
	        AdManager.loadInterstitial(this, Levelscreen.class, null);
		
		homeButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// textThread is set by onResume, which runs before the user can press this; the
				// interrupt only cuts short a sleep, and the thread ends once onPause clears
				// running.
				if(textThread.isAlive())
				{
					textThread.interrupt();
				}
				if(backgroundPlayer.isPlaying())
				{
					backgroundPlayer.pause();
				}
				
				if(connected)
	 			{
	 				AdManager.showInterstitial(BackleActivity.this, Levelscreen.class); 
	 			}
	 			else
	 			{
	 				goToLevelScreen();
	 			}
			}
		});
		
		
		pauseButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				System.out.println("==========counter==="+pauseState);
				// State 0 stops the thread and player and resets position so playback restarts at
				// the first line; state 1 calls onResume, which builds a new thread and player.
				if(pauseState==0)
				{
					running=false;
					if(textThread.isAlive())
						textThread.interrupt();
					backgroundPlayer.stop();
					position=0;
					pauseButton.setImageResource(R.drawable.play);
					pauseState=1;
				}
				else if(pauseState==1)
				{
					pauseButton.setImageResource(R.drawable.pause);
					pauseState=0;
					onResume();
				}
			}
		});
		
		
		// '$' is escaped because split takes a regex; "A$B$C" gives three lines.
		String rhyme=getResources().getString(R.string.buckle_shoes);
		for(String line: rhyme.split("\\$"))
		{
			System.out.println("=======String===="+line);
			lines.add(line);
		}
			
		for(int i=0; i<lines.size(); i++)
		{
			System.out.println("=======String=list==="+lines.get(i));
		}
		// The view's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		buckleAnimation= (AnimationDrawable) buckleImage.getBackground();
		buckleAnimation.start();
		
	}
	@Override
	protected void onDestroy()
	{
		System.out.println("life cycle== buckle== onDestroy");
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onPause()
	{
		// running is cleared before the interrupt below, because an interrupt caught during sleep
		// would otherwise let the loop continue.
		running=false;
		System.out.println("life cycle== buckle== onPause");
		super.onPause();
		// Reset so the next onResume starts the rhyme from its first line.
		position=0;
		System.out.println("========Fragment pause====");
        totalElapsed+=currentElapsed;	
        textThread.interrupt();        
		backgroundPlayer.stop();
	}

	@Override
	public void onResume()
	{
		// Every resume starts a new text thread. The previous thread is stopped by running=false
		// from onPause or the pause button. The rhyme plays again, so the pause button shows pause.
		running=true;
		pauseState=0;
		pauseButton.setImageResource(R.drawable.pause);
		startTextThread();
		System.out.println("life cycle== buckle== onResume");
		AdManager.resume();
		super.onResume();
		// Takes the lock again when onStop released it.
		if(!wakeLock.isHeld())
			wakeLock.acquire();
	
			try 
			{
				// The player is rebuilt on each resume from OneTwoBuckle.mp3 on external storage;
				// on IOException the method returns before start, so the text thread runs with no
				// music.
				backgroundPlayer.stop();
				backgroundPlayer.release();
				backgroundPlayer=new MediaPlayer();
				backgroundPlayer.setDataSource(Environment.getExternalStorageDirectory()+"/Kids_Rhymes/OneTwoBuckle.mp3");
				backgroundPlayer.prepare();
			} 
			catch (IOException e1)
			{
				e1.printStackTrace();
				return;
			}
		
		backgroundPlayer.start();
		// Looping keeps the music going for as long as the text thread cycles through the lines.
		backgroundPlayer.setLooping(true);
	}
	
	
		@Override
		protected void onStart() 
		{
			System.out.println("life cycle== buckle== onStart");
			super.onStart();
			SystemClock.uptimeMillis();
			System.out.println("========Fragment Start====duck");
			
		}
		
		@Override
		protected void onStop() 
		{
			System.out.println("life cycle== buckle== onStop");
			super.onStop();
			try
			{
			 // Releases only a held lock; any exception from the release is ignored.
			 if(wakeLock != null && wakeLock.isHeld())
	        	{
	        		wakeLock.release(); 
	        	}
			}
			catch (Exception e) 
			{
			
			}
			
		}

	

}
