/*
 * Schedules playtime reports for the foreground package of a non-adult user, posts them to a
 * server, and turns the remaining time in each reply into delayed UI state callbacks. startReport
 * queues a MESSAGE_REPORT on a background HandlerThread, and handleMessage hands it to ReportTask
 * on a thread pool. ReportTask calls sendReport, caches the reply in lastReports, and reschedules
 * itself either five to six minutes later or sooner when a limit is near. Warnings go through a
 * main-looper handler and reach the watcher only if their package is still current. onState stops
 * the cycle and may send one final report through LastReportTask, and a null curPackage means
 * reporting is off.
 */
package com.xiaomi.ecosys.gameservice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.request.MiHttpUtils;
import com.xiaomi.ecosys.base.request.QHttpRequest;
import com.xiaomi.ecosys.base.request.QHttpResponse;
import com.xiaomi.ecosys.base.utils.AESEncryption;
import com.xiaomi.ecosys.base.utils.Base64;
import com.xiaomi.ecosys.gameservice.anti.MiAntiState;
import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One handleMessage serves both handlers: report and last-report messages on the background
 * thread, and UI state callbacks on the main thread.
 */
public class AntiTimeReporter implements ResultListener, Handler.Callback {
  /**
   * When a redirect is installed and reports a call as supported, each guarded method returns its
   * result and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String TAG = "MiAntiSDK";
  public Context context;
  /**
   * Supplies the 0 to 59,999 ms jitter added to the regular five-minute interval.
   */
  public Random random = new Random();
  public Handler reportHandler;
  public Handler uiHandler;
  public HandlerThread handlerThread;
  /**
   * Runs network reports off both handler threads, so a ReportTask and a LastReportTask can
   * overlap.
   */
  public ExecutorService executor = Executors.newCachedThreadPool();
  /**
   * Package being reported; null or empty means stopped, and handleMessage checks this before
   * acting on queued reports and warnings.
   */
  public String curPackage;
  /**
   * Latest successful reply per package: the fallback when a report fails, and the input to the
   * final report.
   */
  public ConcurrentHashMap<String, UsageRecord> lastReports = new ConcurrentHashMap<>();
  /**
   * elapsedRealtime of the last startReport that passed the debounce; 0 until the first one.
   */
  public long foregroundTimeMillis = 0;

  /**
   * start() must come before getLooper(), since both handlers are bound to the thread's looper
   * here.
   */
  public AntiTimeReporter(Context context) {
    this.context = context.getApplicationContext();
    handlerThread = new HandlerThread(
        AntiTimeReporter.class.getSimpleName());
    handlerThread.start();
    reportHandler = new Handler(handlerThread.getLooper(), this);
    uiHandler = new Handler(Looper.getMainLooper(), this);
  }

