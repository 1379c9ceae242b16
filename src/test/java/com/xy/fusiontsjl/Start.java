package com.xy.fusiontsjl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.epicgames.ue4.GameActivity;
import com.xiaomi.XiaomiDevice;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.xy.server.XYServer;
import com.xy.server.XYState;
import com.ys.soul.Soul;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The start: plays the engine's part and no more. It starts MainActivity under Robolectric, then
 * performs the engine calls in the system property "calls", separated by ';': a thunk name and its
 * space-separated arguments (e.g. "SDKChannelId; shareGame 0 /tmp/x.png"; "" is an empty argument), or a player's
 * "tap viewIdName [position]", "type viewIdName text|@sms", "link viewIdName n", "grant", "deny", "wait seconds",
 * "back". Between calls it idles the main looper while work is under way (the clock stops once a new screen
 * shows, until the player acts or waits); the engine stand-in prints each native callback, the start each toast
 * and each SMS the phone receives, and it completes the phone's downloads.
 * -Dqq=installed presents QQ as installed (with the storage permission granted); -Dxiaomi=device presents a Xiaomi phone with the
 * game-centre service; -Dxy.account=name:password[:mobile] and -Dxy.state=file.json give the server stand-in's state;
 * -Ddouyin.user=unionid signs a Douyin user in to the phone. Without "calls" it does nothing.
 *
 *     mvn -q test -Dtest=Start -Dcalls='SDKChannelId; AndroidThunkJava_QueryUpdate false'
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** The activities on screen, the top one last; an activity the app starts is built here. */
    public static final Deque<Activity> screens = new ArrayDeque<>();
    /** Every intent the app started, oldest first. */
    public static final List<Intent> started = new ArrayList<>();
    /** The server stand-in the start runs, null when -Dxy.server points at another. */
    private static XYServer server;

    @BeforeClass
    public static void startStandIns() {
        // The stand-in servers and services start here, once, before the application is created.
        // The XY account server, unless -Dxy.server already points at one (not the
        // one LocalServerListener starts under Maven for every test):
        if (startServer() != null) {
            // -Dxy.state=file.json: the state, merged into the server's (XYState.load)
            if (System.getProperty("xy.state") != null) {
                try {
                    server.state.load(new String(Files.readAllBytes(Paths.get(System.getProperty("xy.state"))), "UTF-8"));
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
            // -Dxy.account=name:password[:mobile]: an account the server holds from the start
            String[] account = System.getProperty("xy.account", "").split(":");
            if (account.length >= 2) {
                server.state.create(account[0], account[1]).mobile = account.length > 2 ? account[2] : "";
            }
        }
        // -Ddouyin.user=unionid: a Douyin user signed in to the phone's Douyin app
        if (System.getProperty("douyin.user") != null) {
            DouYinOpenApi.signedInUnionId = System.getProperty("douyin.user");
        }
        // The Xiaomi game-centre service: -Dxiaomi=device presents a Xiaomi phone, whose
        // maker the channel checks when the application starts.
        if ("device".equals(System.getProperty("xiaomi"))) {
            XiaomiDevice.presentSystem();
        }
    }

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls", "").trim();
        if (calls.isEmpty()) {
            return;
        }
        if ("installed".equals(System.getProperty("qq"))) {
            presentInstalled("com.tencent.mobileqq");
        }
        if ("device".equals(System.getProperty("xiaomi"))) {
            XiaomiDevice.present(RuntimeEnvironment.getApplication());
        }
        startGame();
        for (String call : calls.split(";")) {
            if (!call.trim().isEmpty()) {
                System.out.println("> " + call.trim());
                perform(call.trim());
            }
        }
    }

    /** The process' server stand-in, unless -Dxy.server already points at one (not the one LocalServerListener starts). */
    private static XYServer startServer() {
        if (System.getProperty(Soul.HOST_PROPERTY) == null || Boolean.getBoolean("xy.server.local")) {
            server = XYServer.startForClient();
        }
        return server;
    }

    /** Presents an app as installed on the phone, with the storage permission the share needs. */
    static void presentInstalled(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The texts a view shows, space-separated. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            sb.append(sb.length() > 0 && !text.isEmpty() ? " " : "").append(text);
        }
        return sb.toString();
    }

    public static MainActivity startGame() {
        screens.clear();
        started.clear();
        toastsSeen = 0;
        GameActivity.nativeCalls.clear();
        sms = null;
        if (startServer() != null) {
            synchronized (server.state) {
                received.addAll(server.state.codes.values());
            }
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screens.add(activity);
        settle();
        return activity;
    }

    /** Performs one engine call or player action, then waits until the work it started settles. */
    public static Object perform(String call) throws Exception {
        final String[] words = call.split(" ");
        Activity top = screens.getLast();
        Object result = null;
        if (words[0].equals("tap") && words.length > 2) {
            AdapterView<?> list = (AdapterView<?>) find(top, words[1]);
            int position = Integer.parseInt(words[2]);
            list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        } else if (words[0].equals("tap")) {
            find(top, words[1]).performClick();
        } else if (words[0].equals("type")) {
            String text = call.substring(call.indexOf(words[1]) + words[1].length()).trim();
            if (text.equals("@sms")) {
                if (sms == null) {
                    throw new IllegalStateException("no SMS received");
                }
                text = sms;
            }
            View field = find(top, words[1]);
            for (int i = 0; field instanceof XY_CodeView && i < text.length(); i++) {
                // a code view: one digit a cell, as the player types
                ((TextView) ((ViewGroup) field).getChildAt(i)).setText(text.substring(i, i + 1));
            }
            if (field instanceof TextView) {
                ((TextView) field).setText(text);
            }
        } else if (words[0].equals("link")) {
            TextView text = (TextView) find(top, words[1]);
            final Spanned spanned = (Spanned) text.getText();
            ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
            Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
            links[Integer.parseInt(words[2])].onClick(text);
        } else if (words[0].equals("grant") || words[0].equals("deny")) {
            // the system's permission dialog answers the top screen's latest request
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            if (request == null) {
                throw new IllegalStateException("no permission request on " + top.getClass().getSimpleName());
            }
            int[] results = new int[request.requestedPermissions.length];
            if (words[0].equals("grant")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            }
            Arrays.fill(results, words[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else if (words[0].equals("wait")) {
            // time passes: the main looper's clock runs, background threads answer meanwhile
            for (int i = 0; i < Integer.parseInt(words[1]) * 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        } else if (words[0].equals("back")) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            result = callThunk((GameActivity) screens.getFirst(), words);
            if (result != null) {
                System.out.println(words[0] + " returned " + result);
            }
        }
        settle();
        return result;
    }

    /** Calls the thunk on a thread of its own, as the engine's game thread does. */
    private static Object callThunk(final GameActivity game, final String[] words) throws Exception {
        Method thunk = null;
        for (Method m : MainActivity.class.getMethods()) {
            if (m.getName().equals(words[0]) && m.getParameterCount() == words.length - 1) {
                thunk = m;
            }
        }
        if (thunk == null) {
            throw new IllegalArgumentException("no engine call " + words[0] + " with " + (words.length - 1) + " arguments");
        }
        final Object[] args = new Object[words.length - 1];
        Class<?>[] types = thunk.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            String w = "\"\"".equals(words[i + 1]) ? "" : words[i + 1];
            args[i] = types[i] == int.class ? Integer.valueOf(w) : types[i] == boolean.class ? Boolean.valueOf(w) : w;
        }
        final Method m = thunk;
        final Object[] result = new Object[1];
        final Exception[] failure = new Exception[1];
        Thread gameThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = m.invoke(game, args);
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        }, "GameThread");
        gameThread.start();
        while (gameThread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            gameThread.join(10);
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        return result[0];
    }

    /** The shown view with this id name in the latest showing dialog, else in the top screen. */
    private static View find(Activity top, String idName) {
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        id = id != 0 ? id : top.getResources().getIdentifier(idName, "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        view = view != null ? view : top.findViewById(id);
        if (view == null || !view.isShown()) {
            throw new IllegalArgumentException("no view " + idName + " shown on " + top.getClass().getSimpleName());
        }
        return view;
    }

    /**
     * Idles the main looper, letting its clock run to tasks due within a few seconds, until nothing
     * new has happened for a while (background threads have had time to answer). Activities the
     * app starts are built and shown; once one is, the clock stops, so that the player acts on it
     * before its own timers do. Other intents are printed, the phone's downloads completed.
     */
    static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int seen = -1;
        boolean shown = false;
        for (int i = 0, quiet = 0; i < 1000 && quiet < 50; i++) {
            if (shown) {
                looper.idle();
            } else {
                looper.idleFor(Duration.ofMillis(100));
            }
            int before = screens.size();
            boolean busy = showStarted() | completeDownloads(RuntimeEnvironment.getApplication());
            shown |= screens.size() > before;
            long next = looper.getNextScheduledTaskTime().toMillis();
            busy |= !shown && next > 0 && next - android.os.SystemClock.uptimeMillis() < 6000;
            busy |= GameActivity.nativeCalls.size() != seen;
            seen = GameActivity.nativeCalls.size();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        for (Iterator<Activity> it = screens.descendingIterator(); it.hasNext(); ) {
            Activity screen = it.next();
            if (screen.isFinishing()) {
                System.out.println("finished " + screen.getClass().getName());
                it.remove();
            }
        }
    }

    /**
     * The phone's download service: fetches each queued download's URL to its destination, marks it
     * successful (failed if the fetch fails) and announces it with ACTION_DOWNLOAD_COMPLETE. Tells whether any was queued.
     */
    public static boolean completeDownloads(Context context) {
        DownloadManager manager = context.getSystemService(DownloadManager.class);
        List<Long> queued = new ArrayList<>();
        try (Cursor cursor = manager.query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                if ((cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) & (DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED)) == 0) {
                    queued.add(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
                }
            }
        }
        for (long id : queued) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.write(file.toPath(), in.readAllBytes());
                request.setTotalSize(file.length());
                request.setBytesSoFar(file.length());
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                request.setStatus(DownloadManager.STATUS_FAILED);
            }
            System.out.println("downloaded " + request.getUri() + " " + (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL ? file : "failed"));
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        return !queued.isEmpty();
    }

    private static int toastsSeen;
    private static Dialog shownDialog;
    /** The SMS codes the phone received, and the last one's code. */
    private static final Set<XYState.Code> received = new HashSet<>();
    private static String sms;

    public static boolean showStarted() {
        boolean any = false;
        List<XYState.Code> codes = new ArrayList<>();
        if (server != null) {
            synchronized (server.state) {
                codes.addAll(server.state.codes.values());
            }
        }
        for (XYState.Code code : codes) {
            // a code the server verified as it made it (the old password's check) is sent to no phone
            if (received.add(code) && !code.verified) {
                any = true;
                sms = code.code;
                System.out.println("sms " + code.mobile + " " + code.code);
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            any = true;
            Toast toast = toasts.get(toastsSeen);
            System.out.println("toast " + (toast.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView())));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != shownDialog && dialog != null && dialog.isShowing()) {
            any = true;
            shownDialog = dialog;
            String text = texts(dialog.getWindow().getDecorView());
            if (!text.isEmpty()) {
                System.out.println("dialog " + text);
            }
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            any = true;
            started.add(intent);
            Class<?> screen = null;
            try {
                screen = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                // an app that is not on this phone
            }
            if (screen != null && Activity.class.isAssignableFrom(screen)) {
                System.out.println("screen " + screen.getName() + " " + intent.getExtras());
                screens.add(Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get());
            } else {
                Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("startActivity " + (target != null ? "chooser for " + target : intent + " " + intent.getDataString()));
            }
        }
        return any;
    }
}
