/*
 * A file path with a selection flag; DeleteFilesListener deletes only the entries whose flag is
 * true.
 */
package app.main.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SelectedPath implements Serializable {

    @SerializedName("isSelected")
    public boolean selected;

    @SerializedName("path")
    public String path = "";
}
