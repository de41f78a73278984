/*
 * Declares the server API as a Retrofit interface whose methods each return an Observable of a
 * ChowResult wrapper; with the RxJava adapter a request is sent only when that Observable is
 * subscribed. Form methods send @Field values as a url-encoded body. @Body methods send a JSON
 * object, serialized by the Gson converter that HttpManager adds, with an explicit JSON content
 * type. Calls with no user argument rely on the phoneNumber and token headers the HttpManager
 * interceptor adds to every request. Paths start with a slash, so Retrofit resolves them from the
 * root of the base URL.
 */
package com.galmerel.chow.http.service;

import com.galmerel.chow.bean.Accept;
import com.galmerel.chow.bean.AccountDetail;
import com.galmerel.chow.bean.Bank;
import com.galmerel.chow.bean.ChargeRequest;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.CircleInfoList;
import com.galmerel.chow.bean.CircleLiteInfo;
import com.galmerel.chow.bean.DetailTaskInfo;
import com.galmerel.chow.bean.LiteTaskInfo;
import com.galmerel.chow.bean.LoginResult;
import com.galmerel.chow.bean.PageParameter;
import com.galmerel.chow.bean.PositionParameter;
import com.galmerel.chow.bean.RankInfo;
import com.galmerel.chow.bean.Report;
import com.galmerel.chow.bean.RewardBean;
import com.galmerel.chow.bean.Skills;
import com.galmerel.chow.bean.SyncResult;
import com.galmerel.chow.bean.TaskComment;
import com.galmerel.chow.bean.TaskContent;
import com.galmerel.chow.bean.UserAcceptInfoList;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.bean.UserPublishInfoList;
import com.galmerel.chow.bean.WithdrawRequest;
import com.galmerel.chow.module.circle.CircleFragment;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 用户API
 */

public interface NetService {

    /**
     * Sends the password as a form field in the body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("/user/login")
    Observable<ChowResult<LoginResult>> login(@Field("phoneNumber") String phoneNumber, @Field("password") String password);

    /*
     * 注册/user/register
     */
    @FormUrlEncoded
    @POST("/user/register")
    Observable<ChowResult<String>> register(@Field("phoneNumber") String phoneNumber, @Field("password") String password, @Field("verifyCode") String verifyCode,
                                            @Field("latitude") double latitude, @Field("longitude") double longitude);

    /*
     * 获取验证码/user/getVerifyCode
     */
    @FormUrlEncoded
    @POST("/user/getVerifyCode")
    Observable<ChowResult<Boolean>> getVerifyCode(@Field("phoneNumber") String phoneNumber);

    /*
     * 用户相关
     */
    @FormUrlEncoded
    @POST("/user/verifyCode")
    Observable<ChowResult<String>> verifyCode(@Field("phoneNumber") String phoneNumber, @Field("verifyCode") String verifyCode);

    /**
     * Takes a key string rather than the old password; changePassword below is the variant that
     * sends oldPassword.
     */
    @FormUrlEncoded
    @POST("/user/resetPassword")
    Observable<ChowResult<Boolean>> resetPassword(@Field("phoneNumber") String phoneNumber, @Field("key") String key,
                                                  @Field("newPassword") String newPassword);

    @FormUrlEncoded
    @POST("/user/changePassword")
    Observable<ChowResult<Object>> changePassword(@Field("phoneNumber") String phoneNumber, @Field("oldPassword") String oldPassword,
                                                  @Field("newPassword") String newPassword);

    /**
     * Returns the same UserInfoDTO type that updateUserInfo takes and returns, so a fetched object
     * can be edited and posted back.
     */
    @GET("/user/getUserInfo")
    Observable<ChowResult<UserInfoDTO>> getUserInfo();

    /**
     * The whole DTO goes out as JSON; Gson's default settings leave null fields out.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/user/updateUserInfo")
    Observable<ChowResult<UserInfoDTO>> updateUserInfo(@Body UserInfoDTO body);

    @GET("/user/getSkillTags")
    Observable<ChowResult<List<Skills>>> getSkillTags();

    @GET("/user/getMyReport")
    Observable<ChowResult<List<Skills>>> getMyReport();

    @GET("/task/getTemporaryToken")
    Observable<ChowResult<String>> getTemporaryToken();

    /**
     * Plain GET with no parameters; the ranking comes back as RewardBean entries.
     */
    @GET("/circle/getSubscribeAmountRank")
    Observable<ChowResult<List<RewardBean>>> getSubscribeAmountRank();

