/*
 * Shows each TagModel as a card with its title, its message and an active or inactive icon, and
 * forwards card taps to a SelectionListener. Every bind fills the row from the model at that
 * position and attaches a new TagClickListener that holds the position. That listener reads the
 * adapter's listener field when tapped.
 */
package app.autoreply.adapter;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.main.models.TagModel;
import app.net.SelectionListener;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TagRowAdapter extends RecyclerView.Adapter {
    /**
     * Used only to load the two status icon drawables.
     */
    public final Context context;
    /**
     * Backing list read by position on each bind; changes appear only after a notify call.
     */
    public ArrayList<TagModel> tags;
    /**
     * Read at tap time, so assigning a new listener also affects rows that are already bound.
     */
    public SelectionListener listener;

    public TagRowAdapter(Context context, ArrayList<TagModel> tags, SelectionListener listener) {
        // A null list fails before any field is set.
        if (tags == null) {
            Intrinsics.checkNotNullParameter(null, "tagModelList");
            throw null;
        }
        this.context = context;
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_row, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026      false\n            )");
            return new TagRowAdapter.TagViewHolder(view);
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
            TagViewHolder holder = (TagViewHolder) viewHolder;
            Object item = this.tags.get(position);
            Intrinsics.checkExpressionValueIsNotNull(item, "tagModelList.get(position)");
            TagModel tag = (TagModel) item;
            AppCompatTextView text = holder.titleText;
            Intrinsics.checkExpressionValueIsNotNull(text, "holder.tvTagTitle");
            text.setText(tag.title);
            text = holder.messageText;
            Intrinsics.checkExpressionValueIsNotNull(text, "holder.tvMessage");
            text.setText(tag.message);
            // Both branches set an icon because a recycled holder still shows the previous row's
            // drawable.
            if (tag.active) {
                holder.activeStatusIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.active_rule));
            } else {
                holder.activeStatusIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.deactive_rule));
            }

            // A new listener on each bind keeps the reported position in step with the row the
            // holder now shows.
            holder.card.setOnClickListener(new TagClickListener(this, position));
        } else {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
    }

    /**
     * Holds the card and its text and icon views, looked up once when the holder is created.
     */
    public final class TagViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView activeStatusIcon;
        public AppCompatTextView titleText;
        public AppCompatTextView messageText;
        public CardView card;

        public TagViewHolder(View view) {
            super(view);
            this.activeStatusIcon = (AppCompatImageView) view.findViewById(R.id.ivActiveStatus);
            this.titleText = (AppCompatTextView) view.findViewById(R.id.tvTagTitle);
            this.messageText = (AppCompatTextView) view.findViewById(R.id.tvMessage);
            this.card = (CardView) view.findViewById(R.id.card);
        }
    }
}
