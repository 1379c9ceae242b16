/*
 * Loads images into ImageViews through a lazily created singleton that ties together a request
 * registry, a task queue and a Handler. loadImage runs init on first use and registers an
 * ImageRequest under an increasing id. onAntiEvent takes load tasks, holds them in pendingTasks
 * until ready, and then submits them to the network executor. init builds the Handler and posts
 * initCache, which sets up ImageCache's memory and disk caches and then sends 0 or -1; on that
 * message the Handler sets ready (and networkLoad for 0) and submits the held tasks. Later
 * messages carry a request id in arg1, draw either a bitmap or a placeholder, and then drop the
 * request, while onAntiStateChanged keeps one request per view in viewRequestIds.
 */
package com.xiaomi.ecosys.gameservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.thread.AppExecutors;
import com.xiaomi.ecosys.gameservice.entry.Image;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoader implements AntiStateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully
     * constructed loader.
     */
    public static volatile ImageLoader instance;
    /**
     * Holds the id for the next ImageRequest. loadImage reads it, stores the request, and only
     * then increments it.
     */
    public AtomicInteger nextRequestId;
    public ExecutorService executor;
    public Handler handler;
    /**
     * Holds tasks that arrive before ready is set. The list is created on first need and submitted
     * when cache init reports back.
     */
    public LinkedList<ImageLoadTask> pendingTasks;
    /**
     * Maps request ids to requests. The handler removes an entry once it has handled that
     * request's bitmap or placeholder message.
     */
    public ConcurrentHashMap<Integer, ImageRequest> requests;
    /**
     * Maps each view to the id of its most recent request. It is used to detach an older request
     * from a view that has been bound again.
     */
    public ConcurrentHashMap<ImageView, Integer> viewRequestIds;
    /**
     * Set at the start of init. loadImage calls init only while this flag is false.
     */
    public volatile boolean initialized = false;
    /**
     * Becomes true when the cache-init message is handled. Until then, onAntiEvent queues tasks
     * instead of submitting them.
     */
    public volatile boolean ready = false;
    /**
     * Set only when cache init reports 0. While it is false, every task is marked fromNetworkOnly
     * before it is submitted.
     */
    public boolean networkLoad = false;
    /**
     * Copied into each new request. A value of -1 means no placeholder background is applied.
     */
    public int placeholderResId = -1;

    /**
     * Runs on the handler's thread, posted by init. It sets up ImageCache's memory LruCache and
     * its disk directory under the app's files dir, reconciles the journal with the directory, and
     * prunes when the directory is large. It then signals the handler: -1 when ImageCache.instance
     * is null, and otherwise 0, even when the path was empty or the directory could not be
     * created.
     */
    private void initCache(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 404, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageCache cache = ImageCache.getInstance();
        Context appContext = context.getApplicationContext();
        Handler handler = this.handler;
        if (PatchProxy.proxy(new Object[]{appContext, handler}, cache, ImageCache.changeQuickRedirect, false, 407, new Class[]{Context.class, Handler.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d("MiGameImgLoader", "Cache start init");
        // A null ImageCache.instance sends -1 and skips all cache setup. The handler then sets
        // ready without setting networkLoad.
        if (ImageCache.instance == null) {
            Logger.e("MiGameImgLoader", "Cache init failed");
            handler.sendEmptyMessage(-1);
            return;
        }
        if (!PatchProxy.proxy(new Object[0], cache, ImageCache.changeQuickRedirect, false, 411, new Class[0], Void.TYPE).isSupported) {
            // Memory cache gets a tenth of the max heap, counted in kilobytes
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024L);
            Logger.d("MiGameImgLoader");
            // Example: a 256 MB max heap gives 262144 KB, so the LruCache budget is 26214 KB. This
            // matches the kilobyte units of BitmapLruCache.sizeOf.
            cache.bitmapCache = new BitmapLruCache(cache, maxMemory / 10);
        }
        if (!PatchProxy.proxy(new Object[]{appContext}, cache, ImageCache.changeQuickRedirect, false, 412, new Class[]{Context.class}, Void.TYPE).isSupported) {
            PatchProxyResult pathProxy = PatchProxy.proxy(new Object[]{appContext}, cache, ImageCache.changeQuickRedirect, false, 420, new Class[]{Context.class}, String.class);
            String cachePath;
            if (pathProxy.isSupported) {
                cachePath = (String) pathProxy.result;
            } else {
                File filesDir = appContext.getFilesDir();
                // A null files dir leaves cachePath null, and TextUtils.isEmpty treats that the
                // same as an empty path.
                cachePath = filesDir != null ? filesDir.getPath() : null;
            }
            if (TextUtils.isEmpty(cachePath)) {
                Logger.e("MiGameImgLoader", "Cache file path null!!!");
            } else {
                // java.io.File joins the child to the parent, so the directory is Image_Cache
                // inside the files dir.
                cache.cacheDir = new File(cachePath, "/Image_Cache");
                Logger.d("MiGameImgLoader", "Cache dir path:" + cache.cacheDir.getPath());
                boolean exists = cache.cacheDir.exists();
                // The timestamps map is created only once, so a repeated init adds to the same
                // map.
                if (cache.timestamps == null) {
                    cache.timestamps = new HashMap<>();
                }
                // A newly made directory has nothing to prune. In that case exists reports whether
                // mkdirs succeeded.
                if (!exists) {
                    exists = cache.cacheDir.mkdirs();
                } else if (!PatchProxy.proxy(new Object[0], cache, ImageCache.changeQuickRedirect, false, 413, new Class[0], Void.TYPE).isSupported) {
                    cache.journalFile = new File(cache.cacheDir, "journal");
                    boolean journalCreated = false;
                    // A journal that was just created holds no records, so reading and pruning are
                    // skipped. If createNewFile throws, journalCreated stays false and the block
                    // below still runs.
                    if (!cache.journalFile.exists()) {
                        try {
                            cache.journalFile.createNewFile();
                            journalCreated = true;
                        } catch (IOException ignored) {
                        }
                    }
                    if (!journalCreated) {
                        ArrayList<String> cachedNames = new ArrayList<>();
                        // The listing includes the journal itself and is used only for the
                        // membership check while reading lines.
                        for (String name : cache.cacheDir.list()) {
                            cachedNames.add(name);
                        }
                        if (cache.journalFile.exists()) {
                            BufferedReader reader = null;
                            FileOutputStream stream = null;
                            try {
                                reader = new BufferedReader(new FileReader(cache.journalFile));
                                String line;
                                while ((line = reader.readLine()) != null) {
                                    // Example: the line "img1 & 5000" splits into img1 and 5000,
                                    // and that entry is kept only if img1 is in the directory.
                                    String[] parts = line.split(" & ");
                                    // An entry is kept only if its file is still in the directory.
                                    // Lines without " & " are skipped.
                                    if (parts.length > 1 && cachedNames.contains(parts[0])) {
                                        cache.timestamps.put(parts[0], parts[1]);
                                    }
                                }
                                // The read loop must finish before the journal is reopened for
                                // writing, because FileOutputStream truncates the file when it
                                // opens.
                                cachedNames.clear();
                                // Rewrite the journal with only the entries whose files still exist
                                stream = new FileOutputStream(cache.journalFile);
                                StringBuffer buffer = new StringBuffer();
                                for (Map.Entry<String, String> entry : cache.timestamps.entrySet()) {
                                    buffer.append(entry.getKey() + " & " + entry.getValue() + "\n");
                                }
                                stream.write(buffer.toString().getBytes());
                            } catch (IOException ignored) {
                            } finally {
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }
                        // The size counts every file in the directory, the journal included.
                        long cacheSize = 0L;
                        for (File file : cache.cacheDir.listFiles()) {
                            cacheSize += file.length();
                        }
                        Logger.d("MiGameImgLoader", "DiskCache size :" + cacheSize);
                        // Above 1 MB: drop files missing from the journal and the half of the
                        // journal entries with the lowest values
                        if (cacheSize > 1048576L && !PatchProxy.proxy(new Object[0], cache, ImageCache.changeQuickRedirect, false, 423, new Class[0], Void.TYPE).isSupported) {
                            TreeMap<Long, String> namesByValue = new TreeMap<>();
                            for (String name : cache.cacheDir.list()) {
                                // Files with no journal entry are deleted, but the journal file
                                // itself is exempt.
                                if (!"journal".equals(name) && !cache.timestamps.containsKey(name)) {
                                    new File(cache.cacheDir, name).delete();
                                }
                            }
                            for (Map.Entry<String, String> entry : cache.timestamps.entrySet()) {
                                // TreeMap keeps keys in ascending numeric order. Entries that
                                // share a value collapse to one key, and the name put last is the
                                // one kept.
                                namesByValue.put(Long.parseLong(entry.getValue()), entry.getKey());
                            }
                            LinkedList<String> toDelete = new LinkedList<>();
                            // Example: 7 distinct values give remaining = 3, so the names with the
                            // 3 smallest values are deleted. With 1 entry, remaining is 0 and
                            // nothing is deleted.
                            int remaining = namesByValue.size() / 2;
                            for (Long value : namesByValue.keySet()) {
                                if (remaining <= 0) {
                                    break;
                                }
                                toDelete.add(namesByValue.get(value));
                                remaining--;
                            }
                            namesByValue.clear();
                            for (String name : toDelete) {
                                File file = new File(cache.cacheDir, name);
                                Logger.d("MiGameImgLoader", "Delete cache:" + name);
                                file.delete();
                                // Deleting from timestamps keeps the in-memory map in step with
                                // the directory. The journal on disk was written before this
                                // pruning and is not rewritten here.
                                cache.timestamps.remove(name);
                            }
                            toDelete.clear();
                        }
                    }
                }
                // exists is false only when a new directory could not be created. cacheDir is then
                // null, and init still reports 0.
                if (!exists) {
                    cache.cacheDir = null;
                    Logger.e("MiGameImgLoader", "Cache file creation failed !!!");
                }
            }
        }
        // Message 0 tells the handler to set networkLoad and ready and to submit pendingTasks.
        handler.sendEmptyMessage(0);
        Logger.d("MiGameImgLoader", "Cache init success");
    }

    @Override
    public void onAntiEvent(ImageLoadTask task) {
        if (!PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 403, new Class[]{ImageLoadTask.class}, Void.TYPE).isSupported) {
            task.handler = this.handler;
            // Before ready, tasks wait in pendingTasks, and handleMessage submits them once cache
            // init reports back.
            if (!this.ready) {
                if (this.pendingTasks == null) {
                    this.pendingTasks = new LinkedList<>();
                }
                this.pendingTasks.add(task);
                return;
            }
            // The executor is created here on demand, because init may not have set it.
            if (this.executor == null) {
                this.executor = AppExecutors.getInstance().networkIO();
            }
            if (!this.networkLoad) {
                task.fromNetworkOnly = true;
            }
            this.executor.submit(task);
        }
    }

    @Override
    public void onAntiStateChanged(int type) {
        if (!PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 402, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // viewRequestIds exists only after init has run.
            if (this.viewRequestIds == null) {
                Logger.e("MiGameImgLoader", "ImgList is null!");
                return;
            }
            if (this.viewRequestIds.containsKey(this.requests.get(Integer.valueOf(type)).target)) {
                this.requests.get(this.viewRequestIds.get(this.requests.get(Integer.valueOf(type)).target)).target = null;
            }
            this.viewRequestIds.put(this.requests.get(Integer.valueOf(type)).target, Integer.valueOf(type));
        }
    }

    /**
     * Double-checked locking on the class, together with the volatile field, creates at most one
     * loader.
     */
    public static ImageLoader getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 398, new Class[0], ImageLoader.class);
        if (proxy.isSupported) {
            return (ImageLoader) proxy.result;
        }
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Delegates to the string overload, passing the image's path as the URL.
     */
    public ImageRequest loadImage(Context context, Image icon) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, icon}, this, changeQuickRedirect, false, 401, new Class[]{Context.class, Image.class}, ImageRequest.class);
        if (proxy.isSupported) {
            return (ImageRequest) proxy.result;
        }
        return loadImage(context, icon.getImagePath());
    }

    /**
     * Runs init on the first call, then registers a new ImageRequest under the current id and
     * returns it to the caller.
     */
    private ImageRequest loadImage(Context context, String imageUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, imageUrl}, this, changeQuickRedirect, false, 400, new Class[]{Context.class, String.class}, ImageRequest.class);
        if (proxy.isSupported) {
            return (ImageRequest) proxy.result;
        }
        if (!this.initialized) {
            init(context);
        }
        // Example: the first request after a fresh init gets id 0, and the counter moves to 1.
        ImageRequest request = new ImageRequest(this.nextRequestId.get(), imageUrl, this);
        request.placeholderRes = this.placeholderResId;
        this.requests.put(request.type, request);
        this.nextRequestId.getAndIncrement();
        return request;
    }

    /**
     * Creates the request map and id counter on first use only. It creates a new viewRequestIds
     * map and a Handler on the calling thread's Looper, so the caller must have a Looper, and it
     * posts initCache to that Handler so cache setup runs after init returns.
     */
    public final void init(final Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 399, new Class[]{Context.class}, Void.TYPE).isSupported) {
            this.initialized = true;
            // requests and the counter survive repeated init calls, so existing requests and ids
            // are kept. The counter starts at 0 only when these are first created.
            if (this.requests == null) {
                this.nextRequestId = new AtomicInteger();
                this.requests = new ConcurrentHashMap<>();
                this.nextRequestId.getAndSet(0);
            }
            this.executor = AppExecutors.getInstance().networkIO();
            // Unlike requests, viewRequestIds, the executor and the handler are replaced on every
            // init call.
            this.viewRequestIds = new ConcurrentHashMap<>();
            this.handler = new Handler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 405, new Class[]{Message.class}, Void.TYPE).isSupported) {
                        // arg1 carries the request id. The cache-init messages come from
                        // sendEmptyMessage, so their arg1 is 0.
                        int requestId = msg.arg1;
                        // Every message is acted on only if requests holds its arg1. The
                        // cache-init 0 and -1 are therefore handled only while request id 0 is
                        // registered.
                        if (ImageLoader.this.requests.containsKey(Integer.valueOf(requestId))) {
                            int what = msg.what;
                            if (what == -1 || what == 0) {
                                // Cache init finished: 0 on success, -1 on failure
                                if (what == 0) {
                                    ImageLoader.setNetworkLoad(ImageLoader.this, true);
                                }
                                ImageLoader.setReady(ImageLoader.this, true);
                                // Returning here keeps request arg1 whether or not tasks are
                                // pending. The list is not
                                // cleared, and ready now sends later tasks straight to the
                                // executor.
                                if (ImageLoader.this.pendingTasks != null) {
                                    if (ImageLoader.this.executor == null) {
                                        ImageLoader.this.executor = AppExecutors.getInstance().networkIO();
                                    }
                                    for (ImageLoadTask task : ImageLoader.this.pendingTasks) {
                                        if (!ImageLoader.this.networkLoad) {
                                            task.fromNetworkOnly = true;
                                        }
                                        ImageLoader.this.executor.submit(task);
                                    }
                                }
                                return;
                            } else if (what == 1 && msg.obj instanceof Bitmap) {
                                ImageRequest request = ImageLoader.this.requests.get(Integer.valueOf(requestId));
                                Bitmap bitmap = (Bitmap) msg.obj;
                                if (!PatchProxy.proxy(new Object[]{bitmap}, request, ImageRequest.changeQuickRedirect, false, 428, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                                    Logger.e("ImageLoader loadImg");
                                    // target is null once onAntiStateChanged has moved the view to
                                    // a newer request, so the stale bitmap is not drawn.
                                    ImageView target = request.target;
                                    if (target != null) {
                                        target.setImageBitmap(bitmap);
                                        request.target.postInvalidate();
                                    }
                                }
                            } else {
                                // Any other what, including 1 without a Bitmap, shows the
                                // placeholder as the view's background.
                                ImageRequest request = ImageLoader.this.requests.get(Integer.valueOf(requestId));
                                if (!PatchProxy.proxy(new Object[0], request, ImageRequest.changeQuickRedirect, false, 429, new Class[0], Void.TYPE).isSupported) {
                                    Logger.e("ImageLoader loadDefaultImg");
                                    ImageView target = request.target;
                                    if (target != null) {
                                        int placeholderRes = request.placeholderRes;
                                        // When placeholderRes is -1, nothing is drawn and only the
                                        // cleanup below runs.
                                        if (placeholderRes != -1) {
                                            target.setBackgroundResource(placeholderRes);
                                            request.target.invalidate();
                                        }
                                    }
                                }
                            }
                            // After a bitmap or placeholder message, the view binding and the
                            // request are removed, so each request is completed once.
                            if (ImageLoader.this.requests.get(Integer.valueOf(requestId)).target != null) {
                                ImageLoader.this.viewRequestIds.remove(ImageLoader.this.requests.get(Integer.valueOf(requestId)).target);
                            }
                            ImageLoader.this.requests.remove(Integer.valueOf(requestId));
                        }
                    }
                }
            };
            // initCache runs later on the handler's thread. It reads this.handler, which is
            // already assigned by then.
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    ImageLoader.this.initCache(context);
                }
            });
        }
    }

    /**
     * The anonymous Handler uses these static setters. Each returns the value it stored.
     */
    public static boolean setNetworkLoad(ImageLoader loader, boolean networkLoad) {
        loader.networkLoad = networkLoad;
        return networkLoad;
    }

    public static boolean setReady(ImageLoader loader, boolean ready) {
        loader.ready = ready;
        return ready;
    }
}
