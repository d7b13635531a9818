// Stand-in for the Sina Weibo SDK's request failure.
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {

    public WeiboException(String message) {
        super(message);
    }
}
