/*
 * Shows the message web page. It loads once in onCreateView and refreshes on every resume after
 * the first, so coming back to the fragment shows current messages. Other code can force a refresh
 * through refreshMessage, and the title bar's right button reloads the page.
 */
package com.bellarex.mp.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellarex.mp.R;
import com.bellarex.mp.app.Constants;
import com.bellarex.mp.widget.CommonTitleBar;
import com.bellarex.mp.widget.LdxBridgeWebView;

public class MessageFragment extends Fragment {
    private LdxBridgeWebView webView;
    private CommonTitleBar titleBar;
    /**
     * True only until the first onResume, which follows the initial load in onCreateView; the flag
     * keeps that first resume from refreshing a page that has just been loaded.
     */
    boolean isFirst = true;
    public MessageFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        webView = view.findViewById(R.id.webView);
        titleBar =view.findViewById(R.id.titlebar) ;
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_RIGHT_BUTTON:
                        webView.reload();
                        break;
                    default:
                        break;
                }
            }
        });
        String url = Constants.getWebH5Url(Constants.MAIN_URL_MESSAGE);
        Log.d(MessageFragment.class.getSimpleName(),url);
        webView.loadUrl(url);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isFirst){
            webView.refresh();
        }
        // Cleared after the check, so only the first resume skips the refresh.
        isFirst = false;
    }

    /**
     * Uses webView directly, so onCreateView must have run before this is called.
     */
    public void refreshMessage(){
        webView.refresh();
    }
}
