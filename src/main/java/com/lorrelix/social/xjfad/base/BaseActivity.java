package com.lorrelix.social.xjfad.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/** The social module's pages: the page is built in onSafeCreate. */
public abstract class BaseActivity extends AppCompatActivity {
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    protected abstract void onSafeCreate(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSafeCreate(savedInstanceState);
    }

    /** The page is still alive (not finishing or destroyed). */
    public boolean isSafe() {
        return !isFinishing() && !isDestroyed();
    }

    public String getTAG() {
        return getClass().getSimpleName();
    }

    /** The page follows the language's layout direction. */
    public boolean autoRtl() {
        return true;
    }
}
