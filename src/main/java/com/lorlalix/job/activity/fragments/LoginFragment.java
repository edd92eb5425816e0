/*
 * Handles email and password login and auto-login for a user ID already saved. onCreateView stores
 * the Util instance, binds the views and calls checkLogin. If a saved userID exists, checkLogin
 * asks the server for that user's status and opens the dashboard when the answer is "1". The login
 * button checks the inputs, then sends the credentials. On success it saves the user's ID and name
 * to shared preferences and opens DashBoardActivity. toggleState locks the inputs while a request
 * is running, and every response or failure path unlocks them again.
 */
package com.lorlalix.job.activity.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlalix.job.R;
import com.lorlalix.job.activity.DashBoardActivity;
import com.lorlalix.job.activity.LoginActivity;
import com.lorlalix.job.network.response.LoginResponse;
import com.lorlalix.job.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {
    private String TAG = LoginFragment.class.getName();
    private EditText userEmail, password;
    private Button loginBut;
    private ProgressBar loginProg;
    private Util utils;
    private TextView signUP;

    /**
     * The button does nothing if validData fails. Otherwise the inputs are locked before the
     * request so the same login cannot be sent twice.
     */
    private View.OnClickListener login = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!validData()) return;
            toggleState(true);
            Util.getApiService().getLogin(userEmail.getText().toString(), password.getText().toString()).enqueue(new Callback<LoginResponse>() {

                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    String msg = "";
                    if (response.isSuccessful()) {
                        LoginResponse mInfo = response.body();
                        // Only a success status of "1", in any case, counts as a login. Any other
                        // status, or a missing body, goes to the failure path below.
                        if (mInfo != null && mInfo.getSuccessStatus().equalsIgnoreCase("1")) {
                            fillData(mInfo);
                            if (getActivity() != null) {
                                startActivity(new Intent(getActivity(), DashBoardActivity.class));
                                getActivity().finish();
                            }
                        } else {
                            msg = "LOGIN FAILED";
                        }
                    } else {
                        msg = "LOGIN FAILED";
                    }
                    // A non-empty message means the login failed. The saved user ID and name are
                    // cleared, a toast is shown and only the password field is emptied, so the
                    // email can be retried.
                    if (msg.length() > 0) {
                        if (getActivity() != null) {
                            fillData(null);
                            Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            password.setText("");
                        }
                    }
                    // This runs on every response path, including after the dashboard has been
                    // started.
                    toggleState(false);
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    Log.e(TAG, t.toString());
                    if (getActivity() != null) {
                        Toast.makeText(getActivity().getApplicationContext(), "LOGIN FAILED", Toast.LENGTH_SHORT).show();
                    }
                    toggleState(false);
                }
            });
        }
    };

    /**
     * With no saved userID, which is the empty default, the form is unlocked and nothing is
     * requested. ProfileFragment's sign-out clears this key, which makes the next visit skip
     * auto-login.
     */
    private void checkLogin() {
        final String userId = Util.readFromSharedPref("userID", "");
        if (userId != null && userId.length() > 0) {
            toggleState(true);
            // The thread only queues the call. Retrofit's enqueue is asynchronous, and on Android
            // its callbacks run on the main thread, so the view updates in them happen on that
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Util.getApiService().getUserStatus(userId).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                String msg = "";
                                // The status body must be exactly "1", ignoring case. Anything
                                // else clears the saved user and shows the auto-login failure
                                // toast.
                                if (response.isSuccessful() && response.body() != null && response.body().equalsIgnoreCase("1")) {
                                    if (getActivity() != null) {
                                        startActivity(new Intent(getActivity(), DashBoardActivity.class));
                                        getActivity().finish();
                                    }
                                } else {
                                    msg = "AUTO LOGIN FAILED";
                                }
                                if (msg.length() > 0) {
                                    if (getActivity() != null) {
                                        fillData(null);
                                        Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                toggleState(false);
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // A network failure only logs and unlocks the form. The saved
                                // userID is kept, so the next time this screen opens it tries
                                // again.
                                Log.e(TAG, t.toString());
                                toggleState(false);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            toggleState(false);
        }
    }

    /**
     * Passing a response saves its userID and userName. Passing null writes empty strings to both
     * keys, which logs the user out for checkLogin. Nothing is written while utils is unset.
     */
    private void fillData(LoginResponse mInfo) {
        if (utils != null) {
            String userName;
            if (mInfo != null) {
                Util.writeToSharedPref("userID", mInfo.getUserID());
                userName = mInfo.getUserName();
            } else {
                Util.writeToSharedPref("userID", "");
                userName = "";
            }
            Util.writeToSharedPref("name", userName);
        }
    }

    private void initViews(View v) {
        signUP = (TextView) v.findViewById(R.id.login_signup);
        userEmail = (EditText) v.findViewById(R.id.et_useremail);
        password = (EditText) v.findViewById(R.id.et_password);
        loginProg = (ProgressBar) v.findViewById(R.id.login_progress);
        loginBut = (Button) v.findViewById(R.id.btn_login);
        loginBut.setOnClickListener(login);
        // The underline flag is ORed into the existing paint flags, so the text's other flags are
        // kept.
        signUP.setPaintFlags(signUP.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        signUP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no login handler set, the sign-up link does nothing. Otherwise the
                // activity's handler receives MSG_SIGNUP.
                if (utils.getLoginHandler() != null)
                    utils.getLoginHandler().sendEmptyMessage(LoginActivity.MSG_SIGNUP);
            }
        });
    }

    /**
     * true locks the form: both fields and the button are disabled, the spinner shows and the
     * button text turns light grey. false reverses all five changes and turns the text black.
     */
    private void toggleState(boolean state) {
        if (state) {
            userEmail.setEnabled(false);
            password.setEnabled(false);
            loginProg.setVisibility(View.VISIBLE);
            loginBut.setEnabled(false);
            loginBut.setTextColor(Color.LTGRAY);
        } else {
            userEmail.setEnabled(true);
            password.setEnabled(true);
            loginProg.setVisibility(View.GONE);
            loginBut.setEnabled(true);
            loginBut.setTextColor(Color.BLACK);
        }
    }

    /**
     * The email is checked first, and the password only if the email passed, so at most one toast
     * appears. For example, a valid email with "abcd" fails because its length is 4, below 5,
     * while "abcde" passes.
     */
    private boolean validData() {
        boolean isValid = true;
        String msg = "";
        String uEmail = userEmail.getText().toString();
        if (uEmail == null || !utils.isEmailValid(uEmail)) {
            isValid = false;
            msg = "Invalid EMAIL";
        }
        String uPass = password.getText().toString();
        if (isValid && (uPass == null || uPass.length() < 5)) {
            isValid = false;
            msg = "Invalid PASSWORD";
        }
        if (msg.length() > 0) {
            if (getActivity() != null)
                Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        // utils must be set before initViews and checkLogin. validData, the sign-up link and
        // fillData all use it.
        utils = Util.getInstance(getActivity());
        initViews(v);
        checkLogin();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
