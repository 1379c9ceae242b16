/*
 * Sets up, once per process, a background HandlerThread with a Handler subclass that processes
 * three message codes, then has O00000o0 register an activity-lifecycle callback built around that
 * handler on the main thread. The handler throttles touch events (10001) to one per 200 ms and
 * records their coordinates and time through the O0000Oo0 config. It throttles string logs (10002)
 * to one per 2 s into a five-slot queue flushed to a_2.acd, and passes non-empty strings (10003)
 * to a_2.wli. O00000Oo(Context) later unregisters the callback and quits the thread.
 */
package com.netease.htprotect.O0000O0o;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.netease.htprotect.poly.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class O00000Oo {
    /**
     * Main-looper handler, used both for running the setup task and for the 60-second delayed
     * post.
     */
    static final Handler O0000OOo = new Handler(Looper.getMainLooper());
    /**
     * Created in O000000o(Context) and quit and cleared in O00000Oo(Context).
     */
    private static HandlerThread O00000oo;

    static void access$5300(Handler handler) {
        // Posts an O00000o built from the given handler to the main thread after 60000 ms;
        // O00000o0.run calls this once registration is done.
        O0000OOo.postDelayed(new O00000o(handler), 60000);
    }
    /**
     * handleMessage compares against these three values as the literals 10001, 10002 and 10003.
     */
    public static final int O000000o = 10001;
    public static final int O00000Oo = 10002;
    public static final int O00000o0 = 10003;
    /**
     * Set by O00000o0.run and read twice under lock in O00000Oo(Context), so it is volatile.
     */
    static volatile O0000O0o O00000oO;

    static volatile boolean O0000O0o;

    /**
     * Static and synchronized, so concurrent calls run one at a time. A null context returns
     * false, and every call after the first returns true immediately.
     */
    public static synchronized boolean O000000o(Context context) {
        if (context == null) {
            return false;
        }
        if (O00000o) {
            return true;
        }
        O00000o = true;
        // The cast requires the application context to be an Application instance.
        Application application = (Application) context.getApplicationContext();
        O0000Oo0 config = O0000Oo0.O000000o();
        config.O000000o(context);
        O000000o handler;
        synchronized (O000000o.class) {
            O00000oo = new HandlerThread("YDHandler");
            O00000oo.start();
            handler = new O000000o(O00000oo.getLooper());
        }

        Runnable task = new O00000o0(handler, application);
        // Registration always happens on the main thread. When called from another thread, the
        // task is posted and this method returns true before registration has run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            O0000OOo.post(task);
        }

        return true;
    }

    private static void O00000Oo(Handler handler) {
        O0000OOo.postDelayed(new O00000o(handler), 60000);
    }

    private static volatile boolean O00000o;

    /**
     * Returns false when setup never ran or when the callback is not registered yet, for example
     * while the posted task is still queued. Otherwise it unregisters the callback and calls
     * quitSafely, which lets messages already due finish and drops later ones.
     */
    private static boolean O00000Oo(Context context) {
        if (context == null) {
            return false;
        }
        if (!O00000o) {
            return false;
        }
        Application application = (Application) context.getApplicationContext();
        if (O00000oO != null) {
            synchronized (O00000Oo.class) {
                if (O00000oO != null) {
                    application.unregisterActivityLifecycleCallbacks(O00000oO);
                    if (O00000oo != null) {
                        O00000oo.quitSafely();
                        O00000oo = null;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public static class O000000o extends Handler {
        private long O000000o = 0;
        private long O00000Oo = 0;

        private final ArrayBlockingQueue<String> O00000o0;

        /**
         * The queue holds at most five pending log strings.
         */
        public O000000o(Looper looper) {
            super(looper);
            O00000o0 = new ArrayBlockingQueue<>(5);
        }

        // Buffers up to five entries; once full, the buffered entries are sent joined by commas.
        private void O000000o(String log) {
            // While there is room, the log is queued and nothing is sent. When the queue is full,
            // the incoming log is not kept: A to E fill it, and F triggers sending "A,B,C,D,E"
            // while F itself is dropped.
            if (O00000o0.remainingCapacity() > 0) {
                O00000o0.offer(log);
                return;
            }

            if (O00000o0.size() > 0) {
                boolean success = false;
                try {
                    List<String> logs = new ArrayList<>();
                    int c = O00000o0.drainTo(logs);
                    success = true;
                    if (c > 0) {
                        if (logs.size() > 0) {
                            String logString = String.join(",", logs);
                            a_2.acd(logString);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // If draining fails, the queue is cleared so that later logs can be queued
                    // again.
                    if (!success) {
                        O00000o0.clear();
                    }
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            O0000Oo0 config = O0000Oo0.O000000o();
            // Touch events are ignored unless O0000Oo0.O00000o() is true and at least one of the
            // two config checks is true.
            if (msg.what == 10001) {
                if (!O0000Oo0.O00000o() || (!config.O00000o0() && !config.O00000Oo())) {
                    return;
                }
                try {
                    Object obj = msg.obj;
                    if (obj instanceof MotionEvent) {
                        long now = System.currentTimeMillis();
                        long interval = now - O000000o;
                        // One touch is kept per 200 ms or more: after one at 1000, a touch at 1200
                        // is dropped and one at 1201 is kept.
                        if (interval <= 200) {
                            return;
                        }
                        O000000o = now;
                        MotionEvent event = (MotionEvent) obj;
                        // Each record has the form x,y,time-in-millis, for example 120.5,300.0
                        // followed by the timestamp.
                        String line = event.getX() + "," + event.getY() + "," + now;
                        config.O000000o(line);
                    }
                } catch (Exception ignore) {
                }
            } else if (msg.what == 10002) {
                try {
                    Object obj = msg.obj;
                    if (obj instanceof String) {
                        String log = (String) obj;
                        if (TextUtils.isEmpty(log)) {
                            return;
                        }
                        long now = System.currentTimeMillis();
                        long interval = now - O00000Oo;
                        // Logs that arrive within 2000 ms of the last accepted one are discarded,
                        // not queued.
                        if (interval <= 2000) {
                            return;
                        }
                        O00000Oo = now;
                        O000000o(log);
                    }
                } catch (Exception ignore) {
                }
            }
            else if (msg.what == 10003) {
                try {
                    Object obj = msg.obj;
                    if (obj instanceof String) {
                        String warn = (String) obj;
                        if (TextUtils.isEmpty(warn)) {
                            return;
                        }
                        // Code 10003 has no throttle; every non-empty string is passed straight to
                        // a_2.wli.
                        a_2.wli(warn);
                    }
                } catch (Exception ignore) {
                }
            }


        }
    }
}
