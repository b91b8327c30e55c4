/*
 * Wraps a shared OkHttpClient to build GET, POST, PUT and DELETE requests from a URL, an optional
 * query or body, and headers, then sends them asynchronously. Each public helper turns its
 * arguments into a query string or RequestBody and passes them to one of two execute overloads.
 * These attach headers, pick the method, enqueue the call and return it. Responses are read on
 * OkHttp's worker threads, and the resulting text or bytes are posted through mDelivery. Listeners
 * therefore get onSuccess, onDownLoadSuccess or onFailure on the Handler's thread. Tagged calls
 * can be cancelled afterwards through cancelTag.
 */
package info.myun.ddhy.Net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import info.myun.ddhy.APP;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHttpUtil {
    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully built object to other threads.
     */
    private static volatile OKHttpUtil instance;
    /**
     * Client used by every helper except postNoRetry, which derives its own client from this one.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Every listener call is posted to this Handler, so listeners run on the thread whose Looper
     * it is bound to.
     */
    private Handler mDelivery;

    /**
     * Method selectors read by both execute overloads; any other value makes execute return null
     * without sending anything.
     */
    public static final int GET = 0x0000;
    public static final int POST = 0x0001;
    public static final int DELETE = 0x0002;
    public static final int PUT = 0x0003;

    /**
     * JSON text bodies for post, putBody and deleteBody; raw bytes for postFile.
     */
    public static final MediaType jsonContentType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType fileContentType = MediaType.parse("application/octet-stream");

    /**
     * Public, so instances outside the getInstance singleton can be made; each one gets its own
     * client and Handler.
     */
    public OKHttpUtil() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        // The no-argument Handler binds to the current thread's Looper, so the first getInstance
        // call must come from a thread that has one, usually the main thread.
        mDelivery = new Handler();
    }

    public static OKHttpUtil getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (OKHttpUtil.class) {
                if (instance == null) {
                    instance = new OKHttpUtil();
                }
            }
        }
        return instance;
    }



    /**
     * 轉換Get方法連結
     * @param url       example.example/api
     * @param pars      {name:value}
     * @return url + "" = example.example/api?name=value
     */
    public String addQueryForUrl(String url, Map<String, String> pars) {
        // Null pars leaves the url unchanged, but an empty map still appends a bare '?'. Values
        // are percent-encoded by Uri.encode; keys are inserted as given. Example:
        // "example.example/api" with {q: "a b"} gives "example.example/api?q=a%20b". "x?p=1" with
        // {q: "2"} already contains '?' and ends in neither '?' nor '&', so it becomes
        // "x?p=1&q=2".
        if (pars != null) {
            if(!url.contains("?")) {
                url += "?";
            }
            for (Map.Entry<String, String> par : pars.entrySet()) {
                // An '&' is added before each pair unless the url already ends in a separator, so
                // no "?&" or "&&" appears.
                if (!url.endsWith("?") && !url.endsWith("&")) {
                    url += "&";
                }
                url += String.format("%s=%s", par.getKey(), Uri.encode(par.getValue()));
            }
        }
        return url;
    }

    /**
     * 取消網路連接
     * @param tag
     */
    public void cancelTag(Object tag) {
        // Both queued and running calls are scanned, because the call may not have started yet.
        // tag must be non-null, since equals is called on it. The eight-argument execute tags each
        // request with a random UUID string, which callers can read from the returned Call's
        // request().tag().
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }


    /**
     * Get方法調用
     * @param url
     * @param params
     * @param headers
     * @param showLoad
     * @param isImage
     * @param callback
     * @return
     */
    public Call get(String url, Map<String, String> params, Map<String, String> headers, boolean showLoad, boolean isImage, final HttpCallBack callback) {
        // Goes to the eight-argument execute, which checks connectivity and tags the call. With
        // isImage true the callback must be an HttpImageCallBack, otherwise an
        // HttpRequestCallback, because the success delivery casts it to that type.
        return execute(addQueryForUrl(url, params), GET, null, headers, showLoad, isImage ,mOkHttpClient, callback);
    }

    /**
     * Post方法調用
     * @param url
     * @param json
     * @param headers
     * @param showLoad
     * @param callback
     * @return
     */
    public Call post(String url, String json, Map<String, String> headers, boolean showLoad, final HttpRequestCallback callback) {
        // The json string becomes a UTF-8 JSON body; isImage false means success is delivered as
        // text to an HttpRequestCallback.
        return execute(url, POST, RequestBody.create(jsonContentType, json), headers, showLoad, false , mOkHttpClient, callback);
    }

    /**
     * Post方法調用
     * @param url
     * @param json
     * @param headers
     * @param showLoad
     * @param callback
     * @return
     */
    public Call postNoRetry(String url, String json, Map<String, String> headers, boolean showLoad, final HttpRequestCallback callback) {
        // newBuilder gives a client that shares mOkHttpClient's connection pool and dispatcher, so
        // cancelTag still finds its calls. Unlike mOkHttpClient, it does not retry after a
        // connection failure.
        OkHttpClient okHttpClient = mOkHttpClient.newBuilder()
                .retryOnConnectionFailure(false)
                .build();
        return execute(url, POST, RequestBody.create(jsonContentType, json), headers, showLoad, false, okHttpClient,  callback);
    }

    public Call postFile(String url, File file, Map<String, String> headers, boolean showLoad, final HttpRequestCallback callback) {
        // The file is sent as a raw application/octet-stream body, not as a multipart form.
        return execute(url, POST, RequestBody.create(fileContentType, file), headers, showLoad, false, mOkHttpClient, callback);
    }

    public Call putBody(String url, String json, Map<String, String> headers, boolean showLoad, final HttpRequestCallback callback) {
        return execute(url, PUT, RequestBody.create(jsonContentType, json), headers, showLoad, false, mOkHttpClient, callback);
    }

    public Call put(String url, Map<String, String> params, Map<String, String> headers, boolean showLoad, final HttpRequestCallback callback) {
        // Parameters go in the query string; with a null body, execute sends an empty PUT body.
        return execute(addQueryForUrl(url, params), PUT, null, headers, showLoad, false, mOkHttpClient, callback);
    }

    public Call deleteBody(String url, String json, Map<String, String> headers, boolean showLoad, final HttpRequestCallback callback) {
        return execute(url, DELETE, RequestBody.create(jsonContentType, json), headers, showLoad, false, mOkHttpClient, callback);
    }

    public Call delete(String url, Map<String, String> params, Map<String, String> headers, boolean showLoad, final HttpRequestCallback callback) {
        // Parameters go in the query string; with a null body, execute sends a DELETE without a
        // body.
        return execute(addQueryForUrl(url, params), DELETE, null, headers, showLoad, false,  mOkHttpClient, callback);
    }

    public Call postForm(String url, Map<String, String> params, Map<String, String> headers, boolean showLoad, final HttpRequestCallback callback) {
        FormBody.Builder formBody = new FormBody.Builder();
        // Caller fields are added first, then the fields from getBaseFrom. FormBody keeps repeated
        // names, so a caller "From" field is sent alongside "From"=android.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formBody.add(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, String> entry : getBaseFrom().entrySet()) {
            formBody.add(entry.getKey(), entry.getValue());
        }
        return execute(url, POST, formBody.build(), headers, showLoad, false, mOkHttpClient, callback);
    }

    public Call get(String url, Map<String, String> params, Map<String, String> headers, boolean showLoad, final HttpRequestCallback callback) {
        // This overload takes an HttpRequestCallback and reaches the seven-argument execute, so it
        // skips the connectivity check and sets no random tag.
        return execute(addQueryForUrl(url, params), GET, null, headers, showLoad, mOkHttpClient, callback);
    }

    public Call post(String url, String json, boolean showLoad, final HttpRequestCallback callback) {
        // These shortcuts pass null headers, which execute replaces with the base headers.
        return post(url, json, null, showLoad, callback);
    }

    public Call postFile(String url, File file, boolean showLoad, final HttpRequestCallback callback) {
        return postFile(url, file, null, showLoad, callback);
    }

    public Call postForm(String url, Map<String, String> params, boolean showLoad, final HttpRequestCallback callback) {
        return postForm(url, params, null, showLoad, callback);
    }

    /**
     * Builds the request, enqueues it on the given client and returns the Call. A failure reaches
     * the listener as the exception's message or as the error response's body text.
     */
    public Call execute(String url, int method, RequestBody body, Map<String, String> headers, boolean showLoad, OkHttpClient client, final HttpRequestCallback callback) {

        Request.Builder builder = new Request.Builder()
                .url(url);

        // Base headers are merged into the caller's own map, so that map is modified and base
        // entries replace caller entries with the same name; getBaseHead as shown returns an empty
        // map.
        if (headers == null) {
            headers = getBaseHead();
        } else {
            headers.putAll(getBaseHead());
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // A POST with a null body leaves the builder's default method in place. A PUT without a
        // body gets an empty byte body because OkHttp rejects a PUT that has no body.
        switch (method) {
            case GET:
                builder.get();
                break;
            case POST:
                if (body != null)
                    builder.post(body);
                break;
            case DELETE:
                if (body != null) {
                    builder.delete(body);
                } else {
                    builder.delete();
                }
                break;
            case PUT:
                if (body != null) {
                    builder.put(body);
                } else {
                    builder.put(RequestBody.create(null, new byte[0]));
                }
                break;
            default:
                return null;
        }

        Request request = builder.build();
        Call call = client.newCall(request);
        // enqueue returns at once and runs the request on OkHttp's dispatcher threads; the
        // callbacks below run there, so results are re-posted through mDelivery.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException ex) {
                sendFailureCallBack(ex.getMessage(), callback, showLoad);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Only status 200 counts as success. A 204 passes isSuccessful but still goes to
                // onFailure, carrying whatever body text came back.
                if (response.isSuccessful() && response.code() == 200) {
                    sendSuccessCallBack(response.body().string(), callback, showLoad);
                } else {
                    sendFailureCallBack(response.body().string(), callback, showLoad);
                }
            }
        });

        return call;
    }

    /**
     * Same flow as the overload above, plus a connectivity check first, a random UUID tag usable
     * by cancelTag, and a byte-array path for images.
     */
    public Call execute(String url, int method, RequestBody body, Map<String, String> headers, boolean showLoad, boolean isImage, OkHttpClient client, final HttpCallBack callback) {

        // Without an active connection it reports failure through mDelivery and returns null, so
        // callers must handle a null Call.
        if (!isNetWorkConnected()) {
            Log.e("shareWithApp","shareWithApp-data1111111111112");
            sendFailureCallBack("网络异常.", callback, showLoad);
            return null;
        }
        Request.Builder builder = new Request.Builder()
                .url(url)
                .tag(UUID.randomUUID().toString());

        if (headers == null) {
            headers = getBaseHead();
        } else {
            headers.putAll(getBaseHead());
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        switch (method) {
            case GET:
                builder.get();
                break;
            case POST:
                if (body != null)
                    builder.post(body);
                break;
            case DELETE:
                if (body != null) {
                    builder.delete(body);
                } else {
                    builder.delete();
                }
                break;
            case PUT:
                if (body != null) {
                    builder.put(body);
                } else {
                    builder.put(RequestBody.create(null, new byte[0]));
                }
                break;
            default:
                return null;
        }

        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException ex) {
                sendFailureCallBack(ex.getMessage(), callback, showLoad);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful() && response.code() == 200) {
                    // Image bodies are read as raw bytes for onDownLoadSuccess; an image error
                    // response is still read as text and goes to onFailure.
                    if(isImage) {
                        sendSuccessImageCallBack(response.body().bytes(), callback);
                    }else{
                        sendSuccessCallBack(response.body().string(), callback, showLoad);
                    }
                } else {
                    if(isImage) {
                        sendFailImageCallBack(response.body().string(), callback);
                    }else{
                        sendFailureCallBack(response.body().string(), callback, showLoad);
                    }
                }
            }
        });

        return call;
    }

    /**
     * Post Form請求基礎設置
     * @return  基礎Map資料
     */
    public Map<String, String> getBaseFrom() {
        // Fields that postForm appends to every form body after the caller's own fields.
        Map map = new HashMap<String, String>();
        map.put("From", "android");
        return map;
    }

    /**
     * Head請求基礎設置
     * @return  基礎Map資料
     */
    public Map<String, String> getBaseHead() {
        // A fresh map on each call, so the null-headers path in execute never shares one map
        // between requests.
        return new HashMap<String, String>();
    }

    /**
     * These delivery helpers post a Runnable to mDelivery, so listener methods run on the
     * Handler's thread, not on OkHttp's worker thread.
     */
    protected void sendFailureCallBack(final String result, final HttpCallBack callback, final boolean showLoad) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(result);
            }
        });
    }

    /**
     * The cast requires the callback to implement HttpRequestCallback.
     */
    protected void sendSuccessCallBack(final String result, final HttpCallBack callback, final boolean showLoad) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                ((HttpRequestCallback) callback).onSuccess(result);
            }
        });
    }


    /**
     * The cast requires an HttpImageCallBack; data holds the entire response body.
     */
    protected void sendSuccessImageCallBack(final byte[] data, final HttpCallBack callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                ((HttpImageCallBack) callback).onDownLoadSuccess(data);
            }
        });
    }

    protected void sendFailImageCallBack(final String str, final HttpCallBack callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(str);
            }
        });
    }

    /**
     * Exposes the shared client, for example to derive a differently configured client the way
     * postNoRetry does.
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }



    /**
     * Both shortcuts pass null params and headers; the first reaches the eight-argument execute,
     * the second the seven-argument one.
     */
    public Call get(String url, boolean showLoad, boolean isImage, final HttpCallBack back) {
        return get(url, null, null, showLoad, isImage, back);
    }

    public Call get(String url, boolean showLoad, final HttpRequestCallback callback) {
        return get(url, null, null, showLoad, callback);
    }

    /**
     * 檢測網路是否能連通
     * @return
     */
    public boolean isNetWorkConnected() {
        // Returns false when the service is missing or no network is active; otherwise the active
        // network's isConnected decides.
        ConnectivityManager mConnectivityManager = (ConnectivityManager)APP.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if(mConnectivityManager != null) {
            if (mConnectivityManager.getActiveNetworkInfo() != null) {
                return mConnectivityManager.getActiveNetworkInfo().isConnected();
            }
        }
        return false;
    }
}
