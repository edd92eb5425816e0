/*
 * Shows the logged-in user's profile and offers sign-out. initViews binds the views, sets up the
 * sign-out button and shows the spinner. initData then requests the profile for the userID saved
 * in shared preferences and fills the name, email, phone and gender texts from the reply. Sign-out
 * clears the saved login keys and returns to LoginActivity.
 */
package com.lorlalix.job.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlalix.job.R;
import com.lorlalix.job.activity.LoginActivity;
import com.lorlalix.job.network.response.ProfileResponse;
import com.lorlalix.job.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {
    private String TAG = ProfileFragment.class.getName();
    private ProgressBar profileProgress;
    private TextView userName, userEmail, userPhone, userGender;
    private ImageView userImage;
    private Util utils;

    private void initData() {
        utils = Util.getInstance(getActivity());
        // With no saved userID, the empty default is sent as the ID.
        Util.getApiService().getUserProfile(Util.readFromSharedPref("userID", "")).enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    userName.setText(response.body().getName());
                    userEmail.setText(response.body().getEmail());
                    userPhone.setText(response.body().getPhone());
                    userGender.setText(response.body().getGender());
                    // The picture is always the bundled profile icon, whatever the response
                    // contains.
                    userImage.setImageResource(R.mipmap.icon_profile);
                }
                // The spinner is hidden after any response, even an unsuccessful one, and also on
                // failure.
                profileProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                profileProgress.setVisibility(View.GONE);
            }
        });
    }

    private void initViews(View v) {
        profileProgress = (ProgressBar) v.findViewById(R.id.profile_progress);
        userName = (TextView) v.findViewById(R.id.profile_tv_name);
        userEmail = (TextView) v.findViewById(R.id.profile_tv_email);
        userPhone = (TextView) v.findViewById(R.id.profile_tv_phone);
        userGender = (TextView) v.findViewById(R.id.profile_tv_gender);
        userImage = (ImageView) v.findViewById(R.id.profile_image);
        Button sign_out = (Button) v.findViewById(R.id.profile_signout);
        sign_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (utils != null) {
                    // Four preference keys are emptied. Because "userID" becomes empty,
                    // LoginFragment's checkLogin will not try auto-login.
                    Util.writeToSharedPref("login_token", "");
                    Util.writeToSharedPref("login_type", "");
                    Util.writeToSharedPref("userID", "");
                    Util.writeToSharedPref("name", "");
                }
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    // Finishing the current activity means Back from the login screen does not
                    // return to the profile.
                    getActivity().finish();
                }
            }
        });
        // The spinner stays visible until one of the profile request's callbacks hides it.
        profileProgress.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        initViews(v);
        initData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
