/*
 * Shows the jobs of one category in a vertical list. onCreateView runs initViews first, which sets
 * up the list and shows the spinner, and then initData. initData finds the category chosen by its
 * "catg_position" argument in the categories cached in Util and loads that category's jobs from
 * the API into the adapter's list. The spinner is hidden once a successful response or a failure
 * arrives. Tapping any job opens the dialer with the app's contact number.
 */
package com.lorlalix.job.activity.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lorlalix.job.R;
import com.lorlalix.job.adapter.JobsListAdapter;
import com.lorlalix.job.network.response.JobCategoryResponse;
import com.lorlalix.job.network.response.JobListResponse;
import com.lorlalix.job.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryJobsFragment extends Fragment {
    private String TAG = CategoryJobsFragment.class.getName();
    private ProgressBar progressBar;
    private Util utils;
    private int catgPos;
    private JobsListAdapter jobsListAdapter;
    private RecyclerView categoryJobsView;
    private ArrayList<JobListResponse> jobsList;
    private JobCategoryResponse selJobCatg;

    /**
     * The tapped position is not used, so every job dials the same contact number from Util's app
     * details. ACTION_DIAL only opens the dialer with the number filled in and does not place the
     * call. Any exception from building or starting the intent is swallowed, and the screen stays
     * as it is.
     */
    private final JobsListAdapter.JobClick jobClicked = new JobsListAdapter.JobClick() {
        @Override
        public void jobClicked(int position) {
            try {
                Intent in = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + utils.getAppDetails().getContact()));
                startActivity(in);
            } catch (Exception ignore) {

            }
        }
    };

    /**
     * This calls setAdapter on categoryJobsView, so initViews must run first or the RecyclerView
     * field is still null.
     */
    private void initData() {
        utils = Util.getInstance(getActivity());
        if (getArguments() != null) {
            catgPos = getArguments().getInt("catg_position");
            // The position indexes the list that DashBoardFragment stores with setJobCategories.
            // For example, catg_position 2 picks the third cached category, and its
            // getCategoryID() is sent as the request filter.
            selJobCatg = utils.getJobCategories().get(catgPos);

            jobsList = new ArrayList<>();
            // The adapter holds jobsList itself, so onResponse changes that same list and then
            // calls notifyDataSetChanged rather than making a new adapter.
            jobsListAdapter = new JobsListAdapter(getActivity(), jobsList, jobClicked);
            categoryJobsView.setAdapter(jobsListAdapter);
            Util.getApiService().getJobsListByCatgID(selJobCatg.getCategoryID()).enqueue(new Callback<List<JobListResponse>>() {
                @Override
                public void onResponse(Call<List<JobListResponse>> call, Response<List<JobListResponse>> response) {
                    // If the response is unsuccessful or has no body, this block is skipped: the
                    // list stays empty and the spinner stays visible.
                    if (response.isSuccessful() && response.body() != null) {
                        List<JobListResponse> list = response.body();
                        // A non-empty result is appended to the list. An empty result clears the
                        // list, and the screen then shows no rows.
                        if (list.size() > 0) {
                            jobsList.addAll(list);
                        } else {
                            jobsList.clear();
                        }
                        progressBar.setVisibility(View.GONE);
                        jobsListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<List<JobListResponse>> call, Throwable t) {
                    Log.e(TAG, t.toString());
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // With no arguments, catgPos becomes -1. No adapter is set and no request is made, so
            // the spinner shown by initViews stays visible.
            catgPos = -1;
        }
    }

    private void initViews(View v) {
        categoryJobsView = (RecyclerView) v.findViewById(R.id.rv_category_jobs);
        progressBar = (ProgressBar) v.findViewById(R.id.category_jobs_progress);
        categoryJobsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        categoryJobsView.setHasFixedSize(true);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category_jobs, container, false);
        initViews(v);
        initData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
