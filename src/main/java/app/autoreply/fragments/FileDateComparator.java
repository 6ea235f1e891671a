/*
 * Orders File objects by last-modified time, oldest first.
 */
package app.autoreply.fragments;

import java.io.File;
import java.util.Comparator;

public final class FileDateComparator<T> implements Comparator<T> {
    public static final FileDateComparator INSTANCE = new FileDateComparator();

    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        File firstFile = (File) first;
        File secondFile = (File) second;
        // Only the sign of the difference is returned: for 5000 and 3000 the diff is 2000, giving
        // 1, so the first file sorts after the second. Non-File elements throw ClassCastException.
        long diff = firstFile.lastModified() - secondFile.lastModified();
        return diff > 0L ? 1 : diff == 0L ? 0 : -1;
    }
}
