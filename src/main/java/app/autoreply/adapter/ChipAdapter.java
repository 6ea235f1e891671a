/*
 * Shows a list of TagModel titles as chips in a RecyclerView and forwards chip taps to a
 * SelectionListener. Each bind sets the chip text and attaches a ChipClickListener that holds the
 * row position and calls the adapter's listener field. The holder caches views by id, so repeated
 * binds skip findViewById.
 */
package app.autoreply.adapter;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.main.ResourceIds;
import app.main.models.TagModel;
import app.net.SelectionListener;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ChipAdapter extends RecyclerView.Adapter {
    /**
     * Backing list that getItemCount and onBindViewHolder read; changes to it appear only after
     * the adapter is notified.
     */
    public ArrayList<TagModel> tags;
    /**
     * ChipClickListener reads this field at click time, so assigning a new listener also redirects
     * taps on chips that are already bound.
     */
    public SelectionListener listener;

    public ChipAdapter(Context context, ArrayList<TagModel> tags, SelectionListener listener) {
        // A null list fails with the Kotlin null-parameter check before any field is set.
        if (tags == null) {
            Intrinsics.checkNotNullParameter(null, "tagModelList");
            throw null;
        }
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            return new ChipAdapter.ChipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_chip_row, parent, false));
        } else {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
    }

    @Override
    public int getItemCount() {
        return this.tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null) {
            ChipViewHolder holder = (ChipViewHolder) viewHolder;
            Object item = this.tags.get(position);
            Intrinsics.checkExpressionValueIsNotNull(item, "tagModelList.get(position)");
            TagModel tag = (TagModel) item;
            Chip chip = (Chip) holder.findCachedView(ResourceIds.chipTag);
            Intrinsics.checkExpressionValueIsNotNull(chip, "holder.chipTag");
            chip.setText(tag.title);
            ((Chip) holder.findCachedView(ResourceIds.chipTag)).setOnClickListener(new ChipClickListener(this, position));
        } else {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
    }

    public final class ChipViewHolder extends RecyclerView.ViewHolder {
        /**
         * Created on the first lookup; it maps a view id to the view found under containerView.
         */
        public HashMap viewCache;
        public final View containerView;

        /**
         * Checks the cache first and falls back to findViewById on the container, storing the
         * result. For example, the first call for chipTag searches the layout, and later binds of
         * the same holder reuse that view.
         */
        public View findCachedView(int id) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }

            View view = (View) this.viewCache.get(id);
            if (view == null) {
                View container = this.containerView;
                if (container == null) {
                    return null;
                }

                view = container.findViewById(id);
                this.viewCache.put(id, view);
            }

            return view;
        }

        public ChipViewHolder(View containerView) {
            super(containerView);
            this.containerView = containerView;
        }
    }
}
