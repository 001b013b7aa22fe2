package com.bravovio.shopapp6.module.menuManage;

import com.king.zxing.CaptureActivity;

/**
 * Scans a bar or QR code for MenuEditActivity and WebViewActivity: the library's capture screen
 * returns RESULT_OK with the code in "SCAN_RESULT", or RESULT_CANCELED without data.
 */
public class ScanQRCodeActivity extends CaptureActivity {
}
