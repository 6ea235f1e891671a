/*
 * Holds one auto-reply rule, serialized by Gson under the annotated keys and also
 * Java-serializable. Defaults come from the field initializers and the constructor. Gson builds
 * instances with the no-argument constructor, so keys absent from stored JSON keep those defaults.
 * ReplyTask reads replyMessages, replyType, repeatReply, delayInSecond, textStyle and id to send
 * replies. ReplyCallback clears and refills replyMessages in place from a web-server response.
 */
package app.main.models;

import com.google.gson.annotations.SerializedName;

import app.autoreply.main.base.BaseEntity;
import kotlin.collections.CollectionsKt;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class MessageRule extends BaseEntity implements Serializable {

    @SerializedName("isActive")
    public boolean active = true;

    @SerializedName("receivedMessagePattern")
    public String receivedMessagePattern = "";

    @SerializedName("receivedMessagePatterns")
    public ArrayList<String> receivedMessagePatterns = new ArrayList<>();

    @SerializedName("replyOption")
    public int replyOption = 2;

    /**
     * Read under the key "similarityThreshhold" exactly as spelled. Changing that annotation
     * string would stop existing JSON from filling this field, and the same holds for every key
     * here.
     */
    @SerializedName("similarityThreshhold")
    public int similarityThreshold = 50;

    @SerializedName("replyTo")
    public int replyTo;

    /**
     * Seconds that ReplyTask sleeps before every single send; 0 sends without waiting.
     */
    @SerializedName("delayInSecond")
    public int delayInSecond;

    /**
     * ReplyTask treats 0 as the first message only, 1 as every message in order and 2 as one
     * random message per round. Other values send nothing.
     */
    @SerializedName("replyType")
    public int replyType;

    /**
     * Must hold at least one message for ReplyTask to send anything, and ReplyCallback clears and
     * refills this same list object.
     */
    @SerializedName("replyMessages")
    public ArrayList<String> replyMessages = new ArrayList<>();

    /**
     * Passed unchanged to ReplyHandlerKt.sendReply with every reply, and -1 unless set otherwise.
     */
    @SerializedName("textStyle")
    public int textStyle = -1;

    @SerializedName("specificContactsOrGroups")
    public String specificContactsOrGroups = "";

    @SerializedName("specificContactsOrGroupsCompareType")
    public int specificContactsOrGroupsCompareType;

    @SerializedName("ignoreContactsOrGroups")
    public String ignoreContactsOrGroups = "";

    @SerializedName("ignoreContactsOrGroupsCompareType")
    public int ignoreContactsOrGroupsCompareType;


    @SerializedName("isSpecificTime")
    public boolean specificTime;

    /**
     * Seven entries, all false by default; dayStartTime and dayEndTime are each given seven
     * entries in the constructor.
     */
    @SerializedName("days")
    public Boolean[] days;

    @SerializedName("dayStartTime")
    public ArrayList<String> dayStartTime;

    @SerializedName("dayEndTime")
    public ArrayList<String> dayEndTime;

    /**
     * Number of reply rounds per action in ReplyTask. It defaults to 1 here, and values of 0 or
     * below still give one round there.
     */
    @SerializedName("repeatReply")
    public int repeatReply;

    @SerializedName("imagePath")
    public String imagePath;

    @SerializedName("pauseRuleTime")
    public int pauseRuleTime;

    @SerializedName("dfLanguage")
    public String dfLanguage;

    @SerializedName("dfCredential")
    public String dfCredential;

    @SerializedName("webServerUrl")
    public String webServerUrl;

    @SerializedName("webServerHeaderKey")
    public ArrayList<String> webServerHeaderKeys;

    @SerializedName("webServerHeaderValue")
    public ArrayList<String> webServerHeaderValues;

    @SerializedName("pauseRuleType")
    public int pauseRuleType;

    @SerializedName("waAppType")
    public int waAppType;

    @SerializedName("isWebServerEnable")
    public boolean webServerEnabled;

    @SerializedName("isDfEnable")
    public boolean dfEnabled;

    /**
     * Runs after the field initializers, so every new rule starts with both sets of defaults
     * before Gson or a caller overwrites them.
     */
    public MessageRule() {
        this.days = new Boolean[]{false, false, false, false, false, false, false};
        this.dayStartTime = new ArrayList<>();
        this.dayEndTime = new ArrayList<>();
        this.repeatReply = 1;
        this.imagePath = "";
        this.dfLanguage = "en-US";
        this.dfCredential = "";
        this.webServerUrl = "";
        this.webServerHeaderKeys = new ArrayList<>();
        this.webServerHeaderValues = new ArrayList<>();
        this.pauseRuleType = 2;
        // Seven "10:00" start and seven "20:00" end strings are added to the two lists.
        CollectionsKt.addAll(this.dayStartTime, new String[]{"10:00", "10:00", "10:00", "10:00", "10:00", "10:00", "10:00"});
        CollectionsKt.addAll(this.dayEndTime, new String[]{"20:00", "20:00", "20:00", "20:00", "20:00", "20:00", "20:00"});
    }

    /**
     * Each setter in this class throws on null and otherwise stores the string unchanged.
     */
    public final void setDfCredential(String str) {
        if (str != null) {
            this.dfCredential = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setDfLanguage(String str) {
        if (str != null) {
            this.dfLanguage = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setIgnoreContactsOrGroups(String str) {
        if (str != null) {
            this.ignoreContactsOrGroups = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setImagePath(String str) {
        if (str != null) {
            this.imagePath = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setReceivedMessagePattern(String str) {
        if (str != null) {
            this.receivedMessagePattern = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setSpecificContactsOrGroups(String str) {
        if (str != null) {
            this.specificContactsOrGroups = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setWebServerUrl(String str) {
        if (str != null) {
            this.webServerUrl = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }
}
