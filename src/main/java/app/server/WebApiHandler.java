package app.server;

import alina.allanas.autoreply.R;

import android.content.res.Resources;
import android.util.TypedValue;

import app.main.models.MessageLogEntry;
import app.message.store.MessageDao;
import app.message.store.ReceiveMessageDao;
import app.message.store.ReceiveMessageDaoImpl;
import app.model2.ApiResponse;
import app.model2.ApiResult;
import app.model2.AuthModel;
import app.model2.AutoReplyStatus;
import app.model2.LanguageList;
import app.model2.MessageStats;
import app.model2.ReportResponse;
import app.model2.ThemeColors;
import app.model2.ThemeList;
import app.prefs.AppPreferences;

import com.google.gson.Gson;
import com.prilavex.autoreply.AppAutoReply;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import fi.iki.elonen.NanoHTTPD;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The HTTP half of the local web control (the WebSocket half is AutoReplyServer). A client first
 * sends the passcode that the web screen shows and gets the auth key; with that key it reads the
 * app's data as JSON. Every answer is an ApiResult (one object in data) or an ApiResponse (a list
 * in data); a wrong passcode or key gets success false and nothing else.
 *
 * <p>Requests (GET with query parameters; the key goes in the "authKay" header or parameter):
 * <ul>
 *   <li>/api/auth?passcode=123456 - AuthModel with the key ("webserver_passcode" /
 *       "webserver_authkay", both written by WebServerService on each start)</li>
 *   <li>/api/status - AutoReplyStatus (the on/off switch, "isenable")</li>
 *   <li>/api/analytics - MessageStats (the analytics screen's totals and per-conversation counts)</li>
 *   <li>/api/report?isFromGroup=0|1[&amp;startDate=..&amp;endDate=..] - ReportResponse: received
 *       messages with their replies, newest first; every row for a pro user, the latest 10
 *       otherwise. Dates are the stored "yyyy-MM-dd HH:mm:ss" text, both ends included.</li>
 *   <li>/api/themes - ThemeList (the active theme index and each theme's colours)</li>
 *   <li>/api/languages - LanguageList (the Dialogflow languages and their codes)</li>
 *   <li>/api/rules, /api/tags - ApiResponse with every rule or tag</li>
 * </ul>
 */
public final class WebApiHandler extends NanoHTTPD {
    private static final String MIME_JSON = "application/json; charset=UTF-8";

    private final Gson gson = new Gson();

    public WebApiHandler(int port) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // Browser pages from another origin ask first; the answer allows them.
        if (session.getMethod() == Method.OPTIONS) {
            return allowOrigin(newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, ""));
        }
        try {
            Map<String, String> params = session.getParms();
            String path = session.getUri();
            if ("/api/auth".equals(path)) {
                return auth(params.get("passcode"));
            }
            String authKay = session.getHeaders().get("authkay");
            if (authKay == null) {
                authKay = params.get("authKay");
            }
            if (!isKnownKey(authKay)) {
                return result(Response.Status.UNAUTHORIZED, false, null, "Invalid auth key");
            }
            switch (path) {
                case "/api/status":
                    return result(Response.Status.OK, true, autoReplyStatus(), "");
                case "/api/analytics":
                    return result(Response.Status.OK, true, messageStats(), "");
                case "/api/report":
                    return result(Response.Status.OK, true,
                            report(params.get("isFromGroup"), params.get("startDate"), params.get("endDate")), "");
                case "/api/themes":
                    return result(Response.Status.OK, true, themeList(), "");
                case "/api/languages":
                    return result(Response.Status.OK, true, languageList(), "");
                case "/api/rules":
                    return list(AutoReplyDatabase.instance.replyRuleDao().getAll());
                case "/api/tags":
                    return list(AutoReplyDatabase.instance.tagDao().getAllTags());
                default:
                    return result(Response.Status.NOT_FOUND, false, null, "Not found: " + path);
            }
        } catch (Exception e) {
            return result(Response.Status.INTERNAL_ERROR, false, null, String.valueOf(e.getMessage()));
        }
    }

    private Response auth(String passcode) {
        AppPreferences preferences = AppPreferences.holder.getInstance();
        String stored = preferences.getPreference("webserver_passcode", "");
        if (passcode == null || stored.isEmpty() || !stored.equals(passcode.trim())) {
            return result(Response.Status.UNAUTHORIZED, false, null, "Invalid passcode");
        }
        AuthModel authModel = new AuthModel();
        authModel.authKay = preferences.getPreference("webserver_authkay", "");
        return result(Response.Status.OK, true, authModel, "");
    }

    private boolean isKnownKey(String authKay) {
        String stored = AppPreferences.holder.getInstance().getPreference("webserver_authkay", "");
        return authKay != null && !stored.isEmpty() && stored.equals(authKay.trim());
    }

    private AutoReplyStatus autoReplyStatus() {
        AutoReplyStatus status = new AutoReplyStatus();
        status.activeAutoReply = AppPreferences.holder.getInstance().getPreference("isenable", true);
        return status;
    }

    /**
     * The same counts the analytics screen (ThirdOptionFragment) shows.
     */
    private MessageStats messageStats() {
        ReceiveMessageDao receiveMessageDao = AutoReplyDatabase.instance.receiveMessageDao();
        MessageDao replyMessageDao = AutoReplyDatabase.instance.replyMessageDao();
        MessageStats stats = new MessageStats();
        stats.totalMessage = receiveMessageDao.countAllMessages();
        stats.totalReply = replyMessageDao.countAllReplies();
        stats.totalIndividualMessages = receiveMessageDao.countSingleMessages();
        stats.totalIndividualReply = replyMessageDao.countPersonalReplies();
        stats.totalGroupMessages = receiveMessageDao.countGroupMessages();
        stats.totalGroupReply = replyMessageDao.countGroupReplies();
        stats.individualMessagesList.addAll(((ReceiveMessageDaoImpl) receiveMessageDao).getConverCounts());
        stats.groupMessagesList.addAll(((ReceiveMessageDaoImpl) receiveMessageDao).getGroupCounts());
        return stats;
    }

    private ReportResponse report(String isFromGroup, String startDate, String endDate) {
        ReceiveMessageDaoImpl dao = (ReceiveMessageDaoImpl) AutoReplyDatabase.instance.receiveMessageDao();
        int fromGroup = "1".equals(isFromGroup) || "true".equalsIgnoreCase(isFromGroup) ? 1 : 0;
        boolean between = startDate != null && endDate != null;
        ReportResponse report = new ReportResponse();
        report.isProUser = AppPreferences.holder.getInstance().getPreference("appPurchase", false);
        List<MessageLogEntry> rows;
        if (report.isProUser) {
            rows = between ? dao.getMessagesBetween(fromGroup, startDate, endDate) : dao.getRecentMessages(fromGroup);
        } else {
            rows = between ? dao.getLatestMessagesBetween(fromGroup, startDate, endDate) : dao.getLatestMessages(fromGroup);
        }
        report.reportModelList.addAll(rows);
        return report;
    }

    /**
     * Theme i is style Style(i+1), one per entry of colorsArray; the colours are "#RRGGBB".
     */
    private ThemeList themeList() {
        Resources resources = AppAutoReply.instance.getResources();
        ThemeList themeList = new ThemeList();
        themeList.activeTheme = AppPreferences.holder.getInstance().getActiveTheme();
        int count = resources.getIntArray(R.array.colorsArray).length;
        for (int i = 0; i < count; i++) {
            Resources.Theme theme = resources.newTheme();
            theme.applyStyle(resources.getIdentifier("Style" + (i + 1), "style", AppAutoReply.instance.getPackageName()), true);
            ThemeColors colors = new ThemeColors();
            colors.colorPrimary = themeColor(theme, R.attr.colorPrimary);
            colors.colorPrimaryDark = themeColor(theme, R.attr.colorPrimaryDark);
            themeList.themes.add(colors);
        }
        return themeList;
    }

    private String themeColor(Resources.Theme theme, int attr) {
        TypedValue value = new TypedValue();
        if (!theme.resolveAttribute(attr, value, true)) {
            return "";
        }
        return String.format("#%06X", 0xFFFFFF & value.data);
    }

    private LanguageList languageList() {
        Resources resources = AppAutoReply.instance.getResources();
        LanguageList languageList = new LanguageList();
        languageList.languages.addAll(Arrays.asList(resources.getStringArray(R.array.array_dfLanguage)));
        languageList.languageCodes.addAll(Arrays.asList(resources.getStringArray(R.array.array_dfLanguageCode)));
        return languageList;
    }

    private Response list(List<?> items) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.data.addAll(items);
        return json(Response.Status.OK, apiResponse);
    }

    private Response result(Response.Status status, boolean success, Object data, String message) {
        ApiResult apiResult = new ApiResult();
        apiResult.success = success;
        apiResult.setData(data);
        apiResult.setMessage(message);
        return json(status, apiResult);
    }

    private Response json(Response.Status status, Object body) {
        return allowOrigin(newFixedLengthResponse(status, MIME_JSON, gson.toJson(body)));
    }

    private Response allowOrigin(Response response) {
        response.addHeader("Access-Control-Allow-Origin", "*");
        response.addHeader("Access-Control-Allow-Headers", "authKay, Content-Type");
        return response;
    }
}
