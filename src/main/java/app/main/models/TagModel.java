package app.main.models;

import com.google.gson.annotations.SerializedName;

import app.autoreply.main.base.BaseEntity;

/**
 * Reply tag with title and message. Both setters throw on null.
 */
public final class TagModel extends BaseEntity {

    @SerializedName("tagTitle")
    public String title = "";

    @SerializedName("message")
    public String message = "";

    @SerializedName("isActive")
    public boolean active = true;

    public final void setMessage(String str) {
        if (str != null) {
            this.message = str;
        } else {
            o.k.b.c.e("<set-?>");
            throw null;
        }
    }

    public final void setTitle(String str) {
        if (str != null) {
            this.title = str;
        } else {
            o.k.b.c.e("<set-?>");
            throw null;
        }
    }
}
