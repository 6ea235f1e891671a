/*
 * Lists language names in a RecyclerView and reports the tapped row's index to a
 * LanguageSelectListener. It extends ClickDebouncingAdapter, so every row tap first passes the
 * shared one-second gate in isClickAllowed, and taps inside that window are dropped. The languages
 * list starts empty and callers fill it.
 */
package app.autoreply.adapter;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public class LanguageAdapter extends ClickDebouncingAdapter {
    /**
     * Rows are inflated from this context rather than from the parent's context.
     */
    public Context context;
    public final LanguageSelectListener listener;
    /**
     * The constructor creates this list empty; callers fill it and notify the adapter before any
     * rows appear.
     */
    public ArrayList<String> languages;

    @Override
    public void onClick(View view) {
        this.isClickAllowed();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            // Inflating with the parent and false gives the row its layout params without
            // attaching it; RecyclerView attaches it later.
            View view = LayoutInflater.from(this.context).inflate(R.layout.row_dialogflow_language, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(mCon\u2026      false\n            )");
            return new LanguageAdapter.LanguageViewHolder(view);
        }

        Intrinsics.checkNotNullParameter(null, "parent");
        throw null;
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null) {
            // The text is taken from the holder's adapter position, not from the position
            // argument.
            Object item = this.languages.get(viewHolder.getAdapterPosition());
            Intrinsics.checkExpressionValueIsNotNull(item, "dialogflowLanguageList.g\u2026ewHolder.adapterPosition)");
            String language = (String) item;
            // onCreateViewHolder only ever returns LanguageViewHolder, so this check passes for
            // every holder it creates.
            if (viewHolder instanceof LanguageAdapter.LanguageViewHolder) {
                ((LanguageAdapter.LanguageViewHolder) viewHolder).languageText.setText(language);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Reports the index of the chosen entry in languages, as captured at bind
                        // time. A tap within a second of the last one is dropped.
                        if (LanguageAdapter.this.isClickAllowed()) LanguageAdapter.this.listener.onLanguageSelected(position);
                    }
                });
            }

        } else {
            Intrinsics.checkNotNullParameter(null, "viewHolder");
            throw null;
        }
    }

    public LanguageAdapter(Context context, LanguageSelectListener listener) {
        // A null context fails before any field is set.
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "mContext");
            throw null;
        }
        this.context = context;
        this.listener = listener;
        this.languages = new ArrayList<>();
    }

    /**
     * Caches the language text view so that binds only set its text.
     */
    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView languageText;

        public LanguageViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.tvLanguage);
            Intrinsics.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.tvLanguage)");
            this.languageText = (AppCompatTextView) found;
        }
    }

    /**
     * Receives the index in languages of the tapped row.
     */
    public interface LanguageSelectListener {
        void onLanguageSelected(int position);
    }
}
