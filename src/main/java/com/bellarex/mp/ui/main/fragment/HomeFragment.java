/*
 * Shows the home web page and the current organ's name in the title. The starting organ comes from
 * the login info saved as JSON in preferences. For organ types other than 2, the presenter loads
 * the organ list and returns it through refreshOrgan. refreshOrgan then keeps the shown organ if
 * it is in the list, or falls back to the first one. A new choice can also arrive as a
 * ChangeOrganEvent. Both paths end in changeOrgan, which updates the title and the saved login
 * info and reloads the page. Tapping the organ row opens SelectOrganActivity, and every start also
 * checks for an app update.
 */
package com.bellarex.mp.ui.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bellarex.mp.R;
import com.bellarex.mp.app.App;
import com.bellarex.mp.app.Constants;
import com.bellarex.mp.base.BaseFragment;
import com.bellarex.mp.base.contract.main.HomeContract;
import com.bellarex.mp.listener.ExceptionHandler;
import com.bellarex.mp.model.bean.Organ;
import com.bellarex.mp.model.bean.Page;
import com.bellarex.mp.model.bean.SpUserInfo;
import com.bellarex.mp.model.eventbus.ChangeOrganEvent;
import com.bellarex.mp.model.http.OkGoUpdateHttpUtil;
import com.bellarex.mp.presenter.main.HomePresenter;
import com.bellarex.mp.ui.main.activity.MainActivity;
import com.bellarex.mp.ui.main.activity.SelectOrganActivity;
import com.bellarex.mp.ui.update.LdxAppUpdateBean;
import com.bellarex.mp.ui.update.UpdateAppBean;
import com.bellarex.mp.ui.update.UpdateAppManager;
import com.bellarex.mp.ui.update.UpdateCallback;
import com.bellarex.mp.util.AliJsonUtil;
import com.bellarex.mp.widget.CommonTitleBar;
import com.bellarex.mp.widget.LdxBridgeWebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment<HomePresenter> implements View.OnClickListener,HomeContract.View {

    @BindView(R.id.webView)
    LdxBridgeWebView webView;
    @BindView(R.id.titlebar)
    CommonTitleBar titleBar;
    @BindView(R.id.lay_organ_list)
    LinearLayout lay_organ_list;
    @BindView(R.id.iv_organ_arrow)
    ImageView iv_organ_arrow;
    @BindView(R.id.tv_organ_name)
    TextView tv_organ_name;

    /**
     * This cast throws if the fragment is hosted by any activity other than MainActivity.
     */
    private MainActivity mActivity;
    /**
     * Replaced by the list from each non-empty page passed to refreshOrgan.
     */
    private List<Organ> mOrganList = new ArrayList<>();
    /**
     * Holds the organ names in list order and is rebuilt on every non-empty refresh.
     */
    private List<String> dropList = new ArrayList<>();
    /**
     * Id of the chosen organ, passed as the "selectId" extra to SelectOrganActivity; it stays 0
     * until a refresh or change event sets it.
     */
    private long selectId;
    /**
     * Stays 2 when the login info has no organ type; only type 2 skips loading the organ list.
     */
    private int mOrganType = 2;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events only
        // while the fragment is alive.
        EventBus.getDefault().register(this);
        mActivity = (MainActivity) getActivity();
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    // The title bar's right button refreshes: the page for type 2, the organ list
                    // otherwise.
                    case CommonTitleBar.ACTION_RIGHT_BUTTON:
                        if(mOrganType == 2){
                            webView.reload();
                        }else{
                            //刷新机构
                            mPresenter.refreshOrgan();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The saved organ id and name seed the title before any list arrives; the Organ stored as
        // the title's tag becomes the reference that changeOrgan and refreshOrgan compare against.
        SpUserInfo spUserInfo = AliJsonUtil.parseObject(App.getAppComponent().preferencesHelper().getLoginInfo(), SpUserInfo.class);
        if(spUserInfo.getOrganType()!=null){
            mOrganType = spUserInfo.getOrganType();
        }
        setOrganTitle(new Organ(spUserInfo.getOrganId(),spUserInfo.getOrganName()));
        webView.loadUrl(Constants.getWebH5Url(Constants.MAIN_URL_HOME));
        // The list comes back through refreshOrgan, which may switch the organ and reload the page
        // loaded just above.
        if(mOrganType != 2){
            mPresenter.refreshOrgan();
        }
        initListDropDownAdapter();
        appUpdate();
    }
    //初始化下拉列表
    private void initListDropDownAdapter() {
        lay_organ_list.setOnClickListener(this);
    }

    /**
     * 标题展示机构名称
     * @param organ
     */
    private void setOrganTitle(Organ organ){
        // setOrganTitle must run before changeOrgan or refreshOrgan, because both read the current
        // organ back from this tag.
        tv_organ_name.setText(organ.getOrganName());
        tv_organ_name.setTag(organ);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tv_organ_name.getLayoutParams();
        // Resets the width to wrap content so the name's width follows its text.
        linearParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        tv_organ_name.setLayoutParams(linearParams);
    }

    private void changeOrgan(Organ organ){
        Organ old = (Organ)tv_organ_name.getTag();
        // Matching ids leave the title, the stored login info and the page untouched, so choosing
        // the organ already shown does not reload.
        if(organ.getOrganId().equals(old.getOrganId())){
            return;
        }
        setOrganTitle(organ);
        // Saving the new id and name means the next start of this fragment seeds the title with
        // this organ.
        App.getAppComponent().preferencesHelper().updateLoginInfo(organ.getOrganId(),organ.getOrganName());

        //刷新界面
        webView.reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_organ_list://选择机构
                Intent intent = new Intent();
                // The selection screen receives the current id so it can tell which organ is
                // chosen.
                intent.putExtra("selectId",selectId);
                intent.setClass(mActivity, SelectOrganActivity.class);
                startActivity(intent);
                // Swaps the default activity animation for a fade in both directions.
                mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.title_right:
                webView.refresh();
                break;
        }

    }

    /**
     * 软件更新
     */
    public void appUpdate() {

        // Checks the update endpoint for a newer app version, using the hosting activity and an
        // OkGo-based HTTP helper. Exceptions are only printed, so a failed check never interrupts
        // the home screen.
        new UpdateAppManager
                .Builder()
                .setActivity(getActivity())
                .setUpdateUrl("https://api.vendor.example/clerk/checkAppVersion.do")
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setAppKey("YOUR_APP_KEY")
                .build()
                .checkNewApp(new UpdateCallback() {

                    /**
                     * 解析json
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // Converts the server's JSON reply into an UpdateAppBean; mActivity is set
                        // earlier in initEventAndData, which calls this method.
                        return LdxAppUpdateBean.toUpdateAppBean(mActivity,json);
                    }
                });
    }

    /**
     * 刷新机构
     * @param page
     */
    @Override
    public void refreshOrgan(Page<Organ> page) {
        // An empty page leaves the current organ, the arrow and both lists as they were.
        if(page.getList().size() == 0){
            return;
        }
        mOrganList = page.getList();
        // The drop-down arrow appears only when there is more than one organ to choose from.
        if(mOrganList.size() >1){
            iv_organ_arrow.setVisibility(View.VISIBLE);
        }else{
            iv_organ_arrow.setVisibility(View.GONE);
        }
        dropList.clear();
        Organ old = (Organ)this.tv_organ_name.getTag();

        // Falls back to the first organ when the shown one is not in the list. For example, with
        // shown id 7, a list [3, 7, 9] keeps 7, while a list [3, 9] switches to 3.
        Organ newOrgan = mOrganList.get(0);
        for(int i=0;i<mOrganList.size();i++){
            Organ organ = mOrganList.get(i);
            dropList.add(organ.getOrganName());
            // Ids are compared as int values, not by object identity.
            if(old.getOrganId().intValue() == organ.getOrganId().intValue()){
                newOrgan = organ;
            }
        }
        selectId = newOrgan.getOrganId();
        // If newOrgan is the organ already shown, changeOrgan returns early, so a refresh that
        // keeps the same organ does not reload the page.
        changeOrgan(newOrgan);
    }

    /**
     * Runs on the main thread because it updates views; a null event or an event without an organ
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeOrganEvent changeOrganEvent){
        if(changeOrganEvent != null){
            if(changeOrganEvent.getOrgan() != null){
                Organ newOrgan = changeOrganEvent.getOrgan();
                selectId = newOrgan.getOrganId();
                changeOrgan(newOrgan);
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops later events from reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
