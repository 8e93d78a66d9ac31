package com.bellarex.mp.ui.main.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.mp.R;
import com.bellarex.mp.base.BaseActivity;
import com.bellarex.mp.base.contract.main.WelcomeContract;
import com.bellarex.mp.model.bean.WelcomeBean;
import com.bellarex.mp.presenter.main.WelcomePresenter;

/**
 * 欢迎界面：已登录时校验 token 后进入主界面，否则倒计时后进入登录
 */
public class WelcomeActivity extends BaseActivity<WelcomePresenter> implements WelcomeContract.View {

    ImageView ivWelcomeBg;
    TextView tvWelcomeAuthor;

    @Override
    protected int getLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        mPresenter.getQueryLoginInfo();
    }

    @Override
    public void showContent(WelcomeBean info) {
        tvWelcomeAuthor.setText(info.getAuthor());
    }

    @Override
    public void jumpToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void jumpToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
