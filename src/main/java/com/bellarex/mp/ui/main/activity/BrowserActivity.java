package com.bellarex.mp.ui.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bellarex.mp.R;
import com.bellarex.mp.app.Constants;
import com.bellarex.mp.widget.CommonTitleBar;
import com.bellarex.mp.widget.LdxBridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.liandaxia.zxing.activity.CaptureActivity;

/**
 * 应用内浏览器：打开 pushUrl / url 参数的页面
 */
public class BrowserActivity extends AppCompatActivity implements LdxBridgeWebView.LdxWebViewInterface {

    public static final int REQUEST_SCAN = 111;
    private static final int REQUEST_FILE = 112;
    public static final int REQUEST_PUSH_URL = 113;

    private CommonTitleBar titleBar;
    private ProgressBar pbLoading;
    private LdxBridgeWebView webView;
    private CallBackFunction mScanCallBack;
    private ValueCallback<Uri[]> mFileCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        titleBar = findViewById(R.id.titlebar);
        pbLoading = findViewById(R.id.pb_loading);
        webView = findViewById(R.id.webView);
        webView.setLdxWebViewInterface(this);
        titleBar.setListener((v, action, extra) -> {
            if (action == CommonTitleBar.ACTION_RIGHT_BUTTON) {
                webView.reload();
            }
        });
        String url = getIntent().getStringExtra("pushUrl");
        if (url == null) {
            url = getIntent().getStringExtra("url");
        }
        webView.loadUrl(Constants.getWebH5Url(url));
    }

    @Override
    public void scanQRCodeCallBack(CallBackFunction callBackFunction) {
        mScanCallBack = callBackFunction;
    }

    @Override
    public void refreshTitle(String title) {
        titleBar.setTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        mFileCallback = valueCallback;
        startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE);
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        pbLoading.setProgress(newProgress);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pbLoading.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean ok = resultCode == RESULT_OK && data != null;
        if (requestCode == REQUEST_SCAN && mScanCallBack != null) {
            if (ok) {
                mScanCallBack.onCallBack(data.getStringExtra(CaptureActivity.RESULT_STRING));
            }
            mScanCallBack = null;
        } else if (requestCode == REQUEST_FILE && mFileCallback != null) {
            mFileCallback.onReceiveValue(ok && data.getData() != null ? new Uri[]{data.getData()} : null);
            mFileCallback = null;
        } else if (requestCode == REQUEST_PUSH_URL && ok) {
            webView.refresh(data.getStringExtra("result_string"));
        }
    }
}
