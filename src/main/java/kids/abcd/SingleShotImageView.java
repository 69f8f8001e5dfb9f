/*
 * Adds nothing to ImageView and keeps only the constructor that layout inflation calls with XML
 * attributes.
 */
package kids.abcd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The letter page's picture, inflated from single_item_pager.
 */
public class SingleShotImageView extends ImageView {
	public SingleShotImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
