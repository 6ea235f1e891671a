/*
 * Gson model with two untyped lists, languages and languageCodes, both empty by default.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class LanguageList {

    @SerializedName("languages")
    public ArrayList<Object> languages = new ArrayList<>();

    @SerializedName("languageCodes")
    public ArrayList<Object> languageCodes = new ArrayList<>();
}
