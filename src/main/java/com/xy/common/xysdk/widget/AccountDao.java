/*
 * Stores the account list as one Gson-serialized JSON array under a single key in a private
 * SharedPreferences file. Each change reads the whole list, edits it in memory and writes it all
 * back. insert first removes entries with the same account and then appends, so the most recently
 * saved account sits last. loadAll, insert and delete are synchronized on the instance, and save
 * uses apply(), which updates the in-memory preferences immediately and writes to disk in the
 * background.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.AccountRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本机登录过的账号记录，按账号唯一（再次保存同一账号时覆盖）
 */
public class AccountDao {
    private static final String FILE_NAME = "xysdk_accounts";
    private static final String KEY = "records";
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public AccountDao(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public synchronized List<AccountRecord> loadAll() {
        String json = prefs.getString(KEY, "");
        // A missing key and a stored empty string both give a fresh, mutable empty list.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<AccountRecord> list = gson.fromJson(json, new TypeToken<List<AccountRecord>>() {
        }.getType());
        return list == null ? new ArrayList<AccountRecord>() : list;
    }

    public List<AccountRecord> queryAll() {
        return loadAll();
    }

    public List<AccountRecord> getAccounts() {
        return loadAll();
    }

    public synchronized void insert(AccountRecord record) {
        List<AccountRecord> list = loadAll();
        remove(list, record.getAccount());
        list.add(record);
        save(list);
    }

    public synchronized void delete(String account) {
        List<AccountRecord> list = loadAll();
        remove(list, account);
        save(list);
    }

    private static void remove(List<AccountRecord> list, String account) {
        Iterator<AccountRecord> it = list.iterator();
        while (it.hasNext()) {
            // TextUtils.equals treats two nulls as equal, so a null account removes every record
            // whose account is null.
            if (TextUtils.equals(it.next().getAccount(), account)) {
                it.remove();
            }
        }
    }

    private void save(List<AccountRecord> list) {
        prefs.edit().putString(KEY, gson.toJson(list)).apply();
    }
}
