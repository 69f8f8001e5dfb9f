/*
 * Robolectric tests of the saved-drawings browser. ViewImages lists what it finds in the "Kids
 * ABCD" folder on external storage, and tapping a row opens FsImage with that file's absolute
 * path. When the folder is missing or empty, it starts NoImage instead, and NoImage's button
 * finishes it. Every test reaches the same emulated storage folder through folder().
 */
package kids.drawing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import apps4kids.abcd.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewImagesTest {

	private static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "Kids ABCD");
	}

	/**
	 * Builds and fully sets up a ViewImages screen and returns the first activity it started,
	 * which is how the empty-folder cases are observed.
	 */
	private static Intent open() {
		ViewImages v = Robolectric.buildActivity(ViewImages.class).setup().get();
		return shadowOf(v).getNextStartedActivity();
	}

	@Test
	public void listsSavedFileAndTapOpensIt() throws Exception {
		File saved = new File(folder(), "Kids AA_1.jpg");
		// Both calls must return true: mkdirs returns false if the folder already exists, so this
		// also proves the list starts from a fresh folder holding only this one file.
		assertTrue(folder().mkdirs() && saved.createNewFile());
		ViewImages v = Robolectric.buildActivity(ViewImages.class).setup().get();
		ListView list = v.findViewById(R.id.lv_image_list);
		View row = list.getChildAt(0);
		assertEquals("Kids AA_1.jpg", ((TextView) row.findViewById(R.id.title)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent intent = shadowOf(v).getNextStartedActivity();
		assertEquals(FsImage.class.getName(), intent.getComponent().getClassName());
		assertEquals(saved.getAbsolutePath(), intent.getStringExtra("path"));
		// A single tap starts exactly one screen, so no second intent may be queued.
		assertNull(shadowOf(v).getNextStartedActivity());
	}

	@Test
	public void missingOrEmptyFolderShowsNoImageWhoseButtonGoesBack() {
		assertEquals(NoImage.class.getName(), open().getComponent().getClassName());
		// The first open left the folder in place, so the next open exercises the empty-folder
		// case rather than the missing one.
		assertTrue(folder().isDirectory());
		assertEquals(NoImage.class.getName(), open().getComponent().getClassName());
		NoImage none = Robolectric.buildActivity(NoImage.class).setup().get();
		none.findViewById(R.id.button1).performClick();
		assertTrue(none.isFinishing());
	}
}
