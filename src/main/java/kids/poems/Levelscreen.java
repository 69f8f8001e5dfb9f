/*
 * Shows a nursery-rhyme picker that opens a rhyme's activity only when its mp3 is already under
 * Kids_Rhymes on external storage, and downloads the file first otherwise. Each click handler
 * stores its rhyme number in the static currentLevel, builds levelIntent and a File for that
 * rhyme, then starts the activity, runs a MediaDownloadTask, or shows "No connection". The task
 * reads currentLevel to pick a URL and hands it to FileDownloader with rhymesFolder's path. Back
 * on the UI thread, it re-checks the File field the click set, then starts levelIntent or retries
 * once. Remote config picks between the paged ViewAnimator of fixed buttons and a JSON-driven
 * UniversalRecyclerView, and can turn on interstitial ads.
 */
package kids.poems;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ads.AdManager;
import apps4kids.abcd.R;
import permissions.PermissionHelper;
import kids.abcd.HomeActivity;
import kids.poems.dynamicsong.AppContext;
import kids.poems.dynamicsong.RemoteConfigManager;
import kids.poems.dynamicsong.ResultListener;
import kids.poems.dynamicsong.UniversalRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Activity already implements ComponentCallbacks2, so no trim-memory method is overridden here.
 * The PermissionHelper callbacks handle the storage permission request made from onCreate.
 */
public class Levelscreen extends Activity implements PermissionHelper.PermissionCallbacks,ComponentCallbacks2
{

    // Selected rhyme; decides which file the download task fetches
    public static int currentLevel;
    /**
     * One play button per rhyme; each click handler writes its own currentLevel value (3, 4, 5, 8,
     * 9, 10, 11 and 7 in declaration order).
     */
    ImageView twinkleButton,ringaButton,humptyButton,oneTwoButton,johnyButton,abcButton,itsyButton,wheelsButton;
    ImageView homeLabel;
    /**
     * Built by whichever play button was clicked last and started either directly by that click or
     * by MediaDownloadTask.onPostExecute after a download, so it must be set before a task is
     * executed.
     */
    Intent levelIntent;
    Button nextButton,prevButton;
    ViewAnimator viewAnimator;
    /**
     * Assigned only inside the click handlers; onPostExecute dereferences the one matching
     * currentLevel, so the task depends on the click having assigned it first.
     */
    File twinkleFile,ringaFile,humptyFile,oneTwoFile,johnyFile,abcSongFile, itsyBitsyFile, wheelsFile;
    /**
     * Assigned in onCreate after the permission check; doInBackground passes its path to the
     * downloader as the target folder.
     */
    File rhymesFolder;
    /**
     * The recycler list and its two paging buttons are shown only when the enableOldUI config flag
     * is false.
     */
    UniversalRecyclerView dynamicList;
    Button prevDynamicButton;
    Button nextDynamicButton;

    /**
     * Shared by onCreate, onCreateDialog and the download task; onPreExecute swaps in a new
     * spinner dialog and onPostExecute nulls the field after dismissing it.
     */
    private ProgressDialog progressDialog;

    /**
     * Byte thresholds below which an mp3 counts as incomplete. The checks use a strict
     * greater-than, so a twinkle file of exactly 2012000 bytes is refused and fetched again.
     * Wheels and itsy only need a non-empty file, on click and after a download alike, so
     * itsyMinSize is not applied.
     */
    int
            twinkleMinSize = 2012000,
            ringaMinSize = 479000,
            humptyMinSize = 738900,
            oneTwoMinSize = 812500,
            johnyMinSize = 234000,
            abcMinSize = 30000,
            itsyMinSize = 395434
            ;
    
