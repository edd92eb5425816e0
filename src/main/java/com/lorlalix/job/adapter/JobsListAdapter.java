/*
 * Adapter that shows job postings in a RecyclerView, one item_job row per entry. Each row shows
 * the heading in upper case, a trimmed description, and publish and last dates, each prefixed by a
 * string resource label. The Apply button reports the row's position through JobClick, and the
 * context is used only to read those labels. The constructor stores the caller's list reference,
 * and a null list counts as empty.
 */
package com.lorlalix.job.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorlalix.job.R;
import com.lorlalix.job.network.response.JobListResponse;

import java.util.ArrayList;

public class JobsListAdapter extends RecyclerView.Adapter<JobsListAdapter.DashBoardViewHolder> {

    private ArrayList<JobListResponse> jobDataList;
    private JobClick jobClicked;
    private Context ctx;

    public JobsListAdapter(Context ctx, ArrayList<JobListResponse> jobDataList, JobClick jobClicked) {
        this.ctx = ctx;
        this.jobDataList = jobDataList;
        this.jobClicked = jobClicked;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return jobDataList == null ? 0 : jobDataList.size();
    }

    @NonNull
    @Override
    public DashBoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_job, parent, false);
        return new DashBoardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DashBoardViewHolder dashBoardViewHolder, final int i) {

        JobListResponse jobListResponse = jobDataList.get(i);

        dashBoardViewHolder.title.setText(jobListResponse.getJobHeading().trim().toUpperCase());
        dashBoardViewHolder.description.setText(jobListResponse.getJobDescription().trim());
        dashBoardViewHolder.publishDate.setText(ctx.getResources().getString(R.string.publish_date) + jobListResponse.getJobPublishDate().trim());
        dashBoardViewHolder.lastDate.setText(ctx.getResources().getString(R.string.last_date) + jobListResponse.getJobLastDate().trim());

        // Only the Apply button is clickable, not the whole row. Its listener is replaced on each
        // bind, so it reports the position last bound.
        dashBoardViewHolder.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobClicked.jobClicked(i);
            }
        });
    }

    /**
     * Implemented by the owner to receive the position whose Apply button was pressed.
     */
    public interface JobClick {
        void jobClicked(int position);
    }

    /**
     * Holds the row's five views, looked up once when the row is inflated.
     */
    public class DashBoardViewHolder extends RecyclerView.ViewHolder {

        Button applyButton;
        TextView publishDate, lastDate, description, title;

        public DashBoardViewHolder(@NonNull View itemView) {
            super(itemView);

            description = itemView.findViewById(R.id.item_job_description);
            publishDate = itemView.findViewById(R.id.item_job_date);
            lastDate = itemView.findViewById(R.id.item_job_last_date);
            title = itemView.findViewById(R.id.item_job_title);
            applyButton = itemView.findViewById(R.id.item_job_apply_but);


        }
    }
}
