/*
 * Callable that creates an empty plain-text file named waautoreply in the Drive root and returns
 * its new ID.
 */
package app.drive;

import com.google.api.services.drive.model.File;

import kotlin.collections.CollectionsKt;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class DriveListTask implements Callable {

    public final DriveService driveService;

    public DriveListTask(DriveService driveService) {
        this.driveService = driveService;
    }

    @Override
    public Object call() throws IOException {
        File metadata = new File()
                .setParents(CollectionsKt.listOf("root"))
                .setMimeType("text/plain")
                .setName("waautoreply");
        // Each call makes a new file, since Drive allows several files with the same name; a null
        // response becomes an IOException.
        File googleFile = this.driveService.drive.files().create(metadata).execute();
        if (googleFile == null) {
            throw new IOException("Null result when requesting file creation.");
        }
        return googleFile.getId();
    }
}
