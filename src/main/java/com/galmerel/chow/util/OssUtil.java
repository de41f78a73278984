/*
 * Holds one lazily created Alibaba OSS client whose credential provider fetches temporary upload
 * credentials from the server whenever the SDK asks for them. The provider and the request
 * callback share the token field: getToken's subscriber writes it, and the provider returns
 * whatever it holds once the subscribe call returns. A code or status that is not a success sets
 * the token to null, and a JSON parse failure leaves the earlier token in place. getKey builds
 * object names from the stored phone number and the current time.
 */
package com.galmerel.chow.util;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.http.manager.HttpManager;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

public class OssUtil {
    String endpoint = System.getProperty("chow.oss", "https://oss-cn-beijing.aliyuncs.com");
    /**
     * Null means no usable credentials; the provider returns it to the SDK as is.
     */
    OSSFederationToken token;//联合身份上传使用的对象类
    private OSSCredentialProvider credentialProvider;
    private OSS ossClient;

    /**
     * The constructor already builds the client, so the null branch only rebuilds it with the same
     * endpoint and provider.
     */
    public OSS getOss() {
        if (ossClient == null)
            ossClient = new OSSClient(BaseApplication.mContext, endpoint, credentialProvider);
        return ossClient;
    }

    private OssUtil() {
        initOSSConfig();
    }

    private static OssUtil instance;

    /**
     * The first call runs the constructor, which builds the credential provider and the client.
     */
    public static OssUtil getInstance() {
        if (instance == null)
            instance = new OssUtil();
        return instance;
    }

    //初始化OSS
    private void initOSSConfig() {
        // Every time the SDK needs credentials it triggers a fresh server request, then returns
        // the shared token field as it stands.
        credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                getToken();
                return token;
            }
        };
        ossClient = new OSSClient(BaseApplication.mContext, endpoint, credentialProvider);
    }

    //获取上传凭证
    private void getToken() {
        // observeOn(Schedulers.immediate()) runs onNext and onError on the emitting thread with no
        // scheduler hop.
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080").getTemporaryToken().observeOn(Schedulers.immediate()).subscribe(new MySubscriber<ChowResult<String>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.d(e.toString());
            }

            @Override
            public void onNext(ChowResult<String> result) {
                // A code of 0 is the only success case; anything else clears the token.
                if (result.code == 0) {
                    JSONObject object;
                    try {
                        object = new JSONObject(result.result);
                        // The payload has its own "status" string, and only "200" yields
                        // credentials; any other value clears the token.
                        if (!TextUtils.equals("200", object.getString("status"))) {
                            token = null;
                            return;
                        }
                        String accessKeyId = object.getString("AccessKeyId");
                        String accessKeySecret = object.getString("AccessKeySecret");
                        String securityToken = object.getString("SecurityToken");
                        String expiration = object.getString("Expiration");

                        // The four fields are passed straight from the JSON into the SDK token
                        // object.
                        token = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    token = null;
                }
            }
        });
    }

    /**
     * Appending System.currentTimeMillis() to the stored phone number (an empty string when none
     * is saved) makes calls in different milliseconds produce different input.
     */
    public String getKey(String extension) {
        return MD5Util.getImageName(SPUtils.getInstance().getString(SPUtils.PHONE_NUMBER) + System.currentTimeMillis(), extension);
    }

}
