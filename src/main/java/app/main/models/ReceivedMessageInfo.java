/*
 * Request body that ApiService posts to the URL given per call: the receiving app id, the
 * patterns, message time, group flag, sender, group and text, under the keys shown, with
 * "senderMesage" spelled as written.
 */
package app.main.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ReceivedMessageInfo {

    @SerializedName("receiveMessageAppId")
    public String receiveAppId = "";

    @SerializedName("receiveMessagePattern")
    public ArrayList<String> receivePatterns = new ArrayList<>();

    @SerializedName("messageDateTime")
    public long messageTime;

    @SerializedName("isMessageFromGroup")
    public boolean fromGroup;

    @SerializedName("senderName")
    public String senderName = "";

    @SerializedName("groupName")
    public String groupName = "";

    @SerializedName("senderMesage")
    public String senderMessage = "";
}
