/*
 * Orders File objects by last-modified time, oldest first; arguments of other types throw
 * ClassCastException on the casts.
 */
package app.autoreply.fragments;

import java.io.File;
import java.util.Comparator;

/**
 * был использован в качестве компаратора
 */
public final class StatusVideoDateComparator<T> implements Comparator<T> {

    public static final StatusVideoDateComparator INSTANCE = new StatusVideoDateComparator<>();

    @Override
    public int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        long diff = file.lastModified() - file2.lastModified();
        // Equal timestamps return 0, so a stable sort keeps such files in their input order.
        return diff > 0 ? 1 : diff == 0 ? 0 : -1;
    }
}
