/*
 * Retrofit declarations for the app's backend and a few outside endpoints. Relative paths resolve
 * against the base URL set in ApiRequest, while methods taking an @Url argument call the full
 * address the caller passes. Each call returns an RxJava Flowable that sends the request when it
 * is subscribed. Most results are typed as ResultData; the rest are typed as a fastjson
 * JSONObject, a list of strings, a plain string, or a ResponseBody for binary content such as the
 * QR code or a downloaded video.
 */
package com.lorlarix.jxbb.api;

import com.alibaba.fastjson.JSONObject;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.entity.AboutUs;
import com.lorlarix.jxbb.entity.Action;
import com.lorlarix.jxbb.entity.ActiveValue;
import com.lorlarix.jxbb.entity.Banner;
import com.lorlarix.jxbb.entity.BenefitInfo;
import com.lorlarix.jxbb.entity.Cat;
import com.lorlarix.jxbb.entity.Course;
import com.lorlarix.jxbb.entity.EarnChart;
import com.lorlarix.jxbb.entity.EarnData;
import com.lorlarix.jxbb.entity.EarnXiaoGuo;
import com.lorlarix.jxbb.entity.GoodInfo;
import com.lorlarix.jxbb.entity.Group;
import com.lorlarix.jxbb.entity.Label;
import com.lorlarix.jxbb.entity.Message;
import com.lorlarix.jxbb.entity.Order;
import com.lorlarix.jxbb.entity.PageData;
import com.lorlarix.jxbb.entity.Question;
import com.lorlarix.jxbb.entity.ScoreGood;
import com.lorlarix.jxbb.entity.SignData;
import com.lorlarix.jxbb.entity.StrategyShare;
import com.lorlarix.jxbb.entity.SysLevel;
import com.lorlarix.jxbb.entity.Transfer;
import com.lorlarix.jxbb.entity.UserInfo;
import com.lorlarix.jxbb.entity.WithdrawRecord;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("api/loginWithSmsCode")
    Flowable<ResultData<JSONObject>> loginWithSmsCode(@Field("platform") int platform, @Field("userinfo") String userinfo, @Field("smscode") String smscode, @Field("code") String code, @Field("username") String username);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("api/userAuth")
    Flowable<ResultData<JSONObject>> userAuth(@Field("platform") int platform, @Field("userinfo") String userinfo);

    /**
     * 获取用户信息
     */
    @GET("api/userinfo")
    Flowable<ResultData> userinfo();

    /**
     * 获取协议
     */
    @FormUrlEncoded
    @POST("api/common/getAgreement")
    Flowable<ResultData<String>> getAgreement(@Field("type") int type);

    /**
     * 获取轮播图
     */
    @FormUrlEncoded
    @POST("api/common/getBanners")
    Flowable<ResultData<List<Banner>>> getBanners(@Field("location") int location, @Field("type") int type, @Field("platform") int platform);

    /**
     * 获取标签
     */
    @FormUrlEncoded
    @POST("api/common/getLabel")
    Flowable<ResultData<List<Label>>> getLabel(@Field("platform") int platform);

    /**
     * 获取素材列表
     *
     * @param pn 第几页
     */
    @FormUrlEncoded
    @POST("api/common/getMaterials")
    Flowable<ResultData<PageData<StrategyShare>>> getMaterials(@Field("pn") int pn);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("api/sendSmsCode")
    Flowable<ResultData> sendSmsCode(@Field("phone") String phone);

    /**
     * 转链
     */
    @FormUrlEncoded
    @POST("api/item/transfer")
    Flowable<ResultData<Transfer>> transfer(@Field("shop") int shop, @Field("type") int type, @Field("sku") String sku);

    /**
     * 淘宝转链
     */
    @FormUrlEncoded
    @POST("api/item/tbtransfer")
    Flowable<ResultData<Transfer>> tbtransfer(@Field("sku") String sku);


    /**
     * 文案转链
     */
    @FormUrlEncoded
    @POST("api/item/transfer")
    Flowable<ResultData<Transfer>> transferWenan(@Field("wenan") String wenan);


    /**
     * 获取达人文章分类
     */
    @GET("api/common/getExpertCategoryList")
    Flowable<ResultData<List<Cat>>> getExpertCategoryList();

    /**
     * 获取达人文章列表
     */
    @GET("api/common/getExpertArticleList")
    Flowable<ResultData<PageData<BenefitInfo>>> getExpertArticleList(@Query("cid") Long cid, @Query("pn") int pn, @Query("ps") int ps);

    /**
     * 获取达人文章详情
     */
    @GET("api/common/getExpertArticle")
    Flowable<ResultData<StrategyShare>> queryKnowledgeById(@Query("id") int id);

    /**
     * 获取知识列表
     */
    @GET("api/other/queryKnowledgeList")
    Flowable<ResultData<PageData<StrategyShare>>> queryKnowledge(@Query("pn") int pn);

    /**
     * 获取商品列表
     */
    @FormUrlEncoded
    @POST("api/item/getItems")
    Flowable<ResultData<PageData<GoodInfo>>> getItems(@Field("pn") int pn, @Field("shop") String shop, @Field("catId") Long catId, @Field("key") String key);

    /**
     * 获取商品列表
     */
    @FormUrlEncoded
    @POST("api/item/getCustomItemList")
    Flowable<ResultData<PageData<GoodInfo>>> getCustomItemList(@Field("pn") int pn, @Field("shop") String shop);

    /**
     * 获取商品
     */
    @FormUrlEncoded
    @POST("api/item/getCustomItem")
    Flowable<ResultData<GoodInfo>> getCustomItem(@Field("sku") String sku, @Field("shop") int shop);

    /**
     * 搜索商品
     */
    @FormUrlEncoded
    @POST("api/item/getSearchItemList")
    Flowable<ResultData<PageData<GoodInfo>>> getSearchItemList(@Field("pn") int pn, @Field("shop") String shop, @Field("key") String key, @Field("sort") String sort, @Field("sortType") String sortType, @Field("isCoupon") int isCoupon);

    /**
     * 获取商品
     */
    @FormUrlEncoded
    @POST("api/item/getItemBySKU")
    Flowable<ResultData<GoodInfo>> getItemBySKU(@Field("sku") String sku, @Field("openid") String wxOpenId);

    /**
     * 获取对账查询
     */
    @GET("api/order/getDayComfeeList")
    Flowable<ResultData<List<EarnData>>> getDayComfeeList(@Query("type") int type);

    /**
     * 获取对账查询
     */
    @GET("api/order/getSettleOrderCommissionData")
    Flowable<ResultData<JSONObject>> getOrderCommissionData();

    /**
     * 获取对账查询
     */
    @GET("api/order/getXiaoguoData")
    Flowable<ResultData<EarnXiaoGuo>> getXiaoGuo(@Query("type") int type);

    /**
     * 获取对账查询
     */
    @GET("api/order/charts")
    Flowable<ResultData<EarnChart>> getCharts();

    /**
     * 获取分类列表
     */
    @GET("api/common/getCats")
    Flowable<ResultData<List<Cat>>> getCats();

    /**
     * 判断更新
     */
    @GET
    Flowable<JSONObject> updateApp(@Url String url);

    /**
     * 获取订单列表
     */
    @GET("api/order/orderList")
    Flowable<ResultData<List<Order>>> orderList(@Query("pn") int pn, @Query("key") String key, @Query("type") int type);

    /**
     * 更新微信用户信息
     */
    @FormUrlEncoded
    @POST("api/updateWxInfo")
    Flowable<ResultData> updateWxInfo(@Field("platform") int platform, @Field("userinfo") String userinfo);

    /**
     * 获取课程列表
     */
    @POST("api/common/getCourses")
    Flowable<ResultData<List<Course>>> getCourses();

    /**
     * 获取课程
     */
    @FormUrlEncoded
    @POST("api/common/getCourse")
    Flowable<ResultData<Course>> getCourse(@Field("id") int id);

    /**
     * 用户签到
     */
    @GET("api/user/sign")
    Flowable<ResultData> sign();

    /**
     * 获取配置信息
     */
    @GET("api/common/cv")
    Flowable<ResultData<JSONObject>> cv();

    /**
     * 获取分享信息
     */
    @GET("api/common/getShare")
    Flowable<ResultData<JSONObject>> getShare(@Query("uid") String uid);

    /**
     * 获取签到详情
     */
    @GET("api/user/signList")
    Flowable<ResultData<SignData>> signList();

    /**
     * 关于我们
     */
    @GET("api/common/getAbout")
    Flowable<ResultData<AboutUs>> getAbout();

    /**
     * 活跃值规则
     */
    @GET("api/other/actionList")
    Flowable<ResultData<List<Action>>> actionList();

    /**
     * 获取会员等级
     */
    @GET("api/user/userVips")
    Flowable<ResultData<List<SysLevel>>> userVips();

    /**
     * 用户钱包
     */
    @GET("api/user/userWallet")
    Flowable<ResultData<SysLevel>> userWallet();

    /**
     * 用户钱包明细
     */
    @GET("api/user/userWalletDetails")
    Flowable<ResultData<List<ActiveValue>>> userWalletDetails(@Query("pn") int pn);

    /**
     * 用户积分明细
     */
    @GET("api/user/scoreLogs")
    Flowable<ResultData<List<ActiveValue>>> scoreLogs(@Query("gtype") int gtype, @Query("pn") int pn, @Query("type") int type);

    /**
     * 获取成员数据
     */
    @GET("api/order/queryUserTeamBase")
    Flowable<ResultData<JSONObject>> queryUserTeamBase();

    /**
     * 获取团队成员名单
     */
    @GET("api/order/queryUserTeamList")
    Flowable<ResultData<PageData<UserInfo>>> queryUserTeamList(@Query("nickname") String key, @Query("pn") int pn, @Query("type") int type);

    /**
     * 获取团队成员
     */
    @GET("api/user/myteam")
    Flowable<ResultData<List<UserInfo>>> myteam(@Query("pn") int pn);

    /**
     * 积分兑换商品
     */
    @POST("api/user/scoreGoods")
    Flowable<ResultData<List<ScoreGood>>> scoreGoods();

    /**
     * 积分兑换
     */
    @FormUrlEncoded
    @POST("api/user/scoreDuihuan")
    Flowable<ResultData> scoreDuihuan(@Field("id") long id);

    /**
     * 申请提现
     */
    @GET("api/user/applyTixian")
    Flowable<ResultData> applyTixian(@Query("platform") int platform);

    /**
     * 提现记录
     */
    @FormUrlEncoded
    @POST("api/user/withdrawRecords")
    Flowable<ResultData<PageData<WithdrawRecord>>> withdrawRecords(@Field("pn") int pn);

    /**
     * 获取二维码
     */
    @GET("api/other/generateQrCode")
    Flowable<ResponseBody> generateQrCode(@Query("code") int code);

    /**
     * 下载视频
     */
    @GET
    Flowable<ResponseBody> downLoadVideo(@Url String url);

    /**
     * 获取常见问题
     */
    @POST("api/common/getQuestions")
    Flowable<ResultData<PageData<Question>>> getQuestions();

    /**
     * 获取电话
     */
    @GET("api/common/getPhone")
    Flowable<ResultData<JSONObject>> getPhone();

    /**
     * 随机获取客服账号
     */
    @GET("api/common/getRandWxAccount")
    Flowable<ResultData<JSONObject>> getRandWxAccount();

    /**
     * 获取消息通知
     */
    @GET("api/other/noticeList")
    Flowable<ResultData<List<Message>>> noticeList();

    /**
     * 设置反馈信息
     */
    @FormUrlEncoded
    @POST("api/other/setSuggestion")
    Flowable<ResultData> setSuggestion(@Field("content") String content);

    /**
     * 设置已读消息
     */
    @FormUrlEncoded
    @POST("api/other/setNoticeReaded")
    Flowable<ResultData> setNoticeReaded(@Field("id") long id);

    /**
     * 获取淘宝授权链接
     */
    @GET("api/common/getAgentTbAuthUrl")
    Flowable<ResultData<String>> getAgentTbAuthUrl(@Query("uid") String uid);

    /**
     * 查询是否可以升级
     */
    @GET("api/user/searchUpgrade")
    Flowable<ResultData<Boolean>> searchUpgrade(@Query("key") String key);

    /**
     * 升级代理
     */
    @GET("api/user/upgradeAgent")
    Flowable<JSONObject> upgradeAgent();

    /**
     * 查询群审核状态
     */
    @FormUrlEncoded
    @POST("api/user/queryGroupAudit")
    Flowable<ResultData<JSONObject>> queryGroupAudit(@Field("id") String id);

    /**
     * 获取access token
     */
    @GET
    Flowable<JSONObject> getAccessToken(@Url String url);

    /**
     * 获取微信用户信息
     */
    @GET
    Flowable<JSONObject> getWxUserInfo(@Url String url);

    /**
     * 创建群
     */
    @POST("api/user/createGroup")
    Flowable<ResultData> createGroup();

    /**
     * 获取淘宝商品详情
     */
    @GET
    Flowable<JSONObject> taobaoDetail(@Url String url);


    /**
     * 上传身份证号
     */
    @FormUrlEncoded
    @POST("api/user/submitIdNumberInfo")
    Flowable<ResultData> submitIdNumberInfo(@Field("realname") String realname, @Field("idnumber") String idnumber);

    /**
     * 提交认证图片
     */
    @Multipart
    @POST("api/user/submitVeirfy")
    Flowable<ResultData> submitVeirfy(@Part MultipartBody.Part image, @Query("gtype") String gtype, @Part("id") long id);

    /**
     * 获取业务合作内容
     */
    @POST("api/common/getBusinessCooperationContent")
    Flowable<ResultData<String>> getBusiness();

    /**
     * 获取群列表
     */
    @POST("api/user/groupList")
    Flowable<ResultData<List<Group>>> groupList();

    /**
     * 上传文件
     */
    @Multipart
    @POST("api/other/uploadFile")
    Flowable<ResultData> uploadFile(@Part MultipartBody.Part image);

    /**
     * 获取群聊微信号
     */
    @GET("sys/getFacemarketGroupList")
    Flowable<List<String>> getWxidList();

    /**
     * 设置微信消息
     */
    @FormUrlEncoded
    @POST("sys/setWechatMessage")
    Flowable<String> setWechatMessage(@Field("message") String message);
}
