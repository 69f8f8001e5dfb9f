/*
 * Robolectric tests of the home screen. After setup it must play looping background music, run the
 * 3-second animation and both animal animations, and carry a banner AdView. Each button must start
 * its own screen or a VIEW intent. Destroying the screen must release the music player.
 */
package kids.abcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import apps4kids.abcd.R;

import com.google.android.gms.ads.AdView;

import kids.poems.Levelscreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void giveMediaInfo() {
		// Every sound gets a 1000 ms duration and no preparation delay, so bgMusic can prepare and
		// play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private HomeActivity start() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@Test
	public void startsWithMusicSunAnimalsAndBanner() {
		HomeActivity home = start();
		assertTrue(home.bgMusic.isPlaying());
		assertTrue(home.bgMusic.isLooping());
		assertEquals(3000, home.findViewById(R.id.anima).getAnimation().getDuration());
		assertTrue(home.findViewById(R.id.adunit) instanceof AdView);
		assertTrue(((AnimationDrawable) home.lionImage.getBackground()).isRunning());
		assertTrue(((AnimationDrawable) home.dogImage.getBackground()).isRunning());
	}

	private Intent click(int id) {
		// Each call builds a new HomeActivity, so every click is checked on an untouched screen
		// and intents from earlier clicks do not mix in.
		HomeActivity home = start();
		((ImageView) home.findViewById(id)).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void buttonsLeadWhereTheCodeSays() {
		assertEquals(AlphabetLearn.class.getName(), click(R.id.play_imageView).getComponent().getClassName());
		assertEquals(DrawingActivity.class.getName(), click(R.id.drawing_imageView).getComponent().getClassName());
		assertEquals(Levelscreen.class.getName(), click(R.id.poem_imageview).getComponent().getClassName());
		Intent more = click(R.id.more_imageView);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		// Only the action and a host containing "facebook" are checked, not the full address.
		Intent facebook = click(R.id.facebook);
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertTrue(facebook.getData().getHost().contains("facebook"));
	}

	@Test
	public void playFinishesHomeAndItsDestroyReleasesTheMusic() {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		c.get().findViewById(R.id.play_imageView).performClick();
		// After the play click has started finishing the screen, the destroy must still leave
		// bgMusic in END, the state reached after release().
		c.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(c.get().bgMusic).getState());
	}
}
