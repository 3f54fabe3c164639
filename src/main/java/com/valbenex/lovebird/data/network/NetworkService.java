/*
 * Declares the HTTP endpoints of a backend whose routes cover home feeds, users, articles, birds,
 * matches, topics, travel and community, as a Retrofit service interface that holds no state.
 * Retrofit generates the implementation at runtime. Each method describes one request: its
 * annotation path is resolved against the base URL of the Retrofit instance that builds it, and
 * its arguments become form fields or query parameters. Most routes pick a server action through a
 * fixed cmd query parameter. Every method returns an RxJava 1 Observable of RetrofitUtil.Respond
 * around the typed payload, so the building Retrofit needs an RxJava call adapter and a converter
 * that can produce Respond. No request goes out until the Observable is subscribed, and each new
 * subscription sends it again.
 */
package com.valbenex.lovebird.data.network;

import com.valbenex.common.Config;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.HintInfo;
import com.valbenex.lovebird.data.model.LoginResponse;
import com.valbenex.lovebird.data.model.MesssageInfo;
import com.valbenex.lovebird.data.model.PersonInfo;
import com.valbenex.lovebird.data.model.common.AlbumInfo;
import com.valbenex.lovebird.data.model.common.ArticleDetailResponse;
import com.valbenex.lovebird.data.model.common.ArticleEditResponse;
import com.valbenex.lovebird.data.model.common.ArticleFilterOption;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.data.model.common.BannerInfo;
import com.valbenex.lovebird.data.model.common.BirdArticleDetailResponse;
import com.valbenex.lovebird.data.model.common.BirdColorResponseInfo;
import com.valbenex.lovebird.data.model.common.BirdDetailInfo;
import com.valbenex.lovebird.data.model.common.BirdFamilyInfo;
import com.valbenex.lovebird.data.model.common.BirdGenusInfo;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.data.model.common.BirdMouthResponseInfo;
import com.valbenex.lovebird.data.model.common.BirdPointInfo;
import com.valbenex.lovebird.data.model.common.BirdShapeResponseInfo;
import com.valbenex.lovebird.data.model.common.BirdSubjectInfo;
import com.valbenex.lovebird.data.model.common.BlogListResponse;
import com.valbenex.lovebird.data.model.common.CatagoryInfo;
import com.valbenex.lovebird.data.model.common.ChatInfo;
import com.valbenex.lovebird.data.model.common.CityInfo;
import com.valbenex.lovebird.data.model.common.CommentInfo;
import com.valbenex.lovebird.data.model.common.CommentResponseInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.data.model.common.CommunitySectionInfo;
import com.valbenex.lovebird.data.model.common.DiscoveryResponse;
import com.valbenex.lovebird.data.model.common.DraftInfo;
import com.valbenex.lovebird.data.model.common.EnvironmentInfo;
import com.valbenex.lovebird.data.model.common.FootPrintInfo;
import com.valbenex.lovebird.data.model.common.GroupInfo;
import com.valbenex.lovebird.data.model.common.MasterInfo;
import com.valbenex.lovebird.data.model.common.MatchIntroInfo;
import com.valbenex.lovebird.data.model.common.MatchListInfo;
import com.valbenex.lovebird.data.model.common.MessageCountInfo;
import com.valbenex.lovebird.data.model.common.MyWorksNumberInfo;
import com.valbenex.lovebird.data.model.common.NearbyMessageInfo;
import com.valbenex.lovebird.data.model.common.NewVersionInfo;
import com.valbenex.lovebird.data.model.common.NoticeInfo;
import com.valbenex.lovebird.data.model.common.ObserverBirdResponseInfo;
import com.valbenex.lovebird.data.model.common.OrganizationInfo;
import com.valbenex.lovebird.data.model.common.PhotographDetailInfo;
import com.valbenex.lovebird.data.model.common.PublishConfig;
import com.valbenex.lovebird.data.model.common.RankResponseInfo;
import com.valbenex.lovebird.data.model.common.SignPlanInfo;
import com.valbenex.lovebird.data.model.common.SortInfo;
import com.valbenex.lovebird.data.model.common.TagInfo;
import com.valbenex.lovebird.data.model.common.TopicListInfo;
import com.valbenex.lovebird.data.model.common.TravelInfo;
import com.valbenex.lovebird.data.model.common.WorkImageListResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NetworkService {

    /****首页****/

    @GET("home/index.php?cmd=homeNavigation")
    Observable<RetrofitUtil.Respond<List<BannerInfo>>> getBanner(@Query("bid") int bid);

    /**
     * zhanwei is the only declared field, which meets Retrofit's at-least-one-field rule for a
     * form-encoded call. A null value simply drops it and leaves an empty form body. The other
     * single-zhanwei methods below work the same way.
     */
    @FormUrlEncoded
    @POST("home/index.php?cmd=recommendList")
    Observable<RetrofitUtil.Respond<DiscoveryResponse>> getRecommendList(@Field("zhanwei") String zhanwei);

    /**
     * page is a primitive int, so it is always in the body, even when it is 0.
     */
    @FormUrlEncoded
    @POST("home/index.php?cmd=homeList")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getHomePages(@Field("page") int page);

    /**
     * Same paging shape as getHomePages, against the masterList action.
     */
    @FormUrlEncoded
    @POST("home/index.php?cmd=masterList")
    Observable<RetrofitUtil.Respond<List<MasterInfo>>> getMasterList(@Field("page") int page);


    /**
     * page is always sent, and each null String filter is dropped. For example, page 2 with only
     * city set to "12" posts page=2&city=12.
     */
    @FormUrlEncoded
    @POST("community/index.php?cmd=articleList")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getCommunityArticleList(
            @Field("page") int page,
            @Field("groupId") String groupId,
            @Field("sortId") String sortId,
            @Field("province") String province,
            @Field("city") String city );

    /**
     * Returns recommendations as a plain list for the given tid, one page at a time.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=birdArticleRecommend")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getArticleRecommend(@Field("tid") String tid, @Field("page") int page);



    /**
     * Unlike getBanner, which returns a list, this action yields a single BannerInfo and is keyed
     * by sid rather than bid.
     */
    @FormUrlEncoded
    @POST("home/index.php?cmd=ad")
    Observable<RetrofitUtil.Respond<BannerInfo>> getLaunchAd(@Field("sid") String sid);


    /**
     * Keyword search paged by page. It shares its query pair with searchBirds and searchUser,
     * which differ only in route and payload type.
     */
    @FormUrlEncoded
    @POST("home/index.php?cmd=searchArticle")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> searchArticle(@Field("keywords") String keywords,@Field("page") int page);


    /**
     * The overload with a genus field goes to the bird module instead. Java tells them apart
     * because this one takes (String, int) and that one (String, String).
     */
    @FormUrlEncoded
    @POST("home/index.php?cmd=searchBird")
    Observable<RetrofitUtil.Respond<List<BirdInfo>>> searchBirds(@Field("keywords") String keywords, @Field("page") int page);

    /**
     * Returns CommonUserInfo entries, the same user type used by the follow, fan, up-list and
     * ranking calls.
     */
    @FormUrlEncoded
    @POST("home/index.php?cmd=searchUser")
    Observable<RetrofitUtil.Respond<List<CommonUserInfo>>> searchUser(@Field("keywords") String keywords, @Field("page") int page);


     /*我的*/

    @FormUrlEncoded
    @POST("user/index.php?cmd=modifyUserinfo")
    Observable<RetrofitUtil.Respond<Object>> saveUserInfo(@Field("birthday") String birthDay,
                                                          @Field("province") String province,
                                                          @Field("city")String city,
                                                          @Field("weibo")String weibo,
                                                          @Field("wechat")String wechat,
                                                          @Field("qq") String qq,
                                                          @Field("gid") String group,
                                                          @Field("sign") String sign,
                                                          @Field("gender") String gender);

    /**
     * Posts to the modifyPassword action. It sends mobile, both password entries and vCode as
     * given, so this interface does no comparison between pwd and pwd2.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=modifyPassword")
    Observable<RetrofitUtil.Respond<Object>> findPwd(@Field("mobile")String phone,
                                                     @Field("password1")String pwd,
                                                     @Field("password2")String pwd2,
                                                     @Field("vCode") String vCode);

    /**
     * This path has no cmd query, so it resolves directly to my/change_password under the base
     * URL, unlike the index.php routes.
     */
    @FormUrlEncoded
    @POST("my/change_password")
    Observable<RetrofitUtil.Respond<Object>> changeLoginPassword(@Field("oldPassword")String oldPassword,
                                                                 @Field("newPassword") String newPassword);


    /**
     * Credentials go out as userName and password form fields, and the answer is parsed as
     * LoginResponse.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=login")
    Observable<RetrofitUtil.Respond<LoginResponse>> login(@Field("userName") String userName,
                                                          @Field("password")String pwd);
    /**
     * type is a primitive int and is always sent. openid and unionid are dropped when null.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=checkUser")
    Observable<RetrofitUtil.Respond<LoginResponse>> checkUser(@Field("openid") String openId,
                                                              @Field("type")int type,
                                                              @Field("unionid") String unionId);

    /**
     * type is a boxed Integer, so null omits it, just as null openid, tpHead or unionid are
     * omitted. A call with only mobile, password, userName, vCode and nickName set sends just
     * those five fields.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=register")
    Observable<RetrofitUtil.Respond<LoginResponse>> register(@Field("mobile") String mobile,
                                                             @Field("password") String password,
                                                             @Field("userName") String userName,
                                                             @Field("vCode") String vCode,
                                                             @Field("nickName") String nickName,
                                                             @Field("openid") String openId,
                                                             @Field("tpHead") String tpHead,
                                                             @Field("type") Integer type,
                                                             @Field("unionid") String unionId);

    /**
     * isRegister is a boxed Integer, so passing null sends mobile alone.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=sendSms")
    Observable<RetrofitUtil.Respond<Object>> sendSms(@Field("mobile") String mobile, @Field("isRegister") Integer isRegister);


    /**
     * A GET with no parameters on a path without a cmd query.
     */
    @GET("user/logout")
    Observable<RetrofitUtil.Respond<Object>> logout();

    /**
     * A parameterless GET; the version payload is parsed into NewVersionInfo.
     */
    @GET("home/index.php?cmd=version")
    Observable<RetrofitUtil.Respond<NewVersionInfo>> getVersion();

    /**
     * Retrofit appends the query to the existing one with an ampersand. Page 3 requests
     * bird/index.php?cmd=commonBirds&page=3.
     */
    @GET("bird/index.php?cmd=commonBirds")
    Observable<RetrofitUtil.Respond<List<BirdInfo>>> getCommonBirds(@Query("page") int page);

    /**
     * A parameterless GET returning the environment list.
     */
    @GET("bird/index.php?cmd=environmentList")
    Observable<RetrofitUtil.Respond<List<EnvironmentInfo>>> getEnvironmentList();

       @GET("article/index.php?cmd=getCatagory")
        Observable<RetrofitUtil.Respond<List<CatagoryInfo>>> getCatagory();

    /**
     * Doubles are formatted with Double.toString. 31.5 goes out as 31.5, but 0.0001 goes out as
     * 1.0E-4, because Java switches to scientific notation below 0.001.
     */
    @FormUrlEncoded
    @POST("bird/index.php?cmd=getBirdListByGps")
    Observable<RetrofitUtil.Respond<List<BirdInfo>>> getBirdListByGps(
            @Field("lat") double latitude,
            @Field("lng") double longitude );

    /**
     * There are nineteen positional fields, most of them Strings. Swapping two String arguments
     * still compiles but sends the values under the wrong names. lat and lng are primitives and
     * always sent, while null Strings are omitted. The two-argument overload below posts to the
     * same action with only tid and isDirect.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=saveBirdArticle")
    Observable<RetrofitUtil.Respond<Object>> saveBirdArticle(@Field("articleBody") String body,
                                                             @Field("birdInfo") String birdInfo,
                                                             @Field("environmentId")String environmentId,
                                                             @Field("imgUrl")String imgUrl,
                                                             @Field("imgId")String imageId,
                                                             @Field("lat")double lat,
                                                             @Field("lng")double lng,
                                                             @Field("locale")String locale,
                                                             @Field("matchid")String matchId,
                                                             @Field("observeTime") String observeTime,
                                                             @Field("status")String status,
                                                             @Field("tid") String tId,
                                                             @Field("title") String title,
                                                             @Field("tags") String tags,
                                                             @Field("topics")String topics,
                                                             @Field("province")String province,
                                                             @Field("city")String city,
                                                             @Field("district")String district,
                                                             @Field("street")String street

    );

    /**
     * The parameter is called aid but is sent as the tid field.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=birdArticleDetail")
    Observable<RetrofitUtil.Respond<BirdArticleDetailResponse>> getBirdArticleDetail(@Field("tid") String aid);


    /**
     * Same tid key as getBirdArticleDetail, but the result is shaped as ArticleEditResponse for
     * editing.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=birdArticleDetailForEdit")
    Observable<RetrofitUtil.Respond<ArticleEditResponse>> getArticleDetailForEdit(@Field("tid") String aid);

    /**
     * Looked up by csp_code. getBirdRecordList and getPhotographer send the same key.
     */
    @FormUrlEncoded
    @POST("bird/index.php?cmd=birdDetail")
    Observable<RetrofitUtil.Respond<BirdDetailInfo>> getBirdDetail(@Field("csp_code") String cspCode);


    /**
     * own, authorid and isVideo are Strings, so each can be left out by passing null. page is
     * always sent.
     */
    @FormUrlEncoded
    @POST("bird/index.php?cmd=birdLogList")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getBirdRecordList( @Field("csp_code") String cspCode,
                                                                           @Field("own") String own,
                                                                           @Field("authorid") String authorid, @Field("page") int page,
                                                                           @Field("isVideo") String isVideo);

    /**
     * Keys the article by aid and returns a bare list. The bird-article variant below keys by tid
     * and returns a CommentResponseInfo wrapper.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=articleCommentList")
    Observable<RetrofitUtil.Respond<List<CommentInfo>>> getArticleCommentList(
            @Field("page") int page,
            @Field("aid") String aid
    );


    /**
     * The Java parameter aid goes out as the tid field.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=birdArticleCommentList")
    Observable<RetrofitUtil.Respond<CommentResponseInfo>> getBirdArticleCommentList(
            @Field("page") int page,
            @Field("tid") String aid
    );

    /**
     * Argument and wire names differ. The third argument goes out as pid, the fourth as tpid and
     * the fifth as rpid, so (t, text, a, b, c, type) posts tid=t, pid=a, tpid=b and rpid=c. Null
     * reply targets are dropped.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=commentArticle")
    Observable<RetrofitUtil.Respond<HintInfo>> commentArticle(@Field("tid") String tid, @Field("comment")String comment,
                                                              @Field("pid")String aid, @Field("tpid")String cid,
                                                              @Field("rpid") String pid,@Field("commentType")String commentType);

    /**
     * Returns a list of HintInfo, whereas commentArticle returns a single one.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=upArticle")
    Observable<RetrofitUtil.Respond<List<HintInfo>>> upArticle(@Field("tid") String tid);

    /**
     * Same request and response shape as upArticle, against the collectArticle action.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=collectArticle")
    Observable<RetrofitUtil.Respond<List<HintInfo>>> collectArticle(@Field("tid") String tid);

    /**
     * taid names whose list is fetched; a null taid drops the field and sends page alone.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=followList")
    Observable<RetrofitUtil.Respond<List<CommonUserInfo>>> getFollowList(@Field("taid")String taid, @Field("page")int page);

    /**
     * Same shape as getFollowList, against the fansList action.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=fansList")
    Observable<RetrofitUtil.Respond<List<CommonUserInfo>>> getFanList(@Field("taid")String taid, @Field("page")int page);

    /**
     * The taid argument goes out as uid. The page-only overload further down hits the same action
     * without the uid field.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=followArticleList")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getFollowArticleList(@Field("uid")String taid, @Field("page")int page);



    /**
     * fuid is the only field; the reply is a list of HintInfo.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=follow")
    Observable<RetrofitUtil.Respond<List<HintInfo>>> follow(@Field("fuid") String fuid);


    /**
     * Only page is sent; no user field is included.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=collectionList")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getCollectionList(@Field("page")int page);

    /**
     * All three switches are primitive ints and always sent together, so a caller must supply
     * every value even to change one.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=pushSetting")
    Observable<RetrofitUtil.Respond<Object>> pushSetting(@Field("system") int system,
                                                         @Field("follow")int follow,
                                                         @Field("comment") int comment);

    /**
     * taid selects the profile; the reply is parsed into PersonInfo.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=personalInfo")
    Observable<RetrofitUtil.Respond<PersonInfo>> getUserInfo(@Field("taid")String taid);


    /**
     * Twelve positional fields. Only page is a primitive, so each of the eleven String filters
     * drops out when null. This is the same BlogListResponse type that getTopicDetailList returns.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=articleList")
    Observable<RetrofitUtil.Respond<BlogListResponse>> getBlogList(@Field("page")int page,
                                                                      @Field("matchid")String matchId,
                                                                      @Field("taid")String taid,
                                                                      @Field("startTime") String startTime,
                                                                      @Field("endTime")String endTime,
                                                                      @Field("sortId")String sortId,
                                                                      @Field("sid")String sid,
                                                                      @Field("pid")String pid,
                                                                      @Field("isVideo") String isVideo,
                                                                      @Field("isImg")String isImg,
                                                                      @Field("type") String type,
                                                                      @Field("topicid")String topicid);

    /**
     * mId goes out as matchid. page is always sent.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=obBirdList")
    Observable<RetrofitUtil.Respond<ObserverBirdResponseInfo>> getObBirdList(@Field("page") int page,@Field("taid") String taid,@Field("matchid")String mId);


    /**
     * upid picks the parent whose districts are listed.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=districtList")
    Observable<RetrofitUtil.Respond<List<CityInfo>>> getCityList(@Field("upid")String upid);

    /**
     * The parameter aid is sent as taid, paged by page.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=album")
    Observable<RetrofitUtil.Respond<List<AlbumInfo>>> getAlbums(@Field("taid") String aid, @Field("page") int page);


    /**
     * Returns the MatchIntroInfo header; getTopicDetailHeader reuses the same type.
     */
    @FormUrlEncoded
    @POST("match/index.php?cmd=matchDetail")
    Observable<RetrofitUtil.Respond<MatchIntroInfo>> getMatchDetailHeader(@Field("matchid") String matchId);

    /**
     * The article list for one matchid, paged by page.
     */
    @FormUrlEncoded
    @POST("match/index.php?cmd=matchArticleList")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getMatchDetailList(@Field("matchid") String matchId,
                                                                           @Field("page")int page);


    /**
     * A parameterless GET listing matches.
     */
    @GET("match/index.php?cmd=matchList")
    Observable<RetrofitUtil.Respond<List<MatchListInfo>>> getMatchList();

    /**
     * Counts are fetched per matchid and parsed into MyWorksNumberInfo.
     */
    @FormUrlEncoded
    @POST("match/index.php?cmd=getUserWorksNumber")
    Observable<RetrofitUtil.Respond<MyWorksNumberInfo>> getUserWorksNumber(@Field("matchid")String matchId);

    /**
     * Both tid and matchid are sent; a null in either drops that field.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=joinMatch")
    Observable<RetrofitUtil.Respond<Object>> joinMatch(@Field("tid")String tid,
                                                       @Field("matchid") String matchId);

    /**
     * The argument named matchId is sent as zhanwei, not as matchid, to the simpleRanking action.
     */
    @FormUrlEncoded
    @POST("ranking/index.php?cmd=simpleRanking")
    Observable<RetrofitUtil.Respond<List<CommonUserInfo>>> getCommunityRank(@Field("zhanwei")String matchId);

     /*聊天*/

    @FormUrlEncoded
    @POST("user/message.php")
    Observable<RetrofitUtil.Respond<List<MesssageInfo>>> getMessages(@Field("type") int type);

    /**
     * The chat history for one taid.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=chatList")
    Observable<RetrofitUtil.Respond<List<ChatInfo>>> getChatList(@Field("taid") String taid);

    /**
     * Posts to a standalone script with no cmd. The tid parameter goes out as taid.
     */
    @FormUrlEncoded
    @POST("user/sendMessage.php")
    Observable<RetrofitUtil.Respond<Object>> sendMessage(@Field("message") String message,@Field("taid")String tid);

    /**
     * A single zhanwei field, as in getRecommendList.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=draftList")
    Observable<RetrofitUtil.Respond<List<DraftInfo>>> getDraftList(@Field("zhanwei") String zhanwei);



    /**
     * The user module has the same cmd name; that variant adds taid and type.
     */
    @FormUrlEncoded
    @POST("home/index.php?cmd=searchBirdArticle")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> searchBirdArticle(@Field("keywords") String keywords,@Field("page") int page);

    /**
     * taid and type are Strings and are dropped when null. page is always sent.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=searchBirdArticle")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> searchUserBirdArticle(@Field("keywords") String keywords,
                                                                              @Field("taid") String taid,
                                                                              @Field("type") String type,
                                                                              @Field("page")int page);



    @POST("bird/index.php?cmd=searchSubject")
    Observable<RetrofitUtil.Respond<List<BirdSubjectInfo>>> searchSubjects();

    @POST("bird/index.php?cmd=searchFamily")
    Observable<RetrofitUtil.Respond<List<BirdFamilyInfo>>> searchFamilys(@Query("subject") String subject);

    /**
     * Same pattern as searchFamilys: family rides in the query string and the body is empty.
     */
    @POST("bird/index.php?cmd=searchGenus")
    Observable<RetrofitUtil.Respond<List<BirdGenusInfo>>> searchGenus(@Query("family") String family);

    /**
     * This overload takes (String, String) and targets the bird module, unlike the
     * keywords-and-page search on the home route.
     */
    @FormUrlEncoded
    @POST("bird/index.php?cmd=searchBird")
    Observable<RetrofitUtil.Respond<List<BirdInfo>>> searchBirds(@Field("genus") String genus, @Field("keywords") String keywords);

    /**
     * There are eighteen positional fields in an order unlike saveBirdArticle. It has no image
     * fields and adds vid and message, so argument lists cannot be carried over between the two.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=saveVideo")
    Observable<RetrofitUtil.Respond<Object>> saveVideo(@Field("birdInfo")String birdInfo,
                                                       @Field("environmentId")String environmentId,
                                                       @Field("lat")double lat,
                                                       @Field("lng")double lng,
                                                       @Field("locale")String locale,
                                                       @Field("observeTime") String observeTime,
                                                       @Field("title") String title,
                                                       @Field("tags") String tags,
                                                       @Field("province")String province,
                                                       @Field("city")String city,
                                                       @Field("district")String district,
                                                       @Field("street")String street,
                                                       @Field("vid")String vid,
                                                       @Field("message")String message,
                                                       @Field("matchid")String matchid,
                                                       @Field("status") String status,
                                                       @Field("tid")String tid,
                                                       @Field("topics")String topics
    );


    /**
     * Keyed by aid, while the bird-article detail is keyed by tid.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=articleDetail")
    Observable<RetrofitUtil.Respond<ArticleDetailResponse>> getArticleDetail(@Field("aid") String aid);


    /**
     * The overload taking an int first goes to the community module with a different field set.
     * This one posts matchid, type and cid to the article module.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=articleList")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getArticleList(@Field("matchid") String matchId,
                                                                         @Field("type") String type,
                                                                         @Field("cid")String cid,
                                                                         @Field("page") int page);


    /**
     * page is a boxed Integer, so null drops it along with any null aid or type.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=articleUpList")
    Observable<RetrofitUtil.Respond<List<CommonUserInfo>>> getArticleUpList(@Field("aid")String aid, @Field("page")Integer page,@Field("type")String type);

    /**
     * Same shape as getArticleUpList, but keyed by tid on the birdArticleUpList action.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=birdArticleUpList")
    Observable<RetrofitUtil.Respond<List<CommonUserInfo>>> getBirdArticleUpList(@Field("tid")String tid, @Field("page")Integer page, @Field("type")String type);

    /**
     * matchid and tid are each omitted when null, so either one can be sent alone.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=getInfoByPublish")
    Observable<RetrofitUtil.Respond<PublishConfig>> getInfoByPublish(@Field("matchid") String matchId, @Field("tid") String tId);



    /**
     * There is no page field. The minAid field carries the caller's lastWorkId argument, and
     * authorId goes out as authorid.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=photographyList")
    Observable<RetrofitUtil.Respond<WorkImageListResponse>> getWorkImageList(@Field("matchid")String matchId,
                                                        @Field("minAid")String lastWorkId,
                                                        @Field("authorid")String authorId,
                                                        @Field("type") String type);

    /**
     * type is a primitive int here, so it is always sent alongside page.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=birdVideoList")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getVideoArticleList(@Field("page") int page, @Field("type") int type);

    /**
     * Paged by page alone.
     */
    @FormUrlEncoded
    @POST("photograph/index.php?cmd=photographList")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getPhotographList(@Field("page") int page);


    /**
     * Overload of the full save, posting only tid and isDirect to the same action. isDirect is
     * always sent, and the result is parsed as HintInfo rather than Object.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=saveBirdArticle")
    Observable<RetrofitUtil.Respond<HintInfo>> saveBirdArticle(@Field("tid")String tid,
                                                               @Field("isDirect")int isDirect);


    /**
     * Four String fields, each omitted when null.
     */
    @FormUrlEncoded
    @POST("home/report.php")
    Observable<RetrofitUtil.Respond<Object>> report(@Field("taid")String taid,@Field("content")String content,@Field("uid")String uid,@Field("tid")String tid);

    /**
     * The parameter id goes out as pid.
     */
    @FormUrlEncoded
    @POST("photograph/index.php?cmd=photographCommentList")
    Observable<RetrofitUtil.Respond<List<CommentInfo>>> getPhotographCommentList(@Field("page") int page, @Field("pid") String id);

    /**
     * Looked up by pid; the reply is parsed into PhotographDetailInfo.
     */
    @FormUrlEncoded
    @POST("photograph/index.php?cmd=photographDetail")
    Observable<RetrofitUtil.Respond<PhotographDetailInfo>> getPhotographDetail(@Field("pid") String pid);



    /**
     * type and sid are dropped when null; page always goes out.
     */
    @FormUrlEncoded
    @POST("community/index.php?cmd=notice")
    Observable<RetrofitUtil.Respond<List<NoticeInfo>>> getCommunityNotice(@Field("type") String type,@Field("sid") String sid,@Field("page") int page);



    /**
     * Keyed by taid; the footprint arrives as FootPrintInfo.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=getFootprint")
    Observable<RetrofitUtil.Respond<FootPrintInfo>> getFootprint(@Field("taid") String taId);


    /**
     * provinceId goes out as lid.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=footPrintArticleList")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getFootprintArticleList(@Field("taid") String taId, @Field("lid") String provinceId, @Field("page") int page);



    /**
     * type, isYear and year are primitives and always sent, so every call carries a year value.
     * Only matchid can be omitted.
     */
    @FormUrlEncoded
    @POST("ranking/index.php?cmd=ranking")
    Observable<RetrofitUtil.Respond<RankResponseInfo>> getRankList(@Field("matchid") String matchId,
                                                                   @Field("type") int type,
                                                                   @Field("isYear") int isYear,
                                                                   @Field("year") int year);


    /**
     * The cmd value must match the server action name character for character, so keep the
     * spelling as it stands.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=searchBirdArticleOpion")
    Observable<RetrofitUtil.Respond<ArticleFilterOption>> getArticleFilterOption(@Field("zhanwei") String zhanwei);

    /**
     * The four shape calls take a growing prefix of the same int codes. displayShape takes
     * length_code, displayColor adds shape_code, displayBill adds color_code, and
     * searchBirdByShape adds bill_code and page.
     */
    @FormUrlEncoded
    @POST("bird/index.php?cmd=displayBill")
    Observable<RetrofitUtil.Respond<BirdMouthResponseInfo>> displayBill(@Field("length_code") int length_code,@Field("shape_code") int shape_code,@Field("color_code") int color_code);


    /**
     * Both codes are primitives and always sent.
     */
    @FormUrlEncoded
    @POST("bird/index.php?cmd=displayColor")
    Observable<RetrofitUtil.Respond<BirdColorResponseInfo>> displayColor(@Field("length_code") int length_code,@Field("shape_code") int shape_code);

    /**
     * Posts to the same articleUpList action as getArticleUpList, but keys by pid instead of aid.
     * page is a boxed Integer.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=articleUpList")
    Observable<RetrofitUtil.Respond<List<CommonUserInfo>>> getPhotographUpList(@Field("pid")String pid, @Field("page")Integer page, @Field("type")String type);

    /**
     * The first call of the shape chain; it takes only length_code.
     */
    @FormUrlEncoded
    @POST("bird/index.php?cmd=displayShape")
    Observable<RetrofitUtil.Respond<BirdShapeResponseInfo>> displayShape(@Field("length_code") int length_code);

    /**
     * The last call of the chain; all five ints are always sent.
     */
    @FormUrlEncoded
    @POST("bird/index.php?cmd=searchBirdByShape")
    Observable<RetrofitUtil.Respond<List<BirdInfo>>> searchBirdByShape(@Field("length_code") int length_code,
                @Field("shape_code") int shape_code, @Field("color_code") int color_code,
                           @Field("bill_code") int bill_code,@Field("page") int page);
    /**
     * A single zhanwei field; the reply is a list of articles.
     */
    @FormUrlEncoded
    @POST("topic/index.php?cmd=randomRecommend")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getRandomArticleList(@Field("zhanwei") String zhanwei);

    /**
     * type is a String and can be left out; page is always sent.
     */
    @FormUrlEncoded
    @POST("topic/index.php?cmd=topicList")
    Observable<RetrofitUtil.Respond<List<TopicListInfo>>> getTopicList(@Field("page") int page,@Field("type")String type);

    /**
     * Shares the MatchIntroInfo payload type with getMatchDetailHeader, keyed by topicid.
     */
    @FormUrlEncoded
    @POST("topic/index.php?cmd=topicDetail")
    Observable<RetrofitUtil.Respond<MatchIntroInfo>> getTopicDetailHeader(@Field("topicid") String topicId);

    /**
     * The argument named matchId is sent as topicid.
     */
    @FormUrlEncoded
    @POST("topic/index.php?cmd=birdArticleList")
    Observable<RetrofitUtil.Respond<BlogListResponse>> getTopicDetailList(@Field("topicid") String matchId,
                                                                       @Field("type") String type,
                                                                       @Field("page") int page);


    /**
     * tid is the only field.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=delBirdArticle")
    Observable<RetrofitUtil.Respond<Object>> delBirdArticle(@Field("tid") String tid);

    /**
     * Looked up by tid; the reply is parsed into TravelInfo.
     */
    @FormUrlEncoded
    @POST("travel/index.php?cmd=travelDetail")
    Observable<RetrofitUtil.Respond<TravelInfo>> getTravelDetail(@Field("tid") String tid);

    /**
     * Paged by page alone.
     */
    @FormUrlEncoded
    @POST("travel/index.php?cmd=travelList")
    Observable<RetrofitUtil.Respond<List<TravelInfo>>> getTravelList(@Field("page") int page);

    /**
     * A single zhanwei field.
     */
    @FormUrlEncoded
    @POST("community/index.php?cmd=interestedUser")
    Observable<RetrofitUtil.Respond<List<CommonUserInfo>>> getInterestedUser(@Field("zhanwei") String zhanwei);

    /**
     * isHome is a boxed Integer, so null leaves it out.
     */
    @FormUrlEncoded
    @POST("community/index.php?cmd=getFocus")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getHotArticleList(@Field("page")int page,@Field("isHome") Integer isHome);

    /**
     * Sends bid as a form field in a POST, whereas getBanner sends bid as a query on a GET.
     */
    @FormUrlEncoded
    @POST("community/index.php?cmd=banner")
    Observable<RetrofitUtil.Respond<List<BannerInfo>>> getCommunityBanner(@Field("bid")int bid);

    /**
     * A single zhanwei field.
     */
    @FormUrlEncoded
    @POST("community/index.php?cmd=groupList")
    Observable<RetrofitUtil.Respond<List<GroupInfo>>> getGroupList(@Field("zhanwei") String zhanwei);

    /**
     * The field is groupid in lower case, while getCommunityArticleList sends groupId. Names are
     * sent exactly as annotated.
     */
    @FormUrlEncoded
    @POST("community/index.php?cmd=photographer")
    Observable<RetrofitUtil.Respond<List<CommonUserInfo>>> getPhotographer(@Field("sid") String sid, @Field("sortId") String sortId,@Field("groupid") String groupid,@Field("csp_code") String csp_code,@Field("page")int page);

    /**
     * The overload on the community route. Arguments are (int page, type, groupid, sortid, sid),
     * which Java tells apart from the four-argument article-module overload.
     */
    @FormUrlEncoded
    @POST("community/index.php?cmd=birdArticleList")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getArticleList(@Field("page") int page,@Field("type") String type,@Field("groupid") String groupId,@Field("sortid") String sortId,@Field("sid") String sid);

    /**
     * A body-less POST, like searchSubjects.
     */
    @POST("community/index.php?cmd=section2")
    Observable<RetrofitUtil.Respond<CommunitySectionInfo>> getCommunitySection();
    /**
     * A single zhanwei field.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=associationList")
    Observable<RetrofitUtil.Respond<List<OrganizationInfo>>> getAssociationList(@Field("zhanwei") String zhanwei);
    /**
     * The page-only overload of the followArticleList action; no uid field is sent.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=followArticleList")
    Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getFollowArticleList(@Field("page") int page);
    /**
     * The radius value goes out under the field name raidus. All three doubles use Double.toString
     * formatting.
     */
    @FormUrlEncoded
    @POST("bird/index.php?cmd=getBirdPoint")
    Observable<RetrofitUtil.Respond<List<BirdPointInfo>>> getBirdPoint(@Field("lat") double lat ,@Field("lng")double lng ,@Field("raidus")double raidus);

    /**
     * The payload binds to com.valbenex.common.Config rather than a model from this package.
     */
    @GET("home/index.php?cmd=configGlobal")
    Observable<RetrofitUtil.Respond<Config>> configGlobal();

    /**
     * The payload is a plain list of Strings. tid and aid can each be omitted with null.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=commentTemplate")
    Observable<RetrofitUtil.Respond<List<String>>> getCommentTemplate(@Field("tid") String tid, @Field("aid")String aid);

    /**
     * Uses cmd=photographer under the home module, a different route from the community
     * photographer action.
     */
    @FormUrlEncoded
    @POST("home/index.php?cmd=photographer")
    Observable<RetrofitUtil.Respond<SignPlanInfo>> getSignPlanInfo(@Field("zhanwei") String zhanwei);

    /**
     * A single zhanwei field.
     */
    @FormUrlEncoded
    @POST("bird/index.php?cmd=sortList")
    Observable<RetrofitUtil.Respond<List<SortInfo>>> getSortList(@Field("zhanwei")String zhanwei);

    /**
     * A single zhanwei field.
     */
    @FormUrlEncoded
    @POST("article/index.php?cmd=tagList")
    Observable<RetrofitUtil.Respond<List<TagInfo>>> getTagList(@Field("zhanwei")String zhanwei);

    /**
     * A body-less POST with no parameters.
     */
    @POST("bird/index.php?cmd=newMessage")
    Observable<RetrofitUtil.Respond<NearbyMessageInfo>> getNewMessage();

    /**
     * A single zhanwei field; counts arrive as MessageCountInfo.
     */
    @FormUrlEncoded
    @POST("user/index.php?cmd=messageInfo")
    Observable<RetrofitUtil.Respond<MessageCountInfo>> getMessageCount(@Field("zhanwei") String zhanwei);

}
