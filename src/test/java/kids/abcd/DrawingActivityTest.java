/*
 * Robolectric tests of the drawing screen. They touch the PaintView and tap its buttons, then read
 * back what it drew by rendering it into a shadow canvas. Other tests walk the letter sequence
 * through the shown picture and the MediaPlayer's data source. Saving must ask for storage
 * permission first; once granted, it must write a JPEG file and a MediaStore row and then open
 * FsImage on the file. The share test polls for results that arrive later.
 */
package kids.abcd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import apps4kids.abcd.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import kids.drawing.FsImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DrawingActivityTest {

	@Before
	public void setUp() {
		// MediaInfo(1000, 0) gives every sound a 1000 ms duration and no preparation delay, so
		// players can be set up under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Counter is static and outlives a test; setting it to 1 makes each new activity start on
		// letter A, as assertShows expects.
		DrawingActivity.Counter = 1;
	}

	private DrawingActivity start() {
		return Robolectric.buildActivity(DrawingActivity.class).setup().get();
	}

	/**
	 * Coordinates come in x,y pairs: the first pair is DOWN, the last UP and any between MOVE.
	 * E.g. (10,20, 30,40, 50,60) gives DOWN at 10,20, MOVE at 30,40 and UP at 50,60. A single pair
	 * sends only DOWN, because i == 0 is tested first.
	 */
	private static void drag(PaintView v, int... xy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Event times step by i (0, 2, 4 ms) from one base, so they stay in order.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
		}
	}

	private static ShadowCanvas drawn(PaintView v) {
		// Each call uses a fresh 400 × 400 canvas, so the recorded history holds only what this
		// draw produced.
		Canvas c = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		v.draw(c);
		return shadowOf(c);
	}

	private static float px(DrawingActivity a, int dp) {
		// Converts dp to pixels for the current density and truncates through the int cast, e.g.
		// 10 dp at xhdpi's density 2 gives 20.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, a.getResources().getDisplayMetrics());
	}

	@Test
	public void dragDrawsStrokeThatUndoRemovesAndRedoRestores() {
		DrawingActivity a = start();
		drag(DrawingActivity.paintView, 10, 20, 30, 40, 50, 60);
		ShadowCanvas c = drawn(DrawingActivity.paintView);
		// A fresh screen draws one black stroke 10 dp wide.
		assertEquals(1, c.getPathPaintHistoryCount());
		assertEquals(Color.BLACK, c.getDrawnPathPaint(0).getColor());
		assertEquals(px(a, 10), c.getDrawnPathPaint(0).getStrokeWidth(), 0);
		List<ShadowPath.Point> points = shadowOf(c.getDrawnPath(0)).getPoints();
		// The path starts with MOVE_TO at the DOWN point and ends with LINE_TO at the UP point.
		assertEquals(3, points.size());
		assertEquals(new ShadowPath.Point(10, 20, ShadowPath.Point.Type.MOVE_TO), points.get(0));
		assertEquals(new ShadowPath.Point(50, 60, ShadowPath.Point.Type.LINE_TO), points.get(2));
		a.findViewById(R.id.undobtn).performClick();
		// Undo removes the stroke and redo brings it back; each check renders into a new canvas.
		assertEquals(0, drawn(DrawingActivity.paintView).getPathPaintHistoryCount());
		a.findViewById(R.id.redobtn).performClick();
		assertEquals(1, drawn(DrawingActivity.paintView).getPathPaintHistoryCount());
	}

	@Test
	public void colourAndThicknessDialogsSetTheNextStroke() {
		DrawingActivity a = start();
		a.findViewById(R.id.colorbtn).performClick();
		Dialog colours = ShadowDialog.getLatestDialog();
		colours.findViewById(R.id.red).performClick();
		// Picking a colour must also close the colour dialog.
		assertFalse(colours.isShowing());
		assertEquals(R.drawable.rounded_button_red, shadowOf(a.findViewById(R.id.colorbtn).getBackground()).getCreatedFromResId());
		// The slider works in dp: progress 25 must make the next stroke px(a, 25) wide, and red
		// from the earlier pick.
		a.findViewById(R.id.thicknessbtn).performClick();
		((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar1)).setProgress(25);
		drag(DrawingActivity.paintView, 5, 5, 80, 80);
		Paint p = drawn(DrawingActivity.paintView).getDrawnPathPaint(0);
		assertEquals(Color.RED, p.getColor());
		assertEquals(px(a, 25), p.getStrokeWidth(), 0);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void thicknessSliderStartsAtTheWidthInDp() {
		DrawingActivity a = start();
		a.findViewById(R.id.thicknessbtn).performClick();
		assertEquals(10, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar1)).getProgress());
	}

	private static void assertShows(DrawingActivity a, int picture, int sound) {
		// The picture is matched by the drawable resource it came from, and the sound by the
		// android.resource URI built from its raw id.
		assertEquals(picture, shadowOf(((ImageView) a.findViewById(R.id.aaa)).getDrawable()).getCreatedFromResId());
		assertEquals(DataSource.toDataSource(a, Uri.parse("android.resource://" + a.getPackageName() + "/" + sound)), shadowOf(a.mediaPlayer).getDataSource());
	}

	@Test
	public void aFailedFirstCreateStillPlaysTheLetter() {
		int[] creates = { 0 };
		// The provider answers null once, so the first player the screen sets up gets no media
		// info; the letter and its sound must still be set.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> creates[0]++ == 0 ? null : new ShadowMediaPlayer.MediaInfo(1000, 0));
		assertShows(start(), R.drawable.apple, R.raw.a);
	}

	@Test
	public void nextAndPrevWalkTheLettersAndJComesAfterGoodJob() {
		DrawingActivity a = start();
		assertShows(a, R.drawable.apple, R.raw.a);
		a.findViewById(R.id.nextbtn).performClick();
		assertShows(a, R.drawable.ball, R.raw.b);
		a.findViewById(R.id.prevbtn).performClick();
		assertShows(a, R.drawable.apple, R.raw.a);
		// Prev from A wraps to Z.
		a.findViewById(R.id.prevbtn).performClick();
		assertShows(a, R.drawable.zz, R.raw.z);
		for (int i = 0; i < 10; i++)
			a.findViewById(R.id.nextbtn).performClick();
		assertShows(a, R.drawable.ii, R.raw.i);
		Dialog goodJob = ShadowDialog.getLatestDialog();
		assertTrue(goodJob.isShowing());
		goodJob.findViewById(R.id.cancel).performClick();
		assertFalse(goodJob.isShowing());
		assertShows(a, R.drawable.jj, R.raw.j);
	}

	private static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "Kids ABCD");
	}

	@Test
	public void saveWithoutPermissionAsksAndWritesNothing() {
		DrawingActivity a = start();
		a.findViewById(R.id.save).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, asked.requestedPermissions);
		assertEquals(124, asked.requestCode);
		String[] files = folder().list();
		// The folder may not exist at all, so a null list also passes.
		assertTrue(files == null || files.length == 0);
		assertTrue(shadowOf(a.getContentResolver()).getInsertStatements().isEmpty());
	}

	private final ByteArrayOutputStream gallery = new ByteArrayOutputStream();

	private DrawingActivity startAllowed() {
		// The permission is granted before the activity starts, so every check the screen makes
		// sees it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		DrawingActivity a = start();
		// the gallery's stream for the first insert (Robolectric's own one fails to close on JDK 17)
		shadowOf(a.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
		return a;
	}

	private static void assertJpeg(byte[] b) {
		// JPEG data starts with the bytes FF D8.
		assertTrue(b.length > 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8);
	}

	@Test
	public void saveWritesJpegIntoGalleryAndOpensFsImage() throws Exception {
		DrawingActivity a = startAllowed();
		a.findViewById(R.id.save).performClick();
		File[] files = folder().listFiles();
		// Exactly one file: one save writes one picture.
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".jpg"));
		assertJpeg(Files.readAllBytes(files[0].toPath()));
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(a.getContentResolver()).getInsertStatements().get(0).getUri());
		// The same JPEG must also reach the stream registered for the gallery insert.
		assertJpeg(gallery.toByteArray());
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(FsImage.class.getName(), open.getComponent().getClassName());
		// FsImage gets the saved file's path, so building it from this intent reads the same file
		// back.
		assertEquals(files[0].getPath(), open.getStringExtra("path"));
		FsImage fs = Robolectric.buildActivity(FsImage.class, open).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) fs.findViewById(R.id.image)).getDrawable()).getBitmap();
		// The decoded picture must be as wide as relativelayout1.
		assertEquals(a.findViewById(R.id.relativelayout1).getWidth(), shown.getWidth());
	}

	@Test
	public void shareSavesThenOffersThePictureToAChooser() throws Exception {
		DrawingActivity a = startAllowed();
		a.findViewById(R.id.share).performClick();
		Intent chooser = null;
		// Polls for up to 10 s at 10 ms steps; getNextStartedActivity consumes each intent, so
		// non-chooser ones are skipped, and if none arrives the assertion below fails.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10))
			if ((chooser = shadowOf(a).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(chooser.getAction()))
				break;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(1, folder().list().length);
		// The shared stream is the gallery row the save inserted, id 1, not the file path.
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// wait out the progress thread, so its dismiss is not posted into a later test
		Dialog progress = ShadowDialog.getLatestDialog();
		// Idling the main looper runs the posted dismiss; the loop ends once the dialog closes or
		// 10 s pass.
		for (long end = System.currentTimeMillis() + 10000; progress.isShowing() && System.currentTimeMillis() < end; Thread.sleep(10))
			shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
	}
}
