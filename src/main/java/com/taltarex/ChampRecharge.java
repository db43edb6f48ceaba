/*
 * Application subclass that stores its running instance in a static field when onCreate runs.
 */
package com.taltarex;

import android.app.Application;

public class ChampRecharge extends Application
{
    public static final String TAG = ChampRecharge.class
            .getSimpleName();

    private static ChampRecharge instance;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
    }
}
