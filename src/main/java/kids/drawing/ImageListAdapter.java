/*
 * Supplies list rows for saved image files, each showing the file name and a reduced-size preview
 * decoded from disk. Names and paths arrive as two parallel lists indexed by row position, and
 * rows are recycled through a holder stored in the view's tag.
 */
package kids.drawing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apps4kids.abcd.R;

import java.io.File;
import java.util.ArrayList;

public class ImageListAdapter extends ArrayAdapter<String> {

	private LayoutInflater inflater;
	private Activity activity;
	private ArrayList<String> fileNames, filePaths;
	private int layoutId;

	public ImageListAdapter(Activity activity, int resource, ArrayList<String> fileNames, ArrayList<String> filePaths,
			ViewImages viewImages) {
		// The base adapter is given no data list, so getCount and getItem are overridden to read
		// fileNames directly.
		super(activity, resource);
		this.activity = activity;
		this.fileNames = fileNames;
		this.layoutId = resource;
		inflater = activity.getLayoutInflater();
		this.filePaths = filePaths;
	}

	@Override
	public int getCount() {
		return fileNames.size();
	}

	@Override
	public String getItem(int position) {
		return fileNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// A new row is inflated only when no recycled view is offered; its two child views are
			// found once and kept in the holder tag.
			convertView = inflater.inflate(layoutId, null);
			vh = new ViewHolder();
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.thumbnail = (ImageView) convertView.findViewById(R.id.imageView1);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.title.setText(fileNames.get(position));

		// To extract thumbnail
		File imgFile = new File(filePaths.get(position));
		if (imgFile.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at one eighth of each side, so a 1600 x 1200 photo loads as 200 x 150, about
			// one sixty-fourth of the pixels.
			options.inSampleSize = 8;
			Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
			vh.thumbnail.setImageBitmap(myBitmap);
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView title;
		private ImageView thumbnail;
	}
}
