/*
 * Shows a screen for when there are no saved pictures; its button leaves the screen the same way
 * the Back key does.
 */
package kids.drawing;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import apps4kids.abcd.R;

public class NoImage extends Activity {
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.no_image);
		TextView textView = (TextView) findViewById(R.id.textView1);
		Button button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back runs the normal back handling and also finishes the activity, then still falls
			// through to the superclass result instead of returning true.
			onBackPressed();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
