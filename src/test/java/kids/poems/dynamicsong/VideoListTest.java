/*
 * Robolectric tests of the config-driven video list on Levelscreen. Remote config decides whether
 * the screen shows the old rhyme pages in a ViewAnimator or a RecyclerView built from the "vv"
 * blocks in jsonData. Tapping a row opens YoutubeActivity with vid and title extras. Config is
 * pushed through serve and reset after each test, Glide thumbnails get a loader that yields
 * nothing, and ad behaviour is checked through AdManager.
 */
package kids.poems.dynamicsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import apps4kids.abcd.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.AdManager;
import kids.abcd.HomeActivity;
import kids.poems.Levelscreen;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
	/**
	 * Three video blocks in the {"blocks":[...]} shape that jsonData is read in.
	 */
	private static final String THREE = "{\"blocks\":[" + video("v1", "One") + "," + video("v2", "Two") + ","
			+ video("v3", "Three") + "]}";

	/**
	 * Builds one block of type "vv"; vid and title are inserted without escaping, so they must be
	 * plain text.
	 */
	private static String video(String vid, String title) {
		return "{\"ty\":\"vv\",\"vid\":\"" + vid + "\",\"title\":\"" + title + "\"}";
	}

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// thumbnails: no network, Glide gets no fetcher for any url
		Glide.get(RuntimeEnvironment.getApplication()).register(GlideUrl.class, InputStream.class,
				new ModelLoaderFactory<GlideUrl, InputStream>() {
					public ModelLoader<GlideUrl, InputStream> build(Context c, GenericLoaderFactory f) {
						return (url, w, h) -> null;
					}

					public void teardown() {
					}
				});
	}

	@After
	public void restore() {
		// The config singleton keeps its last fetch, so emptying it stops jsonData and ad flags
		// from reaching the next test.
		serve(new HashMap<>());
	}

	private static void serve(Map<String, String> values) {
		FirebaseRemoteConfig.setServerValues(values);
		RemoteConfigManager.companion.getSingleton().fetch();
	}

	/**
	 * Reads arguments as key, value pairs; values("a", "1", "b", "2") gives {a=1, b=2}, and an odd
	 * count throws.
	 */
	private static Map<String, String> values(String... kv) {
		Map<String, String> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static Levelscreen levels() {
		Levelscreen screen = Robolectric.buildActivity(Levelscreen.class).setup().get();
		// Runs tasks posted during setup, so the list or pages are in their final state when the
		// test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** The title of every row that the list's adapter holds, on screen or not; a banner row is "ad". */
	@SuppressWarnings("unchecked")
	private static List<String> titles(RecyclerView list) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
			adapter.bindViewHolder(row, i);
			TextView title = row.itemView.findViewById(R.id.video_title);
			// A row without a video_title view, such as the loading row, is reported as "?".
			titles.add(row instanceof BannerAdViewHolder ? "ad" : title == null ? "?" : title.getText().toString());
		}
		return titles;
	}

	@Test
	public void homeLoadsConfigAndListOpensVideo() {
		// Set without a fetch: building HomeActivity must fetch them before Levelscreen reads
		// them.
		FirebaseRemoteConfig.setServerValues(values("enableOldUI", "false", "jsonData", THREE));
		Robolectric.buildActivity(HomeActivity.class).setup();
		Levelscreen screen = levels();
		// enableOldUI false hides the rhyme pages and shows the list, whose titles carry a "Video:
		// " prefix.
		assertEquals(View.GONE, screen.findViewById(R.id.viewanimator).getVisibility());
		RecyclerView list = screen.findViewById(R.id.dynamic_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(Arrays.asList("Video: One", "Video: Two", "Video: Three"), titles(list));

		Intent intent = tapRow(screen, 0, "v1", "One");
		// The intent from the tap builds the player screen, which must load v1 and show "One" in
		// its toolbar.
		YoutubeActivity video = Robolectric.buildActivity(YoutubeActivity.class, intent).setup().get();
		assertEquals("v1", ((YouTubePlayerView) video.findViewById(R.id.youtube_player)).getPlayer().getVideoId());
		assertEquals("One", ((Toolbar) video.findViewById(R.id.toolbar)).getTitle());
	}

	@Test
	public void blocksOfUnknownTypeAreLeftOut() {
		// Two "zz" blocks, one complete and one with only a type, must be dropped while the other
		// videos keep their order.
		serve(values("enableOldUI", "false", "jsonData", "{\"blocks\":[" + video("v1", "One")
				+ ",{\"ty\":\"zz\",\"vid\":\"x\",\"title\":\"X\"},{\"ty\":\"zz\"}," + video("v3", "Three") + "]}"));
		RecyclerView list = levels().findViewById(R.id.dynamic_list);
		assertEquals(Arrays.asList("Video: One", "Video: Three"), titles(list));
	}

	/** With ads on, every fifth row of a page is a banner, and the videos keep their order. */
	@Test
	public void adsTakeEveryFifthRowAsBanners() throws JSONException {
		// The context is set by hand because this list is built outside any activity.
		AppContext.setContext(RuntimeEnvironment.getApplication());
		UniversalRecyclerView list = new UniversalRecyclerView(RuntimeEnvironment.getApplication());
		((SongListAdapter) list.getAdapter()).adsEnabled = true;
		List<JSONObject> page = new ArrayList<>();
		for (int i = 1; i <= 8; i++)
			page.add(new JSONObject(video("v" + i, "" + i)));
		list.loadItems(null, page);
		// Eight videos become ten rows: banners at positions 2 and 7, five apart, with the videos
		// in order around them.
		assertEquals(Arrays.asList("Video: 1", "Video: 2", "ad", "Video: 3", "Video: 4", "Video: 5", "Video: 6", "ad",
				"Video: 7", "Video: 8"), titles(list));
	}

	@Test
	public void invalidJsonDataLeavesTheLoadingRowOnly() {
		// Unparseable jsonData still shows the list, but with a single child and no video title.
		serve(values("enableOldUI", "false", "jsonData", "not json"));
		RecyclerView list = levels().findViewById(R.id.dynamic_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getChildCount());
		assertNull(list.findViewById(R.id.video_title));
	}

	/** Each row fills the list, so Next and Prev step one video at a time at any width. */
	@Test
	public void nextAndPreviousStepOneVideo() {
		String six = "{\"blocks\":[" + video("v1", "One") + "," + video("v2", "Two") + "," + video("v3", "Three") + ","
				+ video("v4", "Four") + "," + video("v5", "Five") + "," + video("v6", "Six") + "]}";
		serve(values("enableOldUI", "false", "jsonData", six));
		// Both widths must give one row per screen; the qualifier is set before each new screen is
		// built.
		for (String width : new String[] { "w320dp", "w480dp" }) {
			RuntimeEnvironment.setQualifiers(width);
			Levelscreen screen = levels();
			LinearLayoutManager llm = (LinearLayoutManager) ((RecyclerView) screen.findViewById(R.id.dynamic_list))
					.getLayoutManager();
			// Prev on the first row stays at position 0.
			click(screen, R.id.prev_dynamic);
			assertEquals(width, 0, llm.findFirstVisibleItemPosition());
			// Five Next clicks from row 0 reach row 5, the last of six. Equal first and last
			// visible positions mean exactly one row is on screen.
			for (int row = 1; row <= 5; row++) {
				click(screen, R.id.next_dynamic);
				assertEquals(width, row, llm.findFirstVisibleItemPosition());
				assertEquals(width, row, llm.findLastVisibleItemPosition());
			}
			click(screen, R.id.prev_dynamic);
			assertEquals(width, 4, llm.findFirstVisibleItemPosition());
			click(screen, R.id.prev_dynamic);
			assertEquals(width, 3, llm.findFirstVisibleItemPosition());
			// After two Prev clicks from row 5, row 3 is showing, and tapping it must open v4.
			tapRow(screen, 3, "v4", "Four");
		}
	}

	private static Intent tapRow(Levelscreen screen, int row, String vid, String title) {
		RecyclerView list = screen.findViewById(R.id.dynamic_list);
		// findViewByPosition only finds rows that are laid out, so the row must be on screen;
		// otherwise this throws.
		list.getLayoutManager().findViewByPosition(row).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(YoutubeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(vid, intent.getStringExtra("vid"));
		assertEquals(title, intent.getStringExtra("title"));
		return intent;
	}

	private static void click(Levelscreen screen, int id) {
		screen.findViewById(id).performClick();
		// Two seconds of looper time let the scroll the click started settle before positions are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void youtubeScreenShowsAdFirstWhenConfigSaysSo() {
		List<Object> loads = new ArrayList<>();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AdManager.loadInterstitial(home, "unit");
		// The second load registers a listener that records each load's status.
		AdManager.loadInterstitial(home, null, (status, ad) -> loads.add(status));
		serve(values("showAdOnYoutubeScreen", "true"));
		Robolectric.buildActivity(YoutubeActivity.class, new Intent().putExtra("vid", "v1")).setup();
		// Statuses from before the screen opened are dropped, so only loads caused by resume are
		// counted.
		loads.clear();
		// the shown interstitial is used up, so resume loads a fresh one
		AdManager.resume();
		assertEquals(Arrays.asList(ResultListener.Status.SUCCESS), loads);
	}

	@Test
	public void defaultsShowRhymePagesThatTurn() {
		// With no config values, the rhyme pages show, the list stays hidden, and Next and Prev
		// turn the ViewAnimator one page at a time.
		Levelscreen screen = levels();
		ViewAnimator pages = screen.findViewById(R.id.viewanimator);
		assertEquals(View.VISIBLE, pages.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.dynamic_list).getVisibility());
		assertEquals(0, pages.getDisplayedChild());
		screen.findViewById(R.id.next).performClick();
		assertEquals(1, pages.getDisplayedChild());
		screen.findViewById(R.id.prev).performClick();
		assertEquals(0, pages.getDisplayedChild());
	}
}
