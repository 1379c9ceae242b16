package com.xiaomi.ecosys.gameservice;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.statistics.DataCollectFactory;
import com.xiaomi.ecosys.base.statistics.OneTrackEventBean;
import com.xiaomi.ecosys.base.utils.Base64;
import com.xiaomi.ecosys.base.utils.ResourceUtil;
import com.xiaomi.ecosys.gameservice.anti.MiAntiState;
import com.xiaomi.ecosys.gameservice.anti.ui.MiAntiAlertActivity;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiAddictionNotifier implements IMessageListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of resources and drawable ids for every lookup here, and the fallback context copied
     * into AppContextHolder.
     */
    public Context context;

    /**
     * Entry point for listener callbacks; all work is delegated to showAlert with the same
     * arguments.
     */
    @Override
    public void onMessage(String packageName, MiAntiState miAntiState, UsageRecord usageRecord) {
        showAlert(packageName, miAntiState, usageRecord);
    }

    /**
     * Starts from defaults (milk drawable, "please rest" title, minutes-left content,
     * AntiConfig.promptText, antiType "server"), lets the switch override them per state, then
     * launches the dialog and logs the event; marquee and ignored states return from inside the
     * switch.
     */
    public void showAlert(String packageName, MiAntiState miAntiState, UsageRecord usageRecord) {
        if (PatchProxy.proxy(new Object[]{packageName, miAntiState, usageRecord}, this, changeQuickRedirect, false, 132, new Class[]{String.class, MiAntiState.class, UsageRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d("MiAntiSDK", packageName + " onAntiStateChanged : " + miAntiState);
        // Fills the shared holder only when it is still empty, so the Intent below, which is built
        // from holder.context, has a context even on first use.
        if (AppContextHolder.instance.context == null) {
            AppContextHolder.instance.context = this.context;
        }
        Resources resources = this.context.getResources();
        int drawableId = ResourceUtil.getDrawableId(this.context, "anti_addiction_milk");
        String title = getLocalizedString(resources, "anti_addiction_please_rest");
        // Minutes left by integer division, truncating: 90 000 ms gives 90 s, then 1 minute; 59
        // 999 ms gives 0. Only ordinal 5 keeps this default content, the other dialog states
        // replace it.
        String content = String.format(Locale.getDefault(), getLocalizedString(resources, "anti_addiction_no_time_left"), Long.valueOf((usageRecord.remainingMillis / 1000) / 60));
        String okText = AntiConfig.promptText;
        String antiType = "server";
        String eventName;
        int clickType;
        long remainTime;
        // Ordinals 0 and 1 show nothing and log no event, 3/4 and 7/8 take the marquee path with
        // antiType "local" or "server", 2/5/6/9 fall through to the dialog, and anything else is
        // logged as ignored.
        switch (miAntiState.ordinal()) {
            case 0:
            case 1:
                return;
            case 2:
                drawableId = ResourceUtil.getDrawableId(this.context, "anti_duration_limit_icon");
                title = getLocalizedString(resources, "anti_addiction_tired");
                // Splits the remaining minutes into the part before the last five and the fixed
                // five: 900 000 ms is 15 minutes, so the text gets 10 and 5.
                content = String.format(Locale.getDefault(), getLocalizedString(resources, "anti_addiction_today_time_left"), Long.valueOf(((usageRecord.remainingMillis / 1000) / 60) - 5), Integer.valueOf(5));
                okText = getLocalizedString(resources, "anti_addiction_play_again_for_a_while");
                eventName = "view_dialog_5_left_dialog";
                // Marks this dialog as locally triggered; ordinal 6 keeps the "server" default
                // while 5 and 9 use "normal".
                antiType = "local";
                remainTime = 5;
                // Click type 1 goes with the "play a while longer" button and a remainTime of 5;
                // ordinals 5 and 9 use click type 2 with remainTime 0.
                clickType = 1;
                break;
            case 3:
            case 4:
                showMarqueeAlert(miAntiState, usageRecord, "local");
                return;
            case 5:
                eventName = "view_dialog_no_time_dialog";
                antiType = "normal";
                clickType = 2;
                remainTime = 0;
                break;
            case 6:
                drawableId = ResourceUtil.getDrawableId(this.context, "anti_time_limit_icon");
                title = getLocalizedString(resources, "anti_addiction_night_late");
                content = String.format(Locale.getDefault(), getLocalizedString(resources, "anti_addiction_daily_time_left_new"), Integer.valueOf(5));
                okText = getLocalizedString(resources, "anti_addiction_play_again_for_a_while");
                eventName = "view_show_5_min_forbidden_dialog";
                remainTime = 5;
                clickType = 1;
                break;
            case 7:
            case 8:
                showMarqueeAlert(miAntiState, usageRecord, "server");
                return;
            case 9:
                drawableId = ResourceUtil.getDrawableId(this.context, "anti_addiction_tree");
                title = getLocalizedString(resources, "anti_addiction_grown_healthy");
                // okText is not reassigned here, so this dialog keeps AntiConfig.promptText as its
                // button label.
                content = getLocalizedString(resources, "anti_addiction_cannot_play_new");
                eventName = "view_dialog_forbidden_dialog";
                antiType = "normal";
                clickType = 2;
                remainTime = 0;
                break;
            default:
                Logger.i("ignore");
                return;
        }
        AppContextHolder holder = AppContextHolder.instance;
        // Mode 1 is treated as visitor mode; it travels as a byte into the proxy check and as a
        // boolean extra on the intent.
        int visitor = usageRecord.mode == 1 ? 1 : 0;
        // When the proxy reports the holder call as handled, no intent is built, but the tracking
        // event below still runs.
        if (!PatchProxy.proxy(new Object[]{packageName, Integer.valueOf(drawableId), title, content, okText, Integer.valueOf(clickType), Byte.valueOf((byte) visitor), antiType, Long.valueOf(remainTime)}, holder, AppContextHolder.changeQuickRedirect, false, 272, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            // Show the cover activity only while the alerted game is in front
            Intent intent = new Intent(holder.context, MiAntiAlertActivity.class);
            intent.putExtra("package", packageName);
            intent.putExtra("title_res", drawableId);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("ok_text", okText);
            intent.putExtra("ok_text", okText);
            intent.putExtra("onclick_type", clickType);
            intent.putExtra("antitype_key", antiType);
            intent.putExtra("visitor_mode", visitor != 0);
            intent.putExtra("remaintime_key", remainTime);
            Logger.i("MiAntiSDK", "try to show cover as MiAntiAlertActivity");
            // The dialog is started only when the alerted package equals the tracked foreground
            // package and a tracked activity exists; otherwise nothing appears on screen.
            if (TextUtils.equals(packageName, ActivityTracker.getPackageName()) && ActivityTracker.getActivity() != null) {
                ActivityTracker.getActivity().startActivity(intent);
            }
        }
        // Logged for every dialog state that reaches this point, whether or not the activity was
        // started.
        DataCollectFactory.trackClick(new OneTrackEventBean().curpageName("view_show_anti_dialog").curpageEventName(eventName).fuid("" + usageRecord.userId));
    }

    /**
     * Chooses icon, title, content, a short notice and a minutes value per ordinal, encodes them
     * into a deep-link URL, and passes a marquee message built from it to the MarqueeManager
     * listener; any ordinal other than 3, 4, 7 or 8 returns before tracking.
     */
    public final void showMarqueeAlert(MiAntiState miAntiState, UsageRecord usageRecord, String antiType) {
        if (PatchProxy.proxy(new Object[]{miAntiState, usageRecord, antiType}, this, changeQuickRedirect, false, 134, new Class[]{MiAntiState.class, UsageRecord.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Resources resources = this.context.getResources();
        // The "tired" title and "ok" label are defaults; ordinals 7 and 8 replace the title with
        // the late-night text.
        String title = getLocalizedString(resources, "anti_addiction_tired");
        String okText = getLocalizedString(resources, "anti_addiction_ok");
        int ordinal = miAntiState.ordinal();
        int drawableId;
        String content;
        String notice;
        long remainTime;
        String eventName;
        if (ordinal != 3) {
            if (ordinal == 4) {
                drawableId = ResourceUtil.getDrawableId(this.context, "anti_duration_limit_icon");
                // Same split as the five-minute dialog with 20 instead: 1 800 000 ms is 30
                // minutes, giving 10 and 20.
                content = String.format(Locale.getDefault(), getLocalizedString(resources, "anti_addiction_today_time_left"), Long.valueOf(((usageRecord.remainingMillis / 1000) / 60) - 20), Integer.valueOf(20));
                notice = String.format(Locale.getDefault(), getLocalizedString(resources, "anti_addiction_time_left"), Integer.valueOf(20));
                eventName = "view_show_20_min_left_marquee";
                remainTime = 20;
            } else if (ordinal == 7) {
                drawableId = ResourceUtil.getDrawableId(this.context, "anti_time_limit_icon");
                title = getLocalizedString(resources, "anti_addiction_night_late");
                // The time-window states show AntiConfig's start time and duration, each formatted
                // by TimeFormatter, and a fixed 10 or 20 minutes rather than anything taken from
                // the usage record.
                content = String.format(Locale.getDefault(), getLocalizedString(resources, "anti_addiction_daily_time_left"), TimeFormatter.formatDuration(AntiConfig.startTimeMillis), TimeFormatter.formatDuration(AntiConfig.durationMillis), Integer.valueOf(10));
                notice = String.format(Locale.getDefault(), getLocalizedString(resources, "anti_addiction_time_left_new"), Integer.valueOf(10));
                eventName = "view_show_10_min_forbidden_marquee";
                remainTime = 10;
            } else if (ordinal != 8) {
                return;
            } else {
                drawableId = ResourceUtil.getDrawableId(this.context, "anti_time_limit_icon");
                title = getLocalizedString(resources, "anti_addiction_night_late");
                content = String.format(Locale.getDefault(), getLocalizedString(resources, "anti_addiction_daily_time_left"), TimeFormatter.formatDuration(AntiConfig.startTimeMillis), TimeFormatter.formatDuration(AntiConfig.durationMillis), Integer.valueOf(20));
                notice = String.format(Locale.getDefault(), getLocalizedString(resources, "anti_addiction_time_left_new"), Integer.valueOf(20));
                remainTime = 20;
                eventName = "view_show_20_min_forbidden_marquee";
            }
        } else {
            drawableId = ResourceUtil.getDrawableId(this.context, "anti_duration_limit_icon");
            // Example for ordinal 3: 25 minutes remaining gives 15 and 10.
            content = String.format(Locale.getDefault(), getLocalizedString(resources, "anti_addiction_today_time_left"), Long.valueOf(((usageRecord.remainingMillis / 1000) / 60) - 10), Integer.valueOf(10));
            notice = String.format(Locale.getDefault(), getLocalizedString(resources, "anti_addiction_time_left"), Integer.valueOf(10));
            eventName = "view_show_10_min_left_marquee";
            remainTime = 10;
        }
        MarqueeMessage marqueeMessage = null;
        String url = null;
        try {
            // Title, content and okText are URL-encoded as UTF-8; clickType is always 1, state
            // carries miAntiState.toInt(), and visitor is "true" only for mode 1.
            url = String.format(Locale.getDefault(), "mioauthsdk://open_anti_alert?titleRes=%d&title=%s&content=%s&okText=%s&clickType=%d&state=%d&visitor=%s&packageName=%s&antiType=%s&remainTime=%s", Integer.valueOf(drawableId), URLEncoder.encode(title, "utf-8"), URLEncoder.encode(content, "utf-8"), URLEncoder.encode(okText, "utf-8"), Integer.valueOf(1), Integer.valueOf(miAntiState.toInt()), Boolean.valueOf(usageRecord.mode == 1), usageRecord.name, antiType, "" + remainTime);
            url = url + "&us=" + usageRecord.userId;
        } catch (UnsupportedEncodingException unused) {
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JSONObject marqueeJson = new JSONObject();
        try {
            // The id carries the state's int value, giving each marquee state its own id.
            marqueeJson.put("id", "anti_marquee_" + miAntiState.toInt());
            // The notice text is Base64-encoded from the platform default charset bytes.
            marqueeJson.put("notice", Base64.encode(notice.getBytes()));
            marqueeJson.put("url", url);
            marqueeJson.put("hideIcon", true);
        } catch (JSONException unused) {
            return;
        }
        String recordName = usageRecord.name;
        // Labelled block so a JSON failure can skip the display while still reaching the tracking
        // call after it.
        showMarquee:
        {
            if (!PatchProxy.proxy(new Object[]{marqueeJson, recordName}, this, changeQuickRedirect, false, 135, new Class[]{JSONObject.class, String.class}, Void.TYPE).isSupported) {
                Logger.d("MiAntiSDK", recordName + " show alert view ");
                // Nothing is displayed when the tracker reports no foreground package.
                if (!TextUtils.isEmpty(ActivityTracker.getPackageName())) {
                    JSONObject message = new JSONObject();
                    try {
                        message.put("marqueeMsg", marqueeJson);
                    } catch (JSONException unused) {
                        break showMarquee;
                    }
                    // The wrapper is Base64-encoded here and decoded again just below before
                    // parsing, so the parsed text is the JSON string built above.
                    String encodedMessage = Base64.encode(message.toString().getBytes());
                    MarqueeManager marqueeManager = MarqueeManager.getInstance();
                    if (!PatchProxy.proxy(new Object[]{encodedMessage}, marqueeManager, MarqueeManager.changeQuickRedirect, false, 369, new Class[]{String.class}, Void.TYPE).isSupported) {
                        String decodedMessage;
                        if (!TextUtils.isEmpty(encodedMessage)) {
                            decodedMessage = new String(Base64.decode(encodedMessage));
                        } else {
                            decodedMessage = null;
                        }
                        Logger.d(MarqueeManager.TAG, "message:" + decodedMessage);
                        if (decodedMessage != null) {
                            try {
                                marqueeMessage = new MarqueeMessage();
                                marqueeMessage.parse(decodedMessage);
                            } catch (Throwable th) {
                                Logger.e(MarqueeManager.TAG, Logger.getStackTraceString(th));
                            }
                        }
                        MarqueeListener listener = marqueeManager.listener;
                        // Without a registered listener the parsed message is dropped, though the
                        // event is still tracked.
                        if (listener != null && marqueeMessage != null) {
                            listener.onMarquee(marqueeMessage);
                        }
                    }
                    Logger.d("showMarqueeView========>message:" + encodedMessage);
                }
            }
        }
        // Reached for all four marquee states unless URL building or marquee JSON building failed,
        // including when nothing was displayed.
        DataCollectFactory.trackClick(new OneTrackEventBean().curpageName("view_show_anti_marquee").curpageEventName(eventName).fuid("" + usageRecord.userId));
    }

    public AntiAddictionNotifier(Context context) {
        this.context = context;
    }

    /**
     * Resolves a string resource by name through ResourceUtil against this.context and reads it
     * from the given Resources.
     */
    public final String getLocalizedString(Resources resources, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resources, name}, this, changeQuickRedirect, false, 133, new Class[]{Resources.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return resources.getString(ResourceUtil.getStringId(this.context, name));
    }
}
