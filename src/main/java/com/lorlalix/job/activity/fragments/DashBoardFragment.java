/*
 * Shows the job categories as a grid on the dashboard. initViews sets up a three-column grid and
 * shows the spinner. initData then binds an adapter over an empty list and loads the categories
 * from the API. A non-empty result fills the grid and is also stored in Util, where
 * CategoryJobsFragment later looks up a category by its position.
 */
package com.lorlalix.job.activity.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lorlalix.job.R;
import com.lorlalix.job.activity.DashBoardActivity;
import com.lorlalix.job.adapter.JobsCatgAdapter;
import com.lorlalix.job.network.response.JobCategoryResponse;
import com.lorlalix.job.utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoardFragment extends Fragment {
    private String TAG = DashBoardFragment.class.getName();
    private ProgressBar progressBar;
    private ArrayList<JobCategoryResponse> mJobCategoryList;
    private JobsCatgAdapter mJobsCatgAdapter;
    private RecyclerView mDashBoardRecyclerView;
    private Util utils;

    private void initData() {
        utils = Util.getInstance(getActivity());
        mJobCategoryList = new ArrayList<>();
        // The cast means this fragment must be hosted by DashBoardActivity. Card clicks are passed
        // to that activity's cardClickLis rather than handled here.
        mJobsCatgAdapter = new JobsCatgAdapter(getActivity(), mJobCategoryList, ((DashBoardActivity) getActivity()).cardClickLis);
        mDashBoardRecyclerView.setAdapter(mJobsCatgAdapter);
        utils = Util.getInstance(getActivity());

        // The categories are requested with an empty string as the argument.
        Util.getApiService().getJobCategories("").enqueue(new Callback<List<JobCategoryResponse>>() {
            @Override
            public void onResponse(Call<List<JobCategoryResponse>> call, Response<List<JobCategoryResponse>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<JobCategoryResponse> list = response.body();
                    // Only a non-empty result replaces the cached categories in Util. An empty
                    // result clears the grid but leaves the cache as it was.
                    if (list.size() > 0) {
                        mJobCategoryList.addAll(list);
                        utils.setJobCategories(mJobCategoryList);
                    } else {
                        mJobCategoryList.clear();
                    }
                    // This runs only inside the success branch, so an unsuccessful or empty-bodied
                    // response leaves the spinner showing.
                    progressBar.setVisibility(View.GONE);
                    mJobsCatgAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<JobCategoryResponse>> call, Throwable t) {
                Log.e(TAG, t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void initViews(View v) {
        progressBar = (ProgressBar) v.findViewById(R.id.dashboard_progress);
        mDashBoardRecyclerView = (RecyclerView) v.findViewById(R.id.rv_dashboard);
        // Three fixed columns filled row by row: for example, seven categories lay out as rows of
        // 3, 3 and 1.
        mDashBoardRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        mDashBoardRecyclerView.setHasFixedSize(true);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dashboard, container, false);
        initViews(v);
        initData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
