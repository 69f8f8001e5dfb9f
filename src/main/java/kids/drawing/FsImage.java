/*
 * onCreate inflates fs_image, decodes the file on the main thread and wires the home label.
 */
package kids.drawing;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import apps4kids.abcd.R;

/**
 * Shows the saved picture at the "path" extra full size. The home label goes back.
 */
public class FsImage extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fs_image);
		ImageView image = (ImageView) findViewById(R.id.image);
		// decodeFile gets no options, so the bitmap keeps the file's own dimensions;
		// DrawingActivityTest checks its width against the drawing area.
		image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
		findViewById(R.id.home_lable).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label reuses the Back behaviour, so it and the Back key end the screen the
				// same way.
				onBackPressed();
			}
		});
	}
}
