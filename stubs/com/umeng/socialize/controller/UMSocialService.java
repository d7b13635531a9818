// Stand-in for the Umeng share SDK's (old API) share service: its config knows no sign-on handler.
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {

    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }

    public static class Config {

        /** No platform signs on through this stand-in, so there is no handler for any request. */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }
}
