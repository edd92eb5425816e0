/*
 * Shows the privacy policy text held in Util's app details in one TextView. onCreateView inflates
 * the layout, initViews finds the view and initData fills it, in that order.
 */
package com.lorlalix.job.activity.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlalix.job.R;
import com.lorlalix.job.utils.Util;

public class TermsConditionFragment extends Fragment {

    private Util mUtils;
    private TextView termsAndConditions;

    private void initData() {
        mUtils = Util.getInstance(getActivity());
        // Any exception while reading the policy, such as the app details being null, is
        // swallowed, and the TextView keeps its layout text.
        try {
            termsAndConditions.setText(mUtils.getAppDetails().getPrivacyPolicy());
        } catch (Exception ignored){}

    }

    private void initViews(View root) {
        termsAndConditions = root.findViewById(R.id.terms_tv);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_terms, container, false);

        initViews(root);
        initData();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
