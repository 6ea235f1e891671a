/*
 * Callable that fetches one Drive file by ID and returns a Pair of its name and its text content.
 * Two requests are made: one for metadata to get the name, one for the media stream, which is read
 * line by line into a single string.
 */
package app.drive;

import androidx.core.util.Pair;

import com.google.api.services.drive.model.File;

import kotlin.io.CloseableKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class DriveDownloadTask implements Callable {

    public final DriveService driveService;
    public final String fileId;

    public DriveDownloadTask(DriveService driveService, String fileId) {
        this.driveService = driveService;
        this.fileId = fileId;
    }

    @Override
    public Object call() throws IOException, IllegalAccessException, InvocationTargetException {

        File metadata = driveService.drive.files().get(fileId).execute();
        Intrinsics.checkExpressionValueIsNotNull(metadata, "metadata");
        String name = metadata.getName();
        // The stream and its reader are both closed in finally blocks, with any exception passed
        // to closeFinally so a close error does not hide the original one.
        InputStream inputStream = driveService.drive.files().
                get(fileId).executeMediaAsInputStream();
        Throwable streamError = null;
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            Throwable readerError = null;
            try {
                String string;
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    // readLine strips line terminators and nothing re-adds them, so content "a\nb"
                    // comes back as "ab".
                    string = bufferedReader.readLine();
                    if (string == null) {
                        break;
                    }
                    stringBuilder.append(string);
                }

                string = stringBuilder.toString();
                Intrinsics.checkExpressionValueIsNotNull(string, "stringBuilder.toString()");
                // The Pair holds the metadata name first and the joined text second.
                return new Pair<>(name, string);
            } catch (Throwable e) {
                readerError = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(bufferedReader, readerError);
            }
        } catch (Throwable e) {
            streamError = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(inputStream, streamError);
        }

    }
}
