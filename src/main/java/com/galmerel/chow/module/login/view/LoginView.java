/*
 * Callbacks that LoginPresenter uses to report progress, a login token, or a server failure
 * message to the screen.
 */
package com.galmerel.chow.module.login.view;

import com.galmerel.chow.core.mvp.MvpView;

/**
 * com.galmerel.chow.module.login.view.LoginView
 */

public interface LoginView extends MvpView {
    void showProgress();
    void onLoginSuccess(String token);
    void onLoginFailed(String message);
}
