package kids.abcd;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import kids.abcd.LetterPageFragment;

public class AlphabetPagerAdapter extends FragmentStatePagerAdapter {
	
	private Context context;
	
	public AlphabetPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	// Returns total number of pages
	@Override
	public int getCount() {
		// Fixed at 26, so getItem() only receives positions 0 to 25.
		return 26;
	}

	// Returns the fragment to display for a particular page
	@Override
	public Fragment getItem(int position) {
		return LetterPageFragment.newInstance(null, 3 * position);
	}
	
}
