package com.zs.ar_stethoscopy.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zs.ar_stethoscopy.api.UrlConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the RequestServer for UrlConstant's base URL, and builds the request bodies it takes.
 * The service is built once and built again only if the base URL changes.
 */
public class RetrofitUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final Gson GSON = new Gson();

    private static String serverBaseUrl;
    private static RequestServer requestServer;

    public RequestServer getRequestServer() {
        String baseUrl = UrlConstant.getBASE_URL();
        // Retrofit 要求 baseUrl 以 "/" 结尾
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        synchronized (RetrofitUtils.class) {
            if (requestServer == null || !baseUrl.equals(serverBaseUrl)) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create(GSON))
                        // Callers touch views in their callbacks: answer on the main thread.
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .build();
                requestServer = retrofit.create(RequestServer.class);
                serverBaseUrl = baseUrl;
            }
            return requestServer;
        }
    }

    /**
     * The object as a JSON body. Null fields are left out.
     */
    public static RequestBody getRequestBody(Object o) {
        return RequestBody.create(JSON, GSON.toJson(o));
    }

    /**
     * A plain-text part, e.g. a form field of a multipart request.
     */
    public static RequestBody toRequestBody(String text) {
        return RequestBody.create(TEXT, text);
    }
}
