/*
 * Account-switch screen that shows the most recently used saved account, lets the user pick
 * another one or delete one from a dropdown, and auto-logs in the chosen record. onCreate runs
 * findViews, setupViews and bindClickListeners in that order, because the later two use the views
 * found first. setupViews loads the stored records, sorts them newest first, merges in shared
 * records and then calls refreshCurrentAccount to fill the header and the list. accountList,
 * accountNames and loginTimes are parallel lists kept at the same indexes, and selectedIndex
 * points into them. The action button runs checkImeiThen, which always ends in autoLoginSelected
 * sending the request with the callback class that matches the record type.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xy.common.xysdk.AccountRecord;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.AccountFileStore;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.PermissionRequester;
import com.xy.common.xysdk.util.PermissionTimeChecker;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.AccountDao;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XYChangeAccountActivity extends BaseControlActivity {
    private RelativeLayout rootLayout;
    private View backgroundView;
    private RelativeLayout mainLayout;
    private RelativeLayout inputLayout;
    private TextView actionButton;
    private ImageView logoView;
    private TextView versionText;
    private TextView tipText;
    private ImageView phoneIcon;
    private ImageView arrowIcon;
    private TextView otherText;
    private TextView accountText;

    private LinearLayout changeLayout;
    private ListView accountListView;
    private AccountListAdapter accountAdapter;
    /**
     * Records in display order: locally stored records sorted by login time, then any shared
     * records appended after them by the merge.
     */
    private List<AccountRecord> accountList;
    /**
     * accountNames and loginTimes mirror accountList index for index; the merge looks up
     * duplicates by name and compares times through them, and deletion removes the same index from
     * all three.
     */
    private List<String> accountNames = new ArrayList<>();
    private List<Long> loginTimes = new ArrayList<>();
    private LinearLayout accountListLayout;

    /**
     * The delete dialog and its views are built on the first deletion and reused for later ones;
     * only the text and the confirm listener change each time.
     */
    private AlertDialog deleteDialog;
    private View dialogView;

    private TextView contentText;
    private TextView cancelView;
    private RelativeLayout dialogBackLayout;
    private RelativeLayout dialogContentLayout;

    /**
     * Local store of saved accounts; it is read once in setupViews and written when an account is
     * deleted.
     */
    private AccountDao accountStore;
    /**
     * Index of the record shown in accountText and used by autoLoginSelected; it starts at 0, the
     * newest record after sorting.
     */
    private int selectedIndex = 0;

    /**
     * Caches a row's views in the row's tag so recycled rows skip the findViewById lookups.
     */
    class AccountViewHolder {
        TextView nameText;
        ImageView iconView;
        ImageView deleteView;
    }

    /**
     * Adapter for the dropdown list; rows read accountList directly by position instead of using
     * getItem or getItemId.
     */
    class AccountListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // At most five rows are shown: with 8 records getCount returns 5, so only positions 0
            // to 4 can be picked or deleted from the list.
            return accountList.size() <= 5 ? accountList.size() : 5;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountViewHolder holder;
            // Inflates and styles a row only when no recycled view is supplied; otherwise it
            // reuses the holder stored in the view's tag.
            if (convertView == null) {
                holder = new AccountViewHolder();
                convertView = LayoutInflater.from(XYChangeAccountActivity.this)
                        .inflate(ResourceUtils.getResourceId(XYChangeAccountActivity.this, "layout",
                                "item_account_changeaccount"), null);
                holder.nameText = (TextView) convertView.findViewById(ResourceUtils
                        .getResourceId(XYChangeAccountActivity.this, "id", "xy_tv_account_itemaccount"));
                ViewStyleUtils.setTextStyle(holder.nameText, XYTheme.buttonSize, XYTheme.secondaryColor);
                holder.iconView = (ImageView) convertView.findViewById(ResourceUtils
                        .getResourceId(XYChangeAccountActivity.this, "id", "xy_iv_icon_itemaccount"));
                holder.deleteView = (ImageView) convertView.findViewById(ResourceUtils
                        .getResourceId(XYChangeAccountActivity.this, "id", "xy_iv_del_itemaccount"));
                holder.deleteView.setImageBitmap(ThemeConfig.loadBitmap(XYChangeAccountActivity.this,
                        "xyyou2_new_cloes.png"));
                convertView.setTag(holder);
            } else {
                holder = (AccountViewHolder) convertView.getTag();
            }
            // The record is captured per bind, so the row's listeners act on the record at this
            // position even after the view is recycled.
            final AccountRecord record = accountList.get(position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a row collapses the list, brings back the action button and the
                    // other-login text, and turns the arrow down again.
                    changeLayout.setVisibility(View.VISIBLE);
                    accountListView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    otherText.setVisibility(View.VISIBLE);
                    arrowIcon.setImageBitmap(ThemeConfig.loadBitmap(XYChangeAccountActivity.this,
                            "xyyou3_changeaccount_down.png"));
                    // Type "0" is a plain account shown as stored; any other type is treated as a
                    // phone number and shown through StringUtils.getPhone with the phone icon.
                    if (TextUtils.equals(accountList.get(position).getType(), "0")) {
                        accountText.setText(record.getAccount());
                        phoneIcon.setImageBitmap(ThemeConfig.loadBitmap(XYChangeAccountActivity.this,
                                "xyyou3_changeaccount_account.png"));
                    } else {
                        accountText.setText(StringUtils.getPhone(record.getAccount()));
                        phoneIcon.setImageBitmap(ThemeConfig.loadBitmap(XYChangeAccountActivity.this,
                                "xyyou3_changeaccount_phone.png"));
                    }
                    // Storing the position is what makes the action button log in this record
                    // rather than the first one.
                    selectedIndex = position;
                }
            });
            // The delete icon passes the row position, so the confirm handler removes this index
            // from the parallel lists.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteConfirm(record.getAccount(), position);
                }
            });
            // Uses the same type rule as the header, but with the gray icon variants for list
            // rows.
            if (TextUtils.equals(record.getType(), "0")) {
                holder.nameText.setText(record.getAccount());
                holder.iconView.setImageBitmap(ThemeConfig.loadBitmap(XYChangeAccountActivity.this,
                        "xyyou3_changeaccount_account_gray.png"));
            } else {
                holder.nameText.setText(StringUtils.getPhone(record.getAccount()));
                holder.iconView.setImageBitmap(ThemeConfig.loadBitmap(XYChangeAccountActivity.this,
                        "xyyou3_changeaccount_phone_gray.png"));
            }
            return convertView;
        }
    }

    /**
     * Every path ends in callback.onSuccess(null): directly when an IMEI is already known,
     * otherwise through sendImei, and onFail is never called from here.
     */
    private void checkImeiThen(final XYCallback callback) {
        Logger2.log("StringUtils.imei = " + StringUtils.imei);
        if (!TextUtils.isEmpty(StringUtils.imei)) {
            callback.onSuccess(null);
        } else if (XYSdkPresenter.isRequestImeiPermission &&
                PermissionTimeChecker.getInstance().isReadTimeExpired(this)) {
            PermissionRequester.getInstance().requestPermission(this,
                    "android.permission.READ_PHONE_STATE", XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE, new XYCallback() {
                        @Override
                        public void onSuccess(String response) {
                            sendImei(callback);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            sendImei(callback);
                        }
                    });
        } else {
            sendImei(callback);
        }
    }

    /**
     * Asks for confirmation before removing an account from the list, the local store and the
     * shared file store, and then keeps the selection and the header consistent.
     */
    private void showDeleteConfirm(final String account, final int index) {
        if (deleteDialog == null) {
            deleteDialog = new AlertDialog.Builder(XYChangeAccountActivity.this,
                    ResourceUtils.getResourceId(XYChangeAccountActivity.this, "style",
                            "XYyouTranslucentDialogTheme")).create();
            dialogView = LayoutInflater.from(XYChangeAccountActivity.this)
                    .inflate(ResourceUtils.getResourceId(XYChangeAccountActivity.this,
                            "layout", "xyyou_dialog_select"), null);
            contentText = (TextView) dialogView.findViewById(ResourceUtils.getResourceId(XYChangeAccountActivity.this,
                    "id", "xyyou_tv_content_dialog"));
            TextView tv_ok = (TextView) dialogView.findViewById(ResourceUtils.getResourceId(XYChangeAccountActivity.this,
                    "id", "xyyou_tv_ok_dialog"));
            cancelView = (TextView) dialogView.findViewById(ResourceUtils.getResourceId(XYChangeAccountActivity.this,
                    "id", "xyyou_tv_cancel_dialog"));
            ViewStyleUtils.setTextStyle(contentText, XYTheme.loginTipSize, XYTheme.primaryColor);

            dialogBackLayout = (RelativeLayout) dialogView.findViewById(ResourceUtils.getResourceId(
                    XYChangeAccountActivity.this, "id", "rl_dialog_back"));
            dialogContentLayout = (RelativeLayout) dialogView.findViewById(ResourceUtils.getResourceId(
                    XYChangeAccountActivity.this, "id", "xyyou_lly_content_dialog"));

            // tv_ok carries the cancel text and only dismisses the dialog; cancelView carries the
            // confirm-delete text and performs the removal.
            tv_ok.setText("取消");
            cancelView.setText("确认删除");
            ViewStyleUtils.setTextStyle(cancelView, XYTheme.buttonSize, XYTheme.buttonColor);
            cancelView.setBackground(ViewStyleUtils.createBackground(XYChangeAccountActivity.this, cancelView,
                    0, 0, XYTheme.mainColor, XYTheme.UIRadius));
            tv_ok.setBackground(ViewStyleUtils.createBorderBackground(XYChangeAccountActivity.this, 1,
                    XYTheme.mainColor, "", XYTheme.UIRadius));
            ViewStyleUtils.setTextStyle(tv_ok, XYTheme.buttonSize, XYTheme.mainColor);

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
        }
        // Phone-type accounts appear in the prompt through getPhone, matching how the list shows
        // them.
        if (TextUtils.equals(accountList.get(index).getType(), "0")) {
            contentText.setText("确定从列表中删除【" + account + "】账号及密码？");
        } else {
            contentText.setText("确定从列表中删除【" + StringUtils.getPhone(account) + "】账号及密码？");
        }
        SpannableStringBuilder style = new SpannableStringBuilder(contentText.getText().toString());
        // Colors the text from 【 through 】: in "确定从列表中删除【abc】账号及密码？" 【 sits at index 8 and 】 at
        // 12, so the span is [8, 13), which includes both brackets.
        style.setSpan(new ForegroundColorSpan(Color.parseColor(XYTheme.mainColor)),
                contentText.getText().toString().indexOf("【"), contentText.getText().toString().indexOf("】") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(style);
        // The listener is replaced on every call so that it captures this call's account and index
        // rather than those of the first dialog.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // The same index is removed from all three parallel lists to keep them aligned,
                // and only then from the DAO and AccountFileStore.
                accountList.remove(index);
                accountNames.remove(index);
                loginTimes.remove(index);
                accountStore.delete(account);
                AccountFileStore.delAccount(XYChangeAccountActivity.this, account);
                if (accountList != null && accountList.size() != 0) {
                    // Deletion is reached only from a list row, and rows exist only after
                    // refreshCurrentAccount has created accountAdapter, so the adapter is set
                    // here.
                    accountAdapter.notifyDataSetChanged();
                    // If the selected record was deleted, the selection falls back to index 0 and
                    // the header shows that record; if an earlier record was deleted, the
                    // selection shifts down, so deleting index 1 with selectedIndex 3 leaves it at
                    // 2.
                    if (index == selectedIndex) {
                        selectedIndex = 0;
                        if (TextUtils.equals(accountList.get(0).getType(), "0")) {
                            accountText.setText(accountList.get(0).getAccount());
                            phoneIcon.setImageBitmap(ThemeConfig.loadBitmap(XYChangeAccountActivity.this,
                                    "xyyou3_changeaccount_account.png"));
                        } else {
                            accountText.setText(StringUtils.getPhone(accountList.get(0).getAccount()));
                            phoneIcon.setImageBitmap(ThemeConfig.loadBitmap(XYChangeAccountActivity.this,
                                    "xyyou3_changeaccount_phone.png"));
                        }
                    } else if (selectedIndex > index) {
                        selectedIndex -= 1;
                    }
                    // With one record left the arrow is hidden, matching inputLayout, which
                    // refuses to open the list for one record or fewer.
                    if (accountList.size() == 1) {
                        arrowIcon.setVisibility(View.GONE);
                    } else {
                        arrowIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Deleting the last record leaves nothing to switch to, so the screen opens
                    // the login screen and finishes itself.
                    startActivity(new Intent(XYChangeAccountActivity.this, XYLoginThemeActivity.class));
                    XYChangeAccountActivity.this.finish();
                }
            }
        });
        // The dialog is shown first and only then sized and given its content view, so the theme
        // layout applies to the window that show created.
        deleteDialog.show();
        DialogUtils.fitDialog(deleteDialog);
        // The named theme on a tablet gets a fixed 450 by 370 dp window; every other case keeps
        // the size set by DialogUtils.fitDialog.
        if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isPad(this)) {
            deleteDialog.getWindow().setLayout(DensityUtils.dpToPx(this, 450.0F), DensityUtils.dpToPx(this, 370.0F));
        }
        deleteDialog.setContentView(dialogView);
        String imgUrl = "";
        // The background image is left empty only for the named theme on a phone; every other
        // combination uses the big dialog background.
        if (!ThemeConfig.themePath.contains(StringUtils.XYThemeName) || DeviceUtils.isPad(this)) {
            imgUrl = "xyyou2_bigdialogbackground.png";
        }
        // With the named theme on a tablet the image supplies the look, so the content layer is
        // transparent; otherwise it is filled with the theme background color.
        if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isPad(this)) {
            ViewStyleUtils.setImageBackground(this, dialogBackLayout,
                    450, 370, imgUrl);
            dialogContentLayout.setBackground(ViewStyleUtils.createBackground(this, dialogContentLayout,
                    XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.setImageBackground(this, dialogBackLayout,
                    XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, imgUrl);
            dialogContentLayout.setBackground(ViewStyleUtils.createBackground(this, dialogContentLayout,
                    XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run before setupViews and bindClickListeners, since both use the view
        // fields it assigns.
        setContentView(ResourceUtils.getResourceId(this, "layout", "activity_xychange_account"));
        findViews();
        setupViews();
        bindClickListeners();
        try {
            Intent intent = getIntent();
            intent.getBooleanExtra("isBack", false);
            // An optional toastMsg extra is shown as a tip on entry; any failure while reading the
            // intent is printed and does not stop creation.
            String toastMsg = intent.getStringExtra("toastMsg");
            Logger2.log("change toastMsg = " + toastMsg);
            if (!TextUtils.isEmpty(toastMsg)) {
                ToastHelper.showTipWithGravity(this, toastMsg, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.log("XYChangeAccountActivity onCreate");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The root layout is hidden while paused and shown again in onResume.
        rootLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        rootLayout.setVisibility(View.VISIBLE);
    }


    private void findViews() {
        // Each view id is resolved by name through ResourceUtils.
        rootLayout = (RelativeLayout) findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_rl_layout_changeaccount"));
        backgroundView = findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_view_bg_changeAccount"));
        mainLayout = (RelativeLayout) findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_rl_mainui_changeAccount"));
        inputLayout = (RelativeLayout) findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_rl_input_changeAccount"));
        actionButton = (TextView) findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_btn_action_changeAccount"));
        logoView = (ImageView) findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_iv_logo_changeAccount"));
        versionText = (TextView) findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_tv_version_changeAccount"));
        tipText = (TextView) findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_tv_tip_changeAccount"));
        phoneIcon = (ImageView) findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_iv_phoneicon_changeAccount"));
        arrowIcon = (ImageView) findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_iv_blow_changeAccount"));
        otherText = (TextView) findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_tv_other_changeAccount"));
        accountText = (TextView) findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_tv_account_changeAccount"));
        changeLayout = (LinearLayout) findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_ll_change_changeAccount"));
        accountListView = (ListView) findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_lv_account_changeAccount"));
        accountListLayout = (LinearLayout) findViewById(ResourceUtils
                .getResourceId(this, "id", "xy_ll_accountlist_changeAccount"));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) accountListLayout.getLayoutParams();
    }

    /**
     * 使用所选账号的 uid 与 token 请求自动登录。
     */
    private void autoLoginSelected() {
        // Both branches send the same request (uid, token, bd_vid, design_id, is_share_token and
        // uname, encrypted together with the auto-login endpoint) and differ only in the callback:
        // type "0" uses AccountAutoLoginCallback, any other type uses PhoneAutoLoginCallback.
        final AccountRecord accountRecord = accountList.get(selectedIndex);
        if (TextUtils.equals(accountRecord.getType(), "0")) {
            // The loading indicator shown here is hidden by whichever callback handles the reply.
            showLoading();
            Soul.loopGet(StringUtils.AESencryption(this, new StringBuilder()
                    .append("&uid=" + accountRecord.getUid())
                    .append("&token=" + accountRecord.getToken())
                    .append("&bd_vid=" + StringUtils.bdVid)
                    .append("&design_id=" + StringUtils.desginId)
                    .append("&is_share_token=" + accountRecord.getShareToken())
                    .append("&uname=" + accountRecord.getAccount()),
                "https://www.gamesdk.example/sdkv3/account/sdkAutoLogin"))
              .execute(new AccountAutoLoginCallback(XYChangeAccountActivity.this,
                      new TypeToken<XYCommonResp<EncryptedPayload>>() {}, XYChangeAccountActivity.this,
                      accountRecord));
        } else {
            showLoading();
            Soul.loopGet(StringUtils.AESencryption(this, new StringBuilder()
                    .append("&uid=" + accountRecord.getUid())
                    .append("&token=" + accountRecord.getToken())
                    .append("&bd_vid=" + StringUtils.bdVid)
                    .append("&design_id=" + StringUtils.desginId)
                    .append("&is_share_token=" + accountRecord.getShareToken())
                    .append("&uname=" + accountRecord.getAccount()),
                "https://www.gamesdk.example/sdkv3/account/sdkAutoLogin"))
              .execute(new PhoneAutoLoginCallback(XYChangeAccountActivity.this,
                      new TypeToken<XYCommonResp<EncryptedPayload>>() {}, XYChangeAccountActivity.this,
                      accountRecord));
        }
    }

    private void setupViews() {
        // Background images are set up only when the theme path is not exactly "xy3default/"; with
        // that theme the background view is left as the layout defines it.
        if (!TextUtils.equals("xy3default/", ThemeConfig.themePath)) {
            String imgUrl;
            if (!ThemeConfig.themePath.contains(StringUtils.XYThemeName) || DeviceUtils.isPad(this)) {
                imgUrl = "xyyou2_bigdialogbackground.png";
            } else {
                imgUrl = "";
            }
            Logger2.log("imgUrl = " + imgUrl);
            Logger2.log(ThemeConfig.themePath + "     " + StringUtils.XYThemeName);
            // The named theme on a tablet uses a fixed 680 by 370 login background; every other
            // case uses the theme's big dialog size and the image picked above, which is empty for
            // the named theme on a phone.
            if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isPad(this)) {
                ViewStyleUtils.setImageBackground(this, backgroundView,
                        680, 370, "xyyou3_logingametheme_bg.png");
            } else {
                Logger2.log("imgUrl = " + imgUrl);
                ViewStyleUtils.setImageBackground(this, backgroundView,
                        XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, imgUrl);
            }
        }

        accountListLayout.setBackground(ViewStyleUtils.createBorderBackground(this, 2,
                "#d1d1d1", XYTheme.transparent, DensityUtils.dpToPx(this, 1.0F)));
        // Same theme and tablet rule as the background: a transparent main panel over the image,
        // or otherwise one filled with the theme background color.
        if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isPad(this)) {
            mainLayout.setBackground(ViewStyleUtils.createBackground(this, mainLayout,
                    XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            mainLayout.setBackground(ViewStyleUtils.createBackground(this, mainLayout,
                    XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        inputLayout.setBackground(ViewStyleUtils.createBorderBackground(this, 2,
                "#d1d1d1", XYTheme.transparent, DensityUtils.dpToPx(this, 1.0F)));
        // A theme bitmap for the button is used when it exists; otherwise the button is drawn in
        // mainColor with the button radius.
        if (ThemeConfig.findBitmap(this, "xyyou2_clickbutton.png") != null) {
            ViewStyleUtils.setImageBackground(this, actionButton,
                    XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        } else {
            actionButton.setBackground(ViewStyleUtils
                    .createBackground(this, actionButton,
                            XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        }
        // The logo is loaded with Glide only when settings exist and provide a non-empty logo
        // address; otherwise the layout's logo stays.
        if (XYSdkPresenter.getSettings(this) != null) {
            if (!TextUtils.isEmpty(XYSdkPresenter.getSettings(this).logoIconSet)) {
                Glide.with(this).load(XYSdkPresenter.getSettings(this).logoIconSet).into(logoView);
            }
        }
        // The version label is the app name with a fixed version string on a second line.
        versionText.setText(DeviceUtils.getAppName(this) + "\nv15.36");
        ViewStyleUtils.setTextStyle(versionText, XYTheme.giftSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(tipText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(otherText, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtils.setTextStyle(accountText, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(actionButton, XYTheme.buttonSize, XYTheme.buttonColor);

        arrowIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou3_changeaccount_down.png"));
        // 加载已保存的账号并按登录时间降序排序
        accountStore = new AccountDao(this);
        // The header shows index 0 and selectedIndex starts at 0, so sorting decides which account
        // appears first.
        accountList = accountStore.loadAll();
        try {
            // Newer login times come first; any exception while sorting or filling the parallel
            // lists is printed and setup goes on with what was loaded.
            Collections.sort(accountList, new Comparator<AccountRecord>() {
                @Override
                public int compare(AccountRecord o1, AccountRecord o2) {
                    if (o1.getLoginTime() > o2.getLoginTime()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
            // 更新列表
            if (accountList.size() > 0) {
                // Names and times are appended in the sorted order, so each index matches the same
                // index in accountList.
                for (AccountRecord e : accountList) {
                    accountNames.add(e.getAccount());
                    loginTimes.add(e.getLoginTime());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 合并共享的账号记录
        AccountFileStore.shareAccountJson(this, new XYCallback() {
            @Override
            public void onSuccess(String paramString) {
                try {
                    JSONArray array = new JSONArray(paramString);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject shareJSONObject = array.getJSONObject(i);
                            String account = shareJSONObject.optString("account");
                            // For a duplicate account the newer record wins: a local loginTime of
                            // 100 against a shared one of 200 takes the shared token and time and
                            // marks the record as shared.
                            if (accountNames.contains(account)) {
                                Logger2.log("账号重复 跳过   = " + account);
                                int position = accountNames.indexOf(account);
                                long loginTime = loginTimes.get(position);
                                long shareLoginTime = shareJSONObject.optLong("loginTime");
                                if (loginTime < shareLoginTime) {
                                    accountList.get(position).setToken(shareJSONObject.optString("token"));
                                    accountList.get(position).setLoginTime(shareJSONObject.optLong("loginTime"));
                                    accountList.get(position).setShareToken("1");
                                    loginTimes.set(position, shareLoginTime);
                                }
                            } else {
                                Logger2.log("账号 不重复 加入   = " + account);
                                // A new shared account is appended after the sorted local ones
                                // without re-sorting, with an empty password and both the share
                                // and stored flags set to "1".
                                AccountRecord record = new AccountRecord();
                                record.setAccount(account);
                                record.setPassword("");
                                record.setLoginTime(shareJSONObject.optLong("loginTime"));
                                record.setUid(shareJSONObject.optString("uid"));
                                record.setToken(shareJSONObject.optString("token"));
                                record.setType(shareJSONObject.optString("type"));
                                record.setShareToken("1");
                                record.setStored("1");
                                accountList.add(record);
                                accountNames.add(record.getAccount());
                                loginTimes.add(record.getLoginTime());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                refreshCurrentAccount();
            }

            @Override
            public void onFail(int code, String message) {
                refreshCurrentAccount();
            }
        });
    }

    /**
     * Lets the caller go on immediately, then activates the device once: while
     * activeSecondSucceeded is false it reloads the IMEI from preferences and sends the activation
     * request, and a successful reply sets the flag so later calls skip it.
     */
    private void sendImei(final XYCallback callback) {
        callback.onSuccess(null);
        Logger2.log("XYChangeAccountActivity sendIMEI");
        if (!XYSdkPresenter.activeSecondSucceeded) {
            StringBuilder parms = new StringBuilder();
            StringUtils.imei = PreferenceUtils.getIMEI(this);
            Logger2.log("PreferenceUtils.getIMEI = " + StringUtils.imei);
            // The activation request sends an empty parameter builder through the same encryption
            // as the login request.
            Soul.loopGet(StringUtils.AESencryption(this, parms, "https://www.gamesdk.example/sdkv3/sdkinit/activeSecond")).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    XYSdkPresenter.activeSecondSucceeded = true;
                }
            });
        }
    }

    /**
     * 绑定点击事件，点击进入游戏时先检查 IMEI，再调用 autoLoginSelected()
     */
    private void bindClickListeners() {
        final XYChangeAccountActivity activity = this;
        // Tapping the main panel or the background closes an open account list and restores the
        // normal controls; when the list is closed these taps do nothing.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountListView.getVisibility() == View.VISIBLE) {
                    changeLayout.setVisibility(View.VISIBLE);
                    accountListView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    otherText.setVisibility(View.VISIBLE);
                    arrowIcon.setImageBitmap(ThemeConfig.loadBitmap(activity,
                            "xyyou3_changeaccount_down.png"));
                }
            }
        });
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountListView.getVisibility() == View.VISIBLE) {
                    changeLayout.setVisibility(View.VISIBLE);
                    accountListView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    otherText.setVisibility(View.VISIBLE);
                    arrowIcon.setImageBitmap(ThemeConfig.loadBitmap(activity,
                            "xyyou3_changeaccount_down.png"));
                }
            }
        });
        // Toggles the dropdown; it never opens with one record or fewer, since there would be
        // nothing to switch to.
        inputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountListView.isShown()) {
                    accountListView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    otherText.setVisibility(View.VISIBLE);
                    arrowIcon.setImageBitmap(ThemeConfig.loadBitmap(activity,
                            "xyyou3_changeaccount_down.png"));
                } else {
                    if (accountList.size() <= 1) return;
                    accountListView.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.GONE);
                    otherText.setVisibility(View.GONE);
                    arrowIcon.setImageBitmap(ThemeConfig.loadBitmap(activity,
                            "xyyou3_changeaccount_up.png"));
                }
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkImeiThen always reports success, so a tap always leads to autoLoginSelected
                // with the current selectedIndex.
                checkImeiThen(new XYCallback() {
                    @Override
                    public void onSuccess(String response) {
                        autoLoginSelected();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
            }
        });
        otherText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full login screen with a back option; this screen is not finished.
                startActivity(new Intent(activity, XYLoginThemeActivity.class)
                        .putExtra("isNeedBack", true));
            }
        });
    }

    private void refreshCurrentAccount() {
        // With no accounts after loading and merging, the screen opens the login screen without a
        // back option and finishes itself.
        if (accountList.size() == 0) {
            startActivity(new Intent(XYChangeAccountActivity.this, XYLoginThemeActivity.class)
                    .putExtra("isNeedBack", false));
            XYChangeAccountActivity.this.finish();
        } else {
            // The adapter and the arrow are set up only when there is more than one record, which
            // is why deletion and the dropdown depend on that case.
            if (accountList.size() > 1) {
                arrowIcon.setVisibility(View.VISIBLE);
                accountAdapter = new AccountListAdapter();
                accountListView.setAdapter(accountAdapter);
            } else {
                arrowIcon.setVisibility(View.GONE);
            }
            // The header shows index 0, matching the initial selectedIndex, with the same type
            // rule the list rows use.
            if (TextUtils.equals(accountList.get(0).getType(), "0")) {
                accountText.setText(accountList.get(0).getAccount());
                phoneIcon.setImageBitmap(ThemeConfig.loadBitmap(XYChangeAccountActivity.this,
                        "xyyou3_changeaccount_account.png"));
            } else {
                accountText.setText(StringUtils.getPhone(accountList.get(0).getAccount()));
                phoneIcon.setImageBitmap(ThemeConfig.loadBitmap(XYChangeAccountActivity.this,
                        "xyyou3_changeaccount_phone.png"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of closing this screen; confirming finishes
        // StringUtils.gameActivity, and cancelling does nothing.
        DeviceUtils.showExitDialog(this, new XYExitCallback() {
            @Override
            public void onExitSuccess() {
                StringUtils.gameActivity.finish();
            }

            @Override
            public void onExitCancel() {
            }
        });
    }
}
