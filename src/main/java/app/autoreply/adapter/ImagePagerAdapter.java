/*
 * Pages through selected images in a ViewPager, with null entries shown as native ad pages.
 * instantiateItem inflates the page for a position, adds it to the container and returns the view
 * itself as the page key. That is why isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package app.autoreply.adapter;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import app.ads.AdsManager;
import app.main.models.SelectedPath;

import com.prilavex.autoreply.AppAutoReply;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ImagePagerAdapter extends PagerAdapter {
    public final Context context;
    /**
     * The caller passes in this list and the page count follows it; the pager sees changes only
     * after notifyDataSetChanged.
     */
    public final ArrayList<SelectedPath> images;

    @Override
    public int getCount() {
        return this.images.size();
    }

    // A null entry becomes an ad page, any other entry an image page
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.images.get(position) != null) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.image_row, container, false);
            AppCompatImageView photoView = (AppCompatImageView) itemView.findViewById(R.id.photo_view);

            // If loading the file fails, the page is still added, just without an image.
            try {
                SelectedPath image = this.images.get(position);
                if (image != null) {
                    String path = image.path;
                    photoView.setImageURI(Uri.fromFile(new File(path)));
                } else {
                    Intrinsics.throwNpe();
                }
            } catch (Exception e) {
            }

            // The adapter must add the page to the container here, because the pager does not add
            // the returned object itself.
            container.addView(itemView);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            return itemView;
        } else {
            View adView = LayoutInflater.from(this.context).inflate(R.layout.ad_image_row, container, false);
            FrameLayout adContainer = (FrameLayout) adView.findViewById(R.id.adContainer);
            adContainer.setBackgroundColor(Color.GREEN);
            AppAutoReply app = AppAutoReply.instance;
            // Without the app instance or its ads manager, the ad page shows only its container.
            if (app != null) {
                AdsManager adsManager = app.getAdProvider();
                if (adsManager != null) {
                    Intrinsics.checkExpressionValueIsNotNull(adContainer, "adContainer");
                    adsManager.showNative(adContainer);
                }
            }

            container.addView(adView);
            Intrinsics.checkExpressionValueIsNotNull(adView, "large_ad_content");
            return adView;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (view != null) {
            if (object != null) {
                // Each page matches only the view created for it; for example, the view for
                // position 3 matches no other page.
                return view == object;
            } else {
                Intrinsics.checkNotNullParameter(null, "object");
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            // The key is the page view itself, so it can be removed from the container directly.
            container.removeView((View) object);
        } else {
            Intrinsics.checkNotNullParameter(null, "object");
            throw null;
        }
    }

    public ImagePagerAdapter(Context context, ArrayList<SelectedPath> images) {
        if (images == null) {
            Intrinsics.checkNotNullParameter(null, "mImages");
            throw null;
        }
        this.context = context;
        this.images = images;
    }
}
