/*
 * Plays an audio file from external storage in a loop while a worker thread shows lines of text
 * one at a time, each after its own fixed wait, under animated star images and an ad banner. The
 * lines come from one string resource split on dollar signs. onResume starts a new worker and a
 * fresh static MediaPlayer, and onPause stops both and resets the line index, so each resume
 * starts text and audio from the top. The worker and the runnables it posts to the UI thread share
 * the volatile playing flag and lineIndex: the flag ends the loop, and the index picks both the
 * wait and the line. Two buttons open other rhyme screens once their audio file exists with the
 * expected size, and otherwise fetch it through DownloadTask, which tries at most twice; home and
 * back stop the audio and go to Levelscreen, through an interstitial ad when a network was found
 * at creation.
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
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import apps4kids.abcd.R;

import ads.AdManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * All screen state lives in instance fields that the UI thread, the playback worker and
 * DownloadTask share. Only mediaPlayer is static, so a later instance can release the player an
 * earlier one left behind.
 */
public class TwinckleActivity extends Activity {
    /**
     * Screen chosen by the last right or left button press. DownloadTask.onPostExecute opens it
     * once the matching file passes its size check, so it must be set before any task starts.
     */
    Intent nextIntent;
    /**
     * Free system memory in bytes as last read through getMemoryInfo; it is only written to the
     * log.
     */
    long availableMemory;
    ActivityManager.MemoryInfo memoryInfo;
    /**
     * Asks the ActivityManager to fill a new MemoryInfo with current system memory figures and
     * returns it, so each call gives a fresh snapshot rather than updating the field.
     */
    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = null;
        ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * Drops the references to the buttons, star images and their animations, and empties
     * rhymeLines. Every caller finishes the activity right after, so nothing rebuilds these fields
     * on this instance; a line update that still runs afterwards finds the list empty, and its get
     * call throws into the catch around it.
     */
    private void clearViews() {
        pauseButton = null;
        rightButton = null;
        leftButton = null;
        homeButton = null;
        leftStarImage = null;
        rightStarImage = null;
        centerStarImage = null;
        leftStarAnimation = null;
        rightStarAnimation = null;
        centerStarAnimation = null;
        rhymeLines.clear();
    }

    /**
     * Static, so it outlives this instance: onCreate releases whatever player an earlier instance
     * left here before creating its own, and onResume swaps in a new player on every resume.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Screen wake lock created and first taken in onCreate; onStop lets it go and onResume takes
     * it back.
     */
    protected PowerManager.WakeLock wakeLock;
    /**
     * Worker that times the text lines. onCreate gives it an unstarted thread so interrupt and
     * isAlive can be called before the first resume, and each onResume replaces it with a new
     * running worker.
     */
    Thread playbackThread;
    AppCompatTextView rhymeText;
    /**
     * Lines in display order, split from the twinkle string resource in onCreate; lineIndex points
     * into it.
     */
    ArrayList<String> rhymeLines;
    ImageView centerStarImage, homeButton, leftStarImage, rightStarImage, pauseButton, leftButton, rightButton;
    RelativeLayout topLayout;
    RelativeLayout bottomLayout;
    /**
     * Written from the UI thread and read by the worker at the top of each pass, hence volatile.
     * Clearing it is what ends the loop, since an interrupted sleep is caught and does not end the
     * loop by itself.
     */
    volatile boolean playing;
    /**
     * 0 while the pause icon shows and the rhyme plays, 1 after a pause press has switched to the
     * play icon; a press while it is 1 recreates the screen.
     */
    int toggleState = 0;
    /**
     * Index of the next line to show. It selects both the wait and the line in the playback
     * switch, is advanced by the posted UI runnables, and is reset to 0 by onPause, the pause
     * button and the wrap-around, so several threads touch it.
     */
    volatile int lineIndex = 0;
    /**
     * Replaced by a new dialog in each DownloadTask.onPreExecute and dismissed in its
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    AnimationDrawable centerStarAnimation;
    AnimationDrawable leftStarAnimation;
    AnimationDrawable rightStarAnimation;
    String wheelsUrl = "https://rhymes.example/music/master/Wheels.mp3";
    /**
     * Exact byte length a Wheels.mp3 file must have to count as complete; a file of 1236592 bytes
     * fails the equality test and is downloaded again.
     */
    int wheelsSize = 1236593;
    String ringaUrl = "https://rhymes.example/music/master/ringaroses.mp3";
    /**
     * Lower bound for ringaroses.mp3: the file counts as complete only when longer than 479000
     * bytes, so a file of exactly 479000 bytes is fetched again.
     */
    int ringaSize = 479000;
    /**
     * The two file fields are set by the button handlers just before a DownloadTask starts;
     * onPostExecute reads the one that matches songType, so the handler's assignment must come
     * first.
     */
    File ringaFile, wheelsFile, downloadDir;
    int songType; //0-for ring, 1-for Wheels
    /**
     * Whether an active network existed when onCreate ran. It is not refreshed, so it decides
     * downloads and ad display for the whole life of this screen.
     */
    boolean connected;

