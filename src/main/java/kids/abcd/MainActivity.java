/*
 * Shows the letters in a ViewPager and loops the matching sound from soundIds for the page on
 * screen. Tap areas on either side step forward and back, wrapping between the first and last of
 * 26 letters. Page changes, whether from a swipe or from showNext and showPrevious, go through the
 * pager listener, which records the position and calls playSound; playSound replaces the single
 * shared MediaPlayer. Network state is sampled once in onCreate into connected. The home image and
 * back button use it to choose between an AdManager interstitial and going straight to
 * HomeActivity.
 */
package kids.abcd;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ads.AdManager;

import apps4kids.abcd.R;

import com.google.android.gms.ads.AdView;

/**
 * MainActivity which shows all alphabets A-Z in a pager.
 * For each alphabet there is a sound retrieved from the raw folder.
 */
public class MainActivity extends FragmentActivity implements ComponentCallbacks2 {

    private ViewPager pager;
    private AlphabetPagerAdapter pagerAdapter;
    MediaPlayer player;

    ImageView leftButton;
    ImageView rightButton;

    RelativeLayout rightLayout;
    RelativeLayout leftLayout;
    ImageView homeLabel;
    int[] soundIds;
    boolean playbackAllowed;

    int position;

    /**
     * Fills soundIds in the constructor so the array exists before onCreate creates the first
     * player from index 0.
     */
    public MainActivity() {
        // Index n holds the sound for the nth letter counting from zero, A to Z, which is why
        // positions run from 0 to 25.
        this.soundIds = new int[]{R.raw.a, R.raw.b, R.raw.c, R.raw.d, R.raw.e, R.raw.f, R.raw.g, R.raw.h, R.raw.i, R.raw.j, R.raw.k, R.raw.l, R.raw.m, R.raw.n, R.raw.o, R.raw.p, R.raw.q, R.raw.r, R.raw.s, R.raw.t, R.raw.u, R.raw.v, R.raw.w, R.raw.x, R.raw.y, R.raw.z};
        this.playbackAllowed = true;
        // Resumes or holds the letter sound depending on the message code.
        new Handler() {
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 103: {
                        playbackAllowed = true;
                        player.start();
                        break;
                    }
                    case 102: {
                        playbackAllowed = false;
                        break;
                    }
                    case 101: {
                        if (playbackAllowed) {
                            try {
                                player.start();
                            }
                            catch (Exception ex) {}
                        }
                        break;
                    }
                }
            }
        };
    }
    
    /**
     * Stops and releases the current player before creating the next one, so one player is held at
     * a time; position must be 0 to 25.
     */
    public void playSound(int position) {
        player.stop();
        player.release();
        // The new player replaces the field, so onPause, onResume and onDestroy act on the latest
        // sound.
        player = MediaPlayer.create(this, this.soundIds[position]);
        player.start();
        player.setLooping(true);
    }
    

    /**
     * sends user to Home activity.
     */
    public void goHome() {
        System.out.println("k== home intent");
        Intent i = new Intent(getApplicationContext(), HomeActivity.class);
        finish();
        startActivity(i);
    }

    /**
     * Position 0 wraps to 25. Otherwise the current sound is restarted before the pager moves back
     * one page. The pager listener's onPageSelected callback also sets position and plays a sound.
     */
    public void showPrevious() {
        if (this.position == 0) {
            this.position = 25;
            playSound(this.position);
            this.pager.setCurrentItem(this.position);
        }
        else {
            // Example: at 4, playSound(4) runs first, then setCurrentItem(3) makes the listener
            // set position to 3 and call playSound(3).
            playSound(this.position);
            this.pager.setCurrentItem(--this.position);
        }
        System.out.println("=========pos--====" + this.position);
    }
    
    /**
     * Mirror of showPrevious: from 25 it wraps to 0. Otherwise it replays the current sound, moves
     * one page forward, and the listener plays the new page's sound. At 3, playSound(3) runs, then
     * setCurrentItem(4) leads to onPageSelected(4), which sets position to 4 and calls
     * playSound(4).
     */
    public void showNext() {
        if (this.position == 25) {
            this.position = 0;
            playSound(this.position);
            this.pager.setCurrentItem(this.position);
        }
        else {
            playSound(this.position);
            this.pager.setCurrentItem(++this.position);
        }
        System.out.println("=========pos++====" + this.position);
    }
    /**
     * Set once in onCreate from the active network and not refreshed later in this class.
     */
    boolean connected;

    @Override
    public void onBackPressed() {
        System.out.println("k== back pressed");
        // Offline, the default back handling finishes the activity and goHome starts HomeActivity.
        // Online, AdManager.showInterstitial takes over with HomeActivity as the target.
        if (!this.connected) {
            super.onBackPressed();
            goHome();
        }
        else {
            AdManager.showInterstitial(this, HomeActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learnactivitynew);
        this.pager = (ViewPager)findViewById(R.id.pager);
        this.pagerAdapter = new AlphabetPagerAdapter(this.getSupportFragmentManager(), this);
        this.pager.setAdapter(this.pagerAdapter);
        this.homeLabel = (ImageView) this.findViewById(R.id.home_lable);
        this.rightButton = (ImageView) this.findViewById(R.id.rightbutton);
        this.leftButton = (ImageView) this.findViewById(R.id.leftbutton);
        this.leftLayout = (RelativeLayout) this.findViewById(R.id.rel_left);
        this.rightLayout = (RelativeLayout) this.findViewById(R.id.rel_right);
        AdView mAdView = (AdView) this.findViewById(R.id.adunit);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        if (!adRequest.equals(null)) {
            System.out.println("=========banner ad empty");
        }
        else {
            System.out.println("=========banner ad loaded");
        }
        // Page 0's sound starts here; the page listener is attached further down and reacts only
        // to later page changes.
        this.player = MediaPlayer.create(this, this.soundIds[0]);
        this.player.start();
        this.player.setLooping(true);
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // True when a network is connected or connecting; missing network info counts as offline.
        this.connected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        this.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNext();
            }
        });
        this.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrevious();
            }
        });
        this.homeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connected) {
                    System.out.println("k== is connected");
                    AdManager.showInterstitial(MainActivity.this, HomeActivity.class);
                } else {
                    System.out.println("k== not connected");
                    goHome();
                }
            }
        });
        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps position in step with the pager, so showNext and showPrevious start from
                // the page on screen even after a swipe.
                MainActivity.this.position = position;
                MainActivity.this.leftButton.setVisibility(View.VISIBLE);
                System.out.println("=========position====" + position);
                pager.setCurrentItem(position);
                playSound(position);
            }
        });
        AdManager.loadInterstitial(this, getString(R.string.interstitial_ad_unit_id));
        AdManager.loadInterstitial(this, HomeActivity.class, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onPause() {
        super.onPause();
        this.player.pause();
    }

    @Override
    protected void onResume() {
        AdManager.resume();
        super.onResume();
        // Starts the loop again after onPause paused it; the isPlaying check skips start when the
        // player is already running.
        if (!this.player.isPlaying()) {
            this.player.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

	@Override
	protected void onDestroy() {
		// Releases whichever player playSound created last.
		this.player.release();
		super.onDestroy();
	}


}
