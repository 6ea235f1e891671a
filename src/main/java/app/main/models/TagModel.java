/*
 * A tag with a title, a message and an active flag that starts on, stored by Gson and listed in
 * RuleBackup.
 */
package app.main.models;

import com.google.gson.annotations.SerializedName;

import app.autoreply.main.base.BaseEntity;

import kotlin.jvm.internal.Intrinsics;

public final class TagModel extends BaseEntity {

    @SerializedName("tagTitle")
    public String title = "";

    @SerializedName("message")
    public String message = "";

    @SerializedName("isActive")
    public boolean active = true;

    /**
     * Both setters throw on null and otherwise store the string as given, so title and message
     * stay non-null when set this way.
     */
    public final void setMessage(String str) {
        if (str != null) {
            this.message = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setTitle(String str) {
        if (str != null) {
            this.title = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }
}
