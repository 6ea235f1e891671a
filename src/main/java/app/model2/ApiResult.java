/*
 * Gson envelope with a success flag, a single data object and a message; success starts true and
 * data starts as an empty Object until setData replaces it.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public final class ApiResult {
    @SerializedName("success")
    public boolean success = true;

    @SerializedName("data")
    public Object data = new Object();

    @SerializedName("message")
    public String message = "";

    public final void setMessage(String str) {
        this.message = str;
    }

    public final void setData(Object obj) {
        this.data = obj;
    }
}
