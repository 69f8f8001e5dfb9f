/*
 * Runs an alphabet screen with 78 pager pages, three per letter from A to Z, so page p belongs to
 * letter p / 3, next to a vertical strip of 26 letter buttons. Swipes, the wrapping arrows, the
 * letter buttons and a 7 s slide show all move the pager. When the page changes, the pager's
 * onPageSelected calls goToPage, which scrolls the strip and pulses the matching letter, and then
 * plays that page's sound. The field currentPosition is shared by all of these and holds the page
 * last chosen. onCreate wires views and listeners, onResume shows the page and restarts the show
 * and sound, and onPause stops the show and releases the player.
 */
package kids.abcd;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import apps4kids.abcd.R;

public class SingleAlphabet extends FragmentActivity {

    /**
     * Holds the 78 pages built by buildAlphabetItems; its item index is the same number stored in
     * currentPosition.
     */
    ViewPager alphabetPager;
    /**
     * Arrow, scroll and pause controls, looked up in onCreate, so no method that touches them may
     * run before onCreate has.
     */
    ImageView pagerLeftButton, pagerRightButton, scrollUpButton, scrollDownButton, pauseButton;
    /**
     * One button per letter in the scrollable strip. goToPage pulses the button for the page's
     * letter, and each click jumps to that letter's first page, 3 times its place in the alphabet,
     * e.g. letterD to page 9.
     */
    ImageView letterA, letterB, letterC, letterD, letterE, letterF, letterG, letterH, letterI, letterJ, letterK;
    ImageView letterL, letterM, letterN, letterO, letterP, letterQ, letterR, letterS, letterT, letterU, letterV;
    ImageView letterW, letterX, letterY, letterZ;
    /**
     * currentPosition is the pager page index, 0 to 77, shared by the slide show, the arrows and
     * the letter buttons. pauseState is 0 while the slide show runs and 1 while it is
     * stopped.
     */
    int currentPosition, pauseState;
    /**
     * Vertical strip holding the letter buttons. goToPage scrolls it so the current letter stays
     * in view, and the up and down buttons move it 200 px at a time.
     */
    ScrollView letterScroll;
    ImageView backButton;
    /**
     * The one player for page sounds. playSound releases it and puts a new one in its place for
     * each page, while onPause and the back button release it and keep the reference.
     */
    MediaPlayer mediaPlayer;
    /**
     * Display size in pixels, set by readScreenSize. goToPage picks its scroll offsets by whether
     * screenHeight is under 980.
     */
    int screenHeight, screenWidth;
    RelativeLayout handHint;
    /**
     * Private preferences that hold the hint counter under the key HintCount; hintCount is the
     * value read from them in onCreate.
     */
    SharedPreferences hintPrefs;
    int hintCount = 0;

    /**
     * Banner ad loaded in onCreate, then paused, resumed and destroyed in step with the activity.
     */
    AdView adView;
    //___________slide show____________
    private Handler slideHandler = new Handler();
    /**
     * Advances currentPosition and then shows that page, so currentPosition always holds the page
     * shown and the arrows step from it. It is posted with a 7 s delay, so each run moves on.
     */
    private Runnable slideRunnable = new Runnable() {
        public void run() {
            Log.i("CurrentPositionBefore", String.valueOf(currentPosition));
            // Wraps from page 77, the third Z page, back to page 0, the first A page.
            if (currentPosition == 77)
                currentPosition = 0;
            else
                currentPosition++;
            // goToPage moves the pager, and when that is a new page the pager's onPageSelected
            // runs goToPage again and plays the new page's sound.
            goToPage(currentPosition);
            Log.i("CurrentPositionAfter", String.valueOf(currentPosition));
            // Posts itself again, so once started the show keeps going until removeCallbacks runs
            // in the pause button, the back button or onPause.
            slideHandler.postDelayed(slideRunnable, 7000);
        }
    };

