/*
 * Shows the "mine" web page in a bridge web view under a title bar. onCreateView inflates the
 * layout, wires the title bar, finds the web view, logs the page URL at debug level and loads it
 * before returning the view. The title bar's right button reloads the page.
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

public class MeFragment extends Fragment implements View.OnClickListener {
    private LdxBridgeWebView webView;
    private CommonTitleBar titleBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot set to false, the fragment manager adds the returned view to the
        // container itself.
        View view =  inflater.inflate(R.layout.fragment_me, container, false);
        titleBar =view.findViewById(R.id.titlebar) ;
        // The right button reloads the page; the listener reads webView at click time, so setting it
        // a few lines below is fine.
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
        webView = view.findViewById(R.id.webView);
        // The page address comes from Constants.getWebH5Url, given the "mine" key; it is logged
        // before loading so the actual address shows in debug output.
        String url = Constants.getWebH5Url(Constants.MAIN_URL_MINE);
        Log.d(MeFragment.class.getSimpleName(),url);
        webView.loadUrl(url);
        return view;
    }

    /**
     * Handles clicks on a view with id title_right by reloading the page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                webView.reload();
                break;
        }

    }

}
