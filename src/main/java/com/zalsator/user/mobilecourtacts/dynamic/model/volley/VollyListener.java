/*
 * Receives VolleyResponse string results: the filled MyResponse on success, or just the
 * VolleyError on failure.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.volley;

import com.android.volley.VolleyError;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.MyResponse;

public interface VollyListener
{
    void onSuccess(MyResponse response);
    void onError(VolleyError error);
}
