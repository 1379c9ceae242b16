/*
 * Builds and lays out an SDK floating ball and its pop-out menu through one shared manager.
 * initViews inflates the ball, menu and cell layouts, then refreshTips sets the red dots and the
 * optional tips bar and calls loadFloatItems, which turns the settings' float switch codes into
 * menu entries and hands them to setupGrid to fill a GridView. The left and right layout methods
 * then place the menu in a tips-bar or a plain variant, using layout parameters cached in static
 * fields after their first creation. Taps on grid cells reach onItemClick, which reads each cell's
 * numeric tag and opens the matching account, notice, gift, service, member, home, refresh or
 * real-name action. Much state is static and shared across calls, including the item lists and the
 * FloatingState flags, so the first values computed stay in effect.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xy.common.xysdk.adapter.FloatMenuAdapter;
import com.xy.common.xysdk.data.FloatBean;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.widget.CircleTransform;
import com.xy.common.xysdk.widget.ClickableTextHelper;
import com.ys.floatingitem.FloatingState;
import com.ys.floatingitem.XYFloatingItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 悬浮球管理类
 */

public class FloatMenuManager implements AdapterView.OnItemClickListener {

    // 悬浮球相关
    private static FloatMenuManager instance;
    /**
     * Root of the ball layout; initViews tags it with FloatingState.floatViewTag and getFloatView
     * returns it.
     */
    private View floatRootView;
    /**
     * Root of the menu layout, tagged with FloatingState.menuViewTag; the four left and right
     * layout methods each return this same view after changing its children's params.
     */
    private View menuRootView;
    
    // 数据模型
    private static List<FloatBean> floatItems = new ArrayList<>();
    /**
     * Rows bound to the grid, each keyed "img", "text", "tag" and "icon". setupGrid fills it from
     * the static floatItems only while it is empty, and onItemClick reads "tag" by cell position,
     * so row order must match grid order.
     */
    private static List<Map<String, Object>> menuDataList = new ArrayList<>();
    
    // 组件相关
    private Context context;
    /**
     * Ball icon image; loadFloatItems loads the configured icon into it and into leftIconView.
     */
    private ImageView floatIconImage;
    private ImageView floatRedDot;
    private GridView gridView;
    private RelativeLayout containerLayout;
    private ImageView leftIconView;
    /**
     * Holds a FloatMenuAdapter that setupGrid creates over menuDataList.
     */
    private SimpleAdapter menuAdapter;
    private TextView itemText;
    private ImageView menuRedDot;
    /**
     * Online-time tip in the tips bar; refreshTips hides it when StringUtils.timeTips is empty and
     * updateTimeLayout may center it.
     */
    private TextView onlineTimeText;

    // 余额相关
    private TextView monthAmountText;
    /**
     * remainingAmountView and remainingAmountLayout are looked up with the same id,
     * rl_remaining_amount, so the later visibility set on the layout in refreshTips decides what
     * is shown.
     */
    private RelativeLayout remainingAmountView;
    private RelativeLayout remainingAmountLayout;

    // 高度相关
    private int gridItemHeight;
    /**
     * Grid heights in dp. setupGrid copies 100 into gridItemHeight when there are more than four
     * items and 50 otherwise, and every later layout size derives from gridItemHeight, so it stays
     * 0 until setupGrid has run.
     */
    private int defaultItemHeight = 100;  
    private int defaultGridHeight = 50;   
    /**
     * Separately inflated copy of the cell layout; setupGrid gives it 50 by 45 dp params.
     */
    private static View itemView;

    // 状态标志
    private boolean showTime = false;       
    /**
     * Set by refreshTips to whether each tip text was filled, and read by updateTimeLayout to
     * center a lone tip.
     */
    private boolean showPayAmount = false;  

    // 布局参数
    private static RelativeLayout.LayoutParams leftMenuParams;
    /**
     * Static and built lazily: each layout method or adjustRedDot creates its params only when the
     * field is null, so dp sizes, rules and the gridItemHeight they embed are fixed at first use
     * and reused later. rightRedDotParams, floatIconParams and rightFloatIconParams are shared by
     * several methods, so whichever call creates one decides its rules.
     */
    private static RelativeLayout.LayoutParams leftGridParams;
    private static RelativeLayout.LayoutParams rightMenuParams;
    private static RelativeLayout.LayoutParams rightGridParams;
    private static RelativeLayout.LayoutParams itemViewParams;
    private static RelativeLayout.LayoutParams floatIconParams;
    private static RelativeLayout.LayoutParams leftRedDotParams;
    private static RelativeLayout.LayoutParams rightFloatIconParams;
    private static RelativeLayout.LayoutParams rightRedDotParams;
    private static RelativeLayout.LayoutParams leftContainerParams;
    private static RelativeLayout.LayoutParams rightContainerParams;
    private static RelativeLayout.LayoutParams leftModeGridParams;
    private static RelativeLayout.LayoutParams rightModeGridParams;
    private static RelativeLayout.LayoutParams topRightDotParams;
    private static RelativeLayout.LayoutParams topLeftDotParams;
    private static RelativeLayout.LayoutParams centerTimeParams;

