/*
 * Gson model pairing an isRefresh flag, true by default, with an untyped data object.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public final class RefreshResponse {

    @SerializedName("isRefresh")
    public boolean isRefresh = true;

    @SerializedName("data")
    public Object data = new Object();
}
