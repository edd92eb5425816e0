/*
 * Registers a new user from a form of email, name, phone, password and a male/female toggle
 * button. onCreateView inflates the layout, initViews binds the views and routes both buttons to
 * one click listener, and initData fetches the shared Util and starts the toggle on male. A
 * sign-up click runs validData, locks the form with toggleState(true), and enqueues the
 * registration call. Each Retrofit callback shows a toast and unlocks the form with
 * toggleState(false). Validation and the success handler both use the Util held in utils, so
 * initData must have run first.
 */
package com.lorlalix.job.activity.fragments;

import android.graphics.Color;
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
import android.widget.Toast;

import com.lorlalix.job.R;
import com.lorlalix.job.activity.LoginActivity;
import com.lorlalix.job.network.response.RegistrationResponse;
import com.lorlalix.job.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpFragment extends Fragment {

    /**
     * Log tag; holds the fully qualified class name.
     */
    private String TAG = SignUpFragment.class.getName();

    private EditText userEmail;
    private EditText userName;
    private EditText userPhone;
    private EditText userPass;
    private Button signUpBut;
    private Button genderBut;
    private Util utils;

    private ProgressBar signUpProgress;

    /**
     * Shared by the gender and sign-up buttons; the view id picks the action, and any other id is
     * ignored.
     */
    private View.OnClickListener buttonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.signup_gender:
                    switchGender();
                    break;

                case R.id.signup_click:
                    signUpUser();
                    break;
            }

        }
    };

    /**
     * Needs initViews to have run first, since it writes to genderBut.
     */
    private void initData() {
        utils = Util.getInstance(getActivity());
        genderBut.setText(getResources().getString(R.string.profile_male));
    }

    private void initViews(View root) {
        signUpProgress = root.findViewById(R.id.signup_progress);
        userEmail = root.findViewById(R.id.signup_useremail);
        userName = root.findViewById(R.id.signup_username);
        userPhone = root.findViewById(R.id.signup_userphone);
        userPass = root.findViewById(R.id.signup_userpass);
        signUpBut = root.findViewById(R.id.signup_click);
        signUpBut.setOnClickListener(buttonClicked);
        genderBut = root.findViewById(R.id.signup_gender);
        genderBut.setOnClickListener(buttonClicked);
        // The progress bar stays hidden until a request is in flight.
        signUpProgress.setVisibility(View.GONE);

    }

    private void signUpUser() {

        if (!validData())
            return;

        // Locks the form before the values are read and the call is queued, so the gender toggle
        // and sign-up button cannot change the data or resend while the request runs.
        toggleState(true);

        String mail = userEmail.getText().toString();
        String name = userName.getText().toString();
        String mobile = userPhone.getText().toString();
        String password = userPass.getText().toString();
        String gender = genderBut.getText().toString();

        // The arguments go in the order email, name, password, phone, gender, which differs from
        // the order the fields are read above. The gender sent is the toggle's displayed text.
        Util.getApiService().registerUser(
                mail,
                name,
                password,
                mobile,
                gender
        ).enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                // Kept when the HTTP response is not successful or its body is null; any non-null
                // body replaces it with the server message.
                String message = "REGISTRATION FAILED";
                if (response.isSuccessful()) {
                    RegistrationResponse registrationResponse = response.body();
                    // Only a status of "2", ignoring case, sends REGISTER_SUCCESS to the login
                    // handler. The server message is shown whatever the status is.
                    if (registrationResponse != null &&
                            registrationResponse.getSuccessStatus().equalsIgnoreCase("2")) {
                        if (utils != null && utils.getLoginHandler() != null)
                            utils.getLoginHandler().sendEmptyMessage(LoginActivity.REGISTER_SUCCESS);
                    }
                    if (registrationResponse != null)
                        message = registrationResponse.getMessage();
                }
                // The callback can arrive after the fragment has left its activity, so the toast
                // is shown only while getActivity() is non-null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                // Unlocks the form whatever the outcome, so the user can retry.
                toggleState(false);
            }

            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                // Logs only the throwable's string form; the user sees the fixed failure text.
                Log.e(TAG, t.toString());

                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), "REGISTRATION FAILED", Toast.LENGTH_SHORT).show();
                }

                toggleState(false);
            }
        });
    }

    /**
     * Any text other than the male string becomes male, so female flips to male and male flips to
     * female.
     */
    private void switchGender() {
        String gender = genderBut.getText().toString();
        gender = gender.equals(getResources().getString(R.string.profile_male)) ?
                getResources().getString(R.string.profile_female) :
                getResources().getString(R.string.profile_male);

        genderBut.setText(gender);
    }

    /**
     * true disables the four inputs and both buttons, shows the progress bar and greys the button
     * text; false undoes each of these and restores black text.
     */
    private void toggleState(boolean isActive) {
        int color = Color.BLACK;
        if (isActive) {
            userEmail.setEnabled(false);
            userPass.setEnabled(false);
            userPhone.setEnabled(false);
            userName.setEnabled(false);
            signUpProgress.setVisibility(View.VISIBLE);
            signUpBut.setEnabled(false);
            color = Color.LTGRAY;
        } else {
            userEmail.setEnabled(true);
            userPass.setEnabled(true);
            userPhone.setEnabled(true);
            userName.setEnabled(true);
            signUpProgress.setVisibility(View.GONE);
            signUpBut.setEnabled(true);
            color = Color.BLACK;
        }
        signUpBut.setTextColor(color);
        genderBut.setEnabled(!isActive);
        genderBut.setTextColor(color);
    }

    /**
     * Checks the fields in the order email, name, phone, password and stops at the first failure,
     * because each later check is guarded by isDataValid; only that one message is toasted. For
     * example, a valid email with the name "Anna" (4 characters) gives "Invalid NAME", and phone
     * and password are not examined. Lengths count characters, so any 10-character phone text
     * passes.
     */
    private boolean validData() {
        boolean isDataValid = true;
        String message = "";

        String mail = userEmail.getText().toString();
        if (mail == null || !utils.isEmailValid(mail)) {
            message = "Invalid EMAIL";
            isDataValid = false;
        }

        String name = userName.getText().toString();
        if (isDataValid && (name == null || name.length() < 5)) {
            message = "Invalid NAME (minimum 5 characters)";
            isDataValid = false;
        }

        String mobile = userPhone.getText().toString();
        if (isDataValid && (mobile == null || mobile.length() < 10)) {
            isDataValid = false;
            message = "Invalid PHONE";
        }

        String password = userPass.getText().toString();
        if (isDataValid && (password == null || password.length() < 6)) {
            isDataValid = false;
            message = "Invalid PASSWORD (minimum 6 characters)";
        }

        // An empty message means every check passed, so no toast appears.
        if (message.length() > 0) {
            if (getActivity() != null) {
                Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }

        return isDataValid;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_signup, container, false);

        initViews(root);
        // Runs after initViews because it sets the gender button's text.
        initData();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
