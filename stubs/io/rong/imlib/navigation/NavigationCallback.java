// Stand-in for the RongCloud IM library's navigation result callback.
package io.rong.imlib.navigation;

public interface NavigationCallback {

    void onSuccess(String server);

    void onError(int errorCode);
}
