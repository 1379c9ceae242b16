package com.xy.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the XY account-server stand-in: its state, in memory. Accounts by name and uid, the SMS
 * codes it issued, pay orders (unpaid until a test's own {@link #markPaid} call), the reported
 * roles and events. The endpoints change it under its lock; tests read it.
 */
public class XYState {
    public static class Account {
        public String uid;
        public String account;
        public String password = "";
        public String token;
        public String autotoken;
        public String mobile = "";
        public String realname = "";
        public String idcard = "";
        /** Empty for a player who is no member. */
        public String membershipLevel = "";
        /** The channel's uid for a channel login, and its real-name auth code. */
        public String channelUid = "";
        public String channelAuth = "";
        /** Set when this account's next login comes from an unusual location; cleared by setting it usual. */
        public boolean unusualLocation;
        /** The gifts shown after login (id = show type, giftId, title, imgUrl, jumpUrl), and those harvested or not to remind. */
        public final List<Map<String, String>> gifts = new ArrayList<>();
        public final List<String> harvested = new ArrayList<>();
        public final List<String> notRemind = new ArrayList<>();
        public final List<Map<String, String>> roles = new ArrayList<>();
        /** The account's WeChat mini-game player: its openid (empty: none), role name and last login (seconds). */
        public String miniOpenId = "";
        public String miniRoleName = "";
        public String miniLoginTime = "0";
    }

    /** An SMS code sent to a mobile, known by its verifyId. */
    public static class Code {
        public String verifyId;
        public String mobile;
        public String code;
        public boolean verified;
    }

    public static class Order {
        public String orderId;
        public String uid;
        public Map<String, String> params;
        public boolean paid;
    }

    /** A uid's store-review (praise) state. */
    public static class Praise {
        public boolean isSubmitImage;
        public boolean isGetGift;
        /** "0" nothing submitted, "1" screenshot under review */
        public String status = "0";
        public byte[] image;
        public Map<String, String> params;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Code> codes = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Praise> praises = new LinkedHashMap<>();
    /** The Douyin users by unionid: their openids (openid, rname, login_time, is_mini_openid). */
    public final Map<String, List<Map<String, String>>> douyin = new LinkedHashMap<>();
    /** Reported events (openisclick, online/offline, pay logs), oldest first. */
    public final List<Map<String, String>> events = new ArrayList<>();
    /** Overrides of the start-up config (sdkConfig) and of the settings (sdkSettings) the server sends, by name. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    public final Map<String, Object> settings = new LinkedHashMap<>();
    /** The newest version the update check offers (null offers none) and its package file. */
    public String latestVersion;
    /** The update screen's tips: text, and its help link's type ("1" customer service, "2" link, "3" notice_url). */
    public final Map<String, String> updateTips = new LinkedHashMap<>(java.util.Map.of("tips", "", "type", "1"));
    public byte[] apk = "placeholder apk of the XY server stand-in".getBytes(java.nio.charset.StandardCharsets.UTF_8);
    /** The Xiaomi SDK's anti-addiction server: a minor's play time a day, and what each Xiaomi uid played today (ms). */
    public long minorDayMillis = 90 * 60 * 1000L;
    public final Map<String, Long> minorPlayed = new LinkedHashMap<>();
    private int nextUid = 10001;
    private int nextOrder = 1;

    public static String random(int length, String chars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String newToken() {
        return random(32, "0123456789abcdef");
    }

    public synchronized Account byAccount(String name) {
        for (Account a : accounts.values()) {
            if (a.account.equals(name)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (!mobile.isEmpty() && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byChannelUid(String channelUid) {
        for (Account a : accounts.values()) {
            if (!channelUid.isEmpty() && a.channelUid.equals(channelUid)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Praise praise(String uid) {
        return praises.computeIfAbsent(uid, k -> new Praise());
    }

    public synchronized Account byUid(String uid) {
        return accounts.get(uid);
    }

    public synchronized Account create(String name, String password) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.account = name;
        a.password = password;
        a.token = newToken();
        a.autotoken = newToken();
        accounts.put(a.uid, a);
        return a;
    }

    public synchronized void delete(String uid) {
        accounts.remove(uid);
    }

    public synchronized Code issueCode(String mobile) {
        Code c = new Code();
        c.verifyId = random(16, "0123456789abcdef");
        c.mobile = mobile;
        c.code = random(6, "0123456789");
        codes.put(c.verifyId, c);
        return c;
    }

    /** The newest code sent to mobile, or null. */
    public synchronized String lastCode(String mobile) {
        String last = null;
        for (Code c : codes.values()) {
            if (c.mobile.equals(mobile)) {
                last = c.code;
            }
        }
        return last;
    }

    public synchronized Order newOrder(String uid, Map<String, String> params) {
        Order o = new Order();
        o.orderId = "XY" + System.currentTimeMillis() + (nextOrder++);
        o.uid = uid;
        o.params = params;
        orders.put(o.orderId, o);
        return o;
    }

    /**
     * Merges a JSON object into this state (the start's -Dxy.state): each key names a public field,
     * e.g. {"latestVersion":"99.0","settings":{"notice_show":"1"}}; "accounts" is a list of accounts,
     * created in order as {@link #create} does, with their other fields set from the JSON.
     */
    public synchronized void load(String json) {
        JsonObject fields = JsonParser.parseString(json).getAsJsonObject();
        JsonElement list = fields.remove("accounts");
        for (JsonElement a : list == null ? new JsonArray() : list.getAsJsonArray()) {
            JsonObject account = a.getAsJsonObject();
            merge(create(account.get("account").getAsString(), account.has("password") ? account.get("password").getAsString() : ""), account);
        }
        merge(this, fields);
    }

    /** Sets each public field of target named in json; a final map or list takes the JSON's entries. */
    @SuppressWarnings("unchecked")
    private static void merge(Object target, JsonObject json) {
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            try {
                Field field = target.getClass().getField(e.getKey());
                Object value = new Gson().fromJson(e.getValue(), field.getGenericType());
                if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(target, value);
                } else if (value instanceof Map) {
                    ((Map<Object, Object>) field.get(target)).putAll((Map<Object, Object>) value);
                } else {
                    ((Collection<Object>) field.get(target)).addAll((Collection<Object>) value);
                }
            } catch (ReflectiveOperationException ex) {
                throw new IllegalArgumentException("no state field " + e.getKey(), ex);
            }
        }
    }

    /** Marks an order paid: only a test's own call does this. */
    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }
}
