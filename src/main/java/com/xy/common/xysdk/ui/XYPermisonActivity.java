package com.xy.common.xysdk.ui;

/**
 * The permission screen of permission strategy "2"; it takes the same "type" extra and answers
 * PermissionRequester's callback as RequestWithExplainActivity does.
 */
public class XYPermisonActivity extends RequestWithExplainActivity {
}
