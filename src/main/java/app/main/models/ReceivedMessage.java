/*
 * Holds one incoming message: its conversation and group names, sender number, text, source
 * package, time, group flag, message type and an icon bitmap, with Gson keys on the stored fields.
 * ReplyTask and ReplyCallback hand it to ReplyHandlerKt without reading it themselves.
 */
package app.main.models;

import android.graphics.Bitmap;

import app.autoreply.main.base.BaseEntity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ReceivedMessage extends BaseEntity implements Serializable {

    @SerializedName("time")
    public long time;
    /**
     * Fixed at 1 and 2 for every instance. They have no SerializedName, so any JSON for them uses
     * the field names.
     */
    public final int sourceId = 1;
    public final int sourceType = 2;

    @SerializedName("packageName")
    public String packageName = "";

    @SerializedName("converName")
    public String converName = "";

    @SerializedName("groupName")
    public String groupName = "";

    @SerializedName("messageType")
    public int messageType;

    /**
     * Read and written under the key "number", which differs from the field name.
     */
    @SerializedName("number")
    public String phoneNumber = "";

    @SerializedName("messageText")
    public String messageText = "";

    @SerializedName("isFromGroup")
    public boolean fromGroup;

    /**
     * Read and written under the key "mgt".
     */
    @SerializedName("mgt")
    public String messageGroup = "";
    public Bitmap icon;

    /**
     * Each setter in this class throws on null and otherwise stores the string unchanged, so these
     * fields stay non-null when set this way.
     */
    public final void setConverName(String str) {
        if (str != null) {
            this.converName = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setGroupName(String str) {
        if (str != null) {
            this.groupName = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setMessageText(String str) {
        if (str != null) {
            this.messageText = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setMessageGroup(String str) {
        if (str != null) {
            this.messageGroup = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setPhoneNumber(String str) {
        if (str != null) {
            this.phoneNumber = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setPackageName(String str) {
        if (str != null) {
            this.packageName = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }
}
