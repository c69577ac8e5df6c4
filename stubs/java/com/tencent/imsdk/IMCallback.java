/* Stand-in for the IMSDK framework's asynchronous result callback. */
package com.tencent.imsdk;

public interface IMCallback<T> {
    void onSuccess(T result);

    void onError(IMException exception);
}
