/*
 * Gson model carrying one string under the JSON name authKay, empty by default.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public final class AuthModel {
    @SerializedName("authKay")
    public String authKay = "";
}