    /**
     * Starts a new worker that walks lineIndex through the text lines. Each pass sleeps for the
     * current line's fixed wait, then shows that line on the UI thread and advances the index; the
     * first line of each round shows at once. The loop ends when playing is false or an interrupt
     * lands outside a sleep, and after the last line the index wraps to 0 so the text starts over.
     */
    private void startRhymeThread() {

        playbackThread = new Thread() {
            @Override
            public void run() {
                // Marks this worker as running; onResume has already set the flag before starting
                // it.
                playing = true;
                System.out.println("======postion== " + lineIndex);
                System.out.println("======postion list size " + rhymeLines.size());
                // An empty list makes the worker return at once, with playing left true.
                if (rhymeLines.size() > 0)
                {
                    // A sleep that is interrupted throws and clears the interrupted flag, so this
                    // test stops the loop only for an interrupt that arrives outside a sleep; the
                    // playing check below covers the other case.
                    while (!isInterrupted()) {
                        // Checked once per pass, after the previous line's update. If the flag is
                        // cleared during a sleep that is not interrupted, the sleep finishes and
                        // that line is still shown before the worker returns here.
                        if (!playing)
                            return;

                        // Keeps the get calls in the logging lines within the list; once the index
                        // reaches the size, the else branch below restarts it.
                        if (lineIndex < rhymeLines.size()) {
                            System.out.println("======postion outer=== " + lineIndex);
                            try {

                                // From case 1 on, each case sleeps for that line's wait, logs,
                                // then posts the line to the text view. The times noted below add
                                // up these waits from the moment the first line appears; the time
                                // each UI update takes comes on top.
                                switch (lineIndex) {

                                    // The first line of every round is shown with no wait, through
                                    // showCurrentLine on the UI thread.
                                    case 0:
                                        try {
                                            UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                                @Override
                                                public void run() {
                                                    showCurrentLine();
                                                }
                                            });
                                            // Thread.sleep is static, so this call pauses the
                                            // calling thread, which here is the worker itself; the
                                            // same holds for every later case. The 200 ms gap
                                            // passes before the index moves on.
                                            playbackThread.sleep(200);
                                            // Resets the index to 0 right before the increment, so
                                            // case 1 always follows this case whatever the index
                                            // was changed to during the short wait.
                                            lineIndex = 0;
                                            System.out.println("======postion 0=== " + lineIndex);
                                            System.out.println("======postion 0 string=== " + rhymeLines.get(lineIndex));
                                            lineIndex++;
                                        }
                                        catch (InterruptedException interruptedException) {
                                            interruptedException.printStackTrace();
                                        }
                                        catch(Exception e){

                                        }
                                        break;
                                    case 1:

                                        playbackThread.sleep(3500);
                                        System.out.println("======postion 1=== " + lineIndex);
                                        System.out.println("======postion 1 string=== " + rhymeLines.get(lineIndex));
                                        // The text view may only be changed on the UI thread, so
                                        // the update is posted. lineIndex is read and advanced
                                        // inside the posted runnable, after setText, so the line
                                        // shown and the index advanced are the same one. The
                                        // worker waits for it before reading lineIndex again.
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    // The font is loaded from the app's assets on every
                                                    // update. If the asset cannot be read,
                                                    // createFromAsset throws, the catch below logs it
                                                    // and lineIndex is not advanced, so the next pass
                                                    // waits and tries this line again.
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 2:
                                        playbackThread.sleep(3500);
                                        System.out.println("======postion 2=== " + lineIndex);
                                        System.out.println("======postion 2 string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Same update as in case 1: the line is read with
                                                    // the index as the UI thread sees it, and a failing
                                                    // get or font load leaves the index unchanged so
                                                    // this case runs again.
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 3:
                                        playbackThread.sleep(4000);
                                        System.out.println("======postion 3=== " + lineIndex);
                                        System.out.println("======postion 3 string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 4:
                                        playbackThread.sleep(3000);
                                        System.out.println("======postion 4=== " + lineIndex);
                                        System.out.println("======postion 4 string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 5:
                                        playbackThread.sleep(7400);
                                        System.out.println("======postion 5=== " + lineIndex);
                                        System.out.println("======postion 5 string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 6:
                                        playbackThread.sleep(4400);
                                        System.out.println("======postion 6=== " + lineIndex);
                                        System.out.println("======postion 6 string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 7:
                                        playbackThread.sleep(3800);
                                        System.out.println("======postion 7=== " + lineIndex);
                                        System.out.println("======postion 7 string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 8:
                                        playbackThread.sleep(4000);
                                        System.out.println("======postion 8=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 9:
                                        playbackThread.sleep(3500);
                                        System.out.println("======postion 9=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 10:
                                        playbackThread.sleep(3800);
                                        System.out.println("======postion 10=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 11:
                                        playbackThread.sleep(7200);
                                        System.out.println("======postion 11=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 12:
                                        playbackThread.sleep(3800);
                                        System.out.println("======postion 12=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 13:
                                        playbackThread.sleep(2800);
                                        System.out.println("======postion 13=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 14:
                                        playbackThread.sleep(4000);
                                        System.out.println("======postion 14=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 15:
                                        playbackThread.sleep(3400);
                                        System.out.println("======postion 15=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 16:
                                        playbackThread.sleep(3400);
                                        System.out.println("======postion 16=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 17:
                                        playbackThread.sleep(8000);
                                        System.out.println("======postion 17=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 18:
                                        playbackThread.sleep(3800);
                                        System.out.println("======postion 18=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 19:
                                        playbackThread.sleep(3500);
                                        System.out.println("======postion 19=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 20:
                                        playbackThread.sleep(4000);
                                        System.out.println("======postion 20=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 21:
                                        playbackThread.sleep(3700);
                                        System.out.println("======postion 21=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 22:
                                        playbackThread.sleep(3800);
                                        System.out.println("======postion 22=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 23:
                                        playbackThread.sleep(7700);
                                        System.out.println("======postion 23=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 24:
                                        playbackThread.sleep(3800);
                                        System.out.println("======postion 24=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 25:
                                        playbackThread.sleep(3700);
                                        System.out.println("======postion 25=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 26:
                                        playbackThread.sleep(3500);
                                        System.out.println("======postion 26=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 27:
                                        playbackThread.sleep(3500);
                                        System.out.println("======postion 27=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 28:
                                        playbackThread.sleep(3500);
                                        System.out.println("======postion 28=== " + lineIndex);
                                        System.out.println("======postion string=== " + rhymeLines.get(lineIndex));
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 29:
                                        // Case 29 is the last case; its line appears at about
                                        // 122700 ms and its increment leaves the index at 30, so
                                        // with a list of 30 lines the next pass wraps it back to
                                        // 0.
                                        playbackThread.sleep(4500);
                                        System.out.println("======postion 29=== " + lineIndex);
                                        UiThread.runAndWait(TwinckleActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    rhymeText.setText(rhymeLines.get(lineIndex));
                                                    Typeface typeface = Typeface.createFromAsset(TwinckleActivity.this.getAssets(), "Arista 2.0 Alternate Regular.ttf");
                                                    rhymeText.setTypeface(typeface);
                                                    rhymeText.setVisibility(View.VISIBLE);
                                                    lineIndex++;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                }
                            } catch (InterruptedException interruptedException) {
                                interruptedException.printStackTrace();
                            }
                        } else if (lineIndex >= rhymeLines.size())
                            lineIndex = 0;

                    }//while
                }//if
            }
        };
        // The loop runs on its own thread so its sleeps never block the UI thread.
        playbackThread.start();

    }

    /**
     * Leaves for Levelscreen without an ad: views and lines are cleared, this screen finishes,
     * then Levelscreen is started. Home and back use it when no network was found in onCreate.
     */
    public void goToLevelScreen() {
        Intent backToLevelScreen = new Intent(getApplicationContext(), Levelscreen.class);
        clearViews();
        finish();
        startActivity(backToLevelScreen);
    }

    /**
     * Shows the line at lineIndex in the rhyme font and makes the text visible. It touches a view,
     * so it must run on the UI thread, which is why the worker reaches it through
     * UiThread.runAndWait. An index outside the list, for example after clearViews, is caught
     * after the font and visibility are set, and the old text stays.
     */
    public void showCurrentLine() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Arista 2.0 Alternate Regular.ttf");
        rhymeText.setTypeface(typeface);
        rhymeText.setVisibility(View.VISIBLE);
        try {
            rhymeText.setText(rhymeLines.get(lineIndex));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the audio, then either passes the exit to AdManager.showInterstitial with Levelscreen
     * as target when a network was found, or, offline, runs the default back handling followed by
     * goToLevelScreen. The worker is stopped afterwards by onPause, which clears playing.
     */
    @Override
    public void onBackPressed() {
        System.out.println("life cycle== twinkle== back pressed");
        if (mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
        }

        if(connected)
        {
            AdManager.showInterstitial(TwinckleActivity.this, Levelscreen.class);
        }
        else
        {
            System.out.println("k== not connected back pressed");
            // The default back action finishes this activity; goToLevelScreen then clears the
            // views and starts Levelscreen.
            super.onBackPressed();
            goToLevelScreen();
        }

    }

    /**
     * Builds the screen but starts no playback: it looks up the views, loads the ads, wires the
     * buttons, replaces any old static player, starts the star animations and fills rhymeLines.
     * Text and audio start in onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twinckle);
        PowerManager pManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while the rhyme plays without
        // touches. The lock is released in onStop and taken again in onResume.
        wakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        wakeLock.acquire();
        pauseButton = (ImageView) findViewById(R.id.pause);
        topLayout = (RelativeLayout) findViewById(R.id.ly);
        rhymeText = (AppCompatTextView) findViewById(R.id.txt);
        bottomLayout = (RelativeLayout) findViewById(R.id.ry);
        centerStarImage = (ImageView) findViewById(R.id.img_star);
        leftStarImage = (ImageView) findViewById(R.id.img_leftstar);
        rightStarImage = (ImageView) findViewById(R.id.img_rightstar);
        homeButton = (ImageView) findViewById(R.id.home_lable);
        rightButton = (ImageView) findViewById(R.id.rightbutton);
        leftButton = (ImageView) findViewById(R.id.leftbutton);
        pauseButton.setVisibility(View.VISIBLE);
        rhymeText.setTextColor(Color.parseColor("#ffffff"));
        // Created empty here and filled by the split loop at the end of onCreate; the worker
        // started in onResume reads it.
        rhymeLines = new ArrayList<>();
        //=========ads===========
        AdView adView = (AdView) findViewById(R.id.adunit);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, so the screen counts as offline.
        connected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        //========resources==========
        playing = false;
        // Folder that DownloadTask downloads into; the button handlers check for files in the same
        // Kids_Rhymes folder through a path built as a string.
        downloadDir = new File(Environment.getExternalStorageDirectory(), "Kids_Rhymes");
        // An unstarted thread, so interrupt and isAlive have an object to work on until onResume
        // starts the real worker.
        playbackThread = new Thread();
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        //======tracking memory status======
        memoryInfo = getMemoryInfo();
        availableMemory = memoryInfo.availMem;
        System.out.println("==memory status before click== twinkle== " + availableMemory);
        // Leaves for RingaActivity. playing is cleared without interrupting the worker, so a wait
        // in progress runs out and its line is shown before the worker stops. songType, nextIntent
        // and ringaFile are set before any DownloadTask starts, because that task reads all three.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                memoryInfo = getMemoryInfo();
                availableMemory = memoryInfo.availMem;
                System.out.println("==memory status after click== twinkle== " + availableMemory);
                playing = false;
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                songType = 0;
                nextIntent = new Intent(getApplicationContext(), RingaActivity.class);
                ringaFile = new File(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/ringaroses.mp3");
                if (ringaFile.exists()) {
                    // Complete only when longer than ringaSize. A smaller file is downloaded again
                    // when online; offline the user only gets the No connection toast and stays
                    // here.
                    if (ringaFile.length() > ringaSize) {
                        startActivity(nextIntent);
                        clearViews();
                        finish();
                    } else {
                        if(connected)
                        {
                            // The task shows a progress dialog, downloads into downloadDir and
                            // decides in onPostExecute whether to open nextIntent.
                            new DownloadTask().execute();
                            System.out.println("========else part=====" + Levelscreen.currentLevel);
                        }
                        else
                        {
                            Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // No file yet: download when online, otherwise only a toast.
                    if(connected)
                    {
                        new DownloadTask().execute();
                        System.out.println("========else part=====" + Levelscreen.currentLevel);
                    }
                    else
                    {
                        Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Same flow as the right button, but for WheelsOnTheBus and Wheels.mp3 with songType 1.
        // Here the worker is also interrupted, so a wait in progress ends at once and its line is
        // skipped.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playing = false;
                playbackThread.interrupt();
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                songType = 1;
                nextIntent = new Intent(getApplicationContext(), WheelsOnTheBus.class);
                wheelsFile = new File(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/Wheels.mp3");
                if (wheelsFile.exists()) {
                    // Needs exactly wheelsSize bytes; a file of any other length, shorter or
                    // longer, counts as incomplete.
                    if (wheelsFile.length() == wheelsSize) {
                        startActivity(nextIntent);
                        clearViews();
                        finish();
                    } else {
                        if(connected)
                        {
                            new DownloadTask().execute();
                            System.out.println("========else part=====" + Levelscreen.currentLevel);
                        }
                        else
                        {
                            Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    if(connected)
                    {
                        new DownloadTask().execute();
                        System.out.println("========else part=====" + Levelscreen.currentLevel);
                    }
                    else
                    {
                        Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        System.out.println("life cycle== twinkle== onCreate");
        // A player left in the static field by an earlier instance is released before a new one
        // takes its place.
        if (mediaPlayer != null)
            mediaPlayer.release();
        // This player stays idle; onResume releases it and creates the one that actually plays.
        mediaPlayer = new MediaPlayer();
        AdManager.loadInterstitial(TwinckleActivity.this, getString(R.string.interstitial_ad_unit_id));
        AdManager.loadInterstitial(TwinckleActivity.this, Levelscreen.class, null);
        // Stops the audio and the worker, then leaves for Levelscreen through AdManager when
        // online or directly through goToLevelScreen otherwise.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                playing = false;
                // isAlive is false for the unstarted thread from onCreate and for a worker that
                // has already returned, so only a running worker is interrupted.
                if(playbackThread.isAlive())
                    playbackThread.interrupt();
                if(connected)
                    AdManager.showInterstitial(TwinckleActivity.this, Levelscreen.class);
                else
                    goToLevelScreen();

            }

        });
        // The casts need each star image's background to be an AnimationDrawable; any other
        // drawable makes them throw ClassCastException.
        centerStarAnimation = (AnimationDrawable) centerStarImage.getBackground();
        centerStarAnimation.start();
        leftStarAnimation = (AnimationDrawable) leftStarImage.getBackground();
        leftStarAnimation.start();
        rightStarAnimation = (AnimationDrawable) rightStarImage.getBackground();
        rightStarAnimation.start();
        // Toggles between stopping and restarting. The first press stops the audio and the worker,
        // resets the index and shows the play icon; the next press recreates the activity, whose
        // new onCreate and onResume start text and audio from the first line with a fresh player.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("==========counter===" + toggleState);
                if (toggleState == 0) {

                    // The player is left stopped, not paused; the recreated screen's onResume
                    // replaces it instead of restarting it.
                    mediaPlayer.stop();
                    playing = false;
                    lineIndex= 0;
                    if(playbackThread.isAlive())
                        playbackThread.interrupt();
                    pauseButton.setImageResource(R.drawable.play);
                    toggleState = 1;
                }
                else if (toggleState == 1)
                    {

                        pauseButton.setImageResource(R.drawable.pause);
                        toggleState = 0;
                        // recreate takes this instance through onPause, onStop and onDestroy and
                        // builds a new one, so the full startup path runs again.
                        recreate();
                    }
            }
        });

        // The resource holds every line in one string with dollar signs between them. The sign is
        // escaped because split takes a regular expression, in which a bare $ matches the end of
        // input. For example "A$B$C" gives three lines, and split drops trailing empty pieces.
        for (String line : getResources().getString(R.string.twinkle).split("\\$")) {
            System.out.println("=======String====" + line);
            rhymeLines.add(line);
        }

        for (int i = 0; i < rhymeLines.size(); i++)
            System.out.println("=======String=list===" + rhymeLines.get(i));
    }

    /**
     * System.gc only asks the runtime to collect garbage, and the runtime may ignore the request.
     */
    @Override
    protected void onDestroy() {
        System.out.println("life cycle== twinkle== onDestroy");
        super.onDestroy();
        System.gc();

    }

    /**
     * playing is cleared first, so the playback thread's loop exits once its sleep is interrupted
     * below. lineIndex goes back to the first line, as onResume plays the audio from its start.
     */
    @Override
    public void onPause() {
        playing = false;
        System.out.println("life cycle== twinkle== onPause");
        super.onPause();
        // The player is stopped but not released; onResume releases it before creating the next
        // one.
        mediaPlayer.stop();
        lineIndex = 0;
        playbackThread.interrupt();
    }

    /**
     * Runs on every return to the screen: it resets the pause toggle, starts a new text worker,
     * resumes ads, takes the wake lock again if needed and plays the audio from its start,
     * looping.
     */
    @Override
    public void onResume() {
        playing = true;
        // The rhyme plays again, so the pause button shows pause.
        toggleState = 0;
        pauseButton.setImageResource(R.drawable.pause);
        // The line timer starts here, before the player below is prepared and started. The worker
        // begins at lineIndex 0, which is both the field's initial value and the value onPause
        // leaves.
        startRhymeThread();
        System.out.println("life cycle== twinkle== onResume");
        AdManager.resume();
        super.onResume();
        // onStop may have released the lock; acquire is called only when it is not held, so the
        // lock is taken at most once at a time.
        if (!wakeLock.isHeld())
            wakeLock.acquire();

        System.out.println("====rk==resume====");

        // A player that is still playing is stopped, and the old one is released before being
        // replaced. The static field then always points to one fresh player reading twinkle1.mp3
        // from the Kids_Rhymes folder on external storage. prepare() is synchronous, so start()
        // below runs only after it returns, and not at all when it throws.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setDataSource(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/twinkle1.mp3");
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mediaPlayer.start();

        // Looping keeps the audio going past its end, while the worker wraps the text back to the
        // first line.
        mediaPlayer.setLooping(true);


    }

    @Override
    protected void onStart() {
        System.out.println("life cycle== twinkle== onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        System.out.println("life cycle== twinkle== onStop");
        super.onStop();
        // The lock is released only while held, as onResume takes it again only when it is not.
        try {
            // The lock is released only while held, so a second stop without a resume in between
            // does nothing.
            if (null != wakeLock && wakeLock.isHeld())
                wakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the audio file chosen by songType into downloadDir while a non-cancelable progress
     * dialog shows. The outer fields songType, ringaFile, wheelsFile and nextIntent must be set
     * before execute. A file that fails its check after the download starts at most one more task.
     */
    public class DownloadTask extends AsyncTask<String, Void, String> {
        /**
         * False for a task started by a button, true for the single follow-up task that
         * onPostExecute starts; a second failure then ends in a toast with no further task.
         */
        boolean retry;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any songType other than 0 or 1 downloads nothing.
                switch (songType) {
                    case 0:
                        FileDownloader.downloadFile(ringaUrl, downloadDir.toString());
                        break;
                    case 1:
                        FileDownloader.downloadFile(wheelsUrl, downloadDir.toString());
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread, so the dialog can be dismissed and the next screen started
            // here.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Each complete file opens nextIntent and finishes this screen. A file that exists but
            // fails the size test starts one more DownloadTask. If no file appeared at all, or it
            // fails again, the user sees "Connection not stable" and stays on this screen.
            switch (songType) {
                case 0:
                    if (ringaFile.exists()) {
                        if (ringaFile.length() > ringaSize) {

                            startActivity(nextIntent);
                            clearViews();
                            finish();
                            // Only this branch announces completion; the Wheels branch opens its
                            // screen without a toast.
                            Toast.makeText(getApplication(), "Download completed", Toast.LENGTH_LONG).show();
                        } else if (!retry) {
                            DownloadTask task = new DownloadTask();
                            task.retry = true;
                            task.execute();
                        } else {
                            Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    if (wheelsFile.exists()) {
                        if (wheelsFile.length() == wheelsSize) {

                            startActivity(nextIntent);
                            clearViews();
                            finish();
                        } else if (!retry) {
                            DownloadTask task = new DownloadTask();
                            task.retry = true;
                            task.execute();
                        } else {
                            Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Reached only if songType holds something other than 0 or 1, in which case
                // doInBackground downloaded nothing.
                default:
                    Toast.makeText(getApplication(), "Connection not stable", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TwinckleActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Loading Rhymes...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }
}
