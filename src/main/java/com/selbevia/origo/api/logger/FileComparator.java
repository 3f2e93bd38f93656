/*
 * Shared raw Comparator for File objects whose ordering comes entirely from LogFiles.compareFiles.
 */
package com.selbevia.origo.api.logger;

import java.io.File;
import java.util.Comparator;

final class FileComparator implements Comparator {
    public static final FileComparator INSTANCE = new FileComparator();

    public FileComparator() {}

    @Override
    public final int compare(Object obj, Object obj2) {
        // An element that is not a File fails here with ClassCastException.
        return LogFiles.compareFiles((File) obj, (File) obj2);
    }
}
