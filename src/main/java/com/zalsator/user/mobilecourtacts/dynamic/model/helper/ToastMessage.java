/*
 * Fixed Bengali user-facing message texts that presenters pass to their view's showErrorMessage,
 * for example EMPTY_LIST when no act detail is found and EMPTY_SEARCH_LIST for an empty search.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.helper;

public class ToastMessage {
    public static String TRY_AGAIN = "একটু পরে আবার চেষ্টা করুন, ধন্যবাদ ।";
    public static String WAIT_MORE_TIME="অনুগ্রহ করে আরও একটু অপেক্ষা করুন ।";
    public static String WAIT_SOME_TIME="অনুগ্রহ করে একটু অপেক্ষা করুন ।";
    public static String INTERNET_CONNECTION = "অনুগ্রহ করে ইন্টারনেট সংযোগটি চালু করুন, ধন্যবাদ ।";
    public static String EMPTY_LIST = "কোন তথ্য খুঁজে পাওয়া যায়নি, একটু পরে আবার চেষ্টা করুন, ধন্যবাদ ।";
    public static String EMPTY_SEARCH_LIST = "কোন তথ্য খুঁজে পাওয়া যায়নি, ধন্যবাদ ।";
}
