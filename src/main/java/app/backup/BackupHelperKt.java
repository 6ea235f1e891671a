/*
 * Saves and restores reply rules and tags through a backup file. Export reads every rule and tag
 * from AutoReplyDatabase.instance into a RuleBackup, serializes it to JSON with Gson, turns that
 * JSON into a BSON document and writes the encoded bytes. Import reads those bytes as a raw BSON
 * document, converts it back to JSON and passes it to restoreFromJson, which parses it with Gson
 * and inserts the rules, then the tags. Outcomes reach the caller through StatusCallback, with
 * messages taken from AppAutoReply.instance string resources.
 */
package app.backup;

import alina.allanas.autoreply.R;

import android.util.Log;

import app.message.store.BaseDao;
import app.message.store.ReplyRuleDaoImpl;
import app.message.store.TagDao;
import app.message.store.TagDaoImpl;
import app.net.StatusCallback;
import app.main.models.MessageRule;
import app.main.models.RuleBackup;
import app.main.models.TagModel;

import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;
import com.prilavex.autoreply.AppAutoReply;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import kotlin.io.ByteStreamsKt;

import kotlin.jvm.internal.Intrinsics;

import org.bson.BSONObject;
import org.bson.BasicBSONEncoder;
import org.bson.BasicBSONObject;
import org.bson.Document;
import org.bson.RawBsonDocument;

