/*
 * Receives the result of VolleyResponse.getImgResponse: the decoded Bitmap, or the VolleyError.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.volley;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

public interface VolleyImageListener
{
    void onSuccess(Bitmap response);

    void onError(VolleyError error);
}