    /**
     * Download URLs, chosen by currentLevel in doInBackground. The last path segment of each one
     * matches the file name the click handlers look for under Kids_Rhymes, e.g. twinkle1.mp3 for
     * level 3.
     */
    String babaSheepUrl = "https://raw.githubusercontent.com/rhymes-example/music/master/BabaSheep.mp3";
    String maryLambUrl= "https://raw.githubusercontent.com/rhymes-example/music/master/MaryHadALittleLamb_new.mp3";
    String oneTwoUrl= "https://raw.githubusercontent.com/rhymes-example/music/master/OneTwoBuckle.mp3";
    String wheelsUrl= "https://raw.githubusercontent.com/rhymes-example/music/master/Wheels.mp3";
    String fiveDucksUrl= "https://raw.githubusercontent.com/rhymes-example/music/master/fiveDucks.mp3";
    String humptyUrl= "https://raw.githubusercontent.com/rhymes-example/music/master/humptydumpty.mp3";
    String johnyUrl= "https://raw.githubusercontent.com/rhymes-example/music/master/johny.mp3";
    String ringaUrl= "https://raw.githubusercontent.com/rhymes-example/music/master/ringaroses.mp3";
    String twinkleUrl= "https://raw.githubusercontent.com/rhymes-example/music/master/twinkle1.mp3";
    String abcUrl= "https://raw.githubusercontent.com/rhymes-example/music/master/abcsong.mp3";
    String itsyUrl= "https://raw.githubusercontent.com/rhymes-example/music/master/itsy_bitsy_new.mp3";




