/*
 * Base fragment that inflates the layout a subclass names, builds its presenter and then hands
 * control to initViews. The presenter sits in the shared presenter field: it is set in
 * onCreateView, detached in onPause, and set again in onResume to whatever createPresenter
 * returns, so each return to the foreground gets a fresh presenter.
 */
package com.sollator.xkpsdk.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollator.xkpsdk.databean.UserInfo;

public abstract class BaseFragment<P extends BasePresenter> extends com.sollator.xkpsdk.fragment.BaseFragment {
    protected View              rootView;
    protected P presenter;
    protected UserInfo userInfo3;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);

        if (createPresenter() != null) {
            presenter = createPresenter();
        }

        initViews();

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getActivity().getWindow().setDimAmount(0.0f);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (createPresenter() != null) {
            presenter = createPresenter();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract P createPresenter();
}
