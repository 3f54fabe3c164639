/*
 * Builds the app's HTTP stack: one shared OkHttp client that persists cookies and appends the
 * parameters in commonPosts to every request, Retrofit instances built on that client, and helpers
 * that unwrap the server's Respond envelope. Failures travel as messages of the form
 * "custom_error|code|text". The interceptor, the hull operators and the upload and download
 * helpers produce them, and CustomSubscriber and Callback parse them back. Image uploads, picture
 * search and downloads use copies of the client without the interceptor and with five-minute
 * timeouts. They run their blocking calls on the io scheduler and deliver results on the Android
 * main thread.
 */
package com.valbenex.lovebird.data;

import android.os.Build;
import android.text.TextUtils;

import com.valbenex.BaseApplication;
import com.valbenex.common.retrofit.gson.converter.GsonConverterFactory;
import com.valbenex.common.util.ViewUtils;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.BirdSearchByPicInfo;
import com.valbenex.lovebird.data.model.common.UploadHeadResponse;
import com.valbenex.lovebird.data.model.common.UploadResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.FragmentLifecycleProvider;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RetrofitUtil {

    /**
     * Root for default Retrofit services and for the upload and picture-search URLs.
     * defaultInstance reads it only on its first call, so a later change reaches newly created
     * instances and the helpers but not the singleton.
     */
    public static String BASE_URL = "https://api.example/source/birdapi_v3/";
    /** Root of the head upload, which lives on the user host rather than under BASE_URL. */
    public static String USER_URL = "https://user.example/source/birdapi/";

    /**
     * Read and write timeouts of the shared client, in seconds. The upload, search and download
     * clients replace them with UPLOAD_TIME_OUT, counted in minutes.
     */
    static final int DEFAULT_TIME_OUT = 50;
    static final int UPLOAD_TIME_OUT = 5;
    static final int DOWNLOAD_TIME_OUT = 5;

    /**
     * Built once in the static block and shared by every Retrofit instance. Per-call clients
     * derive from it with newBuilder, so they keep its cookie jar.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Volatile so the double-checked locking in defaultInstance publishes a fully built Retrofit
     * to other threads.
     */
    static volatile Retrofit instance;

    /**
     * Builds a fresh Retrofit for the given root on every call. It still uses the shared client,
     * so the interceptor and cookies apply.
     */
    public static <T> T create(String baseUrl, Class<T> apiClass) {
        return createInstance(baseUrl).create(apiClass);
    }

    /**
     * Services come from the lazily created singleton rooted at BASE_URL.
     */
    public static <T> T create(Class<T> apiClass) {
        return defaultInstance().create(apiClass);
    }

    static {
        // Runs at class initialization, before commonPosts is assigned further down. That order
        // works because the interceptor reads commonPosts only when a request is sent.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(new CookiesManager())
                .addInterceptor(new SignInterceptor())
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        okHttpClient = builder
                .build();
    }

    /**
     * Adds the commonPosts parameters to each request, plus uid and token for logged-in users on
     * form posts. It also turns transport failures into IOExceptions of the form
     * "custom_error|1|text".
     */
    private static class SignInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            //只拦截form类型的请求
            if (request.body() != null && request.body() instanceof FormBody) {
                Request.Builder requestBuilder = request.newBuilder();
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody bodyForm = (FormBody) request.body();
                int size = bodyForm.size();
                for (int i = 0; i < size; i++) {
                    // Copies the existing pairs with addEncoded so names and values that are
                    // already encoded are not encoded a second time.
                    formBuilder.addEncoded(bodyForm.encodedName(i), bodyForm.encodedValue(i));
                }

                // Credentials are added only on the form path; a query-string request never
                // receives uid or token here.
                if (UserInfo.isLogin()) {
                    formBuilder.add("uid", UserInfo.getUserId());
                    formBuilder.add("token", UserInfo.getToken());
                }
                // Refreshes the shared map's timestamp in whole seconds; for example, a clock of
                // 1500999 ms gives ut=1500. The value stays in the map until the next request
                // replaces it.
                commonPosts.put("ut", String.valueOf(System.currentTimeMillis() / 1000));

                // add appends, so a key the caller already posted appears twice. HashMap fixes no
                // order for the added pairs.
                for (String key : commonPosts.keySet()) {
                    formBuilder.add(key, commonPosts.get(key)
                    );
                }

                FormBody newBody = formBuilder.build();
                requestBuilder.method(request.method(), newBody);
                request = requestBuilder.build();
            } else {//非form请求 在url上添加公共参数
                HttpUrl.Builder builder = request.url().newBuilder();
                // Same timestamp refresh as on the form path.
                commonPosts.put("ut", String.valueOf(System.currentTimeMillis() / 1000));

                for (String key : commonPosts.keySet()) {
                    // addQueryParameter also appends rather than replacing an existing parameter
                    // of the same name.
                    builder.addQueryParameter(key, commonPosts.get(key)
                    );
                }
                request = request.newBuilder().url(builder.build()).build();
            }

            // Only proceed is guarded. Both failure branches use code 1, which CustomSubscriber
            // passes straight to onFailure with the localized text as the message.
            try {
                return chain.proceed(request);
            } catch (SSLHandshakeException e){
                // Handshake failures get the dedicated SSL message instead of the generic network
                // one.
                throw new IOException(CUSTOM_ERROR_TAG + "|1|" + ViewUtils.getString(R.string
                        .ssl_error));
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(CUSTOM_ERROR_TAG + "|1|" + ViewUtils.getString(R.string
                        .net_error));
            }
        }
    }


    /**
     * Delegates storage to the application-wide cookie store, so cookies are shared by every
     * client derived from okHttpClient.
     */
    public static class CookiesManager implements CookieJar {

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            return BaseApplication.cookieStore.getCookiesForUrl(url);
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

            // Responses whose URL ends in "logout" never save cookies, and null or empty lists are
            // ignored. Each remaining cookie is stored one by one against the response URL.
            if (!url.toString().endsWith("logout") && cookies != null && cookies.size() > 0) {
                for (Cookie item : cookies) {
                    BaseApplication.cookieStore.saveCookie(url, item);
                }
            }
        }
    }

    /**
     * 声明网络接口返回的统一数据格式
     */
    public static class Respond<T> {
        /**
         * When Gson creates this object through its implicit no-argument constructor, fields
         * missing from the JSON keep these defaults. A body without "code" therefore reads as
         * RESPONSE_ERROR rather than SUCCESS.
         */
        public int code = RESPONSE_ERROR;
        public String msg = "respond data malformed!";

        public T data;

        /**
         * Only 0 counts as success. Every helper compares against it and treats any other value as
         * a failure, including server-defined codes such as 4000.
         */
        public static final int SUCCESS = 0;
        /**
         * Callback uses it for every transport failure; it matches the "|1|" that SignInterceptor
         * writes.
         */
        public static final int NETWORK_ERROR = 1;
        public static final int RESPONSE_ERROR = -2;

        /**
         * Same text that CustomSubscriber shows for errors that lack the custom tag.
         */
        public static final String serverErr = "系统繁忙，请稍后再试。";
    }

    /**
     * Envelope with the same defaults as Respond but no data field.
     */
    public static class SimpleRespond {
        public int code = Respond.RESPONSE_ERROR;
        public String msg = "respond data malformed!";
        Respond<Object> respond = new Respond<>();
    }

    /**
     * Initialized once at class load, so BaseApplication.versionName must already be set by then.
     * "ut" is overwritten by the interceptor before each request. The map is public and mutable,
     * and anything put into it is sent with every intercepted request.
     */
    public static Map<String, String> commonPosts = new HashMap<String, String>() {{
        put("app_id", "lovebird");
        put("soft_version", BaseApplication.versionName);
        put("os_version", Build.VERSION.RELEASE);
        put("os", "android");
        put("ut", "");
        put("language", "zh-Hans-CN");
    }};

    /**
     * Prefix that marks a message as "custom_error|code|text". A message without it is treated as
     * an unexpected error.
     */
    final static String CUSTOM_ERROR_TAG = "custom_error";

    /**
     * 回调处理
     */
    public static abstract class CustomSubscriber<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Example: a hull call whose server answers code 4000 with msg "expired" fails with
            // "custom_error|4000|expired". Splitting on "|" gives code 4000, so the code posts
            // MessageEvent(100) on the default EventBus and then calls onFailure(4000, "expired").
            // A message that itself contains "|" keeps only its first segment, and a tagged
            // message with no text part yields "".
            String errMsg = e.getMessage();
            e.printStackTrace();
            int code = Respond.RESPONSE_ERROR;
            if (errMsg != null && errMsg.startsWith(CUSTOM_ERROR_TAG)) {
                String[] arrays = errMsg.split("\\|");
                code = Integer.valueOf(arrays[1]);
                if (code == 4000) {
                    EventBus.getDefault().post(new MessageEvent(100));
                }
                onFailure(code, arrays.length > 2 ? arrays[2] : "");
            } else {
                // Untagged errors, such as Gson parse failures or exceptions from upstream
                // operators, all collapse into RESPONSE_ERROR with the generic busy message.
                code = Respond.RESPONSE_ERROR;
                onFailure(code, "系统繁忙，请稍后再试。");
            }
        }

        @Override
        public void onNext(T respond) {
            // An exception thrown by onResponse is caught and reported as
            // onFailure(RESPONSE_ERROR, its message) instead of reaching RxJava's error path.
            try {
                onResponse(respond);
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(Respond.RESPONSE_ERROR, e.getMessage());
            }
        }

        /**
         * code is a server code from the envelope, 1 for network failures tagged by
         * SignInterceptor, or RESPONSE_ERROR.
         */
        public abstract void onFailure(int code, String msg);

        public abstract void onResponse(T data);
    }

    /**
     * 回调处理
     */
    public static abstract class Callback<T> implements retrofit2.Callback<Respond<T>> {
        //1:网络无响应或异常，-2：后台返回格式错误
        @Override
        public void onFailure(Call<Respond<T>> call, Throwable t) {
            // Every transport failure maps to NETWORK_ERROR, whatever code the tag carries. The
            // tag and code are stripped so only the text remains, so "custom_error|1|text" becomes
            // "text".
            String msg = t.getMessage();
            if (msg != null && msg.startsWith(CUSTOM_ERROR_TAG)) {
                String[] arrays = msg.split("\\|");
                msg = arrays.length > 2 ? arrays[2] : "";
            }
            onFailure(Respond.NETWORK_ERROR, msg);
        }

        public abstract void onFailure(int code, String msg);

        @Override
        public void onResponse(Call<Respond<T>> call, retrofit2.Response<Respond<T>> response) {

            // Retrofit leaves the body null for non-2xx responses; that case is reported as
            // RESPONSE_ERROR with the busy message.
            if (response.body() == null) {
                onFailure(Respond.RESPONSE_ERROR, Respond.serverErr);
                return;
            }
            int code = response.body().code;
            // A successful envelope passes data through unchanged, even when it is null.
            if (code == Respond.SUCCESS) {
                onResponse(response.body().data);
            } else {
                onFailure(code, response.body().msg);
            }
        }

        public abstract void onResponse(T data);
    }

    public static Retrofit defaultInstance() {
        // Fast path that takes no lock once the singleton exists.
        if (instance != null) {
            return instance;
        }

        synchronized (RetrofitUtil.class) {
            // Rechecked under the lock so that two threads racing past the first check build only
            // one instance.
            if (instance == null) {
                instance = createInstance(BASE_URL);
            }

            return instance;
        }
    }

    //当前方案支持多个BaseUrl，若单个BaseUrl可支持其他方案
    public static Retrofit createInstance(String baseUrl) {

        // Each call gets its own Retrofit but the same okHttpClient, so the connection pool,
        // cookies and interceptor are shared. The RxJava adapter lets service methods return the
        // Observable<Respond<T>> that hull expects.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient).build();
    }

    /**
     * Unwraps without lifecycle binding, with io/main thread switching.
     */
    public static <T> Observable<T> hull(Observable<Respond<T>> observable) {
        return hull(observable, true);
    }

    public static <T> Observable<T> hull(Observable<Respond<T>> observable, boolean subscribeOnIo) {
        return hull(observable, null, null, subscribeOnIo);
    }

    /**
     * Binds to the fragment until DESTROY.
     */
    public static <T> Observable<T> hull(Observable<Respond<T>> observable, FragmentLifecycleProvider fragment) {
        return fragmentHull(observable, fragment, FragmentEvent.DESTROY, true);
    }

    public static <T> Observable<T> hull(Observable<Respond<T>> observable, FragmentLifecycleProvider fragment, boolean
            subscribeOnIo) {
        return fragmentHull(observable, fragment, FragmentEvent.DESTROY, subscribeOnIo);
    }

    public static <T> Observable<T> hull(Observable<Respond<T>> observable, FragmentLifecycleProvider fragment, FragmentEvent
            fragmentEvent) {
        return fragmentHull(observable, fragment, fragmentEvent, true);
    }

    public static <T> Observable<T> fragmentHull(Observable<Respond<T>> observable, FragmentLifecycleProvider fragment,
                                          FragmentEvent fragmentEvent, boolean subscribeOnIo) {

        // The binding is composed before map, so the lifecycle event ends the upstream request
        // itself. A null fragment or event skips the binding.
        if (fragment != null && fragmentEvent != null) {
            observable = observable.compose(fragment.<Respond<T>>bindUntilEvent(fragmentEvent));
        }

        // A non-zero code becomes a tagged RuntimeException that RxJava delivers to onError; code
        // 5 with msg "bad", for example, becomes "custom_error|5|bad".
        Observable<T> destObservable = observable.map(new Func1<Respond<T>, T>() {
            @Override
            public T call(Respond<T> respond) {
                if (respond.code != Respond.SUCCESS) {
                    throw new RuntimeException(CUSTOM_ERROR_TAG + "|" + respond.code + "|" +
                            respond.msg);
                }

                return respond.data;
            }
        });

        // Without thread switching, the request runs on whichever thread subscribes and the caller
        // picks the schedulers.
        if (subscribeOnIo) {
            return destObservable.compose(RetrofitUtil.<T>threadSwitcher());
        } else {
            return destObservable;
        }
    }

    /**
     * Binds to the activity until DESTROY.
     */
    public static <T> Observable<T> hull(Observable<Respond<T>> observable, com.trello.rxlifecycle.ActivityLifecycleProvider activity) {
        return hull(observable, activity, ActivityEvent.DESTROY, true);
    }

    public static <T> Observable<T> hull(Observable<Respond<T>> observable, com.trello.rxlifecycle.ActivityLifecycleProvider activity,
                                  boolean subscribeOnIo) {
        return hull(observable, activity, ActivityEvent.DESTROY, subscribeOnIo);
    }

    public static <T> Observable<T> hull(Observable<Respond<T>> observable, com.trello.rxlifecycle.ActivityLifecycleProvider activity,
                                  ActivityEvent activityEvent) {
        return hull(observable, activity, activityEvent, true);
    }

    /**
     * Mirrors fragmentHull step for step but binds to an activity lifecycle event. A null activity
     * or event skips the binding.
     */
    public static <T> Observable<T> hull(Observable<Respond<T>> observable, com.trello.rxlifecycle.ActivityLifecycleProvider activity,
                                  ActivityEvent activityEvent, boolean subscribeOnIo) {

        if (activity != null && activityEvent != null) {
            observable = observable.compose(activity.<Respond<T>>bindUntilEvent(activityEvent));
        }

        Observable<T> destObservable = observable.map(new Func1<Respond<T>, T>() {
            @Override
            public T call(Respond<T> respond) {
                if (respond.code != Respond.SUCCESS) {
                    throw new RuntimeException(CUSTOM_ERROR_TAG + "|" + respond.code + "|" +
                            respond.msg);
                }

                return respond.data;
            }
        });

        if (subscribeOnIo) {
            return destObservable.compose(RetrofitUtil.<T>threadSwitcher());
        } else {
            return destObservable;
        }
    }

    /**
     * 用于在网络异步线程和主线程之间切换
     */
    public static <T> Observable.Transformer<T, T> threadSwitcher() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn moves the subscription onto the io pool, and with it the blocking
                // OnSubscribe bodies of the upload and download helpers. observeOn delivers
                // onNext, onError and onCompleted on the main thread.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }


    /**
     * Request and client are built eagerly at call time, but the network call runs only on
     * subscription. The URL is rooted at USER_URL and ignores BASE_URL.
     */
    public static <T> Observable<UploadHeadResponse> uploadHead(String imgPath) {
        // Multipart field name under which the head endpoint receives the image.
        String fileName = "file_head";
        String urlStr = USER_URL + "user/index.php?cmd=modifyhead";
        MediaType fileMediaType = MediaType.parse("image/*");
        // newBuilder copies the shared configuration but keeps the cookie jar. Clearing the
        // interceptors stops SignInterceptor from adding query parameters or rewriting errors, and
        // the timeouts become five minutes.
        OkHttpClient.Builder builder =
                okHttpClient.newBuilder();
        builder.interceptors().clear();
        final OkHttpClient uploadOkHttpClient = builder
                .readTimeout(UPLOAD_TIME_OUT, TimeUnit.MINUTES)
                .writeTimeout(UPLOAD_TIME_OUT, TimeUnit.MINUTES).build();
        // The file is read only when the body is written, so a missing path surfaces as onError
        // after subscription, not here.
        final File file = new File(imgPath);
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        multiBuilder.addFormDataPart(fileName, file.getName(), RequestBody.create(fileMediaType,
                file));

        // Credentials are read now, when the method is called, not when the upload runs.
        multiBuilder.addFormDataPart("uid", UserInfo.getUserId());
        multiBuilder.addFormDataPart("token", UserInfo.getToken());

        final MultipartBody requestBody = multiBuilder.build();
        final Request customRequest = new Request.Builder().url(urlStr).post(requestBody).build();

        return Observable.create(new Observable.OnSubscribe<UploadHeadResponse>() {
            @Override
            public void call(Subscriber<? super UploadHeadResponse> subscriber) {
                try {
                    // Runs on the io thread because of threadSwitcher. string() reads the whole
                    // body into memory and closes it.
                    Response response = uploadOkHttpClient.newCall(customRequest).execute();
                    String responseBody = response.body().string();

                    Gson gson = new Gson();
                    // An empty body makes Gson return null. The resulting NullPointerException
                    // reaches onError untagged, so CustomSubscriber shows the busy message.
                    Respond<UploadHeadResponse> result = gson.fromJson(responseBody, new
                            TypeToken<Respond<UploadHeadResponse>>() {
                            }.getType());
                    if (result.code == Respond.SUCCESS) {
                        subscriber.onNext(result.data);
                    } else {
                        // Server failures use the same tagged format as hull, so CustomSubscriber
                        // reports the server's code and message.
                        subscriber.onError(new Exception(CUSTOM_ERROR_TAG + "|" + result.code + "|"
                                + result.msg));
                    }

                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).compose(RetrofitUtil.<UploadHeadResponse>threadSwitcher()); //合并文件上传时的线程切换逻辑
    }

    /**
     * Upload with no extra form fields.
     */
    public static <T> Observable<UploadResponse> upload(String imgPath) {
        return upload(imgPath, null, null);
    }

    /**
     * Adds only uploadType.
     */
    public static <T> Observable<UploadResponse> upload(String imgPath, String uploadType) {
        return upload(imgPath, uploadType, null);
    }

    public static <T> Observable<UploadResponse> upload(String imgPath, String
            uploadType, String vid) {
        // Packs both optional values into the extra-field map; null entries are dropped later.
        HashMap<String, String> extend = new HashMap<>();
        extend.put("uploadType", uploadType);
        extend.put("vid", vid);
        return upload(imgPath, extend);
    }

    public static <T> Observable<UploadResponse> upload(final String imgPath, final HashMap<String,
            String> extend) {
        // Same flow as uploadHead, but rooted at BASE_URL with field "file_bird" and optional
        // extra form fields.
        String fileName = "file_bird";
        String urlStr = BASE_URL + "article/index.php?cmd=upload";
        MediaType fileMediaType = MediaType.parse("image/*");
        OkHttpClient.Builder builder =
                okHttpClient.newBuilder();
        builder.interceptors().clear();
        final OkHttpClient uploadOkHttpClient = builder
                .readTimeout(UPLOAD_TIME_OUT, TimeUnit.MINUTES)
                .writeTimeout(UPLOAD_TIME_OUT, TimeUnit.MINUTES).build();

        final File file = new File(imgPath);
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        multiBuilder.addFormDataPart(fileName, file.getName(), RequestBody.create(fileMediaType,
                file));

        multiBuilder.addFormDataPart("uid", UserInfo.getUserId());
        multiBuilder.addFormDataPart("token", UserInfo.getToken());
        if (extend != null) {
            Iterator<String> iterator = extend.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String val = extend.get(key);
                // Null or empty values are skipped. upload(path) therefore sends neither
                // uploadType nor vid, and upload(path, "2") sends uploadType=2 without vid.
                if (!TextUtils.isEmpty(val)) {
                    multiBuilder.addFormDataPart(key, val);
                }
            }
        }

        final MultipartBody requestBody = multiBuilder.build();
        final Request customRequest = new Request.Builder().url(urlStr).post(requestBody).build();

        return Observable.create(new Observable.OnSubscribe<UploadResponse>() {
            @Override
            public void call(Subscriber<? super UploadResponse> subscriber) {
                try {
                    Response response = uploadOkHttpClient.newCall(customRequest).execute();
                    String responseBody = response.body().string();

                    Gson gson = new Gson();
                    Respond<UploadResponse> result = gson.fromJson(responseBody, new TypeToken
                            <Respond<UploadResponse>>() {
                    }.getType());
                    if (result.code == Respond.SUCCESS) {
                        subscriber.onNext(result.data);
                    } else {
                        subscriber.onError(new Exception(CUSTOM_ERROR_TAG + "|" + result.code + "|"
                                + result.msg));
                    }

                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).compose(RetrofitUtil.<UploadResponse>threadSwitcher()); //合并文件上传时的线程切换逻辑
    }

    public static <T> Observable<List<BirdSearchByPicInfo>> searchBirdByPic(String imgPath) {

        // Same upload pattern, aimed at the picture-search endpoint. Success emits the server's
        // list, which may be null.
        MediaType fileMediaType = MediaType.parse("image/*");
        OkHttpClient.Builder builder =
                okHttpClient.newBuilder();
        builder.interceptors().clear();
        final OkHttpClient uploadOkHttpClient = builder
                .readTimeout(UPLOAD_TIME_OUT, TimeUnit.MINUTES)
                .writeTimeout(UPLOAD_TIME_OUT, TimeUnit.MINUTES).build();

        final File file = new File(imgPath);
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        multiBuilder.addFormDataPart("file_bird", file.getName(), RequestBody.create(fileMediaType,
                file));

        multiBuilder.addFormDataPart("uid", UserInfo.getUserId());
        multiBuilder.addFormDataPart("token", UserInfo.getToken());

        final MultipartBody requestBody = multiBuilder.build();
        // The URL is fixed when this method runs, so a later change to BASE_URL does not reach an
        // Observable that is already built.
        final Request customRequest = new Request.Builder().url(BASE_URL + "bird/index.php?cmd=aiSearchBirdByimg").post(requestBody).build();

        return Observable.create(new Observable.OnSubscribe<List<BirdSearchByPicInfo>>() {
            @Override
            public void call(Subscriber<? super List<BirdSearchByPicInfo>> subscriber) {
                try {
                    Response response = uploadOkHttpClient.newCall(customRequest).execute();
                    String responseBody = response.body().string();

                    Gson gson = new Gson();
                    Respond<List<BirdSearchByPicInfo>> result = gson.fromJson(responseBody, new
                            TypeToken<Respond<List<BirdSearchByPicInfo>>>() {
                            }.getType());
                    if (result.code == Respond.SUCCESS) {
                        subscriber.onNext(result.data);
                    } else {
                        subscriber.onError(new Exception(CUSTOM_ERROR_TAG + "|" + result.code + "|"
                                + result.msg));
                    }

                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).compose(RetrofitUtil.<List<BirdSearchByPicInfo>>threadSwitcher()); //合并文件上传时的线程切换逻辑
    }

    public static Observable<String> download(String downloadUrl, String outputPath) {
        // Download without extra fields.
        return download(downloadUrl, outputPath, null);
    }

    public static Observable<String> download(final String downloadUrl, final String outputPath, Map<String,
            String> extend) {

        // Unlike the upload helpers, this builds the request and client inside OnSubscribe.
        // Nothing happens until subscription, and each subscription builds its own client.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                final Request request = new Request.Builder().url(downloadUrl).get().build();
                try {
                    OkHttpClient.Builder builder = okHttpClient.newBuilder();
                    builder.interceptors().clear();
                    OkHttpClient downloadOkHttpClient = builder.readTimeout
                            (UPLOAD_TIME_OUT, TimeUnit.MINUTES)
                            .writeTimeout(UPLOAD_TIME_OUT, TimeUnit.MINUTES).build();

                    Response response = downloadOkHttpClient.newCall(request).execute();
                    try {
                        // Only 2xx responses write the file. Others fail with the HTTP status; 404
                        // "Not Found", for example, becomes "custom_error|404|Not Found", which
                        // CustomSubscriber turns into onFailure(404, "Not Found").
                        if (response.isSuccessful()) {

                            InputStream is = response.body().byteStream();
                            File file = new File(outputPath);
                            // FileOutputStream truncates any existing file at outputPath. A
                            // missing parent directory throws here and ends in onError.
                            OutputStream os = new FileOutputStream(file);

                            try {
                                // Copies in 500-byte chunks until read returns -1. The finally
                                // block closes the output stream even if a read or write throws.
                                byte[] bytes = new byte[500];
                                int len = 0;
                                while ((len = is.read(bytes)) != -1) {
                                    os.write(bytes, 0, len);
                                }
                            } finally {
                                os.close();
                            }

                            // Emits the path exactly as it was passed in.
                            subscriber.onNext(outputPath);
                        } else {
                            subscriber.onError(new Exception(CUSTOM_ERROR_TAG + "|" + response.code()
                                    + "|" + response.message()));
                        }
                    } finally {
                        // Closing the body also closes its byte stream and releases the
                        // connection, on both the success and the error path.
                        response.body().close();
                    }

                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).compose(RetrofitUtil.<String>threadSwitcher());
    }
}
