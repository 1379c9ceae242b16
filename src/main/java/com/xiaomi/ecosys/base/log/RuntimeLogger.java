/*
 * Keeps a singleton that tracks one log writer per type and business-key pair and schedules
 * uploads of the finished log files. start creates a writer on a fresh file under
 * cacheDir/type/businessKey and runs it on a thread pool, appendLog queues text to one writer or
 * to all of them, and logEnd finishes a writer and removes it. notifyUpload scans the runtime
 * folder on a single-thread executor and uploads or deletes every file that no active writer
 * holds. init must run first, because every path is built from cacheDir.
 */
package com.xiaomi.ecosys.base.log;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ecosys.base.utils.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes runtime logs into per-key files under the cache folder and schedules their upload.
 */
public class RuntimeLogger {

    /**
     * Eager singleton; the constructor is private, so getInstance is the only way in.
     */
    private static final RuntimeLogger INSTANCE = new RuntimeLogger();
    /**
     * Cap on writers tracked at once; MAX_UPLOAD_SIZE caps the uploads queued by one notifyUpload
     * pass.
     */
    public static final int MAX_LOG_WRITER_SIZE = 10;
    public static final int MAX_UPLOAD_SIZE = 100;
    public static final String TAG = "RuntimeLogger";

    private String cacheDir;
    /**
     * cachedExecutor gives each writer its own thread, while uploadExecutor runs the scan and the
     * uploads one at a time in the order they were submitted.
     */
    private final ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    private final ExecutorService uploadExecutor = Executors.newFixedThreadPool(1);
    private Map<String, RuntimeLogWriter> logWriters;
    /**
     * Gates start and appendLog, and decides whether the scan uploads files or deletes them; it
     * starts true.
     */
    private boolean uploadEnabled;

    private RuntimeLogger() {

        // LinkedHashMap keeps insertion order, which decides eviction; the synchronized wrapper
        // covers single put, get and remove calls made from different threads.
        logWriters = Collections.synchronizedMap(new LinkedHashMap<String, RuntimeLogWriter>() {
            @Override
            public boolean removeEldestEntry(Map.Entry eldest) {
                // With 10 writers, an 11th start adds its entry first, the size becomes 11 > 10,
                // and the earliest-inserted writer is finished and dropped. Replacing an existing
                // key does not move it in that order.
                if (size() > MAX_LOG_WRITER_SIZE) {
                    // 缓存空间不足，则丢弃最老的log
                    RuntimeLogWriter discardLogWriter = (RuntimeLogWriter) eldest.getValue();
                    discardLogWriter.finish();
                    return true;
                } else {
                    return false;
                }
            }
        });

        uploadEnabled = true;
    }

