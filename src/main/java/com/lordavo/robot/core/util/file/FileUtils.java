package com.lordavo.robot.core.util.file;

import android.os.Environment;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * A file named name (plus "." + extension unless it already ends so) in dir, which is created
     * if missing. A relative dir is taken under the external storage folder.
     */
    public static File createFile(String dir, String name, String extension) {
        File folder = new File(dir);
        if (!folder.isAbsolute()) {
            folder = new File(Environment.getExternalStorageDirectory(), dir);
        }
        folder.mkdirs();
        String fileName = name;
        if (extension != null && !extension.isEmpty() && !extension.equalsIgnoreCase(getFileExtension(name))) {
            fileName = name + "." + extension;
        }
        return new File(folder, fileName);
    }

    /**
     * The text after the last dot of the file name, or "" when it has none.
     */
    public static String getFileExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf(File.separatorChar) ? path.substring(dot + 1) : "";
    }
}
