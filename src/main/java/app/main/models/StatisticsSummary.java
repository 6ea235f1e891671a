/*
 * A titled pair of totals, replies and received messages, read under keys that include
 * "totalRecivedMessageCount" as spelled.
 */
package app.main.models;

import com.google.gson.annotations.SerializedName;

public final class StatisticsSummary {

    @SerializedName("title")
    public String title = "";

    @SerializedName("totalReplyMessageCount")
    public long totalReplyCount;

    @SerializedName("totalRecivedMessageCount")
    public long totalReceivedCount;
}
