package com.zalsator.user.mobilecourtacts.dynamic.model.retrofit;

import com.zalsator.user.mobilecourtacts.dynamic.model.helper.ApiURL;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit on ApiURL.BASE_URL. Gson turns each body into the plain Object that API_Methods
 * returns.
 */
public class RetrofitClientInstance
{
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance()
    {
        if (retrofit == null)
        {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiURL.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
