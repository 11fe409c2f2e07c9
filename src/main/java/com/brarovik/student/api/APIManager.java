/*
 * Builds Retrofit service objects for the app's API interfaces. The server root is chosen from the
 * build flavor when the class loads, and the API path is appended to it to form the base URL.
 * Every service made by createService shares one OkHttp client that logs requests at the basic
 * level and reads replies with Gson.
 */
package com.brarovik.student.api;

import com.brarovik.student.BuildConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIManager {
    public static final String TAIWAN_SERVER_URL = "http://taiwan-server.example";
    public static final String CHINA_SERVER_URL = "http://china-server.example";
    public static final String TEST_SERVER_URL = "http://test-server.example";
    /**
     * This is fixed when the class loads. A china flavor gives the China root plus
     * /index.php/app_v2/, and the trailing slash lets relative paths such as login resolve beneath
     * it.
     */
    public static final String BASE_API_URL = getServerUrl() + "/index.php/app_v2/";

    // request bodies carry passwords and access tokens, so only the request line is logged
    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .addInterceptor(logging);

    /**
     * This holds the client built once when the class loads. Interceptors added later through
     * getHttpClient reach only clients built from that builder afterwards, not this one.
     */
    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(BASE_API_URL)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create());

    public static OkHttpClient.Builder getHttpClient() {
        return httpClient;
    }

    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = builder.build();
        return retrofit.create(serviceClass);
    }

    public static String getServerUrl() {
        boolean isTest = false;

        if (isTest) {
            return TEST_SERVER_URL;
        } else if("china".equals(BuildConfig.FLAVOR)) {
            return CHINA_SERVER_URL;
        } else {
            return TAIWAN_SERVER_URL;
        }
    }


}