    /**
     * Makes the given page current. It stores the page, moves the pager, stops the last pulse,
     * scrolls the strip when the page is a letter's first page, and pulses that letter's button.
     * The parameter hides the field, so the stored copy is this.currentPosition.
     */
    private void goToPage(int currentPosition) {

        // Stored first so that the onPageSelected call that setCurrentItem may trigger, and any
        // later arrow click, start from the new page.
        this.currentPosition = currentPosition;
        // Moving to a new page makes the pager call onPageSelected, which runs goToPage again with
        // the same page. The second run leaves the same state: same page, same scroll target, one
        // pulse.
        alphabetPager.setCurrentItem(currentPosition);

        // currentAnimation is the pulse pulseView started last, and it is null until the first
        // one. Stopping it here means only one letter pulses at a time.
        if (currentAnimation != null) {
            // reset and then cancel stop the old pulse on its letter before the new one starts
            // below.
            currentAnimation.reset();
            currentAnimation.cancel();
        }

        System.out.println("% current page change: " + this.currentPosition);


        // Scrolls only on a letter's first page, positions 0, 3, 6 and so on up to 75. The second
        // and third pages of a letter leave the strip where it is.
        switch (this.currentPosition) {
            case 0:
            case 3:
                letterScroll.smoothScrollTo(0, 0);
                break;
            // For page 3k with k from 2 to 25, the offset is (k - 1) times 160 px on screens under
            // 980 px high and (k - 1) times 315 px otherwise. Page 6 (k 2) gives 160 or 315, and
            // page 12 (k 4) gives 480 or 945.
            case 6:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 160);
                else
                    letterScroll.smoothScrollTo(0, 315);

                break;
            case 9:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 320);
                else
                    letterScroll.smoothScrollTo(0, 630);
                break;
            case 12:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 480);
                else
                    letterScroll.smoothScrollTo(0, 945);
                break;
            case 15:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 640);
                else
                    letterScroll.smoothScrollTo(0, 1260);
                break;
            case 18:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 800);
                else
                    letterScroll.smoothScrollTo(0, 1575);
                break;
            case 21:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 960);
                else
                    letterScroll.smoothScrollTo(0, 1890);
                break;
            case 24:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 1120);
                else
                    letterScroll.smoothScrollTo(0, 2205);
                break;
            case 27:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 1280);
                else
                    letterScroll.smoothScrollTo(0, 2520);
                break;
            case 30:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 1440);
                else
                    letterScroll.smoothScrollTo(0, 2835);
                break;
            case 33:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 1600);
                else
                    letterScroll.smoothScrollTo(0, 3150);
                break;
            case 36:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 1760);
                else
                    letterScroll.smoothScrollTo(0, 3465);
                break;
            case 39:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 1920);
                else
                    letterScroll.smoothScrollTo(0, 3780);
                break;
            case 42:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 2080);
                else
                    letterScroll.smoothScrollTo(0, 4095);
                break;
            case 45:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 2240);
                else
                    letterScroll.smoothScrollTo(0, 4410);
                break;
            case 48:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 2400);
                else
                    letterScroll.smoothScrollTo(0, 4725);
                break;
            case 51:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 2560);
                else
                    letterScroll.smoothScrollTo(0, 5040);
                break;
            case 54:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 2720);
                else
                    letterScroll.smoothScrollTo(0, 5355);
                break;
            case 57:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 2880);
                else
                    letterScroll.smoothScrollTo(0, 5670);
                break;
            case 60:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 3040);
                else
                    letterScroll.smoothScrollTo(0, 5985);
                break;
            case 63:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 3200);
                else
                    letterScroll.smoothScrollTo(0, 6300);
                break;
            case 66:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 3360);
                else
                    letterScroll.smoothScrollTo(0, 6615);
                break;
            case 69:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 3520);
                else
                    letterScroll.smoothScrollTo(0, 6930);
                break;
            case 72:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 3680);
                else
                    letterScroll.smoothScrollTo(0, 7245);
                break;
            // The last case is page 75, the first Z page, with k 25: 24 times 160 = 3840 or 24
            // times 315 = 7560.
            case 75:
                if (screenHeight < 980) letterScroll.smoothScrollTo(0, 3840);
                else
                    letterScroll.smoothScrollTo(0, 7560);
                break;
        }


        // Picks the button of letter currentPosition / 3 from ranges of three pages each. Page 10,
        // for example, falls in 9 to 11 and gives letterD.
        ImageView currentLetter = null;
        if (currentPosition >= 0 && currentPosition < 3) {
            currentLetter = letterA;
        } else if (currentPosition >= 3 && currentPosition < 6) {
            currentLetter = letterB;
        } else if (currentPosition >= 6 && currentPosition < 9) {
            currentLetter = letterC;
        } else if (currentPosition >= 9 && currentPosition < 12) {
            currentLetter = letterD;
        } else if (currentPosition >= 12 && currentPosition < 15) {
            currentLetter = letterE;
        } else if (currentPosition >= 15 && currentPosition < 18) {
            currentLetter = letterF;
        } else if (currentPosition >= 18 && currentPosition < 21) {
            currentLetter = letterG;
        } else if (currentPosition >= 21 && currentPosition < 24) {
            currentLetter = letterH;
        } else if (currentPosition >= 24 && currentPosition < 27) {
            currentLetter = letterI;
        } else if (currentPosition >= 27 && currentPosition < 30) {
            currentLetter = letterJ;
        } else if (currentPosition >= 30 && currentPosition < 33) {
            currentLetter = letterK;
        } else if (currentPosition >= 33 && currentPosition < 36) {
            currentLetter = letterL;
        } else if (currentPosition >= 36 && currentPosition < 39) {
            currentLetter = letterM;
        } else if (currentPosition >= 39 && currentPosition < 42) {
            currentLetter = letterN;
        } else if (currentPosition >= 42 && currentPosition < 45) {
            currentLetter = letterO;
        } else if (currentPosition >= 45 && currentPosition < 48) {
            currentLetter = letterP;
        } else if (currentPosition >= 48 && currentPosition < 51) {
            currentLetter = letterQ;
        } else if (currentPosition >= 51 && currentPosition < 54) {
            currentLetter = letterR;
        } else if (currentPosition >= 54 && currentPosition < 57) {
            currentLetter = letterS;
        } else if (currentPosition >= 57 && currentPosition < 60) {
            currentLetter = letterT;
        } else if (currentPosition >= 60 && currentPosition < 63) {
            currentLetter = letterU;
        } else if (currentPosition >= 63 && currentPosition < 66) {
            currentLetter = letterV;
        } else if (currentPosition >= 66 && currentPosition < 69) {
            currentLetter = letterW;
        } else if (currentPosition >= 69 && currentPosition < 72) {
            currentLetter = letterX;
        } else if (currentPosition >= 72 && currentPosition < 75) {
            currentLetter = letterY;
        } else if (currentPosition >= 75 && currentPosition < 78) {
            currentLetter = letterZ;
        } else {
            // A page outside 0 to 77 has no letter, so the method returns here without a pulse,
            // after the pager and scroll steps above.
            return;
        }

        // Shrinks the letter from 110% to 80% and grows it back, over and over, until the next
        // goToPage stops it.
        pulseView(currentLetter, 1.1f, .8f);

    }

    //_________build alphabet items_______
    private List buildAlphabetItems() {
        // Builds 78 fragments, three per letter, each given its own position as the second
        // argument. List index, fragment index and pager position therefore match, and this order
        // must stay in step with goToPage's ranges and the letter buttons' targets.
        List items = new ArrayList();
        items.add(LetterPageFragment.newInstance("Fragment a1", 0));
        items.add(LetterPageFragment.newInstance("Fragment a2", 1));
        items.add(LetterPageFragment.newInstance("Fragment a3", 2));
        items.add(LetterPageFragment.newInstance("Fragment b1", 3));
        items.add(LetterPageFragment.newInstance("Fragment b2", 4));
        items.add(LetterPageFragment.newInstance("Fragment b3", 5));
        items.add(LetterPageFragment.newInstance("Fragment c1", 6));
        items.add(LetterPageFragment.newInstance("Fragment c2", 7));
        items.add(LetterPageFragment.newInstance("Fragment c3", 8));
        items.add(LetterPageFragment.newInstance("Fragment d1", 9));
        items.add(LetterPageFragment.newInstance("Fragment d2", 10));
        items.add(LetterPageFragment.newInstance("Fragment d3", 11));
        items.add(LetterPageFragment.newInstance("Fragment e1", 12));
        items.add(LetterPageFragment.newInstance("Fragment e2", 13));
        items.add(LetterPageFragment.newInstance("Fragment e3", 14));
        items.add(LetterPageFragment.newInstance("Fragment f1", 15));
        items.add(LetterPageFragment.newInstance("Fragment f2", 16));
        items.add(LetterPageFragment.newInstance("Fragment f3", 17));
        items.add(LetterPageFragment.newInstance("Fragment g1", 18));
        items.add(LetterPageFragment.newInstance("Fragment g2", 19));
        items.add(LetterPageFragment.newInstance("Fragment g3", 20));
        items.add(LetterPageFragment.newInstance("Fragment h1", 21));
        items.add(LetterPageFragment.newInstance("Fragment h2", 22));
        items.add(LetterPageFragment.newInstance("Fragment h3", 23));
        items.add(LetterPageFragment.newInstance("Fragment i1", 24));
        items.add(LetterPageFragment.newInstance("Fragment i2", 25));
        items.add(LetterPageFragment.newInstance("Fragment i3", 26));
        items.add(LetterPageFragment.newInstance("Fragment j1", 27));
        items.add(LetterPageFragment.newInstance("Fragment j2", 28));
        items.add(LetterPageFragment.newInstance("Fragment j3", 29));
        items.add(LetterPageFragment.newInstance("Fragment k1", 30));
        items.add(LetterPageFragment.newInstance("Fragment k2", 31));
        items.add(LetterPageFragment.newInstance("Fragment k3", 32));
        items.add(LetterPageFragment.newInstance("Fragment l1", 33));
        items.add(LetterPageFragment.newInstance("Fragment l2", 34));
        items.add(LetterPageFragment.newInstance("Fragment l3", 35));
        items.add(LetterPageFragment.newInstance("Fragment m1", 36));
        items.add(LetterPageFragment.newInstance("Fragment m2", 37));
        items.add(LetterPageFragment.newInstance("Fragment m3", 38));
        items.add(LetterPageFragment.newInstance("Fragment n1", 39));
        items.add(LetterPageFragment.newInstance("Fragment n2", 40));
        items.add(LetterPageFragment.newInstance("Fragment n3", 41));
        items.add(LetterPageFragment.newInstance("Fragment o1", 42));
        items.add(LetterPageFragment.newInstance("Fragment o2", 43));
        items.add(LetterPageFragment.newInstance("Fragment o3", 44));
        items.add(LetterPageFragment.newInstance("Fragment p1", 45));
        items.add(LetterPageFragment.newInstance("Fragment p2", 46));
        items.add(LetterPageFragment.newInstance("Fragment p3", 47));
        items.add(LetterPageFragment.newInstance("Fragment q1", 48));
        items.add(LetterPageFragment.newInstance("Fragment q2", 49));
        items.add(LetterPageFragment.newInstance("Fragment q3", 50));
        items.add(LetterPageFragment.newInstance("Fragment r1", 51));
        items.add(LetterPageFragment.newInstance("Fragment r2", 52));
        items.add(LetterPageFragment.newInstance("Fragment r3", 53));
        items.add(LetterPageFragment.newInstance("Fragment s1", 54));
        items.add(LetterPageFragment.newInstance("Fragment s2", 55));
        items.add(LetterPageFragment.newInstance("Fragment s3", 56));
        items.add(LetterPageFragment.newInstance("Fragment t1", 57));
        items.add(LetterPageFragment.newInstance("Fragment t2", 58));
        items.add(LetterPageFragment.newInstance("Fragment t3", 59));
        items.add(LetterPageFragment.newInstance("Fragment u1", 60));
        items.add(LetterPageFragment.newInstance("Fragment u2", 61));
        items.add(LetterPageFragment.newInstance("Fragment u3", 62));
        items.add(LetterPageFragment.newInstance("Fragment v1", 63));
        items.add(LetterPageFragment.newInstance("Fragment v2", 64));
        items.add(LetterPageFragment.newInstance("Fragment v3", 65));
        items.add(LetterPageFragment.newInstance("Fragment w1", 66));
        items.add(LetterPageFragment.newInstance("Fragment w2", 67));
        items.add(LetterPageFragment.newInstance("Fragment w3", 68));
        items.add(LetterPageFragment.newInstance("Fragment x1", 69));
        items.add(LetterPageFragment.newInstance("Fragment x2", 70));
        items.add(LetterPageFragment.newInstance("Fragment x3", 71));
        items.add(LetterPageFragment.newInstance("Fragment y1", 72));
        items.add(LetterPageFragment.newInstance("Fragment y2", 73));
        items.add(LetterPageFragment.newInstance("Fragment y3", 74));
        items.add(LetterPageFragment.newInstance("Fragment z1", 75));
        items.add(LetterPageFragment.newInstance("Fragment z2", 76));
        items.add(LetterPageFragment.newInstance("Fragment z3", 77));
        return items;
    }

    /**
     * The pulse last started by pulseView, kept so goToPage can stop it before it starts the next
     * one.
     */
    Animation currentAnimation;

    /**
     * Starts an endless pulse on view and stores it in currentAnimation. It scales both axes from
     * scaleStart to scaleEnd over 1000 ms, pivoting at 80% of the view's own width and height.
     */
    public void pulseView(final View view, float scaleStart, float scaleEnd) {

        currentAnimation = new ScaleAnimation(scaleStart, scaleEnd, scaleStart, scaleEnd, Animation.RELATIVE_TO_SELF, .8f, Animation.RELATIVE_TO_SELF, .8f);
        // REVERSE with INFINITE repeats makes each cycle run back from scaleEnd to scaleStart, so
        // the size never jumps between cycles.
        currentAnimation.setRepeatMode(Animation.REVERSE);
        currentAnimation.setRepeatCount(Animation.INFINITE);
        currentAnimation.setDuration(1000);
        view.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Sets the view's own scale to 90% once the animation ends; unlike the animation's
                // scaling, this stays on the view.
                view.setScaleX(.9f);
                view.setScaleY(.9f);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Slides the hint 125 px to the left over 1500 ms after a 400 ms wait. It then hides the hint
     * with GONE, so the hint stops taking up layout space.
     */
    public void animateHandHint(final RelativeLayout hand) {
        TranslateAnimation handMove = new TranslateAnimation(0f, -125f, 0f, 0f);//TranslateAnimation(startX, endX, startY, endY);
        handMove.setDuration(1500);
        handMove.setStartOffset(400);
        handMove.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                hand.setVisibility(View.GONE);
            }
        });
        hand.startAnimation(handMove);

    }

    /**
     * Prints the heap's current total, its limit and its free bytes from Runtime, tagged with the
     * page index; onPageSelected calls it on each page change.
     */
    public void logMemory(int number) {
        long heapSizeInBytes = Runtime.getRuntime().totalMemory();
        long maxHeapSizeInBytes = Runtime.getRuntime().maxMemory();
        long availHeapSizeInBytes = Runtime.getRuntime().freeMemory();

        System.out.println("==heap size=at i=" + number + "==" + heapSizeInBytes);
        System.out.println("==heap max=at i=" + number + "==" + maxHeapSizeInBytes);
        System.out.println("==heap free=at i=" + number + "==" + availHeapSizeInBytes);


    }

    /**
     * Plays the sound for page number from AlphabetSounds.rawIds, indexed by page, so that array
     * needs a valid entry at every position from 0 to 77.
     */
    public void playSound(int number) {
        // onPause and the back button release the player but keep the reference, so isPlaying on
        // it can throw IllegalStateException. The catch lets a new player be created below anyway.
        // A player that is not playing, e.g. one whose sound has ended, is released too.
        try {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        } catch (Exception e) {
            System.out.println("exception catched in isPlaying method");
        }


        // MediaPlayer.create returns a player that is already prepared, so start can follow at
        // once. Each call makes a new player, and the old one was released just above.
        mediaPlayer = MediaPlayer.create(SingleAlphabet.this, AlphabetSounds.rawIds[number]);

        mediaPlayer.start();
        // With looping off the sound plays once, and the player is kept until the next playSound,
        // onPause or the back button.
        mediaPlayer.setLooping(false);

    }

    /**
     * Reads the display size in pixels for goToPage's scroll offsets. onCreate calls it before any
     * page is shown.
     */
    public void readScreenSize() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        System.out.println("device width*height= " + screenWidth + " * " + screenHeight);

    }

    /**
     * Only passes on to the default back handling. The back button calls it after stopping the
     * show and the sound.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * Sets up in this order: layout, screen size, start page from the intent, ad, views, pager,
     * empty player, listeners, then the hand hint. The slide show and first sound are not started
     * here, because onResume does both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_alphabet);

        readScreenSize();

        Bundle extras = getIntent().getExtras();
        // The start page comes from the intent extra alphabetCount, and getInt gives 0 when that
        // key is absent.
        currentPosition = extras.getInt("alphabetCount");
        System.out.println("currentPosition==" + currentPosition);

        adView = (AdView) findViewById(R.id.adunit);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Requests an ad with default settings for the banner found just above.
        adView.loadAd(adRequest);


        // initialize controls
        letterA = (ImageView) findViewById(R.id.scroll_a);
        letterB = (ImageView) findViewById(R.id.scroll_b);
        letterC = (ImageView) findViewById(R.id.scroll_c);
        letterD = (ImageView) findViewById(R.id.scroll_d);
        letterE = (ImageView) findViewById(R.id.scroll_e);
        letterF = (ImageView) findViewById(R.id.scroll_f);
        letterG = (ImageView) findViewById(R.id.scroll_g);
        letterH = (ImageView) findViewById(R.id.scroll_h);
        letterI = (ImageView) findViewById(R.id.scroll_i);
        letterJ = (ImageView) findViewById(R.id.scroll_j);
        letterK = (ImageView) findViewById(R.id.scroll_k);
        letterL = (ImageView) findViewById(R.id.scroll_l);
        letterM = (ImageView) findViewById(R.id.scroll_m);
        letterN = (ImageView) findViewById(R.id.scroll_n);
        letterO = (ImageView) findViewById(R.id.scroll_o);
        letterP = (ImageView) findViewById(R.id.scroll_p);
        letterQ = (ImageView) findViewById(R.id.scroll_q);
        letterR = (ImageView) findViewById(R.id.scroll_r);
        letterS = (ImageView) findViewById(R.id.scroll_s);
        letterT = (ImageView) findViewById(R.id.scroll_t);
        letterU = (ImageView) findViewById(R.id.scroll_u);
        letterV = (ImageView) findViewById(R.id.scroll_v);
        letterW = (ImageView) findViewById(R.id.scroll_w);
        letterX = (ImageView) findViewById(R.id.scroll_x);
        letterY = (ImageView) findViewById(R.id.scroll_y);
        letterZ = (ImageView) findViewById(R.id.scroll_z);
        letterScroll = (ScrollView) findViewById(R.id.scroll_letter);
        pagerLeftButton = (ImageView) findViewById(R.id.pager_left);
        pagerRightButton = (ImageView) findViewById(R.id.pager_right);
        scrollUpButton = (ImageView) findViewById(R.id.scroll_up);
        scrollDownButton = (ImageView) findViewById(R.id.scroll_down);
        pauseButton = (ImageView) findViewById(R.id.pause_slide);
        handHint = (RelativeLayout) findViewById(R.id.hand_hint);


        alphabetPager = (ViewPager) findViewById(R.id.alpha_pager);
        List pages = buildAlphabetItems();
        LearnPagerAdapter learnPagerAdapter = new LearnPagerAdapter(
                getSupportFragmentManager(), pages);
        alphabetPager.setAdapter(learnPagerAdapter);
        // Places the pager on the start page before any listener is set. onResume then calls
        // goToPage for that page to scroll, pulse and play it.
        alphabetPager.setCurrentItem(currentPosition);

        // An empty player, so the first playSound has one to stop and release.
        mediaPlayer = new MediaPlayer();

        //____________________slide show codes___________

        pauseState = 0;
        // Toggles between running (pause icon, pauseState 0) and stopped (play icon,
        // pauseState 1).
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pauseState == 0) {
                    pauseState = 1;
                    pauseButton.setImageResource(R.drawable.play);
                    // Removing the pending run stops the show at once, even partway through its 7
                    // s wait.
                    slideHandler.removeCallbacks(slideRunnable);
                } else {
                    pauseState = 0;
                    pauseButton.setImageResource(R.drawable.pause);
                    // The current page stays; the slide show moves on 7 s later and every 7 s
                    // after.
                    slideHandler.postDelayed(slideRunnable, 7000);
                }
            }
        });


        //____________________slide show codes end here___________


        //___________ move right listener____________

        pagerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps from page 77 to page 0. setCurrentItem then fires onPageSelected, which
                // pulses and plays the page. The slide show's next step counts on from the page
                // chosen here, though its timer is not restarted.
                if (currentPosition == 77) {
                    currentPosition = 0;
                    System.out.println("== current pager right last : " + currentPosition);
                    alphabetPager.setCurrentItem(currentPosition);
                } else {
                    System.out.println("== current pager right: " + currentPosition);
                    currentPosition += 1;
                    alphabetPager.setCurrentItem(currentPosition);
                }
            }
        });

        //___________ move left listener____________

        pagerLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps from page 0 to page 77, the last Z page; otherwise the pager steps back
                // one page.
                if (currentPosition == 0) {
                    currentPosition = 77;
                    System.out.println("== current pager left first: " + currentPosition);
                    alphabetPager.setCurrentItem(currentPosition);
                } else {
                    System.out.println("== current pager left: " + currentPosition);
                    currentPosition -= 1;
                    alphabetPager.setCurrentItem(currentPosition);
                }
            }
        });

        //___________Scroller up action___________
        scrollUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the letter strip up by 200 px. goToPage may scroll it elsewhere on the
                // next letter's first page.
                letterScroll.smoothScrollBy(0, -200);
            }
        });

        //___________Scroller down action___________
        scrollDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the letter strip down by 200 px, with the same limit as the up button.
                letterScroll.smoothScrollBy(0, 200);
            }
        });

        // Handles page changes from swipes, arrows, letter buttons and the slide show alike; only
        // onPageSelected does any work.
        alphabetPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // goToPage stores position in currentPosition, so the sound and memory log below
                // use the same page.
                goToPage(position);
                playSound(currentPosition);
                logMemory(currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //___________back button___________
        backButton = (ImageView) findViewById(R.id.back_btn);
        // Stops the show, stops and releases the player if it is playing, then leaves through
        // onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideHandler.removeCallbacks(slideRunnable);

                // Any exception from the player is printed, and the return to the previous screen
                // still happens below.
                try {

                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                onBackPressed();
            }
        });

        //___________ allLetterScroller clicks___________

        //___________ all_a___________
        letterA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each letter button sets currentPosition to 3 times the letter's place and shows
                // that page, so A gives 0 and Z gives 75. onPageSelected then scrolls, pulses and
                // plays it.
                currentPosition = 0;
                alphabetPager.setCurrentItem(0);
            }
        });
        //___________ all_b___________
        letterB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 3;
                alphabetPager.setCurrentItem(3);
            }
        });
        //___________ all_c___________
        letterC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 6;
                alphabetPager.setCurrentItem(6);
            }
        });
        //___________ all_d___________
        letterD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 9;
                alphabetPager.setCurrentItem(9);
            }
        });
        //___________ all_e___________
        letterE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 12;
                alphabetPager.setCurrentItem(12);
            }
        });
        //___________ all_f___________
        letterF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 15;
                alphabetPager.setCurrentItem(15);
            }
        });
        //___________ all_g___________
        letterG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 18;
                alphabetPager.setCurrentItem(18);
            }
        });
        //___________ all_h___________
        letterH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 21;
                alphabetPager.setCurrentItem(21);
            }
        });
        //___________ all_i___________
        letterI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 24;
                alphabetPager.setCurrentItem(24);
            }
        });

        //___________ all_j___________
        letterJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 27;
                alphabetPager.setCurrentItem(27);
            }
        });

        //___________ all_k___________
        letterK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 30;
                alphabetPager.setCurrentItem(30);
            }
        });

        //___________ all_l___________
        letterL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 33;
                alphabetPager.setCurrentItem(33);
            }
        });

        //___________ all_m___________
        letterM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 36;
                alphabetPager.setCurrentItem(36);
            }
        });

        //___________ all_n___________
        letterN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 39;
                alphabetPager.setCurrentItem(39);
            }
        });

        //___________ all_o___________
        letterO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 42;
                alphabetPager.setCurrentItem(42);
            }
        });

        //___________ all_p___________
        letterP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 45;
                alphabetPager.setCurrentItem(45);
            }
        });

        //___________ all_q___________
        letterQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 48;
                alphabetPager.setCurrentItem(48);
            }
        });

        //___________ all_r___________
        letterR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 51;
                alphabetPager.setCurrentItem(51);
            }
        });

        //___________ all_s___________
        letterS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 54;
                alphabetPager.setCurrentItem(54);
            }
        });

        //___________ all_t___________
        letterT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 57;
                alphabetPager.setCurrentItem(57);
            }
        });

        //___________ all_u___________
        letterU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 60;
                alphabetPager.setCurrentItem(60);
            }
        });

        //___________ all_v___________
        letterV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 63;
                alphabetPager.setCurrentItem(63);
            }
        });

        //___________ all_w___________
        letterW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 66;
                alphabetPager.setCurrentItem(66);
            }
        });

        //___________ all_x___________
        letterX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 69;
                alphabetPager.setCurrentItem(69);
            }
        });

        //___________ all_y___________
        letterY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 72;
                alphabetPager.setCurrentItem(72);
            }
        });

        //___________ all_z___________
        letterZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = 75;
                alphabetPager.setCurrentItem(75);
            }
        });


        // Reads the hint counter from private preferences; getInt gives 0 when the counter has
        // never been stored, so the hint shows on first use.
        hintPrefs = getSharedPreferences("HintCount",
                Context.MODE_PRIVATE);
        hintCount = hintPrefs.getInt("HintCount", 0);
        System.out.println("==dialog value=="+ hintCount);
        // The hint shows and animates only while the count is below 3. Otherwise INVISIBLE hides
        // it but, unlike the GONE its animation sets at the end, keeps its space in the layout.
        if (hintCount < 3) {
            handHint.setVisibility(View.VISIBLE);
            animateHandHint(handHint);
        }else handHint.setVisibility(View.INVISIBLE);


    }


    @Override
    public void onDestroy() {
        // Destroys the ad before the activity finishes; the null check covers an adView that was
        // never set.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        System.out.println("on pause view");
        super.onPause();
        // Stops the slide show so no page changes while the activity is not in front; onResume
        // starts it again.
        slideHandler.removeCallbacks(slideRunnable);
        try {
            // Releases the player, playing or not; onResume plays the page's sound again. The
            // reference is kept, and playSound copes with that by catching the exception from
            // isPlaying.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adView != null) {
            // Pauses the ad along with the activity; onResume resumes it.
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        System.out.println("on resume view");
        super.onResume();
        // the slide show always restarts on resume, so the pause state must match the button
        pauseState = 0;
        pauseButton.setImageResource(R.drawable.pause);

        // Shows the current page without advancing, so resuming never skips a page, and starts the
        // slide show 7 s later. The sound for that page is then played directly.
        goToPage(currentPosition);
        slideHandler.postDelayed(slideRunnable, 7000);
        // Played here because goToPage itself plays no sound.
        playSound(currentPosition);
        if (adView != null) {
            // Resumes the ad after the page, slide show and sound have been set up.
            adView.resume();
        }
    }
}
