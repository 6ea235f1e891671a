/*
 * Gson model with an int activeTheme, 0 by default, and an untyped list of themes.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ThemeList {

    @SerializedName("activeTheme")
    public int activeTheme;

    @SerializedName("themes")
    public ArrayList<Object> themes = new ArrayList<>();
}
