/*
 * Application subclass exposing itself through a static accessor and holding an update-check flag
 * that starts true.
 */
package com.lanbeza.mobile.App;

import android.app.Application;

public class MobileApp extends Application {

        private static MobileApp mInstance;
        public boolean is_check_update = true;
        @Override
        public void onCreate() {
            super.onCreate();

            mInstance = this;
        }

        /**
         * Returns null until onCreate has run.
         */
        public static synchronized MobileApp getInstance() {
            return mInstance;
    }

}
