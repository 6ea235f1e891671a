/*
 * Edits a list of key/value header pairs, one row per pair, backed by two parallel string lists
 * read at the same index. Each bind tags the row and both of its edit fields with the row
 * position. The row button carries an "add" tag on the last row and a "remove" tag elsewhere, and
 * HeaderRowClickListener acts on that tag. The constructor seeds an empty pair, so there is always
 * a row to type into.
 */
package app.autoreply.adapter;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hendraanggrian.appcompat.widget.SocialEditText;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderEditAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * The row count comes from this list. values is read at the same index, so it needs at least
     * as many entries.
     */
    public ArrayList<String> keys;
    public ArrayList<String> values;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_apicustomheader, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026      false\n            )");
            return new HeaderEditAdapter.HeaderViewHolder(view);
        } else {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
    }

    @Override
    public int getItemCount() {
        return this.keys.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            View itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            // Position tags are set again on every bind because recycled holders move between
            // positions.
            itemView.setTag(position);
            // The last row adds a new header, every other row removes its own
            ImageView button;
            String action;
            // For example, with three pairs, position 2 gets the add icon and the "add" tag, while
            // positions 0 and 1 get the remove icon and the "remove" tag.
            if (position == this.getItemCount() - 1) {
                holder.removeButton.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_add_reply));
                button = holder.removeButton;
                Intrinsics.checkExpressionValueIsNotNull(button, "holder.ivAddRemove");
                action = "add";
            } else {
                holder.removeButton.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_remove_reply));
                button = holder.removeButton;
                Intrinsics.checkExpressionValueIsNotNull(button, "holder.ivAddRemove");
                action = "remove";
            }

            // HeaderRowClickListener reads this tag to choose between appending a pair and
            // removing one.
            button.setTag(action);
            holder.removeButton.setOnClickListener(new HeaderRowClickListener(this, position));
            holder.keyEdit.setText(this.keys.get(position));
            holder.valueEdit.setText(this.values.get(position));
            EditText edit = holder.keyEdit;
            Intrinsics.checkExpressionValueIsNotNull(edit, "holder.edtKey");
            edit.setTag(position);
            edit = holder.valueEdit;
            Intrinsics.checkExpressionValueIsNotNull(edit, "holder.edtValue");
            edit.setTag(position);
            // On the last row, the cursor moves to the end of both fields so that typing continues
            // after the existing text.
            if (position == this.getItemCount() - 1) {
                SocialEditText socialEdit = holder.keyEdit;
                Intrinsics.checkExpressionValueIsNotNull(socialEdit, "holder.edtKey");
                socialEdit.setSelection(String.valueOf(socialEdit.getText()).length());
                socialEdit = holder.valueEdit;
                Intrinsics.checkExpressionValueIsNotNull(socialEdit, "holder.edtValue");
                socialEdit.setSelection(String.valueOf(socialEdit.getText()).length());
            }

        } else {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
    }

    public HeaderEditAdapter(Context context, ArrayList<String> keys, ArrayList<String> values) {
        if (keys == null) {
            Intrinsics.checkNotNullParameter(null, "headerKeyList");
            throw null;
        }
        if (values == null) {
            Intrinsics.checkNotNullParameter(null, "headerValueList");
            throw null;
        }
        this.context = context;
        this.keys = keys;
        this.values = values;
        // After construction, each list has at least one entry, so at least one row, and with it
        // the add button, is shown.
        if (this.keys.size() == 0) {
            this.keys.add("");
        }

        if (this.values.size() == 0) {
            this.values.add("");
        }

    }

    /**
     * Holds the key and value fields and the add/remove button of one row. The text watchers are
     * attached once here, so they stay with the holder across every position it is bound to.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public SocialEditText keyEdit;
        public SocialEditText valueEdit;
        public AppCompatImageView removeButton;

        public HeaderEditAdapter getAdapter() {
            return HeaderEditAdapter.this;
        }

        public HeaderViewHolder(View view) {
            super(view);
            this.keyEdit = (SocialEditText) view.findViewById(R.id.edtKey);
            this.valueEdit = (SocialEditText) view.findViewById(R.id.edtValue);
            this.removeButton = (AppCompatImageView) view.findViewById(R.id.ivAddRemove);
            this.keyEdit.addTextChangedListener(new HeaderKeyTextWatcher(this, view));
            this.valueEdit.addTextChangedListener(new HeaderValueTextWatcher(this, view));
        }
    }
}
