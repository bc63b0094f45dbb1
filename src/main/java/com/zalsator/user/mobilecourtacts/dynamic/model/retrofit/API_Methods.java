/*
 * Retrofit declarations of four GET endpoints under /api/auth; each returns an untyped
 * Call<Object>, which RetrofitResponse later turns back into JSON text.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;

public interface API_Methods
{
    @GET("/api/auth/categories")
    Call<Object> getCategories();

    @GET("/api/auth/entrepreneurs")
    Call<Object> getDeveloper();

    @GET("/api/auth/acts")
    Call<Object> getActs();

    @GET("/api/auth/act-details")
    Call<Object> getActDetails();

}
