/*
 * Plain stand-in for Firebase's instance id result (see FirebaseInstanceId.java in this folder).
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
