/*
 * Links a received message id under "rmid" to a reply message id under "mrid", with the reply text
 * and a group flag, serializable by both Gson and Java.
 */
package app.main.models;

import com.google.gson.annotations.SerializedName;

import app.autoreply.main.base.BaseEntity;

import java.io.Serializable;

public final class ReplyRecord extends BaseEntity implements Serializable {

    @SerializedName("isFromGroup")
    public boolean fromGroup;

    @SerializedName("rmid")
    public long receivedMessageId;

    @SerializedName("replymessageText")
    public String replyMessageText = "";

    @SerializedName("mrid")
    public long replyMessageId;
}
