package kids.abcd;

import android.content.Context;
import android.support.v4.app.g;
import android.support.v4.app.l;
import android.support.v4.app.p;

import kids.abcd.LetterPageFragment;

public class AlphabetPagerAdapter extends p {
	
	private Context context;
	
	public AlphabetPagerAdapter(l fm, Context context) {
		super(fm);
		this.context = context;
	}

	// Returns total number of pages
	@Override
	public int a() {
		// Fixed at 26, so b() only receives positions 0 to 25.
		return 26;
	}

	// Returns the fragment to display for a particular page
	@Override
	public g b(int position) {
		return LetterPageFragment.newInstance(position, context);
	}
	
}
