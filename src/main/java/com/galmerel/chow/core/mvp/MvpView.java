/*
 * Base type for views; the V in MvpPresenter must extend it.
 */
package com.galmerel.chow.core.mvp;

public interface MvpView {

    void onFailure(Throwable t);//声明一个获取data异常时候的抽象回调


}