    /**
     * The request body is the Circle type nested in CircleFragment, so this interface depends on
     * that class.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/circle/getCircleList")
    Observable<ChowResult<CircleInfoList>> getCircleList(@Body CircleFragment.Circle body);

    /**
     * Posts a PositionParameter as JSON; syncLocation at the end sends the same body type to a
     * sync path.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/circle/getRankNearby")
    Observable<ChowResult<List<RankInfo>>> getRankNearby(@Body PositionParameter body);

    /**
     * 群英会圈子订阅与赞赏
     */
    @FormUrlEncoded
    @POST("/circle/donate")
    Observable<ChowResult<Boolean>> donate(@Field("circleId") int circleId);

    /**
     * Single circle id as a form field; the overload under /user takes a JSON list of ids instead.
     */
    @FormUrlEncoded
    @POST("/circle/deleteMyPublish")
    Observable<ChowResult<Boolean>> deleteMyPublish(@Field("circleId") int circleId);

    @FormUrlEncoded
    @POST("/circle/deleteMyJoin")
    Observable<ChowResult<Boolean>> deleteMyJoin(@Field("circleId") int circleId);

    @FormUrlEncoded
    @POST("/circle/collect")
    Observable<ChowResult<Boolean>> collect(@Field("circleId") int circleId);

    /**
     * Besides the circle id, it sends a nickName form field with the praise.
     */
    @FormUrlEncoded
    @POST("/circle/praise")
    Observable<ChowResult<Boolean>> praise(@Field("nickName") String nickName, @Field("circleId") int circleId);

    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/circle/comment")
    Observable<ChowResult<Boolean>> comment(@Body CircleFragment.Comment body);

    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/circle/publicRecord")
    Observable<ChowResult<Boolean>> publicRecord(@Body CircleLiteInfo body);

    /**
     * 我的---钱包
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/user/getAccountDetail")
    Observable<ChowResult<List<AccountDetail>>> getAccountDetail(@Body PageParameter body);

    /**
     * Balance comes back as BigDecimal, so it is kept exact rather than as a double.
     */
    @GET("/pay/getMyWallet")
    Observable<ChowResult<BigDecimal>> getMyWallet();

    @GET("/pay/getAllBanks")
    Observable<ChowResult<List<Bank>>> getAllBanks();

    /**
     * The result data is a String rather than a Boolean like most pay calls.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/pay/applyCharge")
    Observable<ChowResult<String>> applyCharge(@Body ChargeRequest body);

    @FormUrlEncoded
    @POST("/pay/confirmChargeResult")
    Observable<ChowResult<Boolean>> confirmChargeResult(@Field("chargeId") String chargeId);

    /**
     * Amount goes out as a double form field with the pay password, so both travel in the body,
     * e.g. 5 is sent as 5.0.
     */
    @FormUrlEncoded
    @POST("/pay/awardCircle")
    Observable<ChowResult<Boolean>> awardCircle(@Field("circleId") int circleId, @Field("payPassword") String payPassword,
                                                @Field("amount") double amount);

    /**
     * miles is an int form field, so only whole distances can be bought; the temporary variant
     * below has the same fields.
     */
    @FormUrlEncoded
    @POST("/pay/buyDistance")
    Observable<ChowResult<Boolean>> buyDistance(@Field("miles") int miles, @Field("payPassword") String payPassword);

    @FormUrlEncoded
    @POST("/pay/buyTemporaryDistance")
    Observable<ChowResult<Boolean>> buyTemporaryDistance(@Field("miles") int miles, @Field("payPassword") String payPassword);

    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/pay/withdrawByAli")
    Observable<ChowResult<Boolean>> withdrawByAli(@Body WithdrawRequest body);

    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/pay/withdraw")
    Observable<ChowResult<Boolean>> withdraw(@Body WithdrawRequest body);

