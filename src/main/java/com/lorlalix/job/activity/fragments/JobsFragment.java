/*
 * Sets up a job search screen with a results list, a keyword field and a progress bar. initViews
 * binds the views, gives the list a vertical layout and hides the spinner, and initData fetches
 * the Util instance.
 */
package com.lorlalix.job.activity.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlalix.job.R;
import com.lorlalix.job.utils.Util;

public class JobsFragment extends Fragment {
    private RecyclerView searchJobsView;
    private EditText searchKeyword;
    private ProgressBar progressBar;
    private Util mUtils;

    private void initData() {
        mUtils = Util.getInstance(getActivity());
    }

    private void initViews(View v) {
        searchJobsView = (RecyclerView) v.findViewById(R.id.rv_jobs);
        searchKeyword = (EditText) v.findViewById(R.id.jobs_enterKeyword);
        progressBar = (ProgressBar) v.findViewById(R.id.jobs_progress);
        searchJobsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The spinner starts hidden because nothing is requested when the screen opens.
        progressBar.setVisibility(View.GONE);

        searchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning false marks the keyboard action as not handled, so the EditText's
                // default handling still runs.
                return false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_jobs, container, false);
        initViews(v);
        initData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
