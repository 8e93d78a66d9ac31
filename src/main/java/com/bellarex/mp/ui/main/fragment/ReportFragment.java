/*
 * Shows a report web page chosen from the organ type in the login info saved as JSON: type 2 gets
 * the report page, any other type the report home page. The title bar's right button reloads the
 * page. refreshOrgan reloads it once the view exists, so a page shown after an organ change is
 * fetched again.
 */
package com.bellarex.mp.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellarex.mp.R;
import com.bellarex.mp.app.App;
import com.bellarex.mp.app.Constants;
import com.bellarex.mp.model.bean.Organ;
import com.bellarex.mp.model.bean.SpUserInfo;
import com.bellarex.mp.util.AliJsonUtil;
import com.bellarex.mp.widget.CommonTitleBar;
import com.bellarex.mp.widget.LdxBridgeWebView;

public class ReportFragment extends Fragment {
    private LdxBridgeWebView webView;
    private CommonTitleBar titleBar;

    /**
     * A public no-argument constructor lets the system recreate the fragment after a configuration
     * change or process restart.
     */
    public ReportFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_report, container, false);
        webView = v.findViewById(R.id.webView);
        titleBar =v.findViewById(R.id.titlebar) ;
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
        // The login info is read each time the view is created, so a changed organ type takes
        // effect the next time onCreateView runs.
        SpUserInfo spUserInfo = AliJsonUtil.parseObject(App.getAppComponent().preferencesHelper().getLoginInfo(), SpUserInfo.class);
        if(spUserInfo.getOrganType() == 2){
            webView.loadUrl(Constants.getWebH5Url(Constants.MAIN_URL_REPORT));
        }else{
            webView.loadUrl(Constants.getWebH5Url(Constants.MAIN_REPORT_HOME));
        }
        return v;
    }

    /**
     * The organ argument is not read. The call reloads only after onCreateView has set webView and
     * does nothing before then.
     */
    public void refreshOrgan(Organ organ) {
        if(webView!=null){
            webView.reload();
        }
    }
}
