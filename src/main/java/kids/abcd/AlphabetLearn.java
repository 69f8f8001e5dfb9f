/*
 * Shows 26 letter buttons and, when one is tapped, opens SingleAlphabet with a number for that
 * letter while counting taps in shared preferences. onCreate looks up every button and gives each
 * a listener. The listener stores the letter's number in alphabetIndex and then calls
 * openAlphabetDetail, which reads that field, so the field has to be set before the call. The home
 * image goes through onBackPressed, which closes this screen and starts HomeActivity. Heap figures
 * are logged once at the end of onCreate.
 */
package kids.abcd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import apps4kids.abcd.R;

public class AlphabetLearn extends android.support.v7.app.AppCompatActivity {
    /**
     * One field per letter button, filled from the layout in onCreate and only read there to
     * attach listeners.
     */
    Button letterA, letterB, letterC, letterD, letterE, letterF, letterG, letterH, letterI, letterJ, letterK, letterL,
            letterM, letterN, letterO, letterP, letterQ, letterR, letterS, letterT, letterU, letterV, letterW, letterX,
            letterY, letterZ;

    ImageView homeLabel;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Number passed to SingleAlphabet for the most recently tapped letter. The listeners set it to
     * three times the letter's zero-based place in the alphabet, so A is 0, D is 9 and Z is 75.
     */
    int alphabetIndex;

    /**
     * Starts SingleAlphabet with alphabetIndex under the extra "alphabetCount", then increments
     * hintCount and writes it to the private "HintCount" preferences file under the key of the
     * same name.
     */
    public void openAlphabetDetail(){
        Intent i = new Intent(this,SingleAlphabet.class);
        i.putExtra("alphabetCount",alphabetIndex);
        startActivity(i);
        // hintCount begins at 0 for every new instance of this activity. After three taps on one
        // instance the stored value is 3, replacing whatever the file held before.
        hintCount = hintCount +1;
        prefs = getSharedPreferences("HintCount", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("HintCount",hintCount);
        // commit writes to storage before returning, so this write runs on the UI thread as part
        // of the tap.
        prefsEditor.commit();
    }

    /**
     * Logs the runtime's current heap total, maximum and free sizes in bytes, plus the used amount
     * in kilobytes.
     */
    public void logHeapUsage() {
        Runtime rt = Runtime.getRuntime();

        // Used heap in KB, truncated by the int cast. With totalMemory 8,388,608 and freeMemory
        // 4,194,304 bytes this gives 4096.
        int heapUsed=(int)((rt.totalMemory() - rt.freeMemory())/1024F);

        // These values are read again after heapUsed was computed, so they can differ slightly
        // from the figures used above if memory changes in between.
        long total = Runtime.getRuntime().totalMemory();
        long free = Runtime.getRuntime().freeMemory();
        long max = Runtime.getRuntime().maxMemory();
        Log.i("HEAP_SIZE", String.valueOf(total));
        Log.i("HEAP_MAX",  String.valueOf(max));
        // The HEAP_MIN tag carries the free byte count.
        Log.i("HEAP_MIN", String.valueOf(free));
        Log.i("HEAP_USED",String.valueOf(heapUsed));


    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; HomeActivity is then started
        // explicitly, so leaving this screen by back or by the home image always opens the home
        // screen.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(),HomeActivity.class);
        finish();
        startActivity(i);
    }

    /**
     * Tap counter updated only through openAlphabetDetail; this class never reads it back from
     * preferences.
     */
    int hintCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain all 26 letter buttons and the home image, since each lookup
        // result is used without a null check.
        setContentView(R.layout.new_alphabet_layout);

        letterA = (Button)findViewById(R.id.letter_a);
        letterB = (Button)findViewById(R.id.letter_b);
        letterC = (Button)findViewById(R.id.letter_c);
        letterD = (Button)findViewById(R.id.letter_d);
        letterE = (Button)findViewById(R.id.letter_e);
        letterF = (Button)findViewById(R.id.letter_f);
        letterG = (Button)findViewById(R.id.letter_g);
        letterH = (Button)findViewById(R.id.letter_h);
        letterI = (Button)findViewById(R.id.letter_i);
        letterJ = (Button)findViewById(R.id.letter_j);
        letterK = (Button)findViewById(R.id.letter_k);
        letterL = (Button)findViewById(R.id.letter_l);
        letterM = (Button)findViewById(R.id.letter_m);
        letterN = (Button)findViewById(R.id.letter_n);
        letterO = (Button)findViewById(R.id.letter_o);
        letterP = (Button)findViewById(R.id.letter_p);
        letterQ = (Button)findViewById(R.id.letter_q);
        letterR = (Button)findViewById(R.id.letter_r);
        letterS = (Button)findViewById(R.id.letter_s);
        letterT = (Button)findViewById(R.id.letter_t);
        letterU = (Button)findViewById(R.id.letter_u);
        letterV = (Button)findViewById(R.id.letter_v);
        letterW = (Button)findViewById(R.id.letter_w);
        letterX = (Button)findViewById(R.id.letter_x);
        letterY = (Button)findViewById(R.id.letter_y);
        letterZ = (Button)findViewById(R.id.letter_z);

        homeLabel = (ImageView)findViewById(R.id.home_lable);
        // Tapping the home image takes the same path as the back button.
        homeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        letterA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener below uses the next multiple of three: B gets 3, C gets 6, and so
                // on up to Z at 75.
                alphabetIndex = 0;
                openAlphabetDetail();

            }
        });
        letterB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 3;
                openAlphabetDetail();
            }
        });
        letterC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 6;
                openAlphabetDetail();

            }
        });
        letterD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 9;
                openAlphabetDetail();

            }
        });
        letterE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 12;
                openAlphabetDetail();

            }
        });
        letterF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 15;
                openAlphabetDetail();

            }
        });
        letterG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 18;
                openAlphabetDetail();

            }
        });
        letterH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 21;
                openAlphabetDetail();

            }
        });
        letterI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 24;
                openAlphabetDetail();

            }
        });
        letterJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 27;
                openAlphabetDetail();

            }
        });
        letterK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 30;
                openAlphabetDetail();

            }
        });
        letterL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 33;
                openAlphabetDetail();

            }
        });
        letterM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 36;
                openAlphabetDetail();

            }
        });
        letterN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 39;
                openAlphabetDetail();

            }
        });
        letterO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 42;
                openAlphabetDetail();

            }
        });
        letterP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 45;
                openAlphabetDetail();

            }
        });
        letterQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 48;
                openAlphabetDetail();

            }
        });
        letterR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 51;
                openAlphabetDetail();

            }
        });
        letterS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 54;
                openAlphabetDetail();

            }
        });
        letterT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 57;
                openAlphabetDetail();

            }
        });
        letterU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 60;
                openAlphabetDetail();

            }
        });
        letterV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 63;
                openAlphabetDetail();
            }
        });
        letterW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 66;
                openAlphabetDetail();

            }
        });
        letterX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 69;
                openAlphabetDetail();

            }
        });
        letterY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 72;
                openAlphabetDetail();

            }
        });
        letterZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphabetIndex = 75;
                openAlphabetDetail();

            }
        });
        // Runs once per creation, after all listeners are attached, and only writes to the log.
        logHeapUsage();
    }
}
