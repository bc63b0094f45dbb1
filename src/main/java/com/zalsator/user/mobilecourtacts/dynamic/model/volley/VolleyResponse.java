/*
 * Sends Volley requests through the application's shared RequestQueue and reports back through
 * listener callbacks. getResponse issues a GET and getPostResponse a form POST; both fill the
 * static MyResponse with the body or the error text and a success flag before calling the
 * listener, and both allow a 60-second timeout. getImgResponse fetches and decodes a Bitmap. The
 * listener methods run when Volley delivers the result, after the calling method has already
 * returned.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.volley;

import android.graphics.Bitmap;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.MyResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyResponse
{
    private static VolleyResponse single_instance = null;
    private static MyApplication mContext;
    /**
     * Public and static: replaced by a new object at the start of getResponse and getPostResponse,
     * and the callbacks write to whatever object the field holds when they run.
     */
    public static MyResponse myResponse;

    /**
     * Stores the given context on every call, replacing any earlier one, and creates the single
     * instance lazily on the first call; the requests themselves reach the queue through
     * MyApplication.getContext().
     */
    public static VolleyResponse getInstance(MyApplication context)
    {
        mContext = context;
        if (single_instance == null)
        {
            single_instance = new VolleyResponse();
        }

        return single_instance;
    }

    public void getResponse(String url, final VollyListener listener)
    {
        myResponse = new MyResponse();

        RequestQueue queue = MyApplication.getContext().getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        System.out.println("Response is:" + response.toString());
                        myResponse.setServerResponse(response);
                        // Every GET result is tagged "Category", whatever the url; on success the
                        // raw body string is kept unparsed.
                        myResponse.setResponseType("Category");
                        myResponse.setSuccess(true);
                        listener.onSuccess(myResponse);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                System.out.println("Error is :" + error.toString());
                // On failure the MyResponse keeps the error's text and a false flag, but onError
                // receives only the VolleyError.
                myResponse.setServerResponse(error.toString());
                myResponse.setResponseType("Category");
                myResponse.setSuccess(false);
                listener.onError(error);
            }
        });
        // DefaultRetryPolicy takes the first attempt's timeout, the retry count and the backoff
        // multiplier; with Volley's defaults of one retry and multiplier 1, the timeout is 60000
        // ms, then 60000 + 60000 × 1 = 120000 ms for the retry.
        int socketTimeout = 60000;// 60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);
    }


    public void getPostResponse(String url, final Map<String, String> params, final VollyListener listener)

    {
        myResponse = new MyResponse();
        RequestQueue requestQueue = MyApplication.getContext().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        System.out.println("Response is:" + response.toString());
                        myResponse.setServerResponse(response);
                        // Unlike getResponse, no response type is set here, so the MyResponse
                        // keeps whatever type it was created with.
                        myResponse.setSuccess(true);
                        listener.onSuccess(myResponse);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                System.out.println("Error is :" + error.toString());
                myResponse.setServerResponse(error.toString());
                myResponse.setSuccess(false);
                listener.onError(error);

                // timeouts and connection errors carry no network response
                if (error.networkResponse == null)
                {
                    return;
                }

                try
                {
                    String jsonErrorString = new String(error.networkResponse.data, "utf-8");
                    JSONObject jsonErrorObj = new JSONObject(jsonErrorString);
                } catch (UnsupportedEncodingException e)
                {

                } catch (JSONException err)
                {
                }
            }
        })
        {


            @Override
            protected Map<String, String> getParams()
            {
                // Volley sends this map form-encoded as the POST body; the Content-Type pair is
                // written into the caller's own map, so it goes out as one more form field and
                // remains in that map after the call.
                params.put("Content-Type", "application/json");
                return params;
            }

        };

        // Same policy as getResponse: 60 s for the first attempt, then 120 s for the single
        // default retry.
        int socketTimeout = 60000;// 60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    public void getImgResponse(String url, final VolleyImageListener listener)
    {
        // Zero max width and height make Volley decode the image at full size, and RGB_565 takes 2
        // bytes a pixel, so a 1000 × 800 image needs 1,600,000 bytes instead of 3,200,000 as
        // ARGB_8888; no retry policy is set, so Volley's default applies.
        RequestQueue requestQueue = MyApplication.getContext().getRequestQueue();

        // Request a image response from the provided URL.
        ImageRequest imageRequest = new ImageRequest
                (
                        url,
                        new Response.Listener<Bitmap>()
                        {
                            @Override
                            public void onResponse(Bitmap response)
                            {
                                listener.onSuccess(response);
                            }
                        },
                        0, // Image width
                        0, // Image height
                        null, // Image scale type
                        Bitmap.Config.RGB_565, //Image decode configuration
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                listener.onError(error);
                            }
                        }
                );

        // Add ImageRequest to the RequestQueue
        requestQueue.add(imageRequest);
    }

}
