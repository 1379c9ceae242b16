/*
 * Keeps a list of logged-in accounts in one AES-encrypted, URL-encoded JSON file on external
 * storage, and puts every read, save and delete behind a write-storage permission request.
 * saveAccount parks the login details in static fields; once the permission callback arrives,
 * createFile hands them to saveAccountFile, which checks them and the folder, and writeAccountFile
 * then rewrites the file with the new record first. delAccount parks the name in deleteAccount for
 * removeAccountFromFile, and shareAccountJson hands the decrypted JSON text to a callback. Because
 * these static fields are shared, a later call replaces the values that an earlier pending
 * permission callback will use. readFileContent is the one decode path for the file and truncates
 * the file when decryption gives nothing or throws.
 */
package com.xy.common.xysdk.util;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.ui.XYSdkPresenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class: AccountFileStore.java
 * @Description: 本地文件存储工具类
 */

public class AccountFileStore {

    /**
     * Callback of the latest shareAccountJson call; the permission result reads it later, so a
     * second call made before the first resolves takes over the result.
     */
    private static XYCallback callback;
    /**
     * Set by saveAccount and read later by saveAccountFile and writeAccountFile, possibly from a
     * permission callback.
     */
    private static String uid;
    private static String token;
    /**
     * Also the key that getTheSameAccount matches on, so the saved account never appears twice in
     * the list.
     */
    private static String account;
    /**
     * Set by delAccount and read by removeAccountFromFile, which may run later from the permission
     * callback.
     */
    private static String deleteAccount;
    /**
     * Written into the record's "type" field; unlike uid, token and account, it may be empty
     * without blocking the save.
     */
    private static String loginType;


    /**
     * 文件初始化
     */
    static void createFile(){
        // Relies on the static fields that saveAccount set just before the permission request.
        saveAccountFile();
    }

