/*
 * Records a conversation name, source package and group flag with a reply message id kept under
 * "mrid", serializable by both Gson and Java.
 */
package app.main.models;

import com.google.gson.annotations.SerializedName;

import app.autoreply.main.base.BaseEntity;

import java.io.Serializable;

public final class ReplyHistoryEntry extends BaseEntity implements Serializable {

    @SerializedName("converName")
    public String converName = "";

    @SerializedName("packageName")
    public String packageName = "";

    @SerializedName("isFromGroup")
    public boolean fromGroup;

    @SerializedName("mrid")
    public long replyMessageId;
}
