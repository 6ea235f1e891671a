/*
 * Per-group totals of received and replied messages, read and written by Gson under the keys
 * shown, with "recivedCount" spelled as written.
 */
package app.main.models;

import com.google.gson.annotations.SerializedName;

public final class GroupStats {

    @SerializedName("groupName")
    public String groupName = "";

    @SerializedName("recivedCount")
    public long receivedCount;

    @SerializedName("replyCount")
    public long replyCount;
}
