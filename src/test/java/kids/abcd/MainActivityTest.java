/*
 * Robolectric tests of the letter pager. The screen starts on A with its sound playing. The right
 * and left areas step the letter and its sound, wrapping at both ends. The home label leads to
 * HomeActivity both online and offline. Back finishes the screen, and its destroy releases the
 * player. Connectivity is faked through the shadow ConnectivityManager before each screen is
 * built.
 */
package kids.abcd;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import apps4kids.abcd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void giveMediaInfo() {
		// A 100 s duration is long enough that no letter sound ends while it is being checked.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 0));
	}

	private static MainActivity start(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Online means a connected Wi-Fi NetworkInfo; offline means no active network at all, so
		// the screen reads null.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The word on the letter page showing sample index (3 x letter). */
	private static String word(MainActivity a, int index) {
		// Only fragments the pager has already created are searched; a page not yet built gives
		// null.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f.getArguments().getInt("POSITION_FRAGMENT") == index)
				return ((TextView) f.getView().findViewById(R.id.letter_text)).getText().toString();
		return null;
	}

	private static void click(MainActivity a, int id, int letter, int sound) {
		a.findViewById(id).performClick();
		// Runs posted main-thread work so the click's effects are in place before the checks.
		shadowOf(getMainLooper()).idle();
		assertEquals(letter, a.position);
		assertEquals(sound, shadowOf(a.player).getSourceResId());
		assertTrue(a.player.isPlaying());
	}

	@Test
	public void showsAWithItsSoundAndTheAreasStepAndWrap() {
		MainActivity a = start(false);
		assertEquals("Apple", word(a, 0));
		assertEquals(R.raw.a, shadowOf(a.player).getSourceResId());
		assertTrue(a.player.isPlaying());
		// One step right moves to letter 1 (B), whose page index is 3 × 1 = 3.
		click(a, R.id.rel_right, 1, R.raw.b);
		assertEquals("Ball", word(a, 3));
		click(a, R.id.rel_left, 0, R.raw.a);
		// Left from A wraps to 25 (Z), and right from Z wraps back to 0.
		click(a, R.id.rel_left, 25, R.raw.z);
		click(a, R.id.rel_right, 0, R.raw.a);
	}

	@Test
	public void homeLabelGoesHomeThroughTheAdOnlineAndDirectlyOffline() {
		// Each pass sets connectivity and then builds a new screen, since start does both in that
		// order.
		for (boolean online : new boolean[] {true, false}) {
			MainActivity a = start(online);
			a.findViewById(R.id.home_lable).performClick();
			assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void backFinishesAndTheDestroyReleasesTheLetterSound() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().onBackPressed();
		assertTrue(c.get().isFinishing());
		// The destroy after Back must bring player to END, the state after release().
		c.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(c.get().player).getState());
	}
}
