/*
 * Runs a login request through LoginRepository on an I/O thread and reports the outcome to the
 * attached LoginView on the Android main thread. The constructor attaches the view first, because
 * login reads mMvpView right away. login shows progress, subscribes, and adds the Subscription to
 * mCompositeSubscription from BasePresenter. A response with code 0 hands the token to
 * onLoginSuccess, any other code passes the server message to onLoginFailed, and a stream error
 * goes to onFailure.
 */
package com.galmerel.chow.module.login.presenter;

import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.LoginResult;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.mvp.BasePresenter;
import com.galmerel.chow.module.login.repo.LoginRepository;
import com.galmerel.chow.module.login.view.LoginView;
import com.orhanobut.logger.Logger;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * com.galmerel.chow.module.login.presenter.LoginPresenter
 */

public class LoginPresenter extends BasePresenter<LoginView> {

    private final LoginRepository loginRepository;

    public LoginPresenter(LoginView loginView) {
        attachView(loginView);
        loginRepository = new LoginRepository();
    }

    /**
     * phone and password are sent as given; LoginActivity passes the password already run through
     * MD5Util.getPassword.
     */
    public void login(final String phone, final String password) {
        mMvpView.showProgress();
        Subscription subscription = loginRepository
                .login(phone, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<LoginResult>>() {
                    @Override
                    public void onError(Throwable e) {
                        mMvpView.onFailure(e);
                    }

                    @Override
                    public void onNext(ChowResult<LoginResult> result) {
                        Logger.e(result.innerMessage);
                        if(result.code == 0){
                            mMvpView.onLoginSuccess(result.result.token);
                        }
                        else{
                            mMvpView.onLoginFailed(result.message);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

}
