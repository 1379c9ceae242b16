/*
 * Writes and reads whole UTF-8 text files by path.
 */
package com.xiaomi.ecosys.base.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small text-file helpers for the crash logs. Failures are ignored; a missing file reads as "".
 */
public class IOData {
    public static void saveDataTofile(String path, String data, boolean append) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            // Parent directories are created first, so writing into a new folder succeeds; a bare
            // file name has no parent.
            if (parent != null) {
                parent.mkdirs();
            }
            // With append false, the file is truncated before writing.
            try (FileOutputStream out = new FileOutputStream(file, append)) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception ignored) {
        }
    }

    public static String getFileContent(String path) {
        try {
            // Reads the entire file into memory in one call.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
