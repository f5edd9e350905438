// Stand-in for the Facebook SDK's FacebookCallback (com.facebook). Called on the main thread.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
