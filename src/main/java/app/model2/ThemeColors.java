/*
 * Gson model holding two colour values as strings, colorPrimary and colorPrimaryDark, both empty
 * by default.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public final class ThemeColors {

    @SerializedName("colorPrimaryDark")
    public String colorPrimaryDark = "";

    @SerializedName("colorPrimary")
    public String colorPrimary = "";
}
