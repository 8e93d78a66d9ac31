package com.bellarex.mp.ui.main.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bellarex.mp.R;
import com.bellarex.mp.app.App;
import com.bellarex.mp.base.BaseActivity;
import com.bellarex.mp.base.contract.main.MainContract;
import com.bellarex.mp.model.bean.LocationInfo;
import com.bellarex.mp.model.eventbus.ChangeOrganEvent;
import com.bellarex.mp.model.eventbus.UnReadEvent;
import com.bellarex.mp.presenter.main.MainPresenter;
import com.bellarex.mp.ui.main.fragment.HomeFragment;
import com.bellarex.mp.ui.main.fragment.MeFragment;
import com.bellarex.mp.ui.main.fragment.MessageFragment;
import com.bellarex.mp.ui.main.fragment.ReportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：首页、报表、消息、我的 四个标签，消息标签上显示未读数
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.View {

    private Fragment[] mFragments;
    private TextView[] mTabs;
    private TextView tvUnReadCount;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        EventBus.getDefault().register(this);
        tvUnReadCount = findViewById(R.id.tv_unread_count);
        mTabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_report),
                findViewById(R.id.tab_message), findViewById(R.id.tab_me)};
        mFragments = new Fragment[]{new HomeFragment(), new ReportFragment(), new MessageFragment(),
                new MeFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            final int index = i;
            transaction.add(R.id.fl_main_content, mFragments[i]);
            mTabs[i].setOnClickListener(v -> showTab(index));
        }
        transaction.commitNow();
        showTab(0);
        saveLocation();
        mPresenter.getUnReadNotifyCount();
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
            mTabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.tab_selected : R.color.tab_normal));
        }
        transaction.commit();
        if (index == 2) {
            ((MessageFragment) mFragments[2]).refreshMessage();
        }
    }

    /**
     * 保存设备位置，供页面 getLocation 读取
     */
    private void saveLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    App.getAppComponent().preferencesHelper().saveLocation(
                            new LocationInfo(location.getLatitude(), location.getLongitude()));
                    return;
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限
        }
    }

    @Override
    public void refreshUnReadMessage(int count) {
        tvUnReadCount.setText(String.valueOf(count));
        tvUnReadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnReadEvent(UnReadEvent event) {
        if (event.isRefresh()) {
            mPresenter.getUnReadNotifyCount();
        } else {
            refreshUnReadMessage(event.getUnReadCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeOrganEvent(ChangeOrganEvent event) {
        ((ReportFragment) mFragments[1]).refreshOrgan(event.getOrgan());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
