/*
 * Default RxJava subscriber: onNext and onCompleted do nothing, and onError logs the throwable and
 * shows a generic failure tip. Subclasses override onNext to handle results.
 */
package com.galmerel.chow.common;

import com.galmerel.chow.util.UIUtils;
import com.orhanobut.logger.Logger;

import rx.Subscriber;

public class MySubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e.toString());
        UIUtils.tip("操作失败");
    }

    @Override
    public void onNext(T t) {
    }
}
