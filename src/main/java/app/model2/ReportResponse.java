/*
 * Gson model for a report: a pro-user flag, false by default, and a list of MessageLogEntry items,
 * empty by default.
 */
package app.model2;

import app.main.models.MessageLogEntry;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ReportResponse {

    @SerializedName("isProUser")
    public boolean isProUser;

    @SerializedName("reportModelList")
    public ArrayList<MessageLogEntry> reportModelList = new ArrayList<>();
}
