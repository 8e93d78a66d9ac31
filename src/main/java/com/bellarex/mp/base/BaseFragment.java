/*
 * Same MVP setup as the activity base, but tied to the fragment's view rather than the fragment
 * itself. onCreateView inflates getLayoutId(), and onViewCreated binds, injects, attaches and
 * calls initEventAndData(). onDestroyView detaches and unbinds. A fragment whose view is rebuilt,
 * for example from the back stack, runs the whole sequence again with a new view.
 */
package com.bellarex.mp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellarex.mp.app.App;
import com.bellarex.mp.di.FragmentComponent;
import com.bellarex.mp.util.ToastUtil;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP fragment: views are bound and the presenter injected and attached before
 * initEventAndData.
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {

    @Inject
    protected T mPresenter;
    private Unbinder mUnBinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves the view unattached, because the fragment manager adds it to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnBinder = ButterKnife.bind(this, view);
        initInject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initEventAndData();
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // Unbinding here drops the view references while the fragment object may live on.
        mUnBinder.unbind();
        super.onDestroyView();
    }

    protected FragmentComponent getFragmentComponent() {
        return App.getAppComponent().fragmentComponent();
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

    protected abstract int getLayoutId();

    protected abstract void initInject();

    protected abstract void initEventAndData();
}
