/*
 * Gson shape of a backup: the rules and the tags under "messageRuleModelList" and "tagModelList",
 * both empty by default.
 */
package app.main.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class RuleBackup {

    @SerializedName("messageRuleModelList")
    public ArrayList<MessageRule> messageRules = new ArrayList<>();

    @SerializedName("tagModelList")
    public ArrayList<TagModel> tags = new ArrayList<>();
}
