/*
 * Pager adapter that serves fragments from a list supplied by the caller, so the page count is the
 * list's size and page n is element n.
 */
package kids.abcd;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class LearnPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public LearnPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so later changes the caller makes to it show up in the
        // pager.
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below the list size, or get throws IndexOutOfBoundsException.
        return this.fragments.get(position);
    }


}
