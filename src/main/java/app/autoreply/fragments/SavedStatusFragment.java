/*
 * Presents saved status media as two tabs, videos first and images second, in a ViewPager tied to
 * a TabLayout. onCreateView inflates the layout, initViews fills a PagerTabsAdapter built on the
 * child fragment manager, and every view lookup goes through findCachedView, which keeps results
 * in viewCache until onDestroyView or releaseResources empties it.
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
 * Shows the saved status videos and images in tabs.
 */
public final class SavedStatusFragment extends BaseFragment {
    /**
     * Per-layout map from boxed view ID to view; null until the first lookup creates it.
     */
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates without attaching to the container; a null inflater fails the not-null check
        // instead.
        if (layoutInflater != null) {
            View inflate = layoutInflater.inflate(R.layout.saved_fragment, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…agment, container, false)");
            return inflate;
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        // Emptied after the view is destroyed so later lookups cannot return views of the old
        // layout.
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
        // Adding order fixes the tab order: saved videos at index 0, saved images at index 1.
        SaveVideosFragment saveVideosFragment = new SaveVideosFragment();
        String string = getString(R.string.videos);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.videos)");
        pagerTabsAdapter.addFragment(saveVideosFragment, string);
        SaveImagesFragment saveImagesFragment = new SaveImagesFragment();
        String string2 = getString(R.string.images);
        Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.images)");
        pagerTabsAdapter.addFragment(saveImagesFragment, string2);
        ViewPager viewPager = (ViewPager) findCachedView(ResourceIds.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        // Tabs are generated from the adapter's titles, so the adapter goes on the pager before
        // setupWithViewPager.
        viewPager.setAdapter(pagerTabsAdapter);
        ((TabLayout) findCachedView(ResourceIds.tabLayout)).setupWithViewPager((ViewPager) findCachedView(ResourceIds.viewPager));
    }

    public View findCachedView(int id) {
        // With no view, returns null and stores nothing; each found view is stored under its ID,
        // so a second call for tabLayout skips findViewById.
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
