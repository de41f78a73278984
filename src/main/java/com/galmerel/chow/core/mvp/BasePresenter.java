package com.galmerel.chow.core.mvp;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the attached view and the subscriptions a presenter starts, so they can be dropped together.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    protected V mMvpView;

    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(V view) {
        mMvpView = view;
    }

    /**
     * Unsubscribes the running requests and forgets the view. clear() keeps the composite usable,
     * so the presenter may be attached again.
     */
    @Override
    public void detachView() {
        mMvpView = null;
        mCompositeSubscription.clear();
    }
}
