/*
 * Callback through which DbConnection's save methods report a success message or error text.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.helper;

public interface RealmListener {
    void onSuccess(String text);
    void onError(String text);
}
