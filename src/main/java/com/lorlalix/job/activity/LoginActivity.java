/*
 * Shows the login or sign-up fragment in one frame and switches between them on handler messages.
 * onCreate registers its LoginHandler with the shared Util, and onDestroy clears it. Messages sent
 * through Util can then send MSG_SIGNUP to show sign-up, or REGISTER_SUCCESS to return to login.
 * Each switch, like back from sign-up, sets navItemIndex and posts the replacement to the same
 * handler.
 */
package com.lorlalix.job.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.lorlalix.job.R;
import com.lorlalix.job.activity.fragments.LoginFragment;
import com.lorlalix.job.activity.fragments.SignUpFragment;
import com.lorlalix.job.utils.Util;

public class LoginActivity extends AppCompatActivity {
    public static final int MSG_SIGNUP = 1;
    public static final int REGISTER_SUCCESS = 2;
    public static String CURRENT_TAG = "login";
    private static final String TAG = "LoginActivity";
    private static final String TAG_LOGIN = "login";
    private static final String TAG_SIGNUP = "signup";
    /**
     * 0 shows login, 1 shows sign-up; getFragment treats any other value as login.
     */
    private int navItemIndex;
    private Fragment mMainFragment;
    private LoginHandler mHandler;
    private Util utils;

    /**
     * args is not read; only the index chooses the fragment.
     */
    private Fragment getFragment(Bundle args) {
        Fragment fragment;
        switch (navItemIndex) {
            case 1:
                CURRENT_TAG = TAG_SIGNUP;
                fragment = new SignUpFragment();
                break;
            default:
                CURRENT_TAG = TAG_LOGIN;
                fragment = new LoginFragment();
                break;
        }
        return fragment;
    }

    /**
     * Posted to the handler, so the replacement runs on a later main-loop turn. Exceptions are
     * printed and swallowed, leaving the current fragment.
     */
    private void loadMainFragment(final Bundle args) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    mMainFragment = getFragment(args);

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    fragmentTransaction.replace(R.id.login_frameMain, mMainFragment, CURRENT_TAG);
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        mHandler.post(runnable);
    }

    @Override
    public void onBackPressed() {
        // Back on login finishes the activity; back on sign-up returns to login.
        if (navItemIndex == 0) {
            finish();
            super.onBackPressed();
            return;
        }
        navItemIndex = 0;
        CURRENT_TAG = TAG_LOGIN;
        loadMainFragment(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        utils = Util.getInstance(this);
        mHandler = new LoginHandler();
        navItemIndex = 0;
        // Stays registered until onDestroy sets it back to null.
        utils.setLoginHandler(mHandler);
        loadMainFragment(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        utils.setLoginHandler(null);
    }

    public class LoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
            switch (msg.what) {
                case MSG_SIGNUP:
                    navItemIndex = 1;
                    loadMainFragment(null);
                    break;
                case REGISTER_SUCCESS:
                    navItemIndex = 0;
                    loadMainFragment(null);
                    break;
            }
        }
    }
}
