/*
 * Wraps asynchronous Retrofit calls behind one eagerly created shared instance. getRespnse
 * enqueues the call; a 2xx reply's body is re-serialized to JSON with Gson, stored in a MyResponse
 * and passed to onSuccess, while non-2xx replies and transport failures reach onError.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.retrofit;

import android.util.Log;

import com.google.gson.Gson;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.MyResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RetrofitResponse
{
    private static final RetrofitResponse ourInstance = new RetrofitResponse();

    public static RetrofitResponse getInstance()
    {
        return ourInstance;
    }

    private RetrofitResponse()
    {

    }
    public void getRespnse(Call<Object> call, final RetrofitListener listener)
    {
        // Created per call and captured by the callback, so overlapping calls do not share one
        // response object.
        final MyResponse myResponse = new MyResponse();
        call.enqueue(new Callback<Object>()
        {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response)
            {
                Log.e("message","reja");
                // Retrofit also calls onResponse for non-2xx replies, which carry no body: they go
                // to onError.
                if (!response.isSuccessful()) {
                    listener.onError(call, new HttpException(response));
                    return;
                }
                Object obj = response.body();
                // The body arrives as an untyped Object, so Gson turns it back into JSON text for
                // the caller to parse.
                String json = new Gson().toJson(obj);
                myResponse.setServerResponse(json);
                listener.onSuccess(myResponse);

                Log.e("message",json);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t)
            {
                listener.onError(call,t);
            }
        });


    }
}
