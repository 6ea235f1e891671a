package app.autoreply.adapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Pager adapter that keeps fragments and tab titles in two parallel lists.
 */
public final class PagerTabsAdapter extends i.o.a.q_2 {
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();

    public PagerTabsAdapter(i.o.a.i_2 fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int c() {
        return this.fragments.size();
    }

    @Override
    public CharSequence d(int position) {
        return this.titles.get(position);
    }

    /**
     * Adds the fragment and its title together, so a tab's index matches its title's index.
     */
    public final void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }
}
