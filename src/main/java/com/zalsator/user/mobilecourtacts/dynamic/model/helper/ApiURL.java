/*
 * Holds the server endpoint addresses, each formed by appending a path to the shared base address,
 * plus the form-field names sent with POST requests.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.helper;

public class ApiURL {
    public static final String BASE_URL = "http://api.example";
    public final static String URL_CATEGORIES = BASE_URL+"/api/auth/categories";
    public final static String URL_ACTS = BASE_URL+"/api/auth/acts";
    public final static String URL_ACT_DETAILS = BASE_URL+"/api/auth/act-details";
    public final static String URL_DEVELOPER = BASE_URL+"/api/auth/entrepreneurs";
    public final static String URL_STATUS_UPDATE = BASE_URL+"/api/auth/check-update";
    public final static String URL_NOTIFICATION = BASE_URL+"/api/auth/push-notification";
    /**
     * Ends with a question mark, so callers append the query string directly after it.
     */
    public final static String URL_NOTIFICATION_BY_DATE = BASE_URL+"/api/auth/push-notification?";
    // Posting Data to API
    public final static String POST_URL_ACT_DETAILS_BY_ACT = BASE_URL+"/api/auth/act-details-by-act";
    public final static String POST_URL_ACT__BY_CATEGORY = BASE_URL+"/api/auth/acts-by-category";
    /**
     * Form-field names sent in POST bodies, used as keys rather than as URLs.
     */
    public final static String POST_PARAM_ACT_DETAILS_BY_ACT = "act_id";
    public final static String POST_PARAM_UPDATE_DATE = "compare_date";
}
