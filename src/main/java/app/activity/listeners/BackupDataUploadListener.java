/*
 * Runs when the Drive call that yields a file id succeeds. It reads every reply rule and tag from
 * the database into a RuleBackup, serializes that with Gson, and uploads the JSON on the Drive
 * service's executor. The upload's success goes to BackupCreatedListener and its failure to
 * BackupFailureListener, and both reach back through this object to the activity.
 */
package app.activity.listeners;

import app.backup.ExposeExclusionStrategy;
import app.drive.DriveUploadTask;
import app.main.models.MessageRule;
import app.main.models.RuleBackup;
import app.main.models.TagModel;
import app.message.store.ReplyRuleDaoImpl;
import app.message.store.TagDaoImpl;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import java.util.ArrayList;

/**
 * Serialize and upload backup data
 */
public final class BackupDataUploadListener<TResult>
        implements OnSuccessListener<String> {
    public final DriveFileListListener fileListHandler;

    public BackupDataUploadListener(DriveFileListListener fileListHandler) {
        this.fileListHandler = fileListHandler;
    }

    @Override
    public void onSuccess(String fileId) {
        ArrayList<MessageRule> messageRules;
        ArrayList<TagModel> tags;
        // When the activity has no Drive service, the method returns without building JSON,
        // starting an upload or showing a message.
        if (fileListHandler.activity.driveService != null) {
            String json = "";
            try {
                RuleBackup backupDataModel = new RuleBackup();

                messageRules = backupDataModel.messageRules;
                ReplyRuleDaoImpl daoImpl = (ReplyRuleDaoImpl) AutoReplyDatabase.instance.replyRuleDao();
                messageRules.addAll(daoImpl.getAll());

                tags = backupDataModel.tags;
                TagDaoImpl tagDao = (TagDaoImpl) AutoReplyDatabase.instance.tagDao();
                tags.addAll(tagDao.getAllTags());

                ExposeExclusionStrategy exposeExclusionStrategy = new ExposeExclusionStrategy();
                // The exclusion strategy decides which model fields are left out of the JSON, and
                // a new Gson instance is built for each backup.
                Gson gson = new GsonBuilder().setExclusionStrategies(exposeExclusionStrategy).create();
                json = gson.toJson(backupDataModel);
            } catch (Exception it) {
                // Nothing is uploaded and the user is told the backup failed.
                new BackupFailureListener(this).onFailure(it);
                return;
            }
            // The upload runs on the service's executor, off the calling thread. The file is named
            // waautoreply and uses the id this listener received.
            Task<?> createFileTask = Tasks.call(fileListHandler.activity.driveService.executor,
                    new DriveUploadTask(fileListHandler.activity.driveService, "waautoreply", json, fileId));

            Task<?> task = createFileTask.addOnSuccessListener(new BackupCreatedListener(this));
            // addOnSuccessListener normally returns the same task, so the failure listener is
            // attached to the upload itself.
            if (task != null) {
                task.addOnFailureListener(new BackupFailureListener(this));
            }
        }
    }
}
