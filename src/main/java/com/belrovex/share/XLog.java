package com.belrovex.share;

import com.belrovex.unity_ad.RichLog;

/**
 * 应用日志，与 unity_ad 的 RichLog 相同：v、d、e 经 android.util.Log 输出
 */
public class XLog extends RichLog {
}