  public void startReport(String curPackage, boolean shortReport) {
    if (PatchProxy.proxy(new Object[]{curPackage, new Byte(shortReport ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 215, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    Logger.d(TAG, "BaseAntiTimeReporter startReport curPackage:" + curPackage + "| immediate:" + shortReport);
    long curTime = SystemClock.elapsedRealtime();
    // Debounces on the monotonic clock: after a start at 10,000 ms, a call at 10,150 ms is dropped
    // and keeps the old timestamp, while one at 10,200 ms proceeds.
    if (foregroundTimeMillis != 0 && curTime - foregroundTimeMillis < 200) {
      Logger.d(TAG, "BaseAntiTimeReporter startReport foregroundTime in 0 - 200");
      return;
    }
    // Set before the user check, so a start that is then rejected still resets the 200 ms window
    // and the foreground start that stopReport measures.
    this.foregroundTimeMillis = curTime;
    UserInfo userSession = AppState.INSTANCE.userInfo;
    // Only a known non-adult user is reported; otherwise nothing is queued and curPackage is
    // unchanged.
    if (userSession == null || userSession.adult) {
      Logger.d(TAG, "BaseAntiTimeReporter adult user not need Report");
      return;
    }
    this.curPackage = curPackage;
    Logger.i(TAG, curPackage + " startReport");
    // Any pending report is replaced; the first one fires at once or after 5,000 ms.
    scheduleReportAfter(curPackage, shortReport ? 0 : 5000);
  }

  @Override
  public void onMessage(String packageName) {
    if (PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 214, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    Logger.d(TAG, "BaseAntiTimeReporter startReport curPackage:" + packageName);
    // Result callbacks always take the 5,000 ms path, under the same debounce and user checks.
    startReport(packageName, false);
  }

  @Override
  public void onState(boolean shortReport) {
    if (PatchProxy.proxy(new Object[]{new Byte(shortReport ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 216, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    Logger.i(TAG, curPackage + " stopReport");
    // With sdkContinue false a stop request only logs and the cycle keeps running.
    if (AntiConfig.sdkContinue) {
      stopReport(shortReport, true);
    }
  }

  /**
   * Decides whether to send a final report, then always cancels the queued report and pending
   * warning and clears curPackage.
   */
  private void stopReport(boolean immediate, boolean stop) {
    if (PatchProxy.proxy(new Object[]{new Byte(immediate ? (byte) 1 : (byte) 0), new Byte(stop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 217, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // A pending MESSAGE_REPORT marks an active cycle; without one only the cancellation below
    // runs.
    if (!TextUtils.isEmpty(curPackage) && reportHandler.hasMessages(MESSAGE_REPORT)) {
      UsageRecord lastReport = lastReports.get(curPackage);
      long day30minutes = 1800000;
      String hint;
      if (lastReport != null) {
        long foregroundRemainMills = SystemClock.elapsedRealtime() - foregroundTimeMillis;
        long lastRemainMills = lastReport.leftMillis;
        // Sent after at least a minute in the foreground; for a shorter stay, still sent when the
        // cached leftMillis is at most 1,260,000, since each check compares leftMillis minus 5, 10
        // or 20 minutes with 1,800,000 / 30 = 60,000. Example: 1,000,000 - 1,200,000 = -200,000
        // passes.
        boolean goSendLastReport = foregroundRemainMills >= 60 * 1000;
        if (foregroundRemainMills < 60 * 1000) {
          goSendLastReport |= ((lastRemainMills - 300000 <= day30minutes / 30)
              || (lastRemainMills - 600000 <= day30minutes / 30)
              || (lastRemainMills - 1200000 <= day30minutes / 30));
        }
        if (goSendLastReport) {
          Message reportMessage = reportHandler.obtainMessage(MESSAGE_LAST_REPORT);
          // The package travels in obj because curPackage is cleared at the end of this method.
          reportMessage.arg1 = immediate ? 1 : 0;
          reportMessage.obj = curPackage;
          reportMessage.sendToTarget();
          hint = " send MESSAGE_LAST_REPORT";
        } else {
          lastReports.remove(curPackage);
          hint = "foreground time too short, do not send last";
        }
      } else {
        lastReports.remove(curPackage);
        hint = "no success report, do not send last";
      }
      Logger.i(TAG, hint);
    }
    // MESSAGE_LAST_REPORT is left queued so the final report still goes out.
    reportHandler.removeMessages(MESSAGE_REPORT);
    uiHandler.removeMessages(MESSAGE_CALL_BACK_UI);
    curPackage = null;
  }

  @Override
  public boolean handleMessage(Message message) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 219, new Class[]{Message.class}, Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean) result.result).booleanValue();
    }
    switch (message.what) {
      case MESSAGE_REPORT: {
        Logger.i(TAG, "MESSAGE_REPORT curPackage:" + curPackage);
        // A report that fires after a stop is ignored.
        if (TextUtils.isEmpty(curPackage)) {
          return true;
        }
        // Uses the package the report was scheduled for, taken from the message.
        executor.execute(new ReportTask((String) message.obj));
        break;
      }
      case MESSAGE_LAST_REPORT: {
        Logger.i(TAG, (String) message.obj + " send last report");
        // No curPackage check: stopReport queues this and clears curPackage in the same call.
        executor.execute(new LastReportTask((String) message.obj, message.arg1 == 1));
        break;
      }
      case MESSAGE_CALL_BACK_UI: {
        Logger.i(TAG, "MESSAGE_CALL_BACK_UI curPackage:" + curPackage);
        if (TextUtils.isEmpty(curPackage)) {
          return true;
        }
        // Runs on the main thread; an unset watcher throws instead of the warning being dropped.
        if (AppState.INSTANCE.watcher == null) {
          throw new IllegalStateException("should call MiAntiSDK.init first");
        }
        UsageRecord report = (UsageRecord) message.obj;
        // A warning for a package that is no longer current is discarded.
        if (TextUtils.equals(curPackage, report.packageName)) {
          ((StateNotifier) AppState.INSTANCE.watcher)
              .notifyState(report.packageName, MiAntiState.fromInt(message.arg1), report);
        }
        break;
      }
    }
    return true;
  }

  private void scheduleReport(String packageName) {
    if (PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 221, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    // Next report in 300,000 to 359,999 ms; random 12,345 gives 312,345.
    scheduleReportAfter(packageName, 300000 + random.nextInt(60000));
  }

  public final void scheduleReportAfter(String packageName, long mills) {
    if (PatchProxy.proxy(new Object[]{packageName, new Long(mills)}, this, changeQuickRedirect, false, 222, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // Keeps at most one pending MESSAGE_REPORT, which stopReport's hasMessages check relies on.
    reportHandler.removeMessages(MESSAGE_REPORT);
    Message msg = reportHandler.obtainMessage(MESSAGE_REPORT);
    msg.obj = packageName;
    reportHandler.sendMessageDelayed(msg, mills);
    Logger.d(TAG, "packageName :" + packageName + " BaseAntiTimeReporter"
        + " report after " + mills);
  }

  /**
   * handleMessage dispatches on these alone, so they must stay distinct across both handlers.
   */
  private static final int MESSAGE_REPORT = 1;
  private static final int MESSAGE_LAST_REPORT = 2;
  private static final int MESSAGE_CALL_BACK_UI = 3;

  /**
   * Performs one report, then picks the next report time and any UI warning from the remaining
   * time.
   */
  public class ReportTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String packageName;

    public ReportTask(String packageName) {
      this.packageName = packageName;
    }

    @Override
    public void run() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 229, new Class[0], Void.TYPE).isSupported) {
        return;
      }
      Logger.d(TAG, packageName + " send report");
      // The cached reply supplies the request's serviceTimeStamp; sendReport drops that entry on
      // success.
      UsageRecord reportResult = AntiTimeReporter.this.sendReport(
          lastReports.get(packageName), packageName, false);
      Logger.d(TAG, " report reportResult:" + reportResult);
      UsageRecord report;
      long secondMills;
      if (reportResult != null) {
        // Re-cached because sendReport removed the old entry; this becomes the fallback for a
        // later failure.
        lastReports.put(packageName, reportResult);
        int version;
        long useTime;
        // 2 means stopped, 1 means a limit state was already posted, 0 means retCode 200 and the
        // checks below run.
        version = AntiTimeReporter.this.handleReport(reportResult, packageName);
        Logger.d(TAG, "BaseAntiTimeReporter reportStatus:" + version);
        if (version == 2) {
          return;
        }
        if (version == 1) {
          scheduleReport(packageName);
          return;
        }
        useTime = reportResult.leftMillis;
        secondMills = useTime;
        report = reportResult;
      } else {
        UsageRecord lastReportResult = lastReports.get(packageName);
        // Only a cached retCode 200 reply is reused; otherwise retry at the regular interval.
        if (lastReportResult != null && lastReportResult.retCode == 200) {
          long nowTime = System.nanoTime() / 1000000;
          long lastTime = lastReportResult.elapsedTime;
          // Ages the cached remainder by monotonic time: leftMillis 900,000 cached at 1,000,000
          // ms, now 1,120,000 ms, gives 780,000.
          secondMills = lastReportResult.leftMillis - (nowTime - lastTime);
          report = lastReportResult;
        } else {
          scheduleReport(packageName);
          return;
        }
      }
      Message msg = uiHandler.obtainMessage(MESSAGE_CALL_BACK_UI);
      final int oneMinute = 60 * 1000;
      final int twentyMinutes = 20 * oneMinute;
      final int fiveMinutes = 5 * oneMinute;
      final int tenMinutes = 10 * oneMinute;
      final long reportShowGap = 5000;
      Calendar calend = Calendar.getInstance();
      calend.setTimeInMillis(report.serverTimeStamp);
      // Midnight of the server's day, taken in the device's default time zone by
      // Calendar.getInstance().
      Calendar startTimeCalend = Calendar.getInstance();
      startTimeCalend.setTimeInMillis(report.serverTimeStamp);
      startTimeCalend.set(Calendar.HOUR_OF_DAY, 0);
      startTimeCalend.set(Calendar.MINUTE, 0);
      startTimeCalend.set(Calendar.SECOND, 0);
      startTimeCalend.set(Calendar.MILLISECOND, 0);
      long startTime = startTimeCalend.getTimeInMillis();
      long dayPassedMills = report.serverTimeStamp - startTime;
      // startTimeMillis acts as an offset from midnight: 79,200,000 with server time 77,400,000 ms
      // past midnight gives 1,800,000; negative once passed.
      long dayLeftMills = AntiConfig.startTimeMillis - dayPassedMills;
      AppState.INSTANCE.dayLeftMillis = dayLeftMills;
      UserInfo userSession = AppState.INSTANCE.userInfo;
      // 1 for a known adult, 2 otherwise; the callback receives it with dayLeftMills.
      int role = userSession != null && userSession.adult ? 1 : 2;
      AppState.INSTANCE.anitState = role;
      if (GameServiceClient.getInstance().antiStatusCallback != null) {
        GameServiceClient client = GameServiceClient.getInstance();
        if (!PatchProxy.proxy(new Object[]{new Integer(role), new Long(dayLeftMills)}, client, GameServiceClient.changeQuickRedirect, false, 36, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
          client.antiStatusCallback.onUserAntiChange(role, dayLeftMills);
        }
      }
      // The daily cutoff counts only when both config values are positive.
      boolean needCheckDayLeft = AntiConfig.startTimeMillis > 0
          && AntiConfig.durationMillis > 0;
      Logger.d(TAG, "BaseAntiTimeReporter needCheckDayLeft:" + needCheckDayLeft);
      Logger.d(TAG, "BaseAntiTimeReporter dayLeftMills:" + dayLeftMills);
      Logger.d(TAG, "BaseAntiTimeReporter leftMills:" + secondMills);
      // Warnings follow the quota unless the cutoff is checked and comes sooner.
      if (!needCheckDayLeft || dayLeftMills >= secondMills) {
        long delayTime;
        // For 20 to 25 minutes left, the 20-minute warning fires when 20 remain plus 5 s:
        // 1,380,000 gives 180,000 + 5,000 = 185,000 ms.
        if (secondMills >= twentyMinutes && secondMills <= twentyMinutes + fiveMinutes) {
          scheduleReport(packageName);
          msg.arg1 = MiAntiState.STATE_20_MIN_LEFT.toInt();
          msg.obj = report;
          delayTime = secondMills - twentyMinutes;
          Logger.i(TAG, "STATE_20_MIN_LEFT after " + delayTime);
          uiHandler.sendMessageDelayed(msg, delayTime + reportShowGap);
          return;
        }
        // For 10 to 15 minutes the 10-minute warning replaces any pending one; 15 to 20 and over
        // 25 minutes fall to the regular interval.
        if (secondMills >= tenMinutes && secondMills <= tenMinutes + fiveMinutes) {
          scheduleReport(packageName);
          uiHandler.removeMessages(MESSAGE_CALL_BACK_UI);
          msg.arg1 = MiAntiState.STATE_10_MIN_LEFT.toInt();
          msg.obj = report;
          delayTime = secondMills - tenMinutes;
          Logger.i(TAG, "STATE_10_MIN_LEFT after " + delayTime);
          uiHandler.sendMessageDelayed(msg, delayTime + reportShowGap);
          return;
        }
        if (secondMills < tenMinutes) {
          // 420,000 left queues the 5-minute warning after 120,000 + 5,000 ms.
          if (secondMills >= fiveMinutes) {
            uiHandler.removeMessages(MESSAGE_CALL_BACK_UI);
            msg.arg1 = MiAntiState.STATE_5_MIN_LEFT.toInt();
            msg.obj = report;
            uiHandler.sendMessageDelayed(msg, secondMills - fiveMinutes + reportShowGap);
            Logger.d(TAG, packageName + " less than 10 min  : " + secondMills);
            scheduleReport(packageName);
            return;
          }
          // A retCode 200 reply with leftMillis 0, which optLong also returns when the field is
          // absent, keeps the regular interval.
          if (secondMills == 0 && report.retCode == 200) {
            Logger.d(TAG, "continue report as normal");
            scheduleReport(packageName);
            return;
          }
          // Under five minutes, report again when the quota runs out, or at once if the estimate
          // is negative.
          scheduleReportAfter(packageName, secondMills <= 0 ? 0 : secondMills);
          Logger.d(TAG, packageName + " less than 5 min");
          return;
        }
        scheduleReport(packageName);
        return;
      }
      Logger.i(TAG, "dayLeftMills : " + dayLeftMills);
      // Cutoff already passed: cannot-play is posted at once, replacing any pending warning.
      if (dayLeftMills <= 0) {
        uiHandler.removeMessages(MESSAGE_CALL_BACK_UI);
        msg.arg1 = MiAntiState.STATE_CAN_NOT_PLAY.toInt();
        msg.obj = report;
        uiHandler.sendMessage(msg);
        return;
      }
      long delayTime;
      // Same 20/10/5-minute bands as the quota warnings, measured against dayLeftMills.
      if (dayLeftMills >= twentyMinutes && dayLeftMills <= twentyMinutes + fiveMinutes) {
        uiHandler.removeMessages(MESSAGE_CALL_BACK_UI);
        msg.arg1 = MiAntiState.STATE_20_MIN_TO_10_PM.toInt();
        msg.obj = report;
        delayTime = dayLeftMills - twentyMinutes;
        Logger.i(TAG, "STATE_20_MIN_TO_10_PM after " + delayTime);
        uiHandler.sendMessageDelayed(msg, delayTime + reportShowGap);
        scheduleReport(packageName);
        return;
      }
      if (dayLeftMills >= tenMinutes && dayLeftMills <= tenMinutes + fiveMinutes) {
        uiHandler.removeMessages(MESSAGE_CALL_BACK_UI);
        msg.arg1 = MiAntiState.STATE_10_MIN_TO_10_PM.toInt();
        msg.obj = report;
        delayTime = dayLeftMills - tenMinutes;
        Logger.i(TAG, "STATE_10_MIN_TO_10_PM after " + delayTime);
        uiHandler.sendMessageDelayed(msg, delayTime + reportShowGap);
        scheduleReport(packageName);
        return;
      }
      if (dayLeftMills < tenMinutes && dayLeftMills >= fiveMinutes) {
        uiHandler.removeMessages(MESSAGE_CALL_BACK_UI);
        msg.arg1 = MiAntiState.STATE_5_MIN_TO_10_PM.toInt();
        msg.obj = report;
        delayTime = dayLeftMills - fiveMinutes;
        Logger.i(TAG, "STATE_5_MIN_TO_10_PM after " + delayTime);
        uiHandler.sendMessageDelayed(msg, delayTime + reportShowGap);
        scheduleReport(packageName);
        return;
      }
      // Report again 5 s after the cutoff.
      if (dayLeftMills < fiveMinutes) {
        scheduleReportAfter(packageName, dayLeftMills + reportShowGap);
        return;
      }
      scheduleReport(packageName);
    }
  }

  /**
   * Sends one final report for a stopped package.
   */
  public class LastReportTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String packageName;
    public boolean immediate;

    public LastReportTask(String packageName, boolean immediate) {
      this.packageName = packageName;
      this.immediate = immediate;
    }

    @Override
    public void run() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 228, new Class[0], Void.TYPE).isSupported) {
        return;
      }
      // Taken and removed, so a later start begins without the previous server timestamp.
      UsageRecord lastReportResult = lastReports.get(packageName);
      lastReports.remove(packageName);
      // immediate clears the shared user after sendReport reads it, so this report still carries
      // it; the reply is discarded.
      AntiTimeReporter.this.sendReport(lastReportResult, packageName, immediate);
    }
  }

  /**
   * 处理上报结果
   *
   * @return 正常返回0；已通知界面返回1；停止上报返回2
   */
  private int handleReport(UsageRecord report, String packageName) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{report, packageName}, this, changeQuickRedirect, false, 220, new Class[]{UsageRecord.class, String.class}, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }
    Message msg = uiHandler.obtainMessage(MESSAGE_CALL_BACK_UI);
    // Only retCode 200 goes on to ReportTask's remaining-time checks.
    if (report.retCode == 200) {
      return 0;
    }
    // Other retCode or limitType values post state 0 with the reply.
    int state = 0;
    if (report.retCode == 6001) {
      Logger.i(TAG, "limitType : " + report.limitType);
      switch (report.limitType) {
        case 0: {
          // onState(false) stops only when sdkContinue is set, yet 2 is returned either way and
          // ReportTask schedules nothing more.
          onState(false);
          return 2;
        }
        case 1:
        case 2:
        case 3: {
          state = MiAntiState.STATE_NO_TIME_LEFT.toInt();
          break;
        }
        case 4: {
          state = MiAntiState.STATE_CAN_NOT_PLAY.toInt();
          break;
        }
      }
    }
    msg.obj = report;
    msg.arg1 = state;
    // Replaces any pending warning with this state.
    uiHandler.removeMessages(msg.what);
    msg.sendToTarget();
    AppState.INSTANCE.info = new ServiceInfo(state, report);
    return 1;
  }

  /**
   * Returns the parsed reply, or null on a null or non-200 response or a JSON or encoding failure;
   * removeUser clears the shared user once it is read.
   */
  private UsageRecord sendReport(UsageRecord reportResult, String packageName,
      boolean removeUser) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{reportResult, packageName, new Byte(removeUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 223, new Class[]{UsageRecord.class, String.class, Boolean.TYPE}, UsageRecord.class);
    if (result.isSupported) {
      return (UsageRecord) result.result;
    }
    UserInfo userSession = AppState.INSTANCE.userInfo;
    DeviceInfo deviceInfo = DeviceInfoHolder.INSTANCE.deviceInfo;
    UserState gameInfo = AppState.INSTANCE.userState;
    if (removeUser) {
      AppState.INSTANCE.userInfo = null;
    }
    Context appContext = context;
    // A second redirect can supply the reply in place of the request below.
    PatchProxyResult reportProxy = PatchProxy.proxy(new Object[]{appContext, reportResult, userSession, deviceInfo, gameInfo, packageName, new Long(0L)}, null,
        AntiAddictionUrls.changeQuickRedirect, true, 249,
        new Class[]{Context.class, UsageRecord.class, UserInfo.class, DeviceInfo.class, UserState.class, String.class, Long.TYPE}, UsageRecord.class);
    UsageRecord newReport;
    if (reportProxy.isSupported) {
      newReport = (UsageRecord) reportProxy.result;
    } else {
      Logger.d(TAG, "InternetReporter report userInfo:" + userSession);
      JSONObject params = new JSONObject();
      try {
        // 0 when no reply is cached, as on the first report or after a stop.
        params.put("serviceTimeStamp", reportResult != null ? reportResult.serverTimeStamp : 0L);
        params.put("deltaTime", 0L);
        params.put("packageName", packageName);
        long fuid;
        if (userSession != null) {
          // fuid must parse as a long; NumberFormatException is not caught here and leaves the
          // method. Without a user, fuid 0 is signed and no user fields are sent.
          fuid = Long.parseLong(userSession.fuid);
          params.put("fuid", fuid);
          params.put("openSession", userSession.openSession);
          params.put("pi", userSession.pi);
        } else {
          fuid = 0L;
        }
        if (deviceInfo != null) {
          params.put("imei", deviceInfo.imei);
          params.put("imsi", deviceInfo.imsi);
          params.put("oaid", deviceInfo.oaid);
          params.put("deviceNo", deviceInfo.deviceNo);
          params.put("ua", deviceInfo.ua);
        }
        if (gameInfo != null) {
          params.put("devAppId", gameInfo.userId);
          params.put("isForceRealName", gameInfo.adult);
          params.put("channel", ChannelUtil.readChannelId(appContext));
          params.put("isSingleSdk", gameInfo.verified);
        }
        params.put("sdkVersion", AppState.INSTANCE.packageName);
        long currentTimeMillis = System.currentTimeMillis();
        params.put("clientTimeStamp", currentTimeMillis);
        // AES-ECB over "0" + packageName + fuid + clientTimeStamp, then Base64 and URL encoding;
        // package a.b, fuid 42 and time 1000 sign "0a.b421000". The key depends on
        // Logger.isTestEnv().
        params.put("sign",
            URLEncoder.encode(Base64.encode(AESEncryption.encryptAesEcb("0" + packageName + fuid
                + currentTimeMillis,
                (Logger.isTestEnv() ? "TEST_KEY_0000000" : "PROD_KEY_0000000")
                    .getBytes(StandardCharsets.UTF_8))), "utf-8"));
        // The JSON travels as a single p form field.
        String body = "p=" + params;
        Logger.d(TAG, "report params : " + packageName);
        QHttpRequest request = QHttpRequest.newHttpRequest(AntiAddictionUrls.getTimeReportUrl(), QHttpRequest.RequestMethod.POST,
            body.getBytes("UTF-8"), null, true);
        QHttpResponse response = new MiHttpUtils().httpDownloadFile(request, false);
        if (response != null && response.getResponseCode() == 200) {
          String data = new String(response.getData());
          Logger.d(TAG, "report response : " + data);
          JSONObject json = new JSONObject(data);
          newReport = new UsageRecord(packageName);
          newReport.fuid = fuid;
          newReport.cached = false;
          newReport.retCode = json.optInt("retCode");
          newReport.limitType = json.optInt("limitType");
          // Monotonic milliseconds, used to age leftMillis when a later report fails.
          newReport.elapsedTime = System.nanoTime() / 1000000L;
          newReport.remainingMillis = newReport.leftMillis = json.optLong("leftMillis");
          newReport.serverTimeStamp = json.optLong("serverTimeStamp");
          // totalMillis 5,400,000 and leftMillis 1,800,000 give usedMillis 3,600,000.
          newReport.usedMillis = (newReport.totalMillis = json.optLong("totalMillis")) - newReport.leftMillis;
        } else {
          newReport = null;
        }
      } catch (JSONException | UnsupportedEncodingException e) {
        newReport = null;
      }
    }
    // Only a reply clears the cache entry; ReportTask stores the new one.
    if (newReport != null) {
      lastReports.remove(packageName);
    }
    return newReport;
  }
}
