/*
 * Robolectric test of the letter grid: tapping M must start SingleAlphabet at page 36 and leave
 * the stored hint counter at 1.
 */
package kids.abcd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import apps4kids.abcd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlphabetLearnTest {

	/**
	 * setup takes the activity through create, start and resume before the click;
	 * getNextStartedActivity returns the intent that the click started.
	 */
	private static Intent clickM() {
		AlphabetLearn learn = Robolectric.buildActivity(AlphabetLearn.class).setup().get();
		learn.findViewById(R.id.letter_m).performClick();
		return shadowOf(learn).getNextStartedActivity();
	}

	@Test
	public void letterMOpensSingleAlphabetOnPage36AndStoresHintCount() {
		Intent next = clickM();
		assertEquals(SingleAlphabet.class.getName(), next.getComponent().getClassName());
		// Page 36 is M's first page: pages come three per letter and M has letter index 12, so 12
		// × 3 = 36.
		assertEquals(36, next.getIntExtra("alphabetCount", -1));
		Context app = RuntimeEnvironment.getApplication();
		// The default of 0 applies when the key is missing, so this also fails if the click never
		// writes the count.
		assertEquals(1, app.getSharedPreferences("HintCount", Context.MODE_PRIVATE).getInt("HintCount", 0));
	}
}
