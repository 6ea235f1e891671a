/*
 * Gson model for one flag, activeAutoReply, which stays true when the key is absent.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public final class AutoReplyStatus {

    @SerializedName("activeAutoReply")
    public boolean activeAutoReply = true;
}
