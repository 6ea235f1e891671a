/*
 * Lists per-conversation statistics rows mixed with native ad slots in a RecyclerView. Callers
 * fill the rows list, and a null entry marks an ad slot. The view type, the holder type and the
 * bind path all follow from whether the row at a position is null. Statistics rows show a title
 * with received and reply counts; ad rows ask the app-wide ads manager to fill a container.
 */
package app.autoreply.adapter;

import alina.allanas.autoreply.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdsManager;
import app.main.models.StatisticsSummary;

import com.prilavex.autoreply.AppAutoReply;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list and callers fill it; adding null reserves an ad slot. Changes
     * appear only after a notify call.
     */
    public final ArrayList<StatisticsSummary> rows = new ArrayList<>();

    public ConversationAdapter(Context context) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            RecyclerView.ViewHolder holder;
            View view;
            // viewType is the value returned by getItemViewType, so 1 selects the ad layout and
            // any other value selects the statistics layout.
            if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_row, parent, false);
                Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026  false\n                )");
                holder = new ConversationAdapter.AdViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_analytics, parent, false);
                Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026  false\n                )");
                holder = new ConversationAdapter.AnalyticsViewHolder(view);
            }

            return holder;
        } else {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
    }

    @Override
    public int getItemCount() {
        return this.rows.size();
    }

    // A null row is shown as an ad (type 1), any other row as statistics (type 2)
    @Override
    public int getItemViewType(int position) {
        return this.rows.get(position) == null ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null) {
            // The branch is chosen by the holder's type, not by the row. The two agree because
            // both come from the same null test on the row.
            if (viewHolder instanceof ConversationAdapter.AnalyticsViewHolder) {
                StatisticsSummary item = this.rows.get(position);
                ConversationAdapter.AnalyticsViewHolder holder = (ConversationAdapter.AnalyticsViewHolder) viewHolder;
                AppCompatTextView title = holder.titleText;
                // A null row reaching a statistics holder throws here instead of being drawn.
                if (item == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                title.setText(item.title);
                // Counts are shown as plain decimal text; for example, 12 becomes "12".
                holder.receivedText.setText(String.valueOf(item.totalReceivedCount));
                holder.replyText.setText(String.valueOf(item.totalReplyCount));
            } else if (viewHolder instanceof ConversationAdapter.AdViewHolder) {
                // If the app instance or its ads manager is not available, the ad is skipped and
                // the container is left as inflated.
                AppAutoReply app = AppAutoReply.instance;
                if (app != null) {
                    AdsManager adsManager = app.getAdProvider();
                    if (adsManager != null) {
                        FrameLayout adContainer = ((ConversationAdapter.AdViewHolder) viewHolder).adContainer;
                        Intrinsics.checkExpressionValueIsNotNull(adContainer, "holder.adContainer");
                        // showNative is called again every time a recycled ad row is bound.
                        adsManager.showNative(adContainer);
                    }
                }
            }

        } else {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
    }

    /**
     * Holds the three text views of a statistics row, looked up once at creation so that binds
     * only set text.
     */
    public final class AnalyticsViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView titleText;
        public AppCompatTextView receivedText;
        public AppCompatTextView replyText;

        public AnalyticsViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.tvTitle)");
            this.titleText = (AppCompatTextView) found;
            found = view.findViewById(R.id.tvRecivedMessage);
            Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.tvRecivedMessage)");
            this.receivedText = (AppCompatTextView) found;
            found = view.findViewById(R.id.tvReplyMessage);
            Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.tvReplyMessage)");
            this.replyText = (AppCompatTextView) found;
        }
    }

    /**
     * Holds the frame that receives the native ad.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;

        public AdViewHolder(View view) {
            super(view);
            this.adContainer = (FrameLayout) view.findViewById(R.id.adContainer);
        }
    }
}