    /**
     * Applied as the bitmap transform on every icon load in loadFloatItems.
     */
    private CircleTransform circleTransform = new CircleTransform(context);

  

    /**
     * 单例模式获取实例
     */
    public static FloatMenuManager getInstance() {
        // Locks on the class on every call and creates the instance on first use; the constructor
        // takes no context, so initViews must run before any method that touches views.
        synchronized (FloatMenuManager.class) {
            if (instance == null) {
                instance = new FloatMenuManager();
            }
            return instance;
        }
    }

    /**
     * 初始化视图组件
     */
    public void initViews(Context context) {
        // The context is cast to Activity here and in loadFloatItems and onItemClick, so it must
        // be an Activity. Ball and menu are inflated with no parent, leaving the caller to attach
        // them.
        this.context = context;
        // 初始化悬浮球图标
        floatRootView = ((Activity)context).getWindow().getLayoutInflater().inflate(ResourceUtils.getResourceId(this.context,"layout","xyyou2_float_layout"), null);
        floatIconImage = floatRootView.findViewById(ResourceUtils.getResourceId(this.context,"id","xygame_float_iv"));
        
        // 初始化菜单视图
        menuRootView = LayoutInflater.from(this.context).inflate(ResourceUtils.getResourceId(this.context,"layout","xyyou2_float_menus"), null);
        gridView = menuRootView.findViewById(ResourceUtils.getResourceId(this.context,"id","xy_gridView"));
        containerLayout = menuRootView.findViewById(ResourceUtils.getResourceId(this.context,"id","rl_grid"));
        leftIconView = menuRootView.findViewById(ResourceUtils.getResourceId(this.context,"id","float_menu_left_iv"));
        remainingAmountView = menuRootView.findViewById(ResourceUtils.getResourceId(this.context,"id","rl_remaining_amount"));
        monthAmountText = menuRootView.findViewById(ResourceUtils.getResourceId(this.context,"id","tv_all_month_amount"));
        onlineTimeText = menuRootView.findViewById(ResourceUtils.getResourceId(this.context,"id","tv_online_time"));
        remainingAmountLayout = menuRootView.findViewById(ResourceUtils.getResourceId(this.context,"id","rl_remaining_amount"));

        // 初始化菜单项组件
        itemView = LayoutInflater.from(this.context).inflate(ResourceUtils.getResourceId(this.context,"layout","xyyou2_item_float"), null);
        // itemText comes from itemView, not from the menu root; refreshTips colors it with the
        // theme's background color.
        itemText = itemView.findViewById(ResourceUtils.getResourceId(this.context,"id","tv_menu_txt"));
        
        // 初始化红点图标
        ImageView menuCodeRed = itemView.findViewById(ResourceUtils.getResourceId(this.context,"id","iv_menu_codered"));
        // menuRedDot sits in the menu and floatRedDot on the ball; refreshTips shows or hides both
        // together and adjustRedDot positions them.
        menuRedDot = menuRootView.findViewById(ResourceUtils.getResourceId(this.context,"id","float_menu_codered"));
        floatRedDot = floatRootView.findViewById(ResourceUtils.getResourceId(this.context,"id","xygame_float_codered"));

        // 设置标签
        menuRootView.setTag(FloatingState.menuViewTag);
        // The FloatingState tag constants mark which root is the menu and which is the ball.
        floatRootView.setTag(FloatingState.floatViewTag);

        // refreshTips ends by calling loadFloatItems, which calls setupGrid, so one initViews call
        // fills the grid and sets gridItemHeight before any layout method needs it.
        refreshTips();
    }

    /**
     * 更新红点位置
     */
    public void updateRedDotPosition(boolean showOnLeft) {
        // Passes the flag straight through as adjustRedDot's treatAsRight.
        adjustRedDot(showOnLeft);
    }

    /**
     * 获取悬浮球视图
     */
    public View getFloatView() {
        return floatRootView;
    }

    /**
     * 调整红点位置
     */
    public void adjustRedDot(boolean treatAsRight) {
        // Both branches use 8 by 8 dp dots. When true, the ball dot is pinned to the left edge 10
        // dp down and the menu dot is vertically centered 50 dp from the right; when false the
        // sides mirror.
        if (treatAsRight) {
            if (topRightDotParams == null) {
                topRightDotParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 8));
                topRightDotParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                topRightDotParams.topMargin = DensityUtils.dp2px(context, 10);
            }

