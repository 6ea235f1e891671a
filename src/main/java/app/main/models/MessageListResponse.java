/*
 * Response body whose items' messages ReplyCallback copies into a rule's reply messages.
 */
package app.main.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class MessageListResponse {

    @SerializedName("data")
    public ArrayList<MessageItem> data = new ArrayList<>();
}