    /* Returns user to home activity*/
    public void returnToHome()
    {
        // The intent is built from the application context, while startActivity is called on this
        // activity, so no new-task flag is needed.
        Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
        // Finishing this screen keeps it off the back stack beneath HomeActivity; the launch below
        // still goes ahead because finishing completes only after this method returns.
        Levelscreen.this.finish();
        startActivity(homeIntent);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // With storage permission refused, the user is pointed to the system settings through
        // PermissionHelper's dialog; onCreate carries on building the screen either way.
        Log.d("TAG", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        PermissionHelper.showSettingsDialog(this, getString(R.string.rationale_ask_again),R.string.setting,R.string.cancel,null,perms);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionHelper so it can report back through this activity's
        // PermissionCallbacks methods, such as onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed()
    {
        // The superclass call finishes this activity, and returnToHome then launches HomeActivity,
        // so Back leads home rather than to whatever screen lay beneath.
        super.onBackPressed();
        returnToHome();
    }

    /**
     * Builds the whole screen: storage folder, paging controls, play buttons with their download
     * logic, optional ads, and then the choice between the old paged UI and the config-driven
     * list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // set view
        setContentView(R.layout.level_selector);
        // Registered before the dynamic list is filled further down in this method.
        AppContext.setContext(this);
        dynamicList = findViewById(R.id.dynamic_list);
        // This one flag decides both whether the storage permission is requested below and which
        // of the two layouts is made visible at the end of onCreate.
        boolean isOldUI = RemoteConfigManager.companion.getSingleton().getConfig().getBoolean("enableOldUI");
        nextDynamicButton = findViewById(R.id.next_dynamic);
        prevDynamicButton = findViewById(R.id.prev_dynamic);
        // Load ImageView and play their animations
        final Animation playAnimation1 = AnimationUtils.loadAnimation(this,R.anim.anim_play1);
        final Animation playAnimation4 = AnimationUtils.loadAnimation(this,R.anim.anim_play4);
        final Animation playAnimation2 = AnimationUtils.loadAnimation(this,R.anim.anim_play2);
        final Animation playAnimation3 = AnimationUtils.loadAnimation(this,R.anim.anim_play3);

        // This dialog is never shown; MediaDownloadTask.onPreExecute replaces it before any
        // download starts.
        progressDialog = new ProgressDialog(Levelscreen.this);

        homeLabel = (ImageView)findViewById(R.id.home_lable);

        String perms[] = { WRITE_EXTERNAL_STORAGE };
        // With the permission already granted, the folder is set at once. Without it, the old UI
        // asks for it with request code 124, and the new UI does not ask. rhymesFolder is assigned
        // again a few lines below in every case.
        if (PermissionHelper.hasPermissions(Levelscreen.this,perms))
        {
            rhymesFolder = new File(Environment.getExternalStorageDirectory(), "Kids_Rhymes");
        }
        else if(isOldUI){
            PermissionHelper.requestPermissions(Levelscreen.this,getString(R.string.cancel),124, perms);
        }



        homeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToHome();
            }
        });
        // Create a folder for the rhymes on external storage
        rhymesFolder = new File(Environment.getExternalStorageDirectory(), "Kids_Rhymes");
        // mkdirs also creates missing parent directories. A failure is only logged, and downloads
        // still use this path.
        if (!rhymesFolder.exists()) {
            if (!rhymesFolder.mkdirs()) {
                Log.d("App", "failed to create directory");

                System.out.println("======file is not create========");
            } else {
                rhymesFolder.mkdir();
                System.out.println("======file is create========");
            }
        } else {
            System.out.println("======folder is allreays exist========");
        }

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

        }
        prevButton = findViewById(R.id.prev);
        nextButton = findViewById(R.id.next);
        viewAnimator = findViewById(R.id.viewanimator);
        Animation in = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);

        viewAnimator.setInAnimation(null);
        viewAnimator.setOutAnimation(null);

        prevButton.setClickable(true);
        prevButton.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ViewAnimator wraps around, so with three pages, Previous on the first page shows
                // the third.
                viewAnimator.showPrevious();
                viewAnimator.setInAnimation(null);
                viewAnimator.setOutAnimation(null);
                nextButton.setVisibility(View.VISIBLE);
                prevButton.setClickable(true);
                nextButton.setClickable(true);

            }
        });
        nextButton.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // showNext wraps the same way, from the last page back to the first.
                viewAnimator.showNext();

                prevButton.setVisibility(View.VISIBLE);

                prevButton.setClickable(true);
                nextButton.setClickable(true);
            }
        });

        twinkleButton = (ImageView) findViewById(R.id.playBtn3);
        ringaButton = (ImageView) findViewById(R.id.playBtn4);
        humptyButton = (ImageView) findViewById(R.id.playBtn5);
        oneTwoButton = (ImageView) findViewById(R.id.playBtn8);
        johnyButton = (ImageView) findViewById(R.id.playBtn9);
        abcButton = (ImageView) findViewById(R.id.playBtn10);
        itsyButton = (ImageView) findViewById(R.id.playBtn11);
        wheelsButton = (ImageView) findViewById(R.id.playBtn12);

        twinkleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set first because the download task started further down reads this static value
                // to choose its URL.
                currentLevel = 3;
                // Connectivity is checked on every click, not cached from onCreate, so a network
                // that came up after the screen opened is noticed.
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean isConnected = false;

                // A null NetworkInfo means there is no active network.
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

                    isConnected = true;
                }
                levelIntent = new Intent(Levelscreen.this, TwinckleActivity.class);
                // If a TwinckleActivity is already in this task, the activities above it are
                // cleared and it receives the intent.
                levelIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The path is built by string concatenation and must match where the downloader
                // stores twinkle1.mp3 inside rhymesFolder.
                twinkleFile = new File(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/twinkle1.mp3");
                // For example, a 2,500,000-byte file opens the rhyme, while a 1,000,000-byte
                // partial file leads to a fresh download when connected, or to the toast when
                // offline.
                if (twinkleFile.exists() && ((twinkleFile.length()) > twinkleMinSize)) {
                    startActivity(levelIntent);
                } else if (isConnected) {
                    // A new task per click, since one AsyncTask instance can run only once; it
                    // reads currentLevel, levelIntent and twinkleFile set just above.
                    new MediaDownloadTask().execute();
                } else {
                    Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
                }

            }
        });

        ringaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Level 4 maps to ringaUrl in doInBackground and to the ringaFile branch in
                // onPostExecute.
                currentLevel = 4;
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean isConnected = false;

                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

                    isConnected = true;
                }
                levelIntent = new Intent(Levelscreen.this, RingaActivity.class);

                ringaFile = new File(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/ringaroses.mp3");
                System.out.println("=========path of mp3====" + ringaFile);
                // Passes only above ringaMinSize, e.g. a 500,000-byte file opens and a
                // 479,000-byte file does not.
                if (ringaFile.exists() && ((ringaFile.length()) > ringaMinSize)) {

                    startActivity(levelIntent);
                } else if (isConnected) {

                    new MediaDownloadTask().execute();
                } else {
                    Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
                }

            }
        });
        humptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Level 5 pairs humptyUrl with humptyFile and HumptyActivity.
                currentLevel = 5;
                // Building the intent before the connectivity check makes no difference, because
                // nothing in between reads it.
                levelIntent = new Intent(Levelscreen.this, HumptyActivity.class);
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean isConnected = false;
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    isConnected = true;
                }
                humptyFile = new File(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/humptydumpty.mp3");
                // A missing file and a file of 738,900 bytes or less take the same path: a
                // download when connected, otherwise the toast.
                if (humptyFile.exists() && humptyFile.length() > humptyMinSize) {
                    startActivity(levelIntent);
                } else if (isConnected) {
                    new MediaDownloadTask().execute();
                } else {
                    Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        oneTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Level 8 pairs oneTwoUrl with oneTwoFile; the activity opened is BackleActivity.
                currentLevel = 8;
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean isConnected = false;

                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

                    isConnected = true;
                }
                levelIntent = new Intent(Levelscreen.this, BackleActivity.class);
                oneTwoFile = new File(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/OneTwoBuckle.mp3");
                // Needs more than oneTwoMinSize bytes, so a file of exactly 812,500 bytes is
                // downloaded again.
                if (oneTwoFile.exists() && ((oneTwoFile.length()) > oneTwoMinSize)) {

                    startActivity(levelIntent);
                } else if (isConnected) {

                    new MediaDownloadTask().execute();
                } else {
                    Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        johnyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Level 9 pairs johnyUrl with johnyFile and JohnyActivity.
                currentLevel = 9;
                levelIntent = new Intent(Levelscreen.this, JohnyActivity.class);
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean isConnected = false;
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    isConnected = true;
                }
                johnyFile = new File(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/johny.mp3");
                // Only a file over johnyMinSize opens JohnyActivity; a 200,000-byte file triggers
                // a download when connected.
                if (johnyFile.exists() && johnyFile.length() > johnyMinSize) {
                    startActivity(levelIntent);
                } else if (isConnected) {
                    new MediaDownloadTask().execute();
                } else {
                    Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        abcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Level 10 pairs abcUrl with abcSongFile and ABCDEActivity.
                currentLevel = 10;
                levelIntent = new Intent(Levelscreen.this, ABCDEActivity.class);
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean isConnected = false;
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

                    isConnected = true;
                }
                abcSongFile = new File(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/abcsong.mp3");
                // Anything over abcMinSize counts as complete, e.g. a 30,001-byte file opens the
                // rhyme.
                if (abcSongFile.exists() && abcSongFile.length() > abcMinSize) {
                    startActivity(levelIntent);
                    System.out.println("file exists correctly");
                } else if (isConnected) {

                    new MediaDownloadTask().execute();
                    System.out.println("has connection, downloading started");
                } else {
                    Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        itsyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Level 11 pairs itsyUrl with itsyBitsyFile and ItsyBitsySpiderActivity.
                currentLevel = 11;
                levelIntent = new Intent(Levelscreen.this, ItsyBitsySpiderActivity.class);
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean isConnected = false;
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

                    isConnected = true;
                }
                itsyBitsyFile = new File(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/itsy_bitsy_new.mp3");
                // Any non-empty file opens the rhyme, here and after a download.
                if (itsyBitsyFile.exists() && itsyBitsyFile.length()!=0) {
                    System.out.println("itsybitsyfilesize"+itsyBitsyFile.length());
                    startActivity(levelIntent);
                    System.out.println("file exists correctly");
                } else if (isConnected) {

                    new MediaDownloadTask().execute();
                    System.out.println("has connection, downloading started");
                } else {
                    Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        wheelsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Level 7 sits out of numeric order among the handlers; it pairs wheelsUrl with
                // wheelsFile and WheelsOnTheBus.
                currentLevel = 7;
                levelIntent = new Intent(Levelscreen.this, WheelsOnTheBus.class);
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean isConnected = false;
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

                    isConnected = true;
                }
                wheelsFile = new File(Environment.getExternalStorageDirectory() + "/Kids_Rhymes/Wheels.mp3");
                // A length of 0 also covers a file created but never written, which is downloaded
                // again when online.
                if (wheelsFile.exists() && wheelsFile.length() != 0) {
                    System.out.println("wheelsfilesize"+wheelsFile.length());
                    startActivity(levelIntent);
                    System.out.println("file exists correctly");
                } else if (isConnected) {

                    new MediaDownloadTask().execute();
                    System.out.println("has connection, downloading started");
                } else {
                    Toast.makeText(getApplication(), "No connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Starting Animation
        twinkleButton.startAnimation(playAnimation3);
        ringaButton.startAnimation(playAnimation4);
        humptyButton.startAnimation(playAnimation1);
        oneTwoButton.startAnimation(playAnimation4);
        johnyButton.startAnimation(playAnimation1);
        abcButton.startAnimation(playAnimation2);
        itsyButton.startAnimation(playAnimation4);
        wheelsButton.startAnimation(playAnimation1);

        // Runs only when the showAdOnLevelScreen flag is set. The first call preloads an
        // interstitial using the ad id from config.
        if (RemoteConfigManager.companion.getSingleton().getConfig().getBoolean("showAdOnLevelScreen")){
            AdManager.loadInterstitial(Levelscreen.this, RemoteConfigManager.companion.getSingleton().getConfig().getString("levelYTInterstitialId"));
            // The second load has a listener: once it succeeds, the ad is shown at once and
            // another is preloaded with no listener, so that later load shows nothing on its own.
            AdManager.loadInterstitial(Levelscreen.this, null, new ResultListener() {
                @Override
                public void onResult(ResultListener.Status status, Object response) {
                    if (status.equals(ResultListener.Status.SUCCESS)) {
                        AdManager.showInterstitial(Levelscreen.this, null);
                        AdManager.loadInterstitial(Levelscreen.this, null, null);
                    }
                }
            });
            AdManager.resume();
        }



        // Old UI: only the paged ViewAnimator and its Next/Previous buttons remain visible.
        if(isOldUI){
            viewAnimator.setVisibility(View.VISIBLE);
            dynamicList.setVisibility(View.GONE);
            nextDynamicButton.setVisibility(View.GONE);
            prevDynamicButton.setVisibility(View.GONE);

        }else {
            // New UI: the fixed button pages and their arrows are hidden, and the recycler list
            // with its own arrows is used instead.
            viewAnimator.setVisibility(View.GONE);
            dynamicList.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
            // The config string is expected to be a JSON object holding a "blocks" array, whose
            // entries are passed to the list in order. If the string is not valid JSON or has no
            // "blocks" array, the exception is printed, count stays 0 and nothing is loaded.
            String jsonData = RemoteConfigManager.companion.getSingleton().getConfig().getString("jsonData");
                // Stays 0 when jsonData is null or parsing fails. The arrow handlers below then
                // find no position to scroll to, except position 0 when nothing is visible.
                int count=0;
                if(jsonData!=null) {
                ArrayList<JSONObject> blocks = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(jsonData);
                    JSONArray block = object.getJSONArray("blocks");
                    for (int i =0;i<block.length();i++){
                        // optJSONObject gives null for an entry that is not a JSON object, so such
                        // entries go into the list as null and still count toward count.
                        blocks.add(block.optJSONObject(i));
                    }
                    count = blocks.size();
                    // Items are handed over in the same order as the "blocks" array; the first
                    // argument is passed as null.
                    dynamicList.loadItems(null,blocks);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                }


                // The list arrows are shown even when count is 0.
                nextDynamicButton.setVisibility(View.VISIBLE);
                prevDynamicButton.setVisibility(View.VISIBLE);

                // A final copy, so the anonymous click listeners below can capture it.
                final int finalCount = count;

            nextDynamicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast assumes the list was given a LinearLayoutManager;
                    // findFirstVisibleItemPosition returns -1 when nothing is visible.
                    LinearLayoutManager llm = (LinearLayoutManager) dynamicList.getLayoutManager();
                    int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                    int next = firstVisibleItemPosition+1;
                    // For example, with count 5 and item 2 first visible, next is 3 and the list
                    // scrolls there. With nothing visible, next is 0 and it scrolls to the top.
                    if (finalCount >= next){
                        dynamicList.smoothScrollToPosition(next);
                    }
                }
            });
            prevDynamicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayoutManager llm = (LinearLayoutManager) dynamicList.getLayoutManager();
                int previousPosition = llm.findFirstVisibleItemPosition() - 1;
                // For example, with item 3 first visible, the list scrolls to 2. With item 0
                // first, previousPosition is -1 and nothing happens.
                if (previousPosition >= 0 && finalCount > previousPosition) {
                    dynamicList.smoothScrollToPosition(previousPosition);
                }
                }
            });
        }
    }
    

    /**
     * Builds dialog id 0 as a horizontal bar running from 0 to 100 and shows it before returning.
     * It also stores the dialog in progressDialog, where the download task can replace it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(Levelscreen.this);
                progressDialog.setMessage("Downloading file. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Not cancelable, so Back cannot dismiss the bar while it is showing.
                progressDialog.setCancelable(false);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }

    /**
     * Downloads the mp3 for currentLevel on a background thread. It blocks the UI with a spinner
     * meanwhile, then opens levelIntent or retries once based on the file's size.
     */
    public class MediaDownloadTask extends AsyncTask<String, Void, String> {
        /**
         * False for a task started by a click and true for the one created by retryOnce, which
         * limits each click to one extra download.
         */
        boolean retry;

        // Downloads the level's file once more; a file still too small after that is reported.
        private void retryOnce() {
            if (!retry) {
                // A fresh instance is needed because an AsyncTask can be executed only once.
                MediaDownloadTask again = new MediaDownloadTask();
                again.retry = true;
                again.execute();
            } else {
                Toast.makeText(Levelscreen.this, "Connection not stable", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces whatever dialog the field held; being non-cancelable, the spinner stays
            // until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(Levelscreen.this);
            progressDialog.setMessage("Loading Rhymes...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER );
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Maps currentLevel to a URL, with params ignored, and performs the download. It returns
         * null on every path, so onPostExecute never gets a result and judges success from the
         * file on disk.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                String fileToDownload;
                String folderName;
                // currentLevel is read here on the background thread, after the click handler that
                // started this task wrote it on the UI thread.
                if (Levelscreen.currentLevel == 1) {
                    fileToDownload = fiveDucksUrl;
                    folderName = rhymesFolder.toString();
                }
                else if (Levelscreen.currentLevel == 2) {
                    fileToDownload = babaSheepUrl;
                    folderName = rhymesFolder.toString();
                }
                else if (Levelscreen.currentLevel == 3) {
                    fileToDownload = twinkleUrl;
                    folderName = rhymesFolder.toString();
                }
                else if (Levelscreen.currentLevel == 4) {
                    fileToDownload = ringaUrl;
                    folderName = rhymesFolder.toString();
                }
                else if (Levelscreen.currentLevel == 5) {
                    fileToDownload = humptyUrl;
                    folderName = rhymesFolder.toString();
                }
                else if (Levelscreen.currentLevel == 6) {
                    fileToDownload = maryLambUrl;
                    folderName = rhymesFolder.toString();
                }
                else if (Levelscreen.currentLevel == 7) {
                    fileToDownload = wheelsUrl;
                    folderName = rhymesFolder.toString();
                }
                else if (Levelscreen.currentLevel == 8) {
                    fileToDownload = oneTwoUrl;
                    folderName = rhymesFolder.toString();
                }
                else if (Levelscreen.currentLevel == 9) {
                    fileToDownload = johnyUrl;
                    folderName = rhymesFolder.toString();
                }
                else if (Levelscreen.currentLevel == 10) {
                    fileToDownload = abcUrl;
                    folderName = rhymesFolder.toString();
                }
                else if (Levelscreen.currentLevel == 11) {
                    fileToDownload = itsyUrl;
                    folderName = rhymesFolder.toString();
                }
                else {
                    // A level with no URL skips the download; onPostExecute then reaches its final
                    // else and shows "Connection not stable".
                    return null;
                }

                // Runs synchronously on this background thread. An IOException is only printed,
                // and onPostExecute still checks the file, which then decides between retry and
                // toast.
                FileDownloader.downloadFile(fileToDownload,folderName);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissing can throw, for example if the window is no longer attached, and that
                // exception is swallowed here.
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

            } finally {
                // Cleared before any retryOnce below; that retry's execute() runs the new task's
                // onPreExecute at once, which installs a fresh dialog in this field.
                progressDialog = null;
            }
            // Always prints null, because doInBackground returns null.
            System.out.println("============result========meal" + result);

            // A file that exists but is still at or under its minimum size starts one more download
            // for the same level, with a new dialog. A file that does not exist at all, or is still
            // too small after that retry, ends the attempt with a toast. The outer catch ignores any
            // exception thrown here.
            try {

                // Each branch re-checks the same File field and threshold the click handler used,
                // so a passing download opens the rhyme exactly as a cached file would.
                if (currentLevel == 3)
                {
                    if (twinkleFile.exists()) {
                        if (twinkleFile.length() > twinkleMinSize) {
                            startActivity(levelIntent);
                        } else {
                            retryOnce();
                        }
                    } else {
                        Toast.makeText(Levelscreen.this, "Connection not stable", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (currentLevel == 4)
                {
                    if (ringaFile.exists()) {
                        if (ringaFile.length() > ringaMinSize) {
                            startActivity(levelIntent);
                        } else {
                            retryOnce();
                        }
                    } else {
                        Toast.makeText(Levelscreen.this, "Connection not stable", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (currentLevel == 5)
                {
                    if (humptyFile.exists()) {
                        if (humptyFile.length() > humptyMinSize) {
                            startActivity(levelIntent);
                        } else {
                            retryOnce();
                        }
                    } else {
                        Toast.makeText(Levelscreen.this, "Connection not stable", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (currentLevel == 7)
                {
                    // This inner catch prints any exception from the wheels checks instead of
                    // leaving it to the silent outer catch.
                    try
                    {
                        if (wheelsFile.exists()) {
                            if (wheelsFile.length() != 0) {
                                startActivity(levelIntent);
                            } else {
                                retryOnce();
                            }
                        } else {
                            Toast.makeText(Levelscreen.this, "Connection not stable", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (currentLevel == 8)
                {
                    if (oneTwoFile.exists()) {
                        if (oneTwoFile.length() > oneTwoMinSize) {
                            startActivity(levelIntent);
                        } else {
                            retryOnce();
                        }
                    } else {
                        Toast.makeText(Levelscreen.this, "Connection not stable", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (currentLevel == 9)
                {
                    if (johnyFile.exists()) {
                        if (johnyFile.length() > johnyMinSize) {
                            startActivity(levelIntent);
                        } else {
                            retryOnce();
                        }
                    } else {
                        Toast.makeText(Levelscreen.this, "Connection not stable", Toast.LENGTH_SHORT).show();
                    }
                }

                else if (currentLevel == 10)
                {
                    if (abcSongFile.exists()) {
                        System.out.println("file exists , checked in post meals");
                        if (abcSongFile.length() > abcMinSize) {
                            startActivity(levelIntent);
                        } else {
                            retryOnce();
                        }
                    } else {
                        Toast.makeText(Levelscreen.this, "Connection not stable", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (currentLevel == 11)
                {
                    // As with wheels, exceptions from the itsy checks are printed here rather than
                    // reaching the outer catch.
                    try
                    {
                        if (itsyBitsyFile.exists())
                        {
                            System.out.println("file exists , checked in post meals");
                            if (itsyBitsyFile.length() != 0)
                            {
                                startActivity(levelIntent);
                            }
                            else
                            {
                                retryOnce();
                            }
                        }
                        else
                        {
                            Toast.makeText(Levelscreen.this, "Connection not stable", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // Reached for levels without a branch above, such as 1, 2 and 6, which
                    // doInBackground can still map to a URL.
                    Toast.makeText(Levelscreen.this, "Connection not stable", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * This and the other lifecycle overrides below only delegate to the superclass and add no
     * behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();  // Always call the superclass method first
    }

    @Override
    public void onStop() {
        super.onStop();  // Always call the superclass method first
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the default handling, so Back still reaches onBackPressed and returns to
        // HomeActivity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();  // Always call the superclass method first
    }
    @Override
    protected void onPause() {
        super.onPause();  // Always call the superclass method first
    }


}
