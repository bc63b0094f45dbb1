/*
 * Receives the outcome of RetrofitResponse.getRespnse: a MyResponse holding JSON text, or the call
 * together with its failure.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.retrofit;

import com.zalsator.user.mobilecourtacts.dynamic.model.entity.MyResponse;

import retrofit2.Call;

public interface RetrofitListener
{
    void onSuccess(MyResponse response);
    void onError(Call<?> call, Throwable t);
}