public final class BackupHelperKt {
    /**
     * Writes all rules and tags to outputFilePath and replaces any existing file. A null path
     * throws. An empty path reports please_select_file_path through onFailure.
     */
    public static final void exportBackup(String outputFilePath, StatusCallback callback) {
        if (outputFilePath != null) {
            try {
                if (outputFilePath.length() > 0) {
                    File file = new File(outputFilePath);
                    // buildBackupJson returns an empty string on any failure, which Document.parse
                    // refuses, so a failure throws here before any file is touched.
                    BSONObject content = new BasicBSONObject(Document.parse(buildBackupJson()));
                    // Any existing file is deleted and a new empty one created before the stream
                    // opens, so the file holds only this backup's bytes.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // The stream is closed in finally even if the write throws; that exception
                        // then reaches the catch below.
                        fileOutputStream.write(new BasicBSONEncoder().encode(content));
                    } finally {
                        fileOutputStream.close();
                    }
                    // On success the written path goes to callback.onSuccess. Every failure below
                    // goes to onFailure with a message.
                    callback.onSuccess(outputFilePath);
                } else if (AppAutoReply.instance != null) {
                    String errorMessage = AppAutoReply.instance.getString(R.string.please_select_file_path);
                    Intrinsics.checkExpressionValueIsNotNull(errorMessage, "AppAutoReply.appAutoRepl…ath\n                    )");
                    callback.onFailure(errorMessage);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } catch (Exception exception) {
                try {
                    // Report the part of the exception message between "(" and ")"
                    String message = exception.getMessage();
                    if (message != null) {
                        // Example: for the message "open failed: EACCES (Permission denied)",
                        // startIndex is just past '(' and the end index is that of ')', so
                        // onFailure receives "Permission denied". With no ')' the end index is -1,
                        // substring throws, and the inner catch reports opps_somthing_went_wrong
                        // instead.
                        int startIndex = exception.getMessage().indexOf("(") + 1;
                        if (exception.getMessage() != null) {
                            String substring = message.substring(startIndex, exception.getMessage().indexOf(")"));
                            Intrinsics.checkExpressionValueIsNotNull(substring, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                            callback.onFailure(substring);
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } catch (Exception ignored) {
                    if (AppAutoReply.instance != null) {
                        String errorMessage = AppAutoReply.instance.getString(R.string.opps_somthing_went_wrong);
                        Intrinsics.checkExpressionValueIsNotNull(errorMessage, "AppAutoReply.appAutoRepl…ong\n                    )");
                        callback.onFailure(errorMessage);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "outputFilePath");
            throw null;
        }
    }

    /**
     * Reads the file at filePath and restores from its JSON content. A null path throws. An empty
     * or missing path reports file_not_found through onFailure.
     */
    public static final void importBackup(String filePath, StatusCallback callback) {
        String errorMessage;
        if (filePath != null) {
            try {
                // Checked before a File is built, so an empty path gets file_not_found without
                // reaching the exists check.
                if (filePath.equals("")) {
                    if (AppAutoReply.instance != null) {
                        errorMessage = AppAutoReply.instance.getString(R.string.file_not_found);
                        Intrinsics.checkExpressionValueIsNotNull(errorMessage, "AppAutoReply.appAutoRepl…und\n                    )");
                        callback.onFailure(errorMessage);
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                File file = new File(filePath);
                if (file.exists()) {
                    // The whole file is loaded into memory and read as one BSON document, the
                    // reverse of exportBackup's encoder step; toJson yields the JSON text that
                    // restoreFromJson parses.
                    byte[] bytes = ByteStreamsKt.readBytes(new FileInputStream(file));
                    String json = new RawBsonDocument(bytes).toJson();
                    // restoreFromJson reports its own success or failure, so nothing more is sent
                    // from here.
                    restoreFromJson(json, callback);
                    return;
                } else if (AppAutoReply.instance != null) {
                    errorMessage = AppAutoReply.instance.getString(R.string.file_not_found);
                    Intrinsics.checkExpressionValueIsNotNull(errorMessage, "AppAutoReply.appAutoRepl…                        )");
                    callback.onFailure(errorMessage);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } catch (Exception ignored) {
                if (AppAutoReply.instance != null) {
                    String corruptedMessage = AppAutoReply.instance.getString(R.string.file_is_corrupted);
                    Intrinsics.checkExpressionValueIsNotNull(corruptedMessage, "AppAutoReply.appAutoRepl…rrupted\n                )");
                    callback.onFailure(corruptedMessage);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "filePath");
            throw null;
        }
    }

    /**
     * Parses data into a RuleBackup and inserts its rules, then its tags, each list in its own
     * transaction, and calls onFinish once both commit. Because the transactions are separate, a
     * failure while inserting tags leaves the rules already committed. Every exception is logged
     * and reported as error_data_restore.
     */
    public static final void restoreFromJson(String data, StatusCallback callback) {
        if (data != null) {
            try {
                ExclusionStrategy exposeExclusionStrategy = new ExposeExclusionStrategy();
                // Gson is built with the same ExposeExclusionStrategy as in buildBackupJson, so
                // parsing considers the same fields that export wrote.
                RuleBackup ruleBackup = new GsonBuilder().setExclusionStrategies(exposeExclusionStrategy).create().fromJson(data, RuleBackup.class);
                if (AutoReplyDatabase.instance != null) {
                    BaseDao replyRuleDao = AutoReplyDatabase.instance.getRuleDao();
                    ArrayList<MessageRule> messageRules = ruleBackup.messageRules;
                    // The DAO is cast to its generated implementation to reach its database and
                    // insertion adapter and drive the transaction by hand.
                    ReplyRuleDaoImpl replyRuleDaoImpl = (ReplyRuleDaoImpl) replyRuleDao;
                    replyRuleDaoImpl.database.beginTransaction();
                    // endTransaction sits in finally, so it runs even when the insert throws. The tag block
                    // below follows the same pattern.
                    try {
                        replyRuleDaoImpl.insertOrAbortAdapter.insert(messageRules);
                        // Reached only when the whole list was inserted; if insert throws,
                        // endTransaction closes the transaction without this mark and SQLite rolls
                        // the batch back.
                        replyRuleDaoImpl.database.setTransactionSuccessful();
                    } finally {
                        replyRuleDaoImpl.database.endTransaction();
                    }
                    if (AutoReplyDatabase.instance != null) {
                        TagDao tagDao = AutoReplyDatabase.instance.getTagDao();
                        ArrayList<TagModel> tags = ruleBackup.tags;
                        TagDaoImpl tagDaoImpl = (TagDaoImpl) tagDao;
                        tagDaoImpl.__db.beginTransaction();
                        try {
                            tagDaoImpl.__insertionAdapterOfTagModel_1.insert(tags);
                            tagDaoImpl.__db.setTransactionSuccessful();
                        } finally {
                            tagDaoImpl.__db.endTransaction();
                        }
                        // A completed restore is signalled with onFinish, not onSuccess.
                        callback.onFinish();
                        return;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } catch (Exception exception) {
                // The exception text is logged under the tag "E" before the user-facing message is
                // sent.
                Log.e("E", exception.toString());
                if (AppAutoReply.instance != null) {
                    String errorMessage = AppAutoReply.instance.getString(R.string.error_data_restore);
                    Intrinsics.checkExpressionValueIsNotNull(errorMessage, "AppAutoReply.appAutoRepl…restore\n                )");
                    callback.onFailure(errorMessage);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "data");
            throw null;
        }
    }

    /**
     * Collects every stored rule and tag into a fresh RuleBackup and serializes it with Gson under
     * ExposeExclusionStrategy. Any exception, including an unset AutoReplyDatabase.instance
     * reaching throwNpe, is swallowed and an empty string is returned in place of JSON.
     */
    public static final String buildBackupJson() {
        try {
            RuleBackup ruleBackup = new RuleBackup();
            ArrayList<MessageRule> messageRules = ruleBackup.messageRules;
            AutoReplyDatabase instance = AutoReplyDatabase.instance;
            if (instance != null) {
                // Query results are appended into the lists that the new RuleBackup already holds,
                // not assigned to its fields.
                messageRules.addAll(((ReplyRuleDaoImpl) instance.getRuleDao()).getAll());
                ArrayList<TagModel> tags = ruleBackup.tags;
                if (AutoReplyDatabase.instance != null) {
                    tags.addAll(((TagDaoImpl) AutoReplyDatabase.instance.getTagDao()).getAllTags());
                    String json = new GsonBuilder().setExclusionStrategies(new ExposeExclusionStrategy()).create().toJson(ruleBackup);
                    Intrinsics.checkExpressionValueIsNotNull(json, "gson.toJson(backupDataModel)");
                    return json;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        } catch (Exception ignored) {
            return "";
        }
    }
}
