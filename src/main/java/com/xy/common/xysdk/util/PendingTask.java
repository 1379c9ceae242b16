package com.xy.common.xysdk.util;

/**
 * 等待加载框期间排队的任务
 */
public interface PendingTask {
}
