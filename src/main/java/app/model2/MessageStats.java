/*
 * Gson model of message counts: message and reply totals overall, for individual chats and for
 * groups, plus untyped lists of individual and group messages. Counts stay 0 and lists stay empty
 * when their keys are missing.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class MessageStats {

    @SerializedName("totalMessage")
    public long totalMessage;

    @SerializedName("totalReply")
    public long totalReply;

    @SerializedName("totalIndividualMessages")
    public long totalIndividualMessages;

    @SerializedName("totalIndividualReply")
    public long totalIndividualReply;

    @SerializedName("totalGroupMessages")
    public long totalGroupMessages;

    @SerializedName("totalGroupReply")
    public long totalGroupReply;

    @SerializedName("individualMessagesList")
    public ArrayList<Object> individualMessagesList = new ArrayList<>();

    @SerializedName("groupMessagesList")
    public ArrayList<Object> groupMessagesList = new ArrayList<>();

}
