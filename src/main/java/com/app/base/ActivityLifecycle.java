package com.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import timber.log.Timber;

/**
 * Root of the app's activities: logs when each one is created and destroyed.
 */
public abstract class ActivityLifecycle extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("%s\tonCreate", getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("%s\tonDestroy", getClass().getSimpleName());
    }
}
