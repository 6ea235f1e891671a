/*
 * One log row pairing a conversation name with a received message, the reply text and a creation
 * date kept as a string, under its Gson keys.
 */
package app.main.models;

import com.google.gson.annotations.SerializedName;

public final class MessageLogEntry {

    @SerializedName("converName")
    public String converName = "";

    @SerializedName("receiveMessage")
    public String receivedMessage = "";

    @SerializedName("replyMessageText")
    public String replyMessageText = "";

    @SerializedName("createDate")
    public String createDate = "";
}
