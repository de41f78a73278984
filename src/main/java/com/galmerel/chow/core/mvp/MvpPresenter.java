/*
 * Lets a presenter take a view of type V and later release it.
 */
package com.galmerel.chow.core.mvp;

public interface MvpPresenter <V extends MvpView>{

    void  attachView(V view);

    void detachView();

}
