/*
 * Shows a full-screen anti-addiction alert whose text, image and buttons come either from a data
 * URI's query parameters or from intent extras, with AntiConfig controllers overriding them when
 * present. onCreate builds the view, then clears the AppState timers, disables its check and play
 * timers and records this app's package as paused. buildContentView fills the
 * RestrictiveDialogHolder and picks a styling per antiType, and in the URI path it reports a
 * tracking event keyed on the state parameter. The clickType read here later decides whether the
 * quit view shows and whether back dismisses, while onBackPressed and onDestroy remove the package
 * through AntiAddictionManager.
 */
package com.xiaomi.ecosys.gameservice.anti.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.xiaomi.ecosys.base.statistics.DataCollectFactory;
import com.xiaomi.ecosys.base.statistics.OneTrackEventBean;
import com.xiaomi.ecosys.base.utils.ResourceUtil;
import com.xiaomi.ecosys.gameservice.AntiConfig;
import com.xiaomi.ecosys.gameservice.AlertButtonListener;
import com.xiaomi.ecosys.gameservice.AntiAddictionManager;
import com.xiaomi.ecosys.gameservice.AntiMsgPart;
import com.xiaomi.ecosys.gameservice.AppState;
import com.xiaomi.ecosys.gameservice.RestrictiveDialogHolder;
import com.xiaomi.ecosys.gameservice.VerifyInfoListener;
import com.xiaomi.ecosys.gameservice.anti.MiAntiState;

/**
 * 防沉迷提示使用的 activity
 */
public class MiAntiAlertActivity extends Activity {
    /**
     * Extra keys read by the intent branch of buildContentView, used when the launching intent
     * carries no data URI.
     */
    public static String PACKAGE_KEY = "package";
    public static String TITLE_RES_KEY = "title_res";
    public static String TITLE_KEY = "title";
    public static String CONTENT_KEY = "content";
    public static String OK_TEXT_KEY = "ok_text";
    public static String ONCLICK_TYPE_KEY = "onclick_type";
    public static String VISITOR_MODE_KEY = "visitor_mode";
    public static String ANTI_TYPE_KEY = "antitype_key";
    public static String REMAIN_TIME_KEY = "remaintime_key";

