/*
 * Handles the result of the Drive search started for a backup. When at least one file is found, it
 * serializes all reply rules and tags to JSON and uploads it with the first file's id and name.
 * Otherwise it runs a DriveListTask whose result feeds BackupDataUploadListener, which builds and
 * uploads the backup. The later listeners in the backup chain reach the activity, its Drive
 * service and its progress dialog through this object.
 */
package app.activity.listeners;

import app.backup.ExposeExclusionStrategy;
import app.drive.DriveListTask;
import app.drive.DriveUploadTask;
import app.main.models.MessageRule;
import app.main.models.RuleBackup;
import app.main.models.TagModel;
import app.message.store.ReplyRuleDaoImpl;
import app.message.store.TagDaoImpl;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prilavex.autoreply.activity.MainActivity;
import com.prilavex.autoreply.databse.AutoReplyDatabase;

import java.util.ArrayList;

import unnamed.BackupFailListener;

public final class DriveFileListListener<TResult> implements OnSuccessListener<FileList> {
    public final MainActivity activity;

    public DriveFileListListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FileList fileList) {
        Task<?> createTask;
        OnFailureListener failureListener;
        if (fileList.getFiles().size() > 0) {
            // Only the first file in the list is used; any other matches are left untouched.
            File backupFile = fileList.getFiles().get(0);

            // With no Drive service, the method returns before reading the database or starting
            // any task.
            if (activity.driveService == null) return;
            String fileId = backupFile.getId();
            String fileName = backupFile.getName();

            ArrayList<MessageRule> messageRules;
            ArrayList<TagModel> tags;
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
                Gson gson = new GsonBuilder().setExclusionStrategies(exposeExclusionStrategy).create();
                // The Gson setup matches BackupDataUploadListener, so both branches upload the
                // same JSON shape.
                json = gson.toJson(backupDataModel);
            } catch (Exception e) {
                // The existing backup is kept and the user is told the backup failed.
                new BackupFailListener(0, this).onFailure(e);
                return;
            }

            // The existing file's id and name are passed to DriveUploadTask, which runs on the
            // service's executor.
            Task<?> updateFileTask = Tasks.call(activity.driveService.executor, new DriveUploadTask(activity.driveService, fileName, json, fileId));

            createTask = updateFileTask.addOnSuccessListener(new BackupDoneListener(this));
            if (createTask == null) return;
            // Each branch picks its failure listener, and it is attached once at the end, so
            // exactly one is registered per path.
            failureListener = new BackupFailListener(0, this);


        } else {
            // Create new backup file
            if (activity.driveService == null) return;
            // No JSON is built in this branch; the file id produced by DriveListTask goes to
            // BackupDataUploadListener, which reads the database and uploads.
            createTask = Tasks.call(activity.driveService.executor, new DriveListTask(activity.driveService)).addOnSuccessListener(new BackupDataUploadListener(this));
            if (createTask == null) return;
            failureListener = new BackupFailListener(1, this);
        }
        createTask.addOnFailureListener(failureListener);
    }

}