    /**
     * 申请权限后读取本地保存的账号信息
     */
    public static void shareAccountJson(Activity activity, XYCallback callback){
        Logger2.log("shareAccountJson  request start");
        AccountFileStore.callback = callback;
        // With storage permission requests switched off, the caller gets onFail(-1) at once and
        // the file is never read.
        if(!XYSdkPresenter.isRequestWriteStoragePermission){
            if(AccountFileStore.callback != null){
                AccountFileStore.callback.onFail(-1, "权限未获取");
            }
            Logger2.log("getAccountJson 权限申请被关闭");
            return;
        }
        Logger2.log("shareAccountJson  request 444");
        // Code 4104 is in PermissionRequester's storage group, so inside the 48-hour window it
        // reports the current grant state instead of prompting.
        PermissionRequester.getInstance().requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4104, new XYCallback() {
            @Override
            public void onSuccess(String content) {
                // Both outcomes record the write-request time, which restarts the 48-hour window
                // that PermissionTimeChecker.isWriteTimeExpired measures.
                PreferenceUtils.setPermissionsWriteTime(activity);
                if(AccountFileStore.callback != null){
                    // A missing or undecryptable file gives an empty string here, and it is still
                    // passed on as a success.
                    String accountInfo = readAccountData();
                    AccountFileStore.callback.onSuccess(accountInfo);
                }
            }

            @Override
            public void onFail(int errorCode, String content) {
                PreferenceUtils.setPermissionsWriteTime(activity);
                if(AccountFileStore.callback != null){
                    AccountFileStore.callback.onFail(-1, "权限未获取");
                }
            }
        });
        Logger2.log(" 读取文件未授予权限: 正在申请");
    }


    //移除与当前账号相同的记录
    private static JSONArray getTheSameAccount(String accountStr){
        // Walks backwards so that remove(i) never shifts an entry not yet visited; with accounts
        // [a, b, a] and account a, i=2 is removed, i=1 kept and i=0 removed, leaving [b].
        try{
            JSONArray jsonArray = new JSONArray(accountStr);
            for(int i = jsonArray.length() - 1; i>=0;i--){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if(jsonObject.getString("account").equals(account)){
                    jsonArray.remove(i);
                }
            }
            return jsonArray;
        }catch(JSONException j){
            j.printStackTrace();
            //解析数据出问题了。
            try{
                // An entry without an "account" key throws above, so the whole list comes back
                // unfiltered and a duplicate of the current account can stay next to the new
                // record.
                return new JSONArray(accountStr);
            }catch (JSONException js){
                js.printStackTrace();
                // If the text is not a JSON array at all, this null makes jsonArray.length() in
                // writeAccountFile throw; its outer catch handles that, and nothing is written.
                return null;
            }

        }
    }

    public static void delAccount(Activity activity, String delAccountIn){

        // Empty input, or storage requests switched off, returns without touching the file.
        if(TextUtils.isEmpty(delAccountIn)){
            Logger2.log(" delAccount is empty");
            return;
        }

        if(!XYSdkPresenter.isRequestWriteStoragePermission){
            Logger2.log("delAccount 权限申请被关闭");
            return;
        }
        deleteAccount = delAccountIn;
        boolean isReadPermission =  PermissionRequester.getInstance().hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isWritePermission =  PermissionRequester.getInstance().hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Logger2.log(" 删除重复账号 读取文件未授予权限: 正在申请 isRead:"+isReadPermission+"||isWrite:"+isWritePermission);
        // If both read and write are already granted, the entry is removed straight away, with no
        // prompt and no time recorded.
        if(isReadPermission && isWritePermission){
            removeAccountFromFile();
            return;
        }

        Logger2.log("xyloginthemeActivity  request 555");
        // Code 4112 is a storage code; on failure only the request time is recorded and the
        // account stays in the file.
        PermissionRequester.getInstance().requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4112, new XYCallback() {
            @Override
            public void onSuccess(String content) {
                PreferenceUtils.setPermissionsWriteTime(activity);
                removeAccountFromFile();

            }

            @Override
            public void onFail(int errorCode, String content) {
                PreferenceUtils.setPermissionsWriteTime(activity);
            }
        });

    }





    /**
     * 先申请权限，再保存账号信息
     */
    public static void saveAccount(Activity activity,String uidIn, String tokenIn, String accountIn,String loginTypeIn,XYCallback callback){
        // The fields are set before the permission check so that createFile still sees them when
        // the callback arrives later.
        uid = uidIn;
        token = tokenIn;
        account = accountIn;
        loginType = loginTypeIn;
        if(!XYSdkPresenter.isRequestWriteStoragePermission){
            Logger2.log("saveAccount 权限申请被关闭");
            // Every path gives the caller onSuccess(null), including denial and disabled requests,
            // so login goes on whether or not anything was stored.
            callback.onSuccess(null);
            return;
        }
        Logger2.log("xyloginthemeActivity  request 333");
        PermissionRequester.getInstance().requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4105, new XYCallback() {
            @Override
            public void onSuccess(String content) {
                // The file is written before the request time is recorded; a failed write is only
                // logged inside writeAccountFile.
                createFile();
                PreferenceUtils.setPermissionsWriteTime(activity);
                callback.onSuccess(null);
            }

            @Override
            public void onFail(int errorCode, String content) {
                Logger2.log("创建文件未授予权限: 正在申请");
                PreferenceUtils.setPermissionsWriteTime(activity);
                callback.onSuccess(null);
            }
        });

    }




    /**
     * 清空文件内容
     */
    private static void clearFile(File file){

        // Creates the file if it is missing, then truncates it to zero length; IO errors are only
        // printed.
        try {
            if(!file.exists()){
                file.createNewFile();
            }
            FileWriter fw = new FileWriter(file);
            fw.write("");
            fw.flush();
            fw.close();
            Logger2.log("getFileContent URLDecoder fail clearFile success：");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 按行读取内容并解密
     */
    private static String readFileContent(File file) {
        // Stays empty for a directory, and when decoding fails with an exception other than an IO
        // one.
        String content="";
        Logger2.log( " 读取文件: readData");
        if (!file.isDirectory()) {//检查此路径名的文件是否是一个目录(文件夹)
            Logger2.log( " 读取文件: readData 222");
            String rawContent = "";
            try {
                InputStream instream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                //分行读取
                while (( line = buffreader.readLine()) != null) {
                    rawContent += line;
                }
                instream.close();//关闭输入流
                // Undoes the writers in reverse order: URL-decode, then AES-decrypt with the same
                // key and third argument that writeAccountFile and removeAccountFromFile encrypt
                // with.
                content = AesCipher.decrypt(URLDecoder.decode(rawContent,"UTF-8"), StringUtils.AES_KEY,"265463458");

                // An empty decryption result counts as unusable data, so the file is truncated and
                // the empty string is returned.
                if(TextUtils.isEmpty(content)) {// 解密结果为空
                    clearFile(file);
                }

            } catch (FileNotFoundException e) {
                // On a missing file rawContent is still empty; on an IOException mid-read it is
                // the still-encoded text read so far, returned without decryption.
                content = rawContent;
                Logger2.log( "getFileContent fail  The File doesn't not exist.");
            } catch (IOException e) {
                content = rawContent;
                Logger2.log( "getFileContent fail："+e.getMessage());
            } catch (Exception e) {
                // URL-decoding or decryption errors land here: the file is truncated and content
                // stays empty.
                clearFile(file);
                Logger2.log("getFileContent URLDecoder fail："+e.getMessage());
            }
        }

        return content;
    }

    // 保存账号信息的文件
    private static void writeAccountFile(){

        File file = new File(getDataFilePath());
        try {
            JSONArray jsonArray;
            JSONObject jsonObject = new JSONObject();
            FileOutputStream fos = null;
            if(file.exists()){
                //如果文件存在，读取文件中的账号信息
                String accountStr = readFileContent(file);
                // An empty read result (undecryptable or cleared) starts a fresh list, dropping
                // whatever the file held.
                if(TextUtils.isEmpty(accountStr)){
                    jsonArray = new JSONArray();
                } else{
                    // Strips earlier records of the current account before the new one is added.
                    jsonArray= getTheSameAccount(accountStr);
                }
            } else{
                file.createNewFile();
                jsonArray = new JSONArray();
            }

            jsonObject.put("account", account);
            jsonObject.put("uid", uid);

            jsonObject.put("token", token);
            // Epoch milliseconds of this save.
            jsonObject.put("loginTime", System.currentTimeMillis());
            jsonObject.put("type", loginType);

            String tempstr;
            // The new record goes to index 0, followed by the older ones, so the file runs from
            // most recent to oldest; existing [b, c] plus new a gives [a, b, c].
            if(jsonArray.length() >0){
                JSONArray jsonArray1 = new JSONArray();
                jsonArray1.put(jsonObject);
                for (int i=0;i<jsonArray.length();i++){
                    jsonArray1.put(jsonArray.optJSONObject(i));
                }
                tempstr = jsonArray1.toString();
            }else {
                jsonArray.put(jsonObject);
                tempstr = jsonArray.toString();
            }

            String desaccountStr;

            try{
                // Encrypt, then URL-encode, the exact reverse of readFileContent.
                desaccountStr = URLEncoder.encode(AesCipher.encrypt(tempstr, StringUtils.AES_KEY,"265463458"),"UTF-8");
            }catch(Exception e){
                e.printStackTrace();
                // On encryption failure, the empty string is written below and the file loses its
                // contents.
                desaccountStr = "";
            }

            try {
                // No append flag, so the whole file is replaced.
                fos = new FileOutputStream(file);
                // URL-encoded text is pure ASCII, so the platform default charset of getBytes does
                // not change the bytes.
                fos.write(desaccountStr.getBytes());
                fos.flush();

            } catch (Exception e) {
                e.printStackTrace();
                Logger2.log("creatFile 创建文件失败" + e.getMessage());
            } finally {
                if(fos!=null){
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("creatFile 创建文件失败" + e.getMessage());
        }

    }

    /**
     * 先创建文件夹，再写入文件
     */
    private static void saveAccountFile(){

        try {
            // The save is skipped when uid, token or account is empty; the caller's callback has
            // already been or will be told success regardless.
            if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(token) || TextUtils.isEmpty(account)){
                Logger2.log("createFolder: 存储数据为空");
                return;
            }
            Logger2.log("createFolder start");
            String path = getFolderPath();
            File myFile = new File(path);
            if (!myFile.exists()) {
                // If mkdir succeeds, mkdirs then returns false because the folder exists, so
                // isDirectory is what catches that case; mkdirs covers missing parent folders.
                myFile.mkdir();

                boolean resultDir = myFile.isDirectory();
                boolean resultNewFile = myFile.mkdirs();
                if (resultDir || resultNewFile) {
                    //创建文件夹成功
                    Logger2.log("createFolder 创建文件夹成功:" + myFile.getPath());
                    writeAccountFile();
                } else {
                    //创建文件夹失败
                    Logger2.log("createFolder 创建文件夹失败");
                }
            } else {
                //文件夹已存在
                Logger2.log("createFolder 文件夹已存在:"+myFile.getPath());
                writeAccountFile();
            }
        } catch (Exception e) {
            Logger2.log("createFolder 创建文件夹失败" + e);

        }

    }

    private static void removeAccountFromFile(){
        // A missing file means nothing to delete.
        File writeFile = new File(getDataFilePath());
        if(!writeFile.exists()){
            Logger2.log( " delData: 文件不存在");
            return;
        }
        JSONArray jsonArray;
        // An empty result makes the JSONArray constructor throw, which is caught below, so nothing
        // is written here.
        String accountStr = readFileContent(writeFile);

        try{
            jsonArray = new JSONArray(accountStr);
            // Same backward removal as getTheSameAccount; an entry without "account" throws
            // JSONException and leaves the file as it was.
            for(int i = jsonArray.length() - 1; i>=0;i--){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if(jsonObject.getString("account").equals(deleteAccount)){
                    jsonArray.remove(i);
                }
            }

            String tempstr = jsonArray.toString();
            String desaccountStr;
            try{
                desaccountStr = URLEncoder.encode(AesCipher.encrypt(tempstr, StringUtils.AES_KEY,"265463458"),"UTF-8");
            }catch(Exception e){
                e.printStackTrace();
                desaccountStr = "";
            }

            // Replaces the whole file with the filtered, re-encrypted list.
            FileOutputStream fos = new FileOutputStream(writeFile);
            fos.write(desaccountStr.getBytes());
            fos.flush();
            fos.close();
        }catch(JSONException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    private static String getDataFilePath(){
        // The single data file inside the account folder.
        return getFolderPath()+"/data";
    }


    private static String readAccountData(){
        File accountFile = new File(getDataFilePath());
        return  readFileContent(accountFile);
    }


    private static String getFolderPath(){
        // Resolves under the shared external storage root rather than an app-specific directory,
        // so the path is the same for every app that uses this code.
        return Environment.getExternalStorageDirectory().toString()+"/axyDataFolder";
    }


}
