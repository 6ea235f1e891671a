package app.drive;

import com.google.api.services.drive.Drive;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

/**
 * A utility for performing read/write operations on Drive files via the REST API.
 */
public final class DriveService {

    /**
     * The Drive REST API client object.
     */
    public final Drive drive;

    /**
     * A single thread executor for making REST API calls.
     */
    public final Executor executor;

    /**
     * The single-thread executor runs submitted Drive tasks one at a time, in submission order. No
     * two API calls from it ever overlap.
     */
    public DriveService(Drive googleDriveService) {
        drive = googleDriveService;
        ExecutorService executors = Executors.newSingleThreadExecutor();
        Intrinsics.checkExpressionValueIsNotNull(executors, "Executors.newSingleThreadExecutor()");
        executor = executors;
    }
}
