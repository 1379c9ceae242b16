package com.xy.common.xysdk.ui;

/**
 * Notice window of the update screen: the "url" extra, shown as DownloadUpTipWebActivity shows it.
 */
public class DownloadUpTipWindowtActivity extends DownloadUpTipWebActivity {
}
