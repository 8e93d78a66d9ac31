/*
 * Base for MVP activities. onCreate sets the layout from getLayout(), binds the views, lets the
 * subclass inject, attaches the presenter and then calls initEventAndData(). onDestroy detaches
 * the presenter before unbinding the views. The four state methods are empty hooks for subclasses
 * to override.
 */
package com.bellarex.mp.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bellarex.mp.app.App;
import com.bellarex.mp.di.ActivityComponent;
import com.bellarex.mp.util.ToastUtil;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP activity: the presenter is injected, attached before initEventAndData and detached on
 * destroy.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView {

    @Inject
    protected T mPresenter;
    private Unbinder mUnBinder;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mUnBinder = ButterKnife.bind(this);
        // initInject() must fill mPresenter here; if it leaves it null, attach and detach are both
        // skipped.
        initInject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initEventAndData();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // mUnBinder is set only in onCreate, so it is null here if onCreate failed before the
        // bind.
        mUnBinder.unbind();
        super.onDestroy();
    }

    /**
     * Needs App.onCreate to have run, since getAppComponent() returns null before that.
     */
    protected ActivityComponent getActivityComponent() {
        return App.getAppComponent().activityComponent();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void stateLoading() {
    }

    @Override
    public void stateMain() {
    }

    @Override
    public void stateEmpty() {
    }

    @Override
    public void stateError() {
    }

    protected abstract int getLayout();

    protected abstract void initInject();

    protected abstract void initEventAndData();
}
