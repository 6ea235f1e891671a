/*
 * Hosts two child tabs, a status videos tab and then an images tab, in a ViewPager linked to a
 * TabLayout. onCreateView inflates the layout; initViews then builds a PagerTabsAdapter on the
 * child fragment manager and wires it up, finding views through findCachedView, which memoizes
 * findViewById results in viewCache. The cache is cleared when the view is destroyed and in
 * releaseResources, so views from a discarded layout are not returned.
 */
package app.autoreply.fragments;

import alina.allanas.autoreply.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.autoreply.adapter.PagerTabsAdapter;
import app.main.ResourceIds;
import app.main.base.BaseFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the friends' status videos and images in tabs.
 */

public final class FriendStatusFragment extends BaseFragment {
    /**
     * Maps boxed view IDs to views of the current layout; created on first lookup and emptied when
     * the view goes away.
     */
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A null inflater throws through checkNotNullParameter; otherwise the layout is inflated
        // without attaching, since the fragment framework attaches it.
        if (layoutInflater != null) {
            View inflate = layoutInflater.inflate(R.layout.fragment_friendstatus, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…status, container, false)");
            return inflate;
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        // Clearing after super drops references to the destroyed layout, so the next lookup
        // searches the new view.
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void releaseResources() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void initViews(View view) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        PagerTabsAdapter pagerTabsAdapter = new PagerTabsAdapter(childFragmentManager);
        StatusVideosFragment statusVideosFragment = new StatusVideosFragment();
        String string = getString(R.string.videos);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.videos)");
        pagerTabsAdapter.addFragment(statusVideosFragment, string);
        StatusImagesFragment statusImagesFragment = new StatusImagesFragment();
        String string2 = getString(R.string.images);
        Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.images)");
        pagerTabsAdapter.addFragment(statusImagesFragment, string2);
        ViewPager viewPager = (ViewPager) findCachedView(ResourceIds.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        // The adapter must be set before setupWithViewPager, which builds the tabs from the
        // adapter's page titles; videos sit at position 0, images at 1.
        viewPager.setAdapter(pagerTabsAdapter);
        ((TabLayout) findCachedView(ResourceIds.tabLayout)).setupWithViewPager((ViewPager) findCachedView(ResourceIds.viewPager));
    }

    @Override
    public void onClick(View view) {
        // A null view is rejected with an exception before super.onClick runs.
        if (view != null) {
            super.onClick(view);
            view.getId();
            return;
        }
        Intrinsics.checkNotNullParameter(null, "view");
        throw null;
    }

    public View findCachedView(int id) {
        // Returns null and stores nothing when the fragment has no view yet. Example: the first
        // call for viewPager walks the layout and stores the result, the second returns the stored
        // view directly.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

}
