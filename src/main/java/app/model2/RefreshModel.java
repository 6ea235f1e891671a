/*
 * Gson model with one string, refreshView, empty by default.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public final class RefreshModel {

    @SerializedName("refreshView")
    public String refreshView = "";
}