            // If getRightLayoutView or getRightCenterView built rightRedDotParams first, this
            // block is skipped and their right-aligned, top-margin rules stay in force.
            if(rightRedDotParams == null) {
                rightRedDotParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 8));
                rightRedDotParams.addRule(RelativeLayout.CENTER_VERTICAL);
                rightRedDotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightRedDotParams.rightMargin = DensityUtils.dp2px(context, 50);
            }

            menuRedDot.setLayoutParams(rightRedDotParams);
            floatRedDot.setLayoutParams(topRightDotParams);
        } else {
            if (topLeftDotParams == null) {
                topLeftDotParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 8));
                topLeftDotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                topLeftDotParams.topMargin = DensityUtils.dp2px(context, 10);
            }
            if (leftRedDotParams == null) {
                leftRedDotParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 8));
                leftRedDotParams.addRule(RelativeLayout.CENTER_VERTICAL);
                leftRedDotParams.leftMargin = DensityUtils.dp2px(context, 50);
            }

            menuRedDot.setLayoutParams(leftRedDotParams);
            floatRedDot.setLayoutParams(topLeftDotParams);
        }
    }

    /***
     * 更新悬浮菜单提示信息
     */
    private void refreshTips() {
        // This first visibility uses the previous showTipsBar value; the flag and the bar are
        // recomputed near the end from the two tip texts.
        if (FloatingState.showTipsBar) {
            remainingAmountView.setVisibility(View.VISIBLE);
        } else {
            remainingAmountView.setVisibility(View.GONE);
        }

        // Color.parseColor throws IllegalArgumentException if the theme color string is not in a
        // form it accepts, such as #RRGGBB.
        itemText.setTextColor(Color.parseColor(XYTheme.backgroundColor));

        // 工单提示
        if (StringUtils.tips || (VipServiceCenter.getInstance().serviceInfo != null && VipServiceCenter.getInstance().serviceInfo.showType.equals("2"))) {
            // Both dots show when StringUtils.tips is set or the VIP service info has showType
            // "2"; INVISIBLE rather than GONE keeps their layout space.
            floatRedDot.setVisibility(View.VISIBLE);
            menuRedDot.setVisibility(View.VISIBLE);
        } else {
            floatRedDot.setVisibility(View.INVISIBLE);
            menuRedDot.setVisibility(View.INVISIBLE);
        }

        // 付费提示
        if (StringUtils.payTips.isEmpty()) {
            // An empty payTips hides the monthly amount and clears showPayAmount; isEmpty is
            // called on payTips, so it must not be null.
            monthAmountText.setVisibility(View.GONE);
            showPayAmount = false;
        } else {
            StringBuilder paymentText = new StringBuilder();
            paymentText.append("本月额度: ");
            paymentText.append(StringUtils.payTips);
            paymentText.append("元");

            String textContent = paymentText.toString();
            // Example: payTips "120/500" gives "本月额度: 120/500元", where the last slash is at index
            // 9 and the length is 14, so 9 and 14 go to the helper with #B8B4B0; without a slash
            // the start index is -1.
            int splitPosition = textContent.lastIndexOf("/");
            int totalLength = textContent.length();

            ClickableTextHelper.setColoredText(context,monthAmountText, textContent, false, "#B8B4B0", splitPosition, totalLength, 0, false, Color.TRANSPARENT, 0, null);
            showPayAmount = true;
        }

        // 在线时长提示
        if (StringUtils.timeTips.isEmpty()) {
            onlineTimeText.setVisibility(View.GONE);
            showTime = false;
        } else {
            StringBuilder timeText = new StringBuilder();
            timeText.append("今日在线: ");
            timeText.append(StringUtils.timeTips);

            String textContent = timeText.toString();
            // Same coloring as the pay tip but with no unit suffix; the prefix "今日在线: " is six
            // characters, so a value "2h/4h" puts the slash at index 8.
            int splitPosition = textContent.lastIndexOf("/");
            int totalLength = textContent.length();

            ClickableTextHelper.setColoredText(context,onlineTimeText, textContent, false, "#B8B4B0", splitPosition, totalLength, 0, false, Color.TRANSPARENT, 0, null);
            showTime = true;
        }

        // The bar and showTipsBar follow the two texts: both GONE hides the bar and clears the
        // flag, anything else shows it and sets the flag, which steers getMainView and
        // getRightView to the tips-bar layouts.
        if (monthAmountText.getVisibility() == View.GONE && onlineTimeText.getVisibility() == View.GONE) {
            remainingAmountLayout.setVisibility(View.GONE);
            FloatingState.showTipsBar = false;
        } else {
            remainingAmountLayout.setVisibility(View.VISIBLE);
            FloatingState.showTipsBar = true;
        }

        // Item loading is chained after the tips so moreThanFourItems and the grid are set before
        // a layout method runs next.
        loadFloatItems();
    }

    /**
     * 显示用户信息对话框
     */
    public void showIdentityCard() {
        // The dialog is shown before its content is set, and the child views are looked up from
        // its window afterwards, so those lookups must follow setContentView. With
        // setCancelable(false), the close button is the only way out that this method provides.
        final AlertDialog identityDialog = new AlertDialog.Builder(context, ResourceUtils.getResourceId(context,"style","XYyouTranslucentDialogTheme")).create();
        identityDialog.show();
        DialogUtils.setupDialogWindow(identityDialog);
        identityDialog.setCancelable(false);
        identityDialog.setContentView(ResourceUtils.getResourceId(this.context,"layout","xyyou_dialog_identitycard"));

        ImageView closeButton = identityDialog.getWindow().findViewById(ResourceUtils.getResourceId(this.context,"id","xyyou_iv_close"));
        TextView usernameText = identityDialog.getWindow().findViewById(ResourceUtils.getResourceId(this.context,"id","xyyou_tv_identitycard_name"));
        TextView identityCardText = identityDialog.getWindow().findViewById(ResourceUtils.getResourceId(this.context,"id","xyyou_tv_identitycard_id"));

        // Each text keeps its layout default when the stored name or card is empty; the name
        // passes through StringUtils.stringName before display.
        if(!TextUtils.isEmpty(StringUtils.realname)){
            usernameText.setText(StringUtils.stringName(StringUtils.realname));
        }
        if(!TextUtils.isEmpty(StringUtils.realcard)){
            // An 18-character card is passed with a 14-asterisk mask and 2, 2, so 2 + 14 + 2 = 18;
            // any other length gets an 11-asterisk mask, which adds up to 15.
            if (StringUtils.realcard.length() == 18) {
                identityCardText.setText(StringUtils.getString(StringUtils.realcard, "**************", 2, 2));
            } else {
                identityCardText.setText(StringUtils.getString(StringUtils.realcard, "***********", 2, 2));
            }
        }

        closeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Closing shows the ball again on the game activity, pairing with the
                // hideFloatball call made before this dialog opens from the real-name item.
                identityDialog.dismiss();
                XYLoginCenter.instance();
                XYLoginCenter.showFloatball(StringUtils.gameActivity);
            }
        });
    }

    /**
     * 构建菜单布局参数
     */
    private RelativeLayout.LayoutParams buildMenuParams(RelativeLayout.LayoutParams params) {
        // Width grows 50 dp per item from 120 dp for one item, which is buildGridParams' 50 dp per
        // cell plus 70 dp of frame; e.g. three items give 220 dp wide and gridItemHeight dp tall.
        // More than four items fix the width at 250 dp. A count outside 1 to 4 in the smaller mode
        // returns the argument unchanged.
        if(!FloatingState.moreThanFourItems){
            switch (menuDataList.size()){
                case 1:
                    params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,120),DensityUtils.dp2px(context,gridItemHeight));
                    break;
                case 2:
                    params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,170),DensityUtils.dp2px(context,gridItemHeight));
                    break;
                case 3:
                    params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,220),DensityUtils.dp2px(context,gridItemHeight));
                    break;
                case 4:
                    params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,270),DensityUtils.dp2px(context,gridItemHeight));
                    break;
            }
        }else{
            params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 250), DensityUtils.dp2px(context, gridItemHeight));
        }
        return params;
    }

    /**
     * 构建网格布局参数
     */
    private RelativeLayout.LayoutParams buildGridParams(){
        RelativeLayout.LayoutParams params = null;

        // The grid is 50 dp per item, up to 200 dp, and 5 dp shorter than gridItemHeight, e.g. 45
        // dp when that is 50; more than four items fix it at 200 dp. A count outside 1 to 4 in the
        // smaller mode returns null.
        if(!FloatingState.moreThanFourItems){
            switch (menuDataList.size()){
                case 1:
                    params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 50),DensityUtils.dp2px(context, gridItemHeight - 5));
                    break;
                case 2:
                    params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 100),DensityUtils.dp2px(context, gridItemHeight - 5));
                    break;
                case 3:
                    params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 150),DensityUtils.dp2px(context, gridItemHeight - 5));
                    break;
                case 4:
                    params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200),DensityUtils.dp2px(context, gridItemHeight - 5));
                    break;
            }
        }else{
            params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, gridItemHeight - 5));
        }
        return params;
    }

    /**
     * 设置网格布局
     */
    private void setupGrid() {
        // Rows are built only while menuDataList is empty, so after the first fill later calls
        // keep the existing rows even if floatItems has grown.
        if (menuDataList.size() == 0) {
            for (int i = 0; i < floatItems.size(); i++) {
                Map<String, Object> itemData = new HashMap<String, Object>();
                // img is the drawable id and text the label, the two keys the adapter binds; tag
                // drives onItemClick and icon keeps the file name.
                itemData.put("img", floatItems.get(i).icon);
                itemData.put("text", floatItems.get(i).name);
                itemData.put("tag", floatItems.get(i).tag);
                itemData.put("icon", floatItems.get(i).icName);
                menuDataList.add(itemData);
            }
        }

        Logger2.verbose("dataList.size():" + menuDataList.size());

        int iconId = ResourceUtils.getResourceId(this.context,"id", "iv_menu_icon");
        int textId = ResourceUtils.getResourceId(this.context,"id", "tv_menu_txt");

        // The from and to arrays pair by index: img with iv_menu_icon and text with tv_menu_txt.
        menuAdapter = new FloatMenuAdapter(
                this.context,
                menuDataList,
                ResourceUtils.getResourceId(this.context,"layout","xyyou2_item_float"),
                new String[]{"img", "text"},
                new int[]{iconId, textId}
        );

        // 拦截滑动事件，禁止网格滚动
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true only for ACTION_MOVE consumes drags so the grid does not scroll,
                // while down and up events still reach it and produce item clicks.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        // 根据图标数量调整布局
        if(FloatingState.moreThanFourItems){
            // With more than four items the column count is left as the layout sets it and the
            // height is 100 dp; otherwise every item sits in size() columns with a 50 dp height.
            gridItemHeight = defaultItemHeight;
        }else{
            gridView.setNumColumns(menuDataList.size());
            gridItemHeight = defaultGridHeight;
        }

        // A transparent selector removes the default pressed highlight on cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(menuAdapter);
        gridView.setOnItemClickListener(this);

        // The 45 dp height equals gridItemHeight - 5 in the smaller mode, 50 - 5.
        itemViewParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.context,50), DensityUtils.dp2px(this.context,45));
        itemViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        itemView.setLayoutParams(itemViewParams);
    }

    /**
     * 获取主菜单视图
     */
    public View getMainView() {
        // Picks the tips-bar layout when showTipsBar, set by refreshTips, is true, else the plain
        // left layout; both return menuRootView with new params.
        if(FloatingState.showTipsBar){
            return getCenterLayoutView();
        }
        return getLeftLayoutView();
    }

    /**
     * 获取左侧布局视图
     */
    public View getLeftLayoutView() {
        // 悬浮图标布局参数
        if (floatIconParams == null) {
            // The icon is 50 dp square, pinned left and centered; getCenterLayoutView builds the
            // same params if it runs first.
            floatIconParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.context, 50), DensityUtils.dp2px(this.context, 50));
            floatIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            floatIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        // 菜单布局参数
        if (leftMenuParams == null) {
            // The field is still null when passed, so buildMenuParams sizes it from the item count
            // and gridItemHeight at first call, and later calls keep that size.
            leftMenuParams = buildMenuParams(leftMenuParams);
            leftMenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftMenuParams.addRule(RelativeLayout.CENTER_VERTICAL);
            leftMenuParams.rightMargin = DensityUtils.dp2px(this.context, 0);
        }

        // 设置背景
        if(FloatingState.moreThanFourItems){
            // In the larger mode the 25 dp left margin is set on every call; the background radius
            // switches between the two theme values by item count.
            leftMenuParams.leftMargin = DensityUtils.dp2px(this.context, 25);
            containerLayout.setBackground(ViewStyleUtils.createBackground(context, XYTheme.floatBacKColor, XYTheme.floatRadioMoreThan4));
        }else{
            containerLayout.setBackground(ViewStyleUtils.createBackground(context, XYTheme.floatBacKColor, XYTheme.floatRadioLessThan4));
        }

        // 网格布局参数
        if (leftGridParams == null) {
            // Width wraps the content; margins frame the grid, 60 + 10 = 70 dp in the smaller
            // mode, matching buildMenuParams' 70 dp over the grid width, and 40 + 10 = 50 dp in
            // the larger mode, matching 250 against 200.
            leftGridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(this.context, gridItemHeight - 5));
            leftGridParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            leftGridParams.addRule(RelativeLayout.CENTER_VERTICAL);
            leftGridParams.rightMargin = DensityUtils.dp2px(this.context, 10);
            if(FloatingState.moreThanFourItems){
                leftGridParams.leftMargin = DensityUtils.dp2px(this.context, 40);
            }else{
                leftGridParams.leftMargin = DensityUtils.dp2px(this.context, 60);
            }
        }

        // Switching sides only swaps the params on the same three child views.
        containerLayout.setLayoutParams(leftMenuParams);
        gridView.setLayoutParams(leftGridParams);
        leftIconView.setLayoutParams(floatIconParams);

        return menuRootView;
    }

    /**
     * 获取带提示栏的左侧布局视图
     */
    public View getCenterLayoutView(){
        // 悬浮图标布局参数
        if (floatIconParams == null) {
            // Same icon params as getLeftLayoutView; whichever runs first creates the shared
            // field.
            floatIconParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 50), DensityUtils.dp2px(context, 50));
            floatIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            floatIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        // 菜单布局参数
        if (leftContainerParams == null) {
            // The container is 270 dp wide and gridItemHeight plus FloatingState.tipsBarHeight
            // tall, leaving room for the tips bar.
            leftContainerParams = buildContainerParams();
            leftContainerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        // The 25 dp left margin and the larger-radius background apply on every call whatever the
        // item count.
        leftContainerParams.leftMargin = DensityUtils.dp2px(context, 25);
        containerLayout.setBackground(ViewStyleUtils.createBackground(context, XYTheme.floatBacKColor, XYTheme.floatRadioMoreThan4));

        // 网格布局参数
        if (leftModeGridParams == null) {
            // Sized by buildGridParams from the item count and aligned left with a 40 dp margin,
            // without vertical centering.
            leftModeGridParams = buildGridParams();
            leftModeGridParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftModeGridParams.rightMargin = DensityUtils.dp2px(context, 10);
            leftModeGridParams.leftMargin = DensityUtils.dp2px(context, 40);
        }

        // Centers a lone tip text before the params are attached.
        updateTimeLayout();

        containerLayout.setLayoutParams(leftContainerParams);
        gridView.setLayoutParams(leftModeGridParams);
        leftIconView.setLayoutParams(floatIconParams);

        return menuRootView;
    }

    /**
     * 获取右侧布局视图
     */
    public View getRightView() {
        // Mirrors getMainView: the tips-bar variant when showTipsBar is true, else the plain right
        // layout.
        if(FloatingState.showTipsBar){
            return getRightCenterView();
        }
        return getRightLayoutView();
    }

    /**
     * 获取右侧布局视图
     */
    public View getRightLayoutView() {
        // 悬浮图标布局参数
        if(rightFloatIconParams == null){
            // Mirror of the left icon params, pinned to the right edge.
            rightFloatIconParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.context,50), DensityUtils.dp2px(this.context,50));
            rightFloatIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightFloatIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        // 更新红点位置
        if (rightRedDotParams == null) {
            // Built here, the menu dot sits 45 dp from the right and 30 dp from the top;
            // getRightCenterView uses 45 dp from the top and adjustRedDot a centered dot 50 dp
            // from the right, and whichever runs first fixes the shared field.
            rightRedDotParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.context,8), DensityUtils.dp2px(this.context,8));
            rightRedDotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightRedDotParams.rightMargin = DensityUtils.dp2px(this.context,45);
            rightRedDotParams.topMargin = DensityUtils.dp2px(this.context,30);
        }

        // 设置边距
        if (rightMenuParams == null) {
            // Mirror of leftMenuParams, sized once by buildMenuParams and pinned right.
            rightMenuParams = buildMenuParams(rightMenuParams);
            rightMenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightMenuParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rightMenuParams.leftMargin = DensityUtils.dp2px(this.context,0);
        }

        // 根据菜单数量设置背景
        if(FloatingState.moreThanFourItems){
            rightMenuParams.rightMargin = DensityUtils.dp2px(this.context, 25);
            containerLayout.setBackground(ViewStyleUtils.createBackground(context, XYTheme.floatBacKColor, XYTheme.floatRadioMoreThan4));
        }else{
            containerLayout.setBackground(ViewStyleUtils.createBackground(context, XYTheme.floatBacKColor, XYTheme.floatRadioLessThan4));
        }

        // 网格布局参数
        if (rightGridParams == null) {
            // Mirrors the left grid margins: 10 dp on the outer left and 40 or 60 dp on the right
            // by item count.
            rightGridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,DensityUtils.dp2px(this.context,gridItemHeight-5));
            rightGridParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rightGridParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rightGridParams.leftMargin = DensityUtils.dp2px(this.context,10);
            if(FloatingState.moreThanFourItems){
                rightGridParams.rightMargin = DensityUtils.dp2px(this.context,40);
            }else {
                rightGridParams.rightMargin = DensityUtils.dp2px(this.context,60);
            }

        }

        // leftIconView is reused as the icon on this side too; only its params move it to the
        // right edge.
        containerLayout.setLayoutParams(rightMenuParams);
        gridView.setLayoutParams(rightGridParams);
        leftIconView.setLayoutParams(rightFloatIconParams);
        // 更新红点位置
        menuRedDot.setLayoutParams(rightRedDotParams);

        return menuRootView;
    }

    /**
     * 获取带提示栏的右侧布局视图
     */
    public View getRightCenterView(){
        // 悬浮图标布局参数
        if (rightFloatIconParams == null) {
            rightFloatIconParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 50), DensityUtils.dp2px(context, 50));
            rightFloatIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightFloatIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        if(rightRedDotParams == null){
            rightRedDotParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 8));
            rightRedDotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightRedDotParams.rightMargin = DensityUtils.dp2px(context,45);
            rightRedDotParams.topMargin = DensityUtils.dp2px(context,45);
        }

        // 设置边距
        if (rightContainerParams == null) {
            // Mirrors getCenterLayoutView with right alignment; the 25 dp right margin is set on
            // every call.
            rightContainerParams = buildContainerParams();
            rightContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        rightContainerParams.rightMargin = DensityUtils.dp2px(context, 25);
        containerLayout.setBackground(ViewStyleUtils.createBackground(context, XYTheme.floatBacKColor, XYTheme.floatRadioMoreThan4));

        // 网格布局参数
        if (rightModeGridParams == null) {
            // Same size as the left tips-bar grid, aligned right with a 40 dp right margin.
            rightModeGridParams = buildGridParams();
            rightModeGridParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightModeGridParams.leftMargin = DensityUtils.dp2px(context, 10);
            rightModeGridParams.rightMargin = DensityUtils.dp2px(context, 40);
        }

        updateTimeLayout();

        containerLayout.setLayoutParams(rightContainerParams);
        gridView.setLayoutParams(rightModeGridParams);
        leftIconView.setLayoutParams(rightFloatIconParams);
        // 更新红点位置
        menuRedDot.setLayoutParams(rightRedDotParams);

        return menuRootView;
    }

    /**
     * 加载悬浮菜单项
     */
    public void loadFloatItems() {
        // Without settings or a float switch list the method returns before touching items, so
        // setupGrid does not run and gridItemHeight keeps its previous value.
        if (XYSdkPresenter.getSettings(context) == null){
            return;
        }
        if (XYSdkPresenter.getSettings(context).floatSwitchSet == null){
            return;
        }

        Logger2.info("xyfloatball init mContext is destory?" + ((Activity) context).isDestroyed());

        // Glide will not start a load for a destroyed Activity, so once context is destroyed the
        // loads go through StringUtils.gameActivity; the ball and the menu icon get the same
        // image.
        if (XYSdkPresenter.getSettings(context).floatIconSet != null && !XYSdkPresenter.getSettings(context).floatIconSet.equals("")) {
            //加载icon图标
            if (!((Activity) context).isDestroyed()) {
                Glide.with(context).load(XYSdkPresenter.getSettings(context).floatIconSet).apply(RequestOptions.bitmapTransform(circleTransform)).into(floatIconImage);
                Glide.with(context).load(XYSdkPresenter.getSettings(context).floatIconSet).apply(RequestOptions.bitmapTransform(circleTransform)).into(leftIconView);
            } else {
                Glide.with(StringUtils.gameActivity).load(XYSdkPresenter.getSettings(context).floatIconSet).apply(RequestOptions.bitmapTransform(circleTransform)).into(floatIconImage);
                Glide.with(StringUtils.gameActivity).load(XYSdkPresenter.getSettings(context).floatIconSet).apply(RequestOptions.bitmapTransform(circleTransform)).into(leftIconView);
            }

        }

        // The flag counts every code in floatSwitchSet, including codes the switch below skips, so
        // e.g. ["1","2","3","4","9"] sets it although only four entries are added.
        if (XYSdkPresenter.getSettings(context).floatSwitchSet.size() > 4) {
            //悬浮图标大于4个
            FloatingState.moreThanFourItems = true;
        } else {
            //悬浮图标不超过4个
            FloatingState.moreThanFourItems = false;
        }

        // Codes "1" to "8" each map to a drawable, label, file name and a tag equal to the code's
        // number; the account entry is labeled with StringUtils.account. Entries are appended to
        // the static floatItems without clearing it first.
        for (int i = 0; i < XYSdkPresenter.getSettings(context).floatSwitchSet.size(); i++) {
            FloatBean floatBean = new FloatBean();
            switch (XYSdkPresenter.getSettings(context).floatSwitchSet.get(i)) {
                case "1":
                    //我的账号
                    floatBean.icon = ResourceUtils.getResourceId(context,"drawable","xyyou2_float_account");
                    floatBean.name = StringUtils.account;
                    floatBean.icName = "xyyou2_float_account.png";
                    floatBean.tag = 1;
                    break;
                case "2":
                    //公告
                    floatBean.icon = ResourceUtils.getResourceId(context,"drawable","xyyou2_public_center");
                    floatBean.name = "公告";
                    floatBean.tag = 2;
                    floatBean.icName = "xyyou2_public_center.png";
                    break;
                case "3":
                    //礼包
                    floatBean.icon = ResourceUtils.getResourceId(context,"drawable","xyyou2_set_gift");
                    floatBean.name = "礼包";
                    floatBean.tag = 3;
                    floatBean.icName = "xyyou2_set_gift.png";
                    break;
                case "4":
                    //客服
                    floatBean.icon = ResourceUtils.getResourceId(context,"drawable","xyyou2_set_help");
                    floatBean.name = "客服";
                    floatBean.tag = 4;
                    floatBean.icName = "xyyou2_set_help.png";
                    break;
                case "5":
                    //app下载
                    floatBean.icon = ResourceUtils.getResourceId(context,"drawable","xyyou2_set_app");
                    floatBean.name = "会员";
                    floatBean.tag = 5;
                    floatBean.icName = "xyyou2_set_app.png";
                    break;
                case "6":
                    //主页
                    floatBean.icon = ResourceUtils.getResourceId(context,"drawable","xyyou2_set_xy");
                    floatBean.name = "首页";
                    floatBean.tag = 6;
                    floatBean.icName = "xyyou2_set_xy.png";
                    break;
                case "7":
                    //刷新
                    floatBean.icon = ResourceUtils.getResourceId(context,"drawable","xyyou2_set_refresh");
                    floatBean.name = "刷新";
                    floatBean.tag = 7;
                    floatBean.icName = "xyyou2_set_refresh.png";
                    break;
                case "8":
                    //实名认证
                    floatBean.icon = ResourceUtils.getResourceId(context,"drawable","xyyou2_realname");
                    floatBean.name = "实名";
                    floatBean.tag = 8;
                    floatBean.icName = "xyyou2_realname.png";
                    break;
                default:
                    // Unknown codes skip the add, so no empty FloatBean enters the list.
                    continue;
            }
            floatItems.add(floatBean);
        }
        // Builds menuDataList and the adapter and sets gridItemHeight for the layout methods.
        setupGrid();
    }

    /**
     * 只显示一条提示时将其居中
     */
    private void updateTimeLayout() {
        // With exactly one tip shown, that text gets shared centered params; with both or neither,
        // positions are left as they are, and params set earlier stay on the view.
        if (centerTimeParams == null) {
            centerTimeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            centerTimeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        Logger2.debug("isShowTime:" + showTime + "||isShowPayAmount:" + showPayAmount);

        if (showTime && !showPayAmount){
            onlineTimeText.setLayoutParams(centerTimeParams);
        } else if (!showTime && showPayAmount){
            monthAmountText.setLayoutParams(centerTimeParams);
        }
    }

    /**
     * 构建外层布局
     */
    private RelativeLayout.LayoutParams buildContainerParams(){
        // Both branches build the same size: 270 dp wide and gridItemHeight + tipsBarHeight tall,
        // e.g. 50 + 20 = 70 dp if the bar were 20 dp.
        RelativeLayout.LayoutParams params = null;

        if(!FloatingState.moreThanFourItems){
            params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,270),DensityUtils.dp2px(context, gridItemHeight + FloatingState.tipsBarHeight));
        }else{
            params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,270),DensityUtils.dp2px(context, gridItemHeight + FloatingState.tipsBarHeight));
        }
        return params;
    }

    /**
     * 刷新悬浮图标
     */
    private void refreshFloatingItem() {
        // Does nothing while FloatingState.refreshLocked is set; otherwise itemsRefreshed is
        // cleared before XYFloatingItems refreshes on the game activity.
        if (!FloatingState.refreshLocked) {
            FloatingState.itemsRefreshed = false;
            XYFloatingItems.refreshFloatingItem(StringUtils.gameActivity);
        }
    }

    /**
     * 菜单项点击事件处理
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The row's tag, not the position, selects the action; the cast unboxes the Integer that
        // setupGrid stored under "tag".
        int tag = (int) menuDataList.get(position).get("tag");
        switch (tag) {
            case 1:
                // Most actions first refresh the floating items, then open their screen on the
                // activity and report the click through StringUtils.openisclick with the user id
                // and an event name.
                refreshFloatingItem();
                XYLoginCenter.instance().accountManagement((Activity) context);
                StringUtils.openisclick(context,"1",XYSdkPresenter.userInfo.id,"BallFunction_account","1");
                break;
            case 2:
                refreshFloatingItem();
                XYLoginCenter.instance().getNotice((Activity) context, true);
                StringUtils.openisclick(context,"1",XYSdkPresenter.userInfo.id,"BallFunction_Notice","1");
                break;
            case 3:
                refreshFloatingItem();
                XYLoginCenter.instance().getGift((Activity) context);
                StringUtils.openisclick(context,"1",XYSdkPresenter.userInfo.id,"BallFunction_Gift","1");
                break;
            case 4:
                refreshFloatingItem();
                XYLoginCenter.instance().getHelpService((Activity) context);
                StringUtils.openisclick(context,"1",XYSdkPresenter.userInfo.id,"BallFunction_support","1");
                break;
            case 5:
                refreshFloatingItem();
                // The member entry hands its event name to getAppHelp and makes no openisclick
                // call here.
                XYLoginCenter.instance().getAppHelp((Activity) context,"BallFunction_DownApp_Android");
                break;
            case 6:
                // Home and refresh skip refreshFloatingItem and go through XYLoginCenter.callback;
                // home reports with "0" where the others pass "1".
                XYLoginCenter.callback.indexWeb();
                StringUtils.openisclick(context,"0",XYSdkPresenter.userInfo.id,"BallFunction_home","1");
                break;
            case 7:
                XYLoginCenter.callback.refresh();
                StringUtils.openisclick(context,"1",XYSdkPresenter.userInfo.id,"BallFunction_refresh","1");
                break;
            case 8:
                refreshFloatingItem();
                // Verified users get the ball hidden and the masked identity card shown; others
                // set isFromManger before the real-name flow starts.
                if (StringUtils.isRealName) {
                    XYLoginCenter.hideFloatball((Activity) context);
                    showIdentityCard();
                }else{
                    StringUtils.isFromManger = true;
                    XYLoginCenter.instance().getRealName((Activity) context);
                }
                StringUtils.openisclick(context,"1",XYSdkPresenter.userInfo.id,"BallFunction_realname","1");
                break;
            default:
                // Any other tag shows its number in a short toast.
                Toast.makeText(context,tag + "",Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