    @FormUrlEncoded
    @POST("/pay/payTask")
    Observable<ChowResult<Boolean>> payTask(@Field("taskId") int taskId, @Field("payPassword") String payPassword);


    /**
     * 设置与修改支付密码
     */
    @FormUrlEncoded
    @POST("/user/resetPayPassword")
    Observable<ChowResult<Boolean>> resetPayPassword(@Field("key") String key, @Field("newPayPassword") String newPayPassword);

    /**
     * Field order here is payPassword then key, the reverse of resetPayPassword; names, not order,
     * decide the form keys.
     */
    @FormUrlEncoded
    @POST("/user/setPayPassword")
    Observable<ChowResult<Boolean>> setPayPassword(@Field("payPassword") String payPassword, @Field("key") String key);

    /**
     * 这是任务相关接口
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/task/publishTask")
    Observable<ChowResult<DetailTaskInfo>> publishTask(@Body TaskContent body);

    /**
     * Both coordinates go in the URL query; longitude is sent under the key longtitude and comes
     * first, unlike register where latitude comes first.
     */
    @GET("/task/getTaskList")
    Observable<ChowResult<List<LiteTaskInfo>>> getTaskList(@Query("longtitude") double longitude, @Query("latitude") double latitude);

    /**
     * GET with the task id as a query parameter, e.g. ?taskId=7 appended to the path.
     */
    @GET("/task/getTaskInfoById")
    Observable<ChowResult<DetailTaskInfo>> getTaskInfoById(@Query("taskId") int taskId);

    /**
     * Accepting posts an Accept object as JSON rather than just a task id.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/task/acceptTask")
    Observable<ChowResult<Boolean>> acceptTask(@Body Accept body);

    /**
     * cancelTask, completeTask, unCompleteTask and confirmComplete all send just taskId as a form
     * field and return a Boolean.
     */
    @FormUrlEncoded
    @POST("/task/cancelTask")
    Observable<ChowResult<Boolean>> cancelTask(@Field("taskId") int taskId);

    @FormUrlEncoded
    @POST("/task/completeTask")
    Observable<ChowResult<Boolean>> completeTask(@Field("taskId") int taskId);

    @FormUrlEncoded
    @POST("/task/unCompleteTask")
    Observable<ChowResult<Boolean>> unCompleteTask(@Field("taskId") int taskId);

    @FormUrlEncoded
    @POST("/task/confirmComplete")
    Observable<ChowResult<Boolean>> confirmComplete(@Field("taskId") int taskId);

    /**
     * 用户详细界面--->>我的发布、参加、接受记录相关
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/user/getMyPublish")
    Observable<ChowResult<UserPublishInfoList>> getMyPublish(@Body PageParameter body);

    /**
     * Paged like getMyPublish with a PageParameter body, but returns a UserAcceptInfoList.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/user/getMyAccept")
    Observable<ChowResult<UserAcceptInfoList>> getMyAccept(@Body PageParameter body);

    /**
     * Returns the same CircleInfoList type as getCircleList, so the same list code can show it.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/user/getMyAttendRecord")
    Observable<ChowResult<CircleInfoList>> getMyAttendRecord(@Body PageParameter body);

    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/user/getMyCollect")
    Observable<ChowResult<CircleInfoList>> getMyCollect(@Body PageParameter body);

    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/task/taskComment")
    Observable<ChowResult<Boolean>> taskComment(@Body TaskComment body);

    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/task/report")
    Observable<ChowResult<Boolean>> report(@Body Report body);

    /**
     * Batch delete: the ids go as a JSON array, e.g. [3, 5] for two records.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/user/deleteMyPublish")
    Observable<ChowResult<Boolean>> deleteMyPublish(@Body List<Integer> body);

    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/user/deleteMyAccept")
    Observable<ChowResult<Boolean>> deleteMyAccept(@Body List<Integer> body);

    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/user/deleteMyCollect")
    Observable<ChowResult<Boolean>> deleteMyCollect(@Body List<Integer> body);

    /**
     * Sends a PositionParameter; the reply is a SyncResult rather than a Boolean.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/sync/syncLocation")
    Observable<ChowResult<SyncResult>> syncLocation(@Body PositionParameter body);

}
