/*
 * Lists the files in the Kids ABCD folder on external storage and opens a tapped one in FsImage by
 * its absolute path. onCreate first checks the folder and starts NoImage when it is missing or
 * empty. It then creates the folder, scans it into two parallel name and path lists, and hands
 * those same lists to ImageListAdapter. Because onPause finishes the activity, leaving this screen
 * for any reason, including for NoImage or FsImage, always ends it.
 */
package kids.drawing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps4kids.abcd.R;

import java.io.File;
import java.util.ArrayList;

public class ViewImages extends Activity {
	ListView listView;
	RelativeLayout topLayout;
	TextView headerText;
	ImageView homeButton;
	ImageListAdapter adapter;

	File imageDir;
	/**
	 * Kept in step: entry i of fileNames is the name of the file whose absolute path is entry i of
	 * filePaths.
	 */
	private ArrayList<String> fileNames = new ArrayList<String>(), filePaths = new ArrayList<String>();

	private void setupList() {
		adapter = new ImageListAdapter(this, R.layout.list_elements, fileNames, filePaths, this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), FsImage.class);

				// The row position indexes filePaths directly, which holds because the adapter
				// reads the same list objects.
				intent.putExtra("path", filePaths.get(position));
				System.out.println("===path==" + filePaths.get(position));
				startActivity(intent);
			}
		});
	}

	private void scanDirectory(File directory) {
		if (directory.isDirectory()) {
			loadFileList(directory.listFiles());
		}
	}

	/**
	 * A null array, as listFiles gives on an I/O error, leaves both lists empty rather than
	 * failing.
	 */
	private void loadFileList(File[] files) {
		fileNames.clear();
		filePaths.clear();

		if (files != null) {
			for (File file : files) {
				fileNames.add(file.getName());
				filePaths.add(file.getAbsolutePath());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_list);
		topLayout = (RelativeLayout) findViewById(R.id.relative_top);
		listView = (ListView) findViewById(R.id.lv_image_list);
		headerText = (TextView) findViewById(R.id.lv_header);
		homeButton = (ImageView) findViewById(R.id.lv_home);
		headerText.setTextColor(getResources().getColor(R.color.custom_white));
		
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				finish();
				
			}
		});

		String extPath = Environment.getExternalStorageDirectory() + File.separator + "Kids ABCD";
		Log.d("this is view image path", extPath);
		imageDir = new File(extPath);
		// Show the empty screen when there are no saved images
		if (imageDir.isDirectory()) {
			File files[] = imageDir.listFiles();
			if (files == null || files.length == 0) {
				Intent intent = new Intent(getApplicationContext(), NoImage.class);
				startActivity(intent);
			}
		} else if (!(imageDir.isDirectory())) {
			Intent intent = new Intent(getApplicationContext(), NoImage.class);
			startActivity(intent);
		}

		try {
			// Runs after the emptiness check, so a missing folder still leads to NoImage; a failed
			// mkdirs only returns false, and only a SecurityException is caught.
			imageDir.mkdirs();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		scanDirectory(imageDir);
		setupList();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		finish();
		super.onPause();
	}

}
