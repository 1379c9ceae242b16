/*
 * Shares an image file with one of five target apps. Each public shareTo method first checks that
 * the target package is installed, then calls share with a type code from 0 to 4. share debounces
 * repeated calls and stores the path, type and callback in static fields. It then checks the file
 * and the storage permission and either sends an ACTION_SEND chooser aimed at a fixed activity,
 * or, on devices matched by isXiaomiDevice that are not emulators, copies the image into
 * MediaStore and shares that entry. The host activity must forward its permission result to
 * onRequestPermissionsResult, which replays the stored request; completion is reported by a
 * delayed handler message, and each call overwrites the previous call's stored state.
 */
package com.belrifen.share_native;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @Description: share sdk
 */
public class ShareSdk {

    //拉起qq分享
    private static final String QQ_PACKAGENAME = "com.tencent.mobileqq";
    //拉起微信分享
    private static final String WX_PACKAGENAME = "com.tencent.mm";
    //拉起微博分享
    private static final String WB_PACKAGENAME = "com.sina.weibo";
    //拉起小红书分享
    private static final String XHS_PACKAGENAME = "com.xingin.xhs";

    /**
     * Used as the request code for the chooser launch; completion is reported through mHandler,
     * not through an activity result.
     */
    private static final int SHARE_REQUEST_CODE = 80002;
    /**
     * The host must pass this same code back into onRequestPermissionsResult, or the retry is
     * skipped.
     */
    private static final int PERMISSION_REQUEST_CODE = 2122;
    /**
     * Both permissions are requested together, although only WRITE_EXTERNAL_STORAGE is checked
     * before and after the prompt.
     */
    private static final String[] STORAGE_PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The pending request, written by share before its file checks so that
     * onRequestPermissionsResult can replay it after the permission prompt.
     */
    private static String mFilePath = "";
    private static int mShareType = -1;
    private static ShareCallback mCallback = null;
    /**
     * Emulator detection runs once per process; isGetSimulator records that isSimulator already
     * holds the result.
     */
    private static boolean isGetSimulator = false;
    private static boolean isSimulator = false;
    /**
     * Built without an explicit Looper, so it binds to the thread that first loads this class, and
     * that thread needs one. The message reports completion to whichever callback is stored when
     * it arrives, which may belong to a newer call.
     */
    private static Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mCallback != null) mCallback.onComplete();
            return false;
        }
    });

    /**
     * mHits[0] is the time of the last accepted share call and mHits[1] the current call's time;
     * it starts at 0, so the first call always passes the two-second check.
     */
    private static long[] mHits = new long[2];

    /**
     * @desc 是否开启debug日志
     */
    public static void setDebug(boolean isOpen) {
        LogUtil.isLogDebug = isOpen;
    }

    /**
     * @desc 拉起qq分享
     * #
     * @param shareFilePath 要分享的bitmap绝对路径
     */
    public static void shareToQQ(Activity context, String shareFilePath, ShareCallback callback) {
        // The install check returns before share runs, so a missing app gets an error without
        // touching the stored request or the debounce time.
        if (!checkPkgNameInstalled(context, QQ_PACKAGENAME)) {
            if (callback != null) {
                callback.onError("请安装QQ客户端");
            }
            LogUtil.i("请安装QQ客户端");
            return;
        }
        LogUtil.i("拉起qq分享功能");
        // The number passed to share picks the explicit component there: 0 through 4 for the five
        // shareTo methods in order.
        share(context, 0, shareFilePath, callback);
    }

    /**
     * @desc 拉起微信分享
     * #
     * @param shareFilePath 要分享的bitmap绝对路径
     */
    public static void shareToWX(Activity context, String shareFilePath, ShareCallback callback) {
        if (!checkPkgNameInstalled(context, WX_PACKAGENAME)) {
            if (callback != null) callback.onError("请安装微信客户端");
            LogUtil.i("请安装微信客户端");
            return;
        }
        LogUtil.i("拉起微信分享功能");
        share(context, 1, shareFilePath,callback);
    }

    /**
     * @desc 拉起微信朋友圈分享
     * #
     * @param shareFilePath 要分享的bitmap绝对路径
     */
    public static void shareToWXPYQ(Activity context, String shareFilePath, ShareCallback callback) {
        if (!checkPkgNameInstalled(context, WX_PACKAGENAME)) {
            if (callback != null) callback.onError("请安装微信客户端");
            LogUtil.i("请安装微信客户端");
            return;
        }
        LogUtil.i("拉起微信朋友圈分享功能");
        // Uses the same package check as shareToWX; type 2 instead of 1 selects a different
        // activity in that package.
        share(context, 2, shareFilePath, callback);
    }

    /**
     * @desc 拉起微博分享
     * #
     * @param shareFilePath 要分享的bitmap绝对路径
     */
    public static void shareToWB(Activity context, String shareFilePath, ShareCallback callback) {
        if (!checkPkgNameInstalled(context, WB_PACKAGENAME)) {
            if (callback != null) callback.onError("请安装微博客户端");
            LogUtil.i("请安装微博客户端");
            return;
        }
        LogUtil.i("拉起微博分享功能");
        share(context, 3, shareFilePath, callback);
    }

    /**
     * @desc 拉起小红书分享
     * #
     * @param shareFilePath 要分享的bitmap绝对路径
     */
    public static void shareToXHS(Activity context, String shareFilePath, ShareCallback callback) {
        if (!checkPkgNameInstalled(context, XHS_PACKAGENAME)) {
            if (callback != null) callback.onError("请安装小红书客户端");
            LogUtil.i("请安装小红书客户端");
            return;
        }
        LogUtil.i("拉起小红书分享功能");
        share(context, 4, shareFilePath, callback);
    }

    /**
     * Any exception thrown in the body is caught at the end and reported as a generic share error.
     */
    private static void share(Activity context, int shareType, String shareFilePath, ShareCallback callback) {
        try {
            if(!isGetSimulator) {
                isSimulator = SimulatorUtil.instance().simulator(context);
                LogUtil.i( "模拟器：" + isSimulator);
                isGetSimulator = true;
            }
            LogUtil.i("分享的图片文件路径：" + shareFilePath);
            mHits[1] = System.currentTimeMillis();
            // Calls within 2000 ms of the last accepted one return silently without a callback.
            // For example, after one accepted at 10000, a call at 11500 is dropped. The retry from
            // onRequestPermissionsResult clears the window first.
            if (mHits[1] - mHits[0] < 2000) {
                return;
            }
            // The debounce window starts before validation, so a call that then fails on an empty
            // path still blocks calls for the next two seconds.
            mHits[0] = mHits[1];
            // Stored before the checks below, so a request interrupted by the permission prompt
            // can be replayed unchanged.
            mFilePath = shareFilePath;
            mShareType = shareType;
            mCallback = callback;
            if (TextUtils.isEmpty(shareFilePath)) {
                if (mCallback != null) mCallback.onError("分享的图片不存在");
                LogUtil.i("分享的图片不存在");
                return;
            }
            File file = new File(shareFilePath);
            if (!file.exists()) {
                if (mCallback != null) mCallback.onError("分享的图片不存在 exists");
                LogUtil.i("分享的图片不存在 exists");
                return;
            }
            // On API 23 and later, a missing write permission shows the system prompt and returns;
            // the share resumes only if the host forwards the result.
            if (Build.VERSION.SDK_INT >= 23) {
                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    context.requestPermissions(STORAGE_PERMISSION, PERMISSION_REQUEST_CODE);
                    return;
                }
            }
            // Emulators and devices not matched by isXiaomiDevice send the file directly; matched
            // real devices take the MediaStore copy path.
            if(isSimulator || !isXiaomiDevice()){//模拟器| 非小米设备
                Uri uri = getFileUri(context, file);
                LogUtil.i("图片uri地址：" + uri);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                if (mFilePath.endsWith(".jpg") || mFilePath.endsWith(".jpeg")) {
                    sendIntent.setType("image/jpeg");
                } else if (mFilePath.endsWith(".png")) {
                    sendIntent.setType("image/png");
                } else if (mFilePath.endsWith(".gif")) {
                    sendIntent.setType("image/gif");
                } else {
                    sendIntent.setType("image/*");
                }
                LogUtil.i("sendIntent type = " + sendIntent.getType());
                // An explicit component ties the intent to one activity in the target package; a
                // type outside 0–4 leaves the intent without a component.
                if (mShareType == 0) {
                    sendIntent.setComponent(new ComponentName(QQ_PACKAGENAME, "com.tencent.mobileqq.activity.JumpActivity"));
                } else if (mShareType == 1) {
                    sendIntent.setComponent(new ComponentName(WX_PACKAGENAME, "com.tencent.mm.ui.tools.ShareImgUI"));
                } else if (mShareType == 2) {
                    sendIntent.setComponent(new ComponentName(WX_PACKAGENAME, "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                } else if (mShareType == 3) {
                    sendIntent.setComponent(new ComponentName(WB_PACKAGENAME, "com.sina.weibo.composerinde.ComposerDispatchActivity"));
                } else if (mShareType == 4) {
                    sendIntent.setComponent(new ComponentName(XHS_PACKAGENAME, "com.xingin.xhs.routers.RouterPageActivity"));
                }
                Intent intentChooserIntent = Intent.createChooser(sendIntent, "share");
                context.startActivityForResult(intentChooserIntent, SHARE_REQUEST_CODE);
                LogUtil.i("开始拉起对应app功能分享");
                // onComplete is sent 1500 ms after launch, whatever the user then does in the
                // target app.
                mHandler.sendEmptyMessageDelayed(0, 1500);
            }else{//小米真机
                shareFromGallery(context, file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mCallback != null) mCallback.onError("分享失败，请重新再试");
            LogUtil.i("分享失败，请重新再试");
        }
    }

    /**
     * The host calls this from its own permission callback. It rechecks the write permission
     * directly instead of reading grantResults. When the permission is granted, it zeroes mHits[0]
     * so the replayed share is not debounced.
     */
    public static void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, and API levels below 23, are ignored without any callback.
        if (requestCode == PERMISSION_REQUEST_CODE && Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //再次调用share
                mHits[0] = 0;
                share(context, mShareType, mFilePath, mCallback);
            } else {
                if (mCallback != null) mCallback.onError("分享功能需要存储权限，请在设置中开启");
                LogUtil.i("分享功能需要存储权限，请在设置中开启");
            }
        }
    }

    /**
     * @desc 根据当前版本获取文件uri
     */
    private static Uri getFileUri(Context context, File file) {
        Uri uri;
        //  7.0 以前直接使用文件uri
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".share.native.fileprovider", file);
            } catch (Exception e) {
                e.printStackTrace();
                //当用FileProvide获取uri失败时，再次获取
                uri = getImageContentUri(context, file);
            }
            //当用FileProvide获取的uri失败时，再次获取
            if (uri == null) {
                uri = getImageContentUri(context, file);
            }
        }
        return uri;
    }

    /**
     * @desc 7.0以后获取不到uri时，通过媒体库重新获取uri
     */
    private static Uri getImageContentUri(Context context, File file) {
        // Finds the image by its absolute path in the DATA column and appends the first match's
        // _ID to the media images base URI; for example, id 42 becomes the final path segment
        // "42".
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // With no match, an existing file gets a new MediaStore row pointing at its path, and
            // that row's URI is returned. A missing file yields null, which share then sends as
            // the stream extra.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * @desc 判断是否安装了包名
     * # context 上下文
     * # pkgName 包名
     */
    private static boolean checkPkgNameInstalled(Context context, String pkgName) {
        // An empty package name counts as not installed.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch below turns that into false.
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lower-cases BRAND and MANUFACTURER and matches substrings, so a brand such as "Redmi" also
     * counts; a true result selects the gallery path in share.
     */
    public static boolean isXiaomiDevice() {
        String brand = android.os.Build.BRAND.toLowerCase();
        String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();

        return brand.contains("xiaomi") ||
                brand.contains("redmi") ||
                brand.contains("blackshark") ||
                manufacturer.contains("xiaomi") ||
                manufacturer.contains("redmi");
    }

    /**
     * Copies the image into a new MediaStore entry and shares that entry's URI through a chooser
     * with no explicit target. The entry is always named with a .jpg suffix and typed image/jpeg,
     * whatever the source format is.
     */
    private static void shareFromGallery(Activity context, String imagePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_img_" + System.currentTimeMillis()+".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        // 使用 RELATIVE_PATH 替代 DATA 字段
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/MyApp");
        } else {
            values.put(MediaStore.Images.Media.DATA, imagePath);
        }

        Uri uri = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // A failed insert returns without any callback.
        if (uri == null) return;

        // 复制文件内容
        try {
            // Copies the file in 1 KB chunks; try-with-resources closes both streams, and any
            // failure reports an error and skips the share.
            try (OutputStream os = context.getContentResolver().openOutputStream(uri);
                 InputStream is = new FileInputStream(imagePath)) {
                byte[] buffer = new byte[1024];
                int count;
                while ((count = is.read(buffer)) > 0) {
                    os.write(buffer, 0, count);
                }
            }
        }catch (Exception e){
            if (mCallback != null) mCallback.onError("分享失败，请重新再试");
            LogUtil.i("写入相册失败："+ e);
            return;
        }

        // 创建分享Intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 关键权限
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/jpeg");
        context.startActivityForResult(Intent.createChooser(shareIntent, "分享到QQ"), SHARE_REQUEST_CODE);
        // On this path completion is assumed after 5000 ms instead of 1500 ms.
        mHandler.sendEmptyMessageDelayed(0, 5000);
    }
}
