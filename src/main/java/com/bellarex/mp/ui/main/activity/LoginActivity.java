package com.bellarex.mp.ui.main.activity;

import android.content.Intent;
import android.widget.EditText;

import com.bellarex.mp.R;
import com.bellarex.mp.app.App;
import com.bellarex.mp.base.BaseActivity;
import com.bellarex.mp.base.contract.main.LoginContract;
import com.bellarex.mp.model.bean.LoginInfo;
import com.bellarex.mp.model.prefs.PreferencesHelper;
import com.bellarex.mp.presenter.main.LoginPresenter;

/**
 * 登录界面；带 logout 参数打开时先退出登录
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {

    private EditText etUserName;
    private EditText etPassword;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        if (getIntent().getBooleanExtra("logout", false)) {
            mPresenter.logout();
        }
        PreferencesHelper preferencesHelper = App.getAppComponent().preferencesHelper();
        etUserName = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        etUserName.setText(preferencesHelper.getLastUserName());
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            String userName = etUserName.getText().toString().trim();
            preferencesHelper.saveLastUserName(userName);
            mPresenter.login(userName, etPassword.getText().toString());
        });
    }

    @Override
    public void loginSuccess(LoginInfo loginData) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
