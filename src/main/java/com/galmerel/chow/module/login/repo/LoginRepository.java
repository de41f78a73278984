/*
 * Builds the login request by asking HttpManager for the service at a fixed base URL, and returns
 * its Observable with no scheduler set, leaving threading to the caller.
 */
package com.galmerel.chow.module.login.repo;

import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.LoginResult;
import com.galmerel.chow.http.manager.HttpManager;

import rx.Observable;

/**
 * com.galmerel.chow.module.login.repo.LoginRepository
 */

public class LoginRepository {
    public Observable<ChowResult<LoginResult>> login(String phone, String password) {
        return HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080").login(phone, password);
    }
}
