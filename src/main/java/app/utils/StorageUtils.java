package app.utils;

import android.app.Activity;

import java.io.File;
import java.io.IOException;

/**
 * Deletes saved status files for the saved-status grids.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /**
     * Three attempts run in turn, as in the delete listeners: the path as given, then its
     * canonical form, then Context.deleteFile with only the name.
     */
    public static void deleteStatus(String path, Activity activity) {
        try {
            File file = new File(path);
            file.delete();
            if (file.exists()) {
                file.getCanonicalFile().delete();
                if (file.exists()) {
                    activity.deleteFile(file.getName());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
