package com.belrifen.share_native;

/**
 * @Description: 回调接口
 */
public interface ShareCallback {

    /**
     * 分享出错
     * @param msg 错误信息
     */
    void onError(String msg);

    /**
     * 取消分享
     */
    void onCancel();

    /**
     * 分享成功
     */
    void onComplete();
}
