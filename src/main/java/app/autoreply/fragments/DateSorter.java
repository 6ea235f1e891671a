/*
 * Orders File objects by last-modified time, oldest first; both arguments are cast to File, so
 * other element types throw ClassCastException.
 */
package app.autoreply.fragments;

import java.io.File;
import java.util.Comparator;

/**
 * was used as comparator
 */
public final class DateSorter<T> implements Comparator<T> {

    public static final DateSorter INSTANCE = new DateSorter<>();

    @Override
    public int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        long diff = file.lastModified() - file2.lastModified();
        return diff > 0 ? 1 : diff == 0 ? 0 : -1;
    }
}
