/*
 * Gson envelope with a success flag, a list payload and a message; when a JSON key is absent, its
 * default (true, empty list, empty string) remains.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ApiResponse {

    @SerializedName("success")
    public boolean success = true;

    @SerializedName("data")
    public ArrayList<Object> data = new ArrayList<>();

    @SerializedName("message")
    public String message = "";
}
