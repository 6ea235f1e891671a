/*
 * Callable that lists files in the user's "drive" space with one request and returns the resulting
 * FileList; any IOException reaches the caller.
 */
package app.drive;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class DriveFetchTask implements Callable {

    public final DriveService driveService;

    public DriveFetchTask(DriveService driveService) {
        this.driveService = driveService;
    }

    @Override

    public Object call() throws IOException {

        return driveService.drive.files().list()
                .setSpaces("drive")
                .execute();
    }
}
