/*
 * Per-conversation totals of received and replied messages, read and written by Gson under the
 * keys shown, with "recivedCount" spelled as written.
 */
package app.main.models;

import com.google.gson.annotations.SerializedName;

public final class ContactStats {

    @SerializedName("converName")
    public String converName = "";

    @SerializedName("recivedCount")
    public long receivedCount;

    @SerializedName("replyCount")
    public long replyCount;
}
