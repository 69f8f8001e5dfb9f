/*
 * Robolectric tests of the nursery-rhyme screens. Each rhyme plays an mp3 from the "Kids_Rhymes"
 * folder and shows the lines of a "$"-separated lyric string one after another. Its buttons lead
 * to neighbouring rhymes, downloading a missing or wrongly sized mp3 first. A local HttpServer
 * hands out files of a chosen size and counts requests, so a test can tell how many download
 * attempts one click made. Remote config values are pushed through FirebaseRemoteConfig and a
 * RemoteConfigManager fetch before screens start, and every controller a test starts is paused in
 * tearDown.
 */
package kids.poems;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import ads.AdManager;
import apps4kids.abcd.R;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.LongStream;

import kids.poems.dynamicsong.RemoteConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RhymesTest {
	/**
	 * Created on first use by serve and shared by every path registered in one test; stopped in
	 * tearDown.
	 */
	private HttpServer server;
	/**
	 * Counts requests to all served paths together, so tests read it before a click and compare
	 * the difference.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	/**
	 * Every controller started through start, pauseLeaveReturnAndTapPause, releasesEarlierPlayers
	 * or directly is added here so tearDown can pause it before the next test.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void setUp() {
		// Every media source reports a 1000 ms duration and no preparation delay, so players can
		// be prepared and started without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Fetching an empty map means each test starts from the default config values.
		config(Collections.emptyMap());
		// Storage access is granted before any screen starts; only
		// refusedStoragePermissionLeadsToTheAppSettings denies it again.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// mp3() writes straight into this folder and does not create it, so the folder must exist
		// first.
		new File(Environment.getExternalStorageDirectory(), "Kids_Rhymes").mkdirs();
	}

	@After
	public void tearDown() {
		for (ActivityController<?> screen : started)
			screen.pause();
		if (server != null)
			server.stop(0);
		// Resetting here keeps values such as showAdOnLevelScreen from reaching the next test.
		config(Collections.emptyMap());
	}

	@Test
	public void stoppedRhymeIsOnlyStoppedNotDestroyed() {
		List<String> calls = new ArrayList<>();
		// A dynamic proxy implements every lifecycle callback; it records only the stopped and
		// destroyed events. Returning null is fine because all of these callbacks are void.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy
				.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Application.ActivityLifecycleCallbacks.class },
						(proxy, method, args) -> {
							if (method.getName().matches("onActivity(Stopped|Destroyed)"))
								calls.add(method.getName());
							return null;
						}));
		for (Class<? extends Activity> screen : Arrays.asList(BackleActivity.class, HumptyActivity.class,
				JohnyActivity.class, TwinckleActivity.class, ItsyBitsySpiderActivity.class, WheelsOnTheBus.class,
				ABCDEActivity.class)) {
			calls.clear();
			ActivityController<? extends Activity> rhyme = Robolectric.buildActivity(screen).setup().pause();
			// The marker separates events caused by setup and pause from those caused by stop.
			calls.add("paused");
			rhyme.stop();
			// The expected list proves that stop reports onActivityStopped and that the rhyme
			// never finishes itself into onActivityDestroyed.
			assertEquals(screen.getName(), Arrays.asList("paused", "onActivityStopped"), calls);
		}
	}

	@Test
	public void eachLyricLineWaitsItsOwnTimeNotThatOfTheLineBefore() throws Exception {
		// All four rhymes run at once. Index i in rhymes, lyrics, line and wait describes the same
		// rhyme.
		Activity[] rhymes = { start(BackleActivity.class, null), start(HumptyActivity.class, null),
				start(JohnyActivity.class, null), start(TwinckleActivity.class, null) };
		int[] lyrics = { R.string.buckle_shoes, R.string.humpty, R.string.jony, R.string.twinkle };
		// Index, in the lyric string split on "$", of the line whose delay is measured; its
		// predecessor is line - 1.
		int[] line = { 1, 2, 2, 3 };
		// the line before each of these waits 1500, 3000, 1500 and 3500 ms
		long[] wait = { 2000, 2000, 2000, 4000 }, since = new long[4], waited = new long[4];
		long end = System.currentTimeMillis() + 15000;
		while (LongStream.of(waited).anyMatch(w -> w == 0)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs the tasks that background lyric threads posted to the main looper, so text
			// changes become visible to shows.
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < 4; i++) {
				if (since[i] == 0 && shows(rhymes[i], lyrics[i], line[i] - 1))
					since[i] = System.currentTimeMillis();
				// Measured only after the earlier line was seen, so a late first poll cannot
				// record a gap that lacks its start.
				if (since[i] != 0 && waited[i] == 0 && shows(rhymes[i], lyrics[i], line[i]))
					waited[i] = System.currentTimeMillis() - since[i];
			}
			Thread.sleep(20);
		}
		// The 250 ms tolerance covers the 20 ms polling step and thread scheduling.
		for (int i = 0; i < 4; i++)
			assertEquals(rhymes[i].getClass().getName(), wait[i], waited[i], 250);
	}

	@Test
	public void pauseButtonPausesAfterTheRhymeReturns() {
		// Each rhyme is paused with its button, left and resumed, then paused again with the
		// button; its player must end up not playing.
		pauseLeaveReturnAndTapPause(BackleActivity.class);
		assertFalse(BackleActivity.backgroundPlayer.isPlaying());
		pauseLeaveReturnAndTapPause(HumptyActivity.class);
		assertFalse(HumptyActivity.mediaPlayer.isPlaying());
		pauseLeaveReturnAndTapPause(JohnyActivity.class);
		assertFalse(JohnyActivity.mediaPlayer.isPlaying());
		pauseLeaveReturnAndTapPause(TwinckleActivity.class);
		assertFalse(TwinckleActivity.mediaPlayer.isPlaying());
	}

	@Test
	public void rhymeStartsItsLinesOverWhenItReturns() throws Exception {
		// Both screens run at the same time, so restarting one rhyme's lines is checked while
		// another rhyme keeps running.
		ActivityController<JohnyActivity> johny = Robolectric.buildActivity(JohnyActivity.class).setup();
		ActivityController<TwinckleActivity> twinkle = Robolectric.buildActivity(TwinckleActivity.class).setup();
		started.add(johny);
		started.add(twinkle);
		waitFor(() -> shows(johny.get(), R.string.jony, 1));
		// Kept before pausing, so the join waits for the thread that was running, whatever the
		// field holds after resume.
		Thread lines = johny.get().playbackThread;
		johny.pause();
		// Waits up to 5 s for the old lyric thread to end before resume, so a restarted line
		// cannot be confused with the old thread still writing.
		lines.join(5000);
		johny.resume();
		waitFor(() -> shows(twinkle.get(), R.string.twinkle, 1));
		lines = twinkle.get().playbackThread;
		twinkle.pause();
		lines.join(5000);
		twinkle.resume();
		// Both screens must show their first line again after resuming.
		waitFor(() -> shows(johny.get(), R.string.jony, 0) && shows(twinkle.get(), R.string.twinkle, 0));
	}

	@Test
	public void downloadOfTheWrongSizeIsTriedOnceMoreThenSaysNotStable() throws Exception {
		BackleActivity backle = start(BackleActivity.class, null);
		// Each button's target file is served at 1000 bytes, a length the screens do not accept,
		// so every button must retry once and then give up.
		backle.johnyUrl = serve("johny.mp3", 1000);
		triesTwiceThenSaysNotStable(backle, R.id.rightbutton);
		HumptyActivity humpty = start(HumptyActivity.class, null);
		humpty.ringaUrl = serve("ringaroses.mp3", 1000);
		triesTwiceThenSaysNotStable(humpty, R.id.leftbutton);
		JohnyActivity johny = start(JohnyActivity.class, null);
		johny.abcSongUrl = serve("abcsong.mp3", 1000);
		triesTwiceThenSaysNotStable(johny, R.id.rightbutton);
		TwinckleActivity twinkle = start(TwinckleActivity.class, null);
		twinkle.wheelsUrl = serve("Wheels.mp3", 1000);
		triesTwiceThenSaysNotStable(twinkle, R.id.leftbutton);
		Levelscreen level = start(Levelscreen.class, null);
		level.twinkleUrl = serve("twinkle1.mp3", 1000);
		triesTwiceThenSaysNotStable(level, R.id.playBtn3);
		ItsyBitsySpiderActivity itsy = start(ItsyBitsySpiderActivity.class, null);
		itsy.wheelsSongUrl = serve("Wheels.mp3", 1000);
		triesTwiceThenSaysNotStable(itsy, R.id.rightbutton);
		WheelsOnTheBus wheels = start(WheelsOnTheBus.class, null);
		wheels.itsyBitsyUrl = serve("itsy_bitsy_new.mp3", 1000);
		triesTwiceThenSaysNotStable(wheels, R.id.leftbutton);
		ABCDEActivity abc = start(ABCDEActivity.class, null);
		abc.johnyUrl = serve("johny.mp3", 1000);
		triesTwiceThenSaysNotStable(abc, R.id.leftbutton);
	}

	/**
	 * Taps pause, pauses and resumes the activity, requires the button to show the pause drawable
	 * again after returning, then taps it once more; callers then check that the player stopped.
	 */
	private void pauseLeaveReturnAndTapPause(Class<? extends Activity> screen) {
		ActivityController<? extends Activity> rhyme = Robolectric.buildActivity(screen).setup();
		started.add(rhyme);
		ImageView pause = rhyme.get().findViewById(R.id.pause);
		pause.performClick();
		rhyme.pause().resume();
		assertEquals(R.drawable.pause, shadowOf(pause.getDrawable()).getCreatedFromResId());
		pause.performClick();
	}

	/**
	 * Waits until a new toast appears or more than three further requests arrive, then requires
	 * exactly two: the first try plus one retry. Example: with before at 4, the count must be 6
	 * and the toast must read "Connection not stable". The request bound keeps endless retries
	 * from running until the timeout.
	 */
	private void triesTwiceThenSaysNotStable(Activity from, int button) throws Exception {
		int before = requests.get(), toasts = ShadowToast.shownToastCount();
		from.findViewById(button).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts || requests.get() > before + 3);
		assertEquals(before + 2, requests.get());
		assertEquals("Connection not stable", ShadowToast.getTextOfLatestToast());
	}

	private static void config(Map<String, String> values) {
		FirebaseRemoteConfig.setServerValues(values);
		// The fetch makes the singleton read the new server values before the next screen is
		// built.
		RemoteConfigManager.companion.getSingleton().fetch();
	}

	private static String mp3(String name, long size) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "Kids_Rhymes/" + name);
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			// setLength makes a file of exactly size bytes with zero content; the tests vary only
			// its length. The returned path is compared with a player's data source.
			out.setLength(size);
		}
		return file.getPath();
	}

	private String serve(String name, int size) throws Exception {
		if (server == null) {
			// Binding to port 0 lets the system choose a free loopback port, read back when
			// building the URL.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.start();
		}
		// Each name gets its own handler on the shared server. Every request is counted, then gets
		// size zero bytes with a matching Content-Length.
		server.createContext("/" + name, exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, size);
			exchange.getResponseBody().write(new byte[size]);
			exchange.close();
		});
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	/**
	 * Polls for up to 10 s, idling the main looper between checks so work posted from background
	 * threads runs; fails with "timed out" otherwise.
	 */
	private static void waitFor(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * A null active network makes the app see no connection.
	 */
	private static void offline() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
	}

	/**
	 * setup runs create, start, postCreate, resume and visible; the controller is kept so tearDown
	 * can pause it.
	 */
	private <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/**
	 * Takes the next started intent off the queue and checks its target class; it fails if nothing
	 * was started.
	 */
	private static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static Intent click(Activity from, int button, Class<?> expected) {
		from.findViewById(button).performClick();
		return next(from, expected);
	}

	private static boolean shows(Activity screen, int lyrics, int line) {
		String shown = ((TextView) screen.findViewById(R.id.txt)).getText().toString();
		return screen.getString(lyrics).split("\\$")[line].equals(shown);
	}

	/**
	 * The player must be running, and its data source must be built from the same path the test
	 * wrote.
	 */
	private static void plays(MediaPlayer player, String path) {
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
	}

	/**
	 * Waits for a started activity or more than two requests, then requires exactly one request,
	 * so a file of the right size is fetched once and never retried.
	 */
	private void downloadsOnceAndOpens(Activity from, int button, Class<?> expected) throws Exception {
		int before = requests.get();
		from.findViewById(button).performClick();
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null || requests.get() > before + 2);
		assertEquals(before + 1, requests.get());
		next(from, expected);
	}

	@Test
	public void rhymeButtonWithItsMp3OpensTheRhymeWhichPlaysAndShowsItsFirstLine() throws Exception {
		// With the file already in place, the level button must open Humpty directly and play this
		// path.
		String path = mp3("humptydumpty.mp3", 738901);
		Levelscreen level = start(Levelscreen.class, null);
		// The intent that Levelscreen started is used to build Humpty, as the system would.
		HumptyActivity humpty = start(HumptyActivity.class, click(level, R.id.playBtn5, HumptyActivity.class));
		plays(HumptyActivity.mediaPlayer, path);
		waitFor(() -> shows(humpty, R.string.humpty, 0));
	}

	@Test
	public void missingMp3IsDownloadedThenTheRhymeOpens() throws Exception {
		Levelscreen level = start(Levelscreen.class, null);
		level.humptyUrl = serve("humptydumpty.mp3", 738901);
		downloadsOnceAndOpens(level, R.id.playBtn5, HumptyActivity.class);
		RingaActivity ringa = start(RingaActivity.class, null);
		// Ringa's left button leads to Twinkle, fetching twinkle1.mp3 first.
		ringa.twinkleUrl = serve("twinkle1.mp3", 2012001);
		downloadsOnceAndOpens(ringa, R.id.leftbutton, TwinckleActivity.class);
	}

	@Test
	public void offlineRhymeButtonWithoutMp3SaysNoConnection() {
		// Without a network and without the mp3, the button can only show the toast.
		offline();
		Levelscreen level = start(Levelscreen.class, null);
		level.findViewById(R.id.playBtn4).performClick();
		assertEquals("No connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ringaPlaysShowsItsLinesInTurnAndLeadsOn() throws Exception {
		String path = mp3("ringaroses.mp3", 479001);
		mp3("humptydumpty.mp3", 738901);
		mp3("twinkle1.mp3", 2012001);
		// All three neighbouring mp3s exist and the network is off, so every button below must
		// open its rhyme without downloading.
		offline();
		click(start(HumptyActivity.class, null), R.id.leftbutton, RingaActivity.class);
		click(start(TwinckleActivity.class, null), R.id.rightbutton, RingaActivity.class);
		Levelscreen level = start(Levelscreen.class, null);
		RingaActivity ringa = start(RingaActivity.class, click(level, R.id.playBtn4, RingaActivity.class));
		plays(RingaActivity.mediaPlayer, path);
		waitFor(() -> shows(ringa, R.string.ringa, 0));
		waitFor(() -> shows(ringa, R.string.ringa, 1));
		click(ringa, R.id.rightbutton, HumptyActivity.class);
		click(ringa, R.id.leftbutton, TwinckleActivity.class);
		click(ringa, R.id.home_lable, Levelscreen.class);
		// Back also leads to Levelscreen.
		ringa.onBackPressed();
		next(ringa, Levelscreen.class);
	}

	@Test
	public void interstitialLeadsHomeAndShowsOnLevelScreen() throws Exception {
		// These private static AdManager fields are read by reflection to check which screen the
		// ad code holds and its interstitial.
		Field showing = AdManager.class.getDeclaredField("showingActivity");
		Field interstitial = AdManager.class.getDeclaredField("interstitial");
		showing.setAccessible(true);
		interstitial.setAccessible(true);
		RingaActivity ringa = start(RingaActivity.class, null);
		click(ringa, R.id.home_lable, Levelscreen.class);
		// Going home from a rhyme passes the rhyme to AdManager, and the rhyme finishes.
		assertSame(ringa, showing.get(null));
		assertTrue(ringa.isFinishing());
		// With showAdOnLevelScreen on, the new Levelscreen becomes the held screen and an
		// interstitial is loaded.
		config(Collections.singletonMap("showAdOnLevelScreen", "true"));
		Levelscreen level = start(Levelscreen.class, null);
		assertSame(level, showing.get(null));
		assertTrue(((InterstitialAd) interstitial.get(null)).isLoaded());
	}

	@Test
	public void completeDownloadOpensTheNextRhymeWithoutDownloadingAgain() throws Exception {
		ABCDEActivity abc = start(ABCDEActivity.class, null);
		abc.johnyUrl = serve("johny.mp3", 300000);
		downloadsOnceAndOpens(abc, R.id.leftbutton, JohnyActivity.class);
		ItsyBitsySpiderActivity itsy = start(ItsyBitsySpiderActivity.class, null);
		itsy.wheelsSongUrl = serve("Wheels.mp3", 1236593);
		downloadsOnceAndOpens(itsy, R.id.rightbutton, WheelsOnTheBus.class);
		WheelsOnTheBus wheels = start(WheelsOnTheBus.class, null);
		String itsyUrl = serve("itsy_bitsy_new.mp3", 395434);
		wheels.itsyBitsyUrl = itsyUrl;
		downloadsOnceAndOpens(wheels, R.id.leftbutton, ItsyBitsySpiderActivity.class);
		// Deleting the downloaded file means Levelscreen must fetch it again from the same URL,
		// still with exactly one request.
		new File(Environment.getExternalStorageDirectory(), "Kids_Rhymes/itsy_bitsy_new.mp3").delete();
		Levelscreen level = start(Levelscreen.class, null);
		level.itsyUrl = itsyUrl;
		downloadsOnceAndOpens(level, R.id.playBtn11, ItsyBitsySpiderActivity.class);
	}

	@Test
	public void refusedStoragePermissionLeadsToTheAppSettings() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
		Levelscreen level = start(Levelscreen.class, null);
		ShadowActivity.PermissionsRequest request = shadowOf(level).getLastRequestedPermission();
		// A denied permission makes Levelscreen request it with request code 124.
		assertEquals(124, request.requestCode);
		assertArrayEquals(new String[] { WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
		// Denying again must show the rationale_ask_again dialog, whose positive button leads to
		// this package's app-details settings.
		level.onRequestPermissionsResult(124, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(level.getString(R.string.rationale_ask_again), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs any work the dialog click posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(level).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals(Uri.parse("package:apps4kids.abcd"), settings.getData());
	}

	@Test
	public void itsyCaptionsAreSetOnTheUiThreadEachAfterItsOwnDelay() throws Exception {
		// Stopped after start, so the watcher is attached before postCreate and resume run.
		ActivityController<ItsyBitsySpiderActivity> controller = Robolectric.buildActivity(
				ItsyBitsySpiderActivity.class).create().start();
		started.add(controller);
		ItsyBitsySpiderActivity itsy = controller.get();
		AtomicInteger offUiThread = new AtomicInteger();
		((TextView) itsy.findViewById(R.id.txt)).addTextChangedListener(new android.text.TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts text changes made from any thread other than the main one; the count must
				// stay zero.
				if (Looper.myLooper() != Looper.getMainLooper())
					offUiThread.incrementAndGet();
			}
			public void afterTextChanged(android.text.Editable s) {}
		});
		controller.postCreate(null).resume().visible();
		waitFor(() -> shows(itsy, R.string.itsy, 0));
		waitFor(() -> shows(itsy, R.string.itsy, 1));
		long second = System.currentTimeMillis();
		waitFor(() -> shows(itsy, R.string.itsy, 2));
		// 4700 ms leaves room below the third line's delay for the 20 ms polling between checks.
		assertTrue("the third line came before its own delay", System.currentTimeMillis() - second > 4700);
		assertEquals(0, offUiThread.get());
	}

	@Test
	public void rhymeScreensReleaseEachPlayerTheyReplace() {
		releasesEarlierPlayers(ItsyBitsySpiderActivity.class, () -> ItsyBitsySpiderActivity.mediaPlayer);
		releasesEarlierPlayers(WheelsOnTheBus.class, () -> WheelsOnTheBus.mediaPlayer);
	}

	private void releasesEarlierPlayers(Class<? extends Activity> screen,
			java.util.function.Supplier<MediaPlayer> player) {
		// Records the mediaPlayer field after create, after start and resume, and after pause and
		// resume. After recreate, every recorded player must be in END, the released state. The
		// same player may be listed more than once.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).create();
		started.add(controller);
		List<MediaPlayer> earlier = new ArrayList<>(Collections.singletonList(player.get()));
		controller.start().resume();
		earlier.add(player.get());
		controller.pause().resume();
		earlier.add(player.get());
		controller.recreate();
		for (MediaPlayer replaced : earlier)
			assertEquals(screen.getName(), ShadowMediaPlayer.State.END, shadowOf(replaced).getState());
	}

	@Test
	public void itsyWithAnUnreadableMp3LeavesItsPlayerUnstarted() throws Exception {
		// EMULATE makes the shadow treat calls in a wrong state the way a device would, instead of
		// ignoring them.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow
				.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// Setting this file as a data source throws IOException, so the player must stay IDLE and
		// never be started.
		ShadowMediaPlayer.addException(DataSource.toDataSource(mp3("itsy_bitsy_new.mp3", 395434)),
				new java.io.IOException("unreadable"));
		start(ItsyBitsySpiderActivity.class, null);
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(ItsyBitsySpiderActivity.mediaPlayer).getState());
	}

	@Test
	public void emptyWheelsFileIsDownloadedAgainThenTheRhymeOpens() throws Exception {
		// A zero-length file counts as incomplete, so the level button must download it once
		// before opening the rhyme.
		mp3("Wheels.mp3", 0);
		Levelscreen level = start(Levelscreen.class, null);
		level.wheelsUrl = serve("Wheels.mp3", 1236593);
		downloadsOnceAndOpens(level, R.id.playBtn12, WheelsOnTheBus.class);
	}

	@Test
	public void configWithoutBlocksShowsAnEmptyVideoList() {
		// jsonData with no blocks still switches Levelscreen to the dynamic list.
		Map<String, String> values = new java.util.HashMap<>();
		values.put("enableOldUI", "false");
		values.put("jsonData", "{}");
		config(values);
		Levelscreen level = start(Levelscreen.class, null);
		assertEquals(android.view.View.VISIBLE, level.findViewById(R.id.dynamic_list).getVisibility());
	}
}