    /**
     * A value of 1 lets back dismiss the alert and restart anti-addiction in onBackPressed, 2
     * shows the quit view, and other values do neither. It stays 1 when neither source supplies
     * it.
     */
    public int clickType = 1;
    /**
     * In the intent path "normal" and "server" get dedicated styling, but in the URI path only
     * "server" does; any other value, null included, shows the plain title, content and ok text.
     */
    public String antiType = "local";
    public RestrictiveDialogHolder views;
    /**
     * Remaining time substituted into the server title format. It stays 0 when absent, or in the
     * URI path when the parameter holds anything but digits, so "-5" or "12a" give 0.
     */
    public long remainTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
        // 停止计时，并记录当前包名
        AppState core = AppState.INSTANCE;
        core.clearTimers();
        core.getCheckTimer().setEnabled(false);
        core.getPlayTimer().setEnabled(false);
        String packageName = this.getPackageName();
        // The package recorded is this app's own, from getPackageName, not the packageName query
        // parameter, which only goes to views.info.
        AppState.INSTANCE.pausedPackages.add(packageName);
    }

    private View buildContentView() {
        // The layout and the default drawable are looked up by name at runtime, so these strings
        // must match the resource names.
        int layoutId = ResourceUtil.getLayoutId(this, "mio_layout_anti_alert_new");
        View contentView = View.inflate(this, layoutId, null);
        views = new RestrictiveDialogHolder(contentView);
        getIntent().getStringExtra(PACKAGE_KEY);

        int defaultImage = ResourceUtil.getDrawableId(MiAntiAlertActivity.this, "anti_time_limit_icon");

        Intent intent = getIntent();
        Uri data = getIntent().getData();
        // These are the defaults for the image-style dialog: image shown, subtitle hidden and body
        // dimmed to 60% opacity. Only the intent "normal" branch reverses them.
        views.imageView.setVisibility(View.VISIBLE);
        views.subTitleView.setVisibility(View.GONE);
        views.contentView.setAlpha(0.6f);

        String okText;
        // A data URI takes precedence over extras; when one is present, every value comes from its
        // query parameters and the extras are not read.
        if (data != null) {
            String titleRes = data.getQueryParameter("titleRes");
            int rid = defaultImage;
            // When given, titleRes must be a decimal resource id; otherwise the time-limit icon is
            // used.
            if (!TextUtils.isEmpty(titleRes)) {
                rid = Integer.valueOf(titleRes);
            }
            String title = data.getQueryParameter("title");
            String content = data.getQueryParameter("content");
            okText = data.getQueryParameter("okText");
            String clickType = data.getQueryParameter("clickType");
            antiType = data.getQueryParameter("antiType");
            String packageNameKey = data.getQueryParameter("packageName");
            String remainTimeStr = data.getQueryParameter("remainTime");
            if (!TextUtils.isEmpty(remainTimeStr)) {
                if (TextUtils.isDigitsOnly(remainTimeStr)) {
                    remainTime = Long.parseLong(remainTimeStr);
                }
            }
            // The local String shadows the field, hence this.clickType. A non-numeric value like
            // "two" keeps the default 1.
            if (!TextUtils.isEmpty(clickType) && TextUtils.isDigitsOnly(clickType)) {
                this.clickType = Integer.parseInt(clickType);
            }

            views.info = packageNameKey;
            views.imageView.setImageResource(rid);
            views.contentView.setMaxLines(4);
            views.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The confirm text prefers the secondary controller's button text, falling back to
            // "再玩一会" when that text is empty, and uses okText only when there is no button. The
            // server branch below may set it again.
            if (AntiConfig.secondaryController != null
                    && AntiConfig.secondaryController.button != null) {
                views.confirmButton.setText(TextUtils.isEmpty(AntiConfig.secondaryController.button.text)
                        ? "再玩一会" : AntiConfig.secondaryController.button.text);
            } else {
                views.confirmButton.setText(okText);
            }
            // The try block covers the whole server layout. An exception from String.format,
            // Color.parseColor or a null part is swallowed, leaving the views with whatever was
            // set before it.
            if (TextUtils.equals(antiType, "server")) {
                try {
                    views.imageView.setVisibility(View.VISIBLE);
                    views.subTitleView.setVisibility(View.GONE);
                    if (AntiConfig.secondaryController != null) {
                        AntiMsgPart titlePart = AntiConfig.secondaryController.title;
                        // The title text is a format string that takes remainTime as a long: "%d
                        // min left" with remainTime 20 gives "20 min left".
                        views.titleView.setText(String.format(titlePart.text, remainTime));
                        if (titlePart.bold) {
                            views.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                        if (!TextUtils.isEmpty(titlePart.color)) {
                            views.titleView.setTextColor(Color.parseColor(titlePart.color));
                        }

                        // Each content part is appended and styled over its own range, so parts of
                        // length 3 then 2 get spans [0,3) and [3,5). EXCLUSIVE_EXCLUSIVE keeps the
                        // styles from spreading to text appended later. Unlike the title, the
                        // color is parsed without an empty check, so an empty color throws into
                        // the catch.
                        SpannableStringBuilder span = new SpannableStringBuilder();
                        int size = AntiConfig.secondaryController.contents.size();
                        for (int i = 0; i < size; i++) {
                            AntiMsgPart msg = AntiConfig.secondaryController.contents.get(i);
                            int currentSpanIndex = span.length();
                            span.append(msg.partContent);
                            int spanLeng = span.length();
                            if (msg.bold) {
                                span.setSpan(new StyleSpan(Typeface.BOLD), currentSpanIndex, spanLeng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            span.setSpan(new ForegroundColorSpan(Color.parseColor(msg.color)), currentSpanIndex, spanLeng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        views.contentView.setText(span);
                        AntiMsgPart button = AntiConfig.secondaryController.button;
                        views.confirmButton.setText(TextUtils.isEmpty(button.text) ? "再玩一会" : button.text);
                    } else {
                        views.titleView.setText(title);
                        views.contentView.setText(content);
                        views.confirmButton.setText(okText);
                    }
                } catch (Exception e) {

                }
            }else {
                views.titleView.setText(title);
                views.contentView.setText(content);
                views.confirmButton.setText(okText);
            }

            try {
                String us = data.getQueryParameter("us");
                String state = data.getQueryParameter("state");

                // Tracking happens only when both us and state are present. A non-numeric state,
                // or a code outside 1 to 10, throws from valueOf or fromInt and is swallowed, so
                // nothing is reported.
                if(!TextUtils.isEmpty(state) && !TextUtils.isEmpty(us)) {
                    MiAntiState antiState = MiAntiState.fromInt(Integer.valueOf(state));
                    String dialogName = null;
                    // Only four states map to a dialog name. Any other valid state, such as 3,
                    // still reports the event, with a null event name.
                    switch (antiState) {
                        case STATE_10_MIN_LEFT:
                            dialogName = "view_dialog_10_left_dialog";
                            break;
                        case STATE_20_MIN_LEFT:
                            dialogName = "view_dialog_20_left_dialog";
                            break;
                        case STATE_10_MIN_TO_10_PM:
                            dialogName = "view_show_10_min_forbidden_dialog";
                            break;
                        case STATE_20_MIN_TO_10_PM:
                            dialogName = "view_show_20_min_forbidden_dialog";
                            break;
                    }

                    OneTrackEventBean trackEventBean = new OneTrackEventBean().curpageName("view_show_anti_dialog").
                            curpageEventName(dialogName);
                    DataCollectFactory.trackClick(trackEventBean);
                }
            } catch (Exception e){

            }
        } else {
            // In the extras path, clickType defaults to 1 and remainTime to 0 when the extras are
            // missing.
            int titleRes = intent.getIntExtra(TITLE_RES_KEY, defaultImage);
            String title = intent.getStringExtra(TITLE_KEY);
            String content = intent.getStringExtra(CONTENT_KEY);
            okText = intent.getStringExtra(OK_TEXT_KEY);
            clickType = intent.getIntExtra(ONCLICK_TYPE_KEY, 1);
            antiType = intent.getStringExtra(ANTI_TYPE_KEY);
            remainTime = intent.getLongExtra(REMAIN_TIME_KEY, 0L);

            // Visitor mode hides the real-name entry and its arrow; the real-name click listener
            // is still attached further down.
            if (intent.getBooleanExtra(VISITOR_MODE_KEY, false)) {
                views.realNameView.setVisibility(View.GONE);
                views.arrowView.setVisibility(View.GONE);
            }
            // The "normal" style hides the image, shows the subtitle and restores full opacity. It
            // has no try block, so, unlike the server branch, a bad color or a null part throws
            // out of onCreate.
            if (TextUtils.equals(antiType, "normal")) {
                views.imageView.setVisibility(View.GONE);
                views.subTitleView.setVisibility(View.VISIBLE);
                views.contentView.setAlpha(1.0f);
                if (AntiConfig.primaryController != null) {
                    AntiMsgPart titlePart = AntiConfig.primaryController.title;
                    views.titleView.setText(titlePart.text);
                    if (titlePart.bold) {
                        views.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    if (!TextUtils.isEmpty(titlePart.color)) {
                        views.titleView.setTextColor(Color.parseColor(titlePart.color));
                    }

                    SpannableStringBuilder span = new SpannableStringBuilder();
                    int size = AntiConfig.primaryController.contents.size();
                    // The first content part becomes the subtitle and the rest form the body.
                    // Parts [A, B, C] give subtitle A and body B+C, with B's spans starting at 0.
                    for (int i = 0; i < size; i++) {
                        AntiMsgPart msg = AntiConfig.primaryController.contents.get(i);
                        if (i == 0) {
                            SpannableStringBuilder subTitleSpan = new SpannableStringBuilder();
                            int currentSpanIndex = subTitleSpan.length();
                            subTitleSpan.append(msg.partContent);
                            int spanLeng = subTitleSpan.length();
                            if (msg.bold) {
                                subTitleSpan.setSpan(new StyleSpan(Typeface.BOLD), currentSpanIndex, spanLeng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            subTitleSpan.setSpan(new ForegroundColorSpan(Color.parseColor(msg.color)), currentSpanIndex, spanLeng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            views.subTitleView.setText(subTitleSpan);
                        } else {
                            int currentSpanIndex = span.length();
                            span.append(msg.partContent);
                            int spanLeng = span.length();
                            if (msg.bold) {
                                span.setSpan(new StyleSpan(Typeface.BOLD), currentSpanIndex, spanLeng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            span.setSpan(new ForegroundColorSpan(Color.parseColor(msg.color)), currentSpanIndex, spanLeng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    views.contentView.setText(span);
                } else {
                    views.titleView.setText(title);
                    views.contentView.setText(content);
                }
                // Here the button shows AntiConfig.promptText, or "休息一下" when that is empty,
                // regardless of okText, although the confirm listener still receives okText.
                views.confirmButton.setText(TextUtils.isEmpty(AntiConfig.promptText)?"休息一下":AntiConfig.promptText);
            } else {
                // Image-style layout for every type other than "normal". The image comes from the
                // extra, defaulting to the time-limit icon, and long content scrolls within four
                // lines.
                views.imageView.setVisibility(View.VISIBLE);
                views.subTitleView.setVisibility(View.GONE);
                views.imageView.setImageResource(titleRes);
                views.contentView.setMaxLines(4);
                views.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                // Uses the same server styling as the URI path, with exceptions likewise
                // swallowed.
                if (TextUtils.equals(antiType, "server")) {
                    try {
                        if (AntiConfig.secondaryController != null) {
                            AntiMsgPart titlePart = AntiConfig.secondaryController.title;
                            views.titleView.setText(String.format(titlePart.text, remainTime));
                            if (titlePart.bold) {
                                views.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            }
                            if (!TextUtils.isEmpty(titlePart.color)) {
                                views.titleView.setTextColor(Color.parseColor(titlePart.color));
                            }

                            SpannableStringBuilder span = new SpannableStringBuilder();
                            int size = AntiConfig.secondaryController.contents.size();
                            for (int i = 0; i < size; i++) {
                                AntiMsgPart msg = AntiConfig.secondaryController.contents.get(i);
                                int currentSpanIndex = span.length();
                                span.append(msg.partContent);
                                int spanLeng = span.length();
                                if (msg.bold) {
                                    span.setSpan(new StyleSpan(Typeface.BOLD), currentSpanIndex, spanLeng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                span.setSpan(new ForegroundColorSpan(Color.parseColor(msg.color)), currentSpanIndex, spanLeng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            views.contentView.setText(span);
                            AntiMsgPart button = AntiConfig.secondaryController.button;
                            views.confirmButton.setText(TextUtils.isEmpty(button.text) ? "再玩一会" : button.text);
                        } else {
                            views.titleView.setText(title);
                            views.contentView.setText(content);
                            views.confirmButton.setText(okText);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    views.titleView.setText(title);
                    views.contentView.setText(content);
                    views.confirmButton.setText(okText);
                }
            }
        }

        //点击事件设置
        views.confirmButton.setOnClickListener(new AlertButtonListener(this, okText));
        // The confirm listener set just above gets this activity and okText, which is null when no
        // source supplied it. The real-name entry gets its own listener here.
        views.realNameView.setOnClickListener(new VerifyInfoListener(this));
        // The quit view appears only for clickType 2.
        views.quitView.setVisibility(clickType == 2 ? View.VISIBLE : View.GONE);
        return contentView;
    }

    @Override
    public void onBackPressed() {
        // Back is consumed without action unless clickType is 1. In that case this package is
        // removed, anti-addiction is started again for it, and the activity then finishes through
        // super.
        if (clickType == 1) {
            AntiAddictionManager.removePackage(this.getPackageName());
            AntiAddictionManager.startAntiAddiction(this.getPackageName());
            super.onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        // Runs however the activity ends, including after onBackPressed has already removed the
        // same package.
        AntiAddictionManager.removePackage(this.getPackageName());
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Window animations are cleared before the activity shows, and the pending transition is
        // set to none on pause, so the alert appears and leaves without animation.
        getWindow().setWindowAnimations(0);
        super.onStart();
    }

    @Override
    public void onPause() {
        // Zero resource ids disable both the enter and the exit transition when the activity
        // pauses.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