    public static RuntimeLogger getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // /data/data/packagename/cache
        this.cacheDir = context.getCacheDir() + File.separator + "runtime";
    }

    public boolean isEnabledUpload() {
        return uploadEnabled;
    }

    /**
     * The flag is set before the scan is queued, so the scan sees the new value.
     */
    public void notifyUpload(boolean up) {
        uploadEnabled = up;
        uploadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Files from all subfolders come back flattened, newest first; null means cacheDir
                // is unset or not a directory.
                List<File> childFiles = folderList(cacheDir);
                if (null == childFiles) {
                    return;
                }

                int uploadCount = 0;
                for (File file : childFiles) {
                    // When uploads are disabled every file is deleted, including files that active
                    // writers still hold.
                    if (!uploadEnabled) {
                        file.delete();
                        continue;
                    }

                    // files still held by an active writer are not uploaded
                    boolean writing = false;
                    for (RuntimeLogWriter logWriter : logWriters.values()) {
                        if (TextUtils.equals(logWriter.getFilePath(), file.getAbsolutePath())) {
                            writing = true;
                            break;
                        }
                    }

                    // With 130 idle files, the newest 100 are queued and the older 30 are deleted;
                    // files still being written are neither uploaded nor deleted.
                    if (!writing && uploadCount < MAX_UPLOAD_SIZE) {
                        LogFileUploader uploader = new LogFileUploader(file.getAbsolutePath(), true);
                        // Queued on the same single-thread executor, so the uploads start only
                        // after this scan returns and then run one by one.
                        uploadExecutor.execute(uploader);
                        uploadCount++;
                    } else if (!writing) {
                        file.delete();
                    }
                }
            }
        });

    }

    public void appendLog(String type, String businessKey, String log) {
        if (!uploadEnabled) {
            return;
        }

        // An empty type or key broadcasts the line to every active writer; any exception raised
        // while iterating is dropped.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(businessKey)) {
            try {
                for (RuntimeLogWriter logWriter : logWriters.values()) {
                    logWriter.enqueue(log);
                }
            } catch (Exception exception) {
            }

        } else {
            RuntimeLogWriter logWriter = getLogWriter(type, businessKey);
            // If no writer was started for the pair, the line is dropped.
            if (logWriter != null) {
                logWriter.enqueue(log);
            }
        }

    }

    public void start(String type, String businessKey, String tag) {
        if (!uploadEnabled) {
            return;
        }

        // Each start gets a fresh random file, so restarting a pair never appends to an earlier
        // file.
        String logFilePath = genFilePath(type, businessKey);
        RuntimeLogWriter logWriter = new RuntimeLogWriter(logFilePath, tag, businessKey);
        // Finishing the replaced writer keeps at most one active writer per pair.
        RuntimeLogWriter replacedWriter = logWriters.put(getCacheKey(type, businessKey), logWriter);
        if (replacedWriter != null) {
            replacedWriter.finish();
        }
        cachedExecutor.execute(logWriter);
    }

    /**
     * Once removed, the writer's file no longer matches any active writer, so the next scan can
     * upload it.
     */
    public void logEnd(String type, String businessKey) {
        RuntimeLogWriter oldWriter = getLogWriter(type, businessKey);
        if (oldWriter != null) {
            oldWriter.finish();
            logWriters.remove(getCacheKey(type, businessKey));
        }
    }

    /**
     * With init not yet called, cacheDir is null and the File constructor throws a
     * NullPointerException, which the catch absorbs.
     */
    public void clearAllFiles() {
        try {
            File file = new File(cacheDir);
            if (file.exists()) {
                deleteRecursively(file);
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private RuntimeLogWriter getLogWriter(String type, String businessKey) {
        return logWriters.get(getCacheKey(type, businessKey));
    }

    private String getCacheKey(String type, String businessKey) {
        return type + File.separator + businessKey;
    }

    /**
     * Gives cacheDir/type/businessKey/ followed by MD5.getMD5_16 of a random UUID and ".log".
     */
    private String genFilePath(String type, String businessKey) {
        return getBaseFolder(type, businessKey) + File.separator + getRandomIndex() + ".log";
    }

    private String getBaseFolder(String type, String businessKey) {
        // /data/data/packagename/cache/runtime/[type]/[businessKey]
        String baseFolder = cacheDir + File.separator + type + File.separator + businessKey;
        File file = new File(baseFolder);
        if (!file.exists()) {
            file.mkdirs();
        }

        return baseFolder;
    }

    private static String getRandomIndex() {
        String uuid = UUID.randomUUID().toString();
        return MD5.getMD5_16(uuid.getBytes());
    }

    private List<File> folderList(String root) {
        if (TextUtils.isEmpty(root)) {
            return null;
        }

        File file = new File(root);
        if (!file.isDirectory()) {
            return null;
        }

        File[] childFiles = file.listFiles();
        List<File> list = new ArrayList<File>();
        if (childFiles != null && childFiles.length > 0) {
            for (File f : childFiles) {
                if (f.isDirectory()) {
                    List<File> childList = folderList(f.getAbsolutePath());
                    if (childList != null && childList.size() > 0) {
                        list.addAll(childList);
                    }
                } else {
                    list.add(f);
                }
            }

            // newest files first
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object object1, Object object2) {

                    return compareByModified((File) object1, (File) object2);
                }

                private int compareByModified(File file1, File file2) {
                    // Comparing by sign rather than casting the long difference to int keeps large
                    // time gaps from overflowing; a later modification time sorts first.
                    long timeDiff = file1.lastModified() - file2.lastModified();
                    if (timeDiff > 0) {
                        return -1;
                    } else if (timeDiff == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }

        return list;
    }

    /**
     * Other code can submit work here, and it runs after the scans and uploads already queued.
     */
    public ExecutorService getUploadExecutor() {
        return uploadExecutor;
    }
}
