/*
 * Casts both arguments to File; any other element type throws ClassCastException.
 */
package app.autoreply.fragments;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified time, oldest first.
 */
public final class FileModifiedComparator<T> implements Comparator<T> {

    public static final FileModifiedComparator INSTANCE = new FileModifiedComparator<>();

    @Override
    public int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        long diff = file.lastModified() - file2.lastModified();
        // Keeps only the sign of the long difference; an int cast could corrupt it, e.g. a gap of
        // 2^32 ms would become 0.
        return diff > 0 ? 1 : diff == 0 ? 0 : -1;
    }
}
