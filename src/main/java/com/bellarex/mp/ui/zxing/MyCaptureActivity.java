package com.bellarex.mp.ui.zxing;

import com.liandaxia.zxing.activity.CaptureActivity;

/**
 * 扫一扫界面
 */
public class MyCaptureActivity extends CaptureActivity {
}
