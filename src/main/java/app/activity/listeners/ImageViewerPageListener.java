/*
 * Keeps the viewer's bottom options bar in step with the page shown. On each page selection it
 * looks up the image at that position and hides the bar for a null entry, showing it otherwise.
 * The scroll callbacks do nothing.
 */
package app.activity.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.main.ResourceIds;

import com.prilavex.autoreply.activity.ImageViewerActivity;

/**
 * Image page change listener
 */
public final class ImageViewerPageListener implements ViewPager.OnPageChangeListener {
    public final ImageViewerActivity activity;

    public ImageViewerPageListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // INVISIBLE keeps the bar's space in the layout, so hiding it does not shift the page. The
        // position must be within the activity's image list.
        activity.findViewById(ResourceIds.bottomOptions).setVisibility(activity.getImages().get(position) == null ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
