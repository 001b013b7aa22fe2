package com.bravovio.shopapp6.utils;

import java.io.File;

/**
 * File helpers for the downloaded ring files.
 */
public class FileUtils {

    public static boolean isFileExists(String path) {
        if (StringUtils.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        // A directory at that path gives false.
        return file.exists() && file.isFile();
    }

    /**
     * The last path segment of a path or URL, without any query, e.g.
     * "http://host/a/ring.mp3?v=1" gives "ring.mp3".
     */
    public static String getFileName(String path) {
        if (StringUtils.isBlank(path)) {
            // Null, or text that StringUtils.isBlank counts as blank, comes back as given.
            return path;
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int separator = name.lastIndexOf('/');
        // A path ending in "/" gives "". Text without "/" is returned whole.
        return separator == -1 ? name : name.substring(separator + 1);
    }
}
