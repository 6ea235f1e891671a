/*
 * Works on raw Objects cast to File, so a list holding other types throws ClassCastException.
 */
package app.autoreply.fragments;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified time, oldest first.
 */
public final class LastModifiedComparator<T> implements Comparator<T> {

    public static final LastModifiedComparator INSTANCE = new LastModifiedComparator<>();

    @Override
    public int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        long diff = file.lastModified() - file2.lastModified();
        // Collapses the difference to -1, 0 or 1; for example 5000 ms minus 2000 ms gives 1, so
        // the newer file sorts after.
        return diff > 0 ? 1 : diff == 0 ? 0 : -1;
    }
}
