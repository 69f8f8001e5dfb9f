/*
 * Robolectric tests of the single-letter pager opened from AlphabetLearn's letter M. Pages come
 * three per letter, so M's samples are pages 36 to 38 and Z's are 75 to 77. Each page plays its
 * own raw sound through a fresh MediaPlayer. The tests cover the arrows, the A and Z strip
 * buttons, the timed slide show and its pause button, the release of a finished sound, and the
 * stored count that decides whether the hand hint shows.
 */
package kids.abcd;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps4kids.abcd.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SingleAlphabetTest {

	@Before
	public void giveMediaInfo() {
		// A 100 s duration keeps every sound playing through the 7 s and 21 s idles below; the
		// release test overrides it.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 0));
	}

	/** What AlphabetLearn's letter M starts. */
	private static Intent fromLetterM() {
		AlphabetLearn learn = Robolectric.buildActivity(AlphabetLearn.class).setup().get();
		learn.findViewById(R.id.letter_m).performClick();
		return shadowOf(learn).getNextStartedActivity();
	}

	private static SingleAlphabet start() {
		// Built from the real intent AlphabetLearn sends, so the screen opens with the extras it
		// gets in the app.
		return Robolectric.buildActivity(SingleAlphabet.class, fromLetterM()).setup().get();
	}

	private static void click(SingleAlphabet a, int id, int page, int sound) {
		a.findViewById(id).performClick();
		// Runs posted work so the page change and its new sound are settled before the checks.
		shadowOf(getMainLooper()).idle();
		assertEquals(page, a.alphabetPager.getCurrentItem());
		assertEquals(sound, shadowOf(a.mediaPlayer).getSourceResId());
	}

	@Test
	public void showsMonkeyPlaysItsSoundAndArrowsAndStripMove() {
		SingleAlphabet a = start();
		// getItem(36) is M's first page: letter index 12 × 3 pages.
		View page = ((LearnPagerAdapter) a.alphabetPager.getAdapter()).getItem(36).getView();
		assertEquals("Monkey", ((TextView) page.findViewById(R.id.letter_text)).getText().toString());
		ImageView picture = page.findViewById(R.id.image_letter_example);
		assertEquals(R.drawable.m1, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals(R.raw.m1, shadowOf(a.mediaPlayer).getSourceResId());
		assertTrue(a.mediaPlayer.isPlaying());
		// Right from 36 goes to 37 (m2); scroll_z jumps to 75 (z1, 25 × 3) and scroll_a to 0; left
		// from page 0 wraps to 77, the last page (z3).
		click(a, R.id.pager_right, 37, R.raw.m2);
		click(a, R.id.scroll_z, 75, R.raw.z1);
		click(a, R.id.scroll_a, 0, R.raw.a1);
		click(a, R.id.pager_left, 77, R.raw.z3);
	}

	@Test
	public void pauseStopsTheSlideShowAndPlayRestartsIt() {
		SingleAlphabet a = start();
		// Seven seconds of main-thread time advance the slide show by exactly one page, from 36 to
		// 37.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals(37, a.alphabetPager.getCurrentItem());
		ImageView pause = a.findViewById(R.id.pause_slide);
		pause.performClick();
		assertEquals(R.drawable.play, shadowOf(pause.getDrawable()).getCreatedFromResId());
		// While paused, 21 s pass with no page change.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals(37, a.alphabetPager.getCurrentItem());
		pause.performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
		// Playing again resumes from 37 and moves one more page within 7 s, with m3's sound.
		assertEquals(38, a.alphabetPager.getCurrentItem());
		assertEquals(R.raw.m3, shadowOf(a.mediaPlayer).getSourceResId());
	}

	@Test
	public void aSoundThatHasEndedIsReleasedWhenThePageChanges() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SingleAlphabet a = start();
		// With a 1000 ms duration, 2 s of idling lets m1 finish before the page changes.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		MediaPlayer ended = a.mediaPlayer;
		click(a, R.id.pager_right, 37, R.raw.m2);
		// The page change must release the finished player (END); mediaPlayer now holds a new
		// player for m2.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(ended).getState());
	}

	private static int hintWithStoredCount(int count) {
		// The intent is taken first because the M click itself writes HintCount; the count written
		// next is then the one the screen reads, and commit stores it before create runs.
		Intent fromM = fromLetterM();
		RuntimeEnvironment.getApplication().getSharedPreferences("HintCount", Context.MODE_PRIVATE)
				.edit().putInt("HintCount", count).commit();
		// Only create runs, so visibility is read right after onCreate.
		SingleAlphabet a = Robolectric.buildActivity(SingleAlphabet.class, fromM).create().get();
		return a.handHint.getVisibility();
	}

	@Test
	public void handHintShowsOnlyWhileStoredCountIsUnderThree() {
		// Count 2 shows the hint and 3 hides it, so the cutoff lies between them.
		assertEquals(View.VISIBLE, hintWithStoredCount(2));
		assertEquals(View.INVISIBLE, hintWithStoredCount(3));
	}
}
