/*
 * Callable that overwrites the content of the Drive file fileId with the given text and sets its
 * name, returning null; the file must already exist.
 */
package app.drive;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class DriveUploadTask implements Callable {
    public final String content;
    public final String name;
    public final String fileId;
    public final DriveService driveService;

    public DriveUploadTask(DriveService driveService, String name, String content, String fileId) {
        this.driveService = driveService;
        this.name = name;
        this.content = content;
        this.fileId = fileId;
    }

    @Override
    public Object call() throws IOException {
        File metadata = new File()
                .setName(name);

        // The text is sent as text/plain bytes, encoded as UTF-8 by ByteArrayContent.fromString.
        ByteArrayContent contentStream = ByteArrayContent.fromString("text/plain", content);
        driveService.drive.files().update(fileId, metadata, contentStream).execute();
        return null;
    }
}
