package kids.abcd;

import android.support.v4.app.g;
import android.support.v4.app.l;
import android.support.v4.app.p;

import java.util.List;

/**
 * The adapter holds the caller's list itself, not a copy, so later changes to that list change the
 * pages.
 */
public class LearnPagerAdapter extends p {
    private List<g> fragments;

    public LearnPagerAdapter(l fm, List<g> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public int a() {
        return this.fragments.size();
    }

    @Override
    public g b(int position) {
        return this.fragments.get(position);
    }


}
