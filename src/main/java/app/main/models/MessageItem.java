/*
 * One message string of a MessageListResponse, read from the "message" key.
 */
package app.main.models;

import com.google.gson.annotations.SerializedName;

public final class MessageItem {

    @SerializedName("message")
    public String message = "";
}
