/*
 * Base for stored model objects: an id plus creation and update timestamps, each marked @Expose
 * with a fixed Gson JSON name. Both dates start at the construction time, and the setters refuse
 * null, so the dates stay non-null.
 */
package app.autoreply.main.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public class BaseEntity implements Serializable {
    @Expose
    @SerializedName("createDate")
    public Date createDate;
    @Expose
    @SerializedName("id")
    public long id;
    @Expose
    @SerializedName("updateDate")
    public Date updateDate;

    public BaseEntity() {
        this.createDate = new Date();
        this.updateDate = new Date();
    }

    /**
     * A null argument makes checkNotNullParameter throw before any assignment, so the field keeps
     * its previous date; setUpdateDate below behaves the same way.
     */
    public final void setCreateDate(Date date) {
        if (date != null) {
            this.createDate = date;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setUpdateDate(Date date) {
        if (date != null) {
            this.updateDate = date;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }
}
