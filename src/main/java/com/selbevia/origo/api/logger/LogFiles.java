/*
 * Compares files by last-modified time, so a sort puts the oldest first.
 */
package com.selbevia.origo.api.logger;

import java.io.File;

/** Orders log files oldest first. */
public final class LogFiles {
    private LogFiles() {
    }

    public static int compareFiles(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
