/*
 * Integer codes for game scenes, numbered 1 to 8 from login finishing, through the product list,
 * resource loading and heavy, mid and lite loads, to exit. Because they are plain int constants
 * rather than an enum, they can be passed wherever an int scene value is expected.
 */
package com.xiaomi.ecosys.gameservice.constants;

public class GameScene {

    /**
     * 账号登录成功，登录界面消失
     */
    public static final int SCENE_LOGIN_FINISH = 1;

    /**
     * 进入商品列表界面
     */
    public static final int SCENE_VIEW_PRODUCT_LIST = 2;

    /**
     * 初次加载资源，角色选区、角色创建、副本、战场、训练场、比赛场等加载开始、出新手引导
     */
    public static final int SCENE_RESOURCE_LOAD_BEGIN = 3;

    /**
     * 初次加载资源，角色选区、角色创建、副本、战场、训练场、比赛场等加载结束、新手引导结束
     */
    public static final int SCENE_RESOURCE_LOAD_END = 4;

    /**
     * 登录进入主界面或主城重负载场景动画、光效等特效结束、part1
     */
    public static final int SCENE_HEAVY_LOAD = 5;

    /**
     * 重负载场景动画、光效等特效结束、part2
     */
    public static final int SCENE_MID_LOAD = 6;

    /**
     * 弹出/切换界面类事件结束
     */
    public static final int SCENE_LITE_LOAD = 7;

    /**
     * 用户准备退出游戏
     */
    public static final int SCENE_EXIT_GAME = 8;
}
