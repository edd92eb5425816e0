/*
 * Adapter that shows job categories as cards in a RecyclerView. Each card has the category name
 * and an image fetched with Picasso from a fixed images path plus the category's image name. A tap
 * on a card reports its position through DashBoardClick, and the caller looks up the category
 * itself. The constructor stores the caller's list reference rather than a copy.
 */
package com.lorlalix.job.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalix.job.R;
import com.lorlalix.job.network.response.JobCategoryResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class JobsCatgAdapter extends RecyclerView.Adapter<JobsCatgAdapter.DashBoardViewHolder> {

    DashBoardClick dashBoardClick;
    private Context mContext;
    private ArrayList<JobCategoryResponse> mJobCategoryList;

    public JobsCatgAdapter(Context context, ArrayList<JobCategoryResponse> jobCategoryResponses, JobsCatgAdapter.DashBoardClick dashBoardClick) {
        mContext = context;
        mJobCategoryList = jobCategoryResponses;
        this.dashBoardClick = dashBoardClick;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mJobCategoryList == null ? 0 : mJobCategoryList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DashBoardViewHolder holder, final int position) {
        JobCategoryResponse jobCategoryResponse = mJobCategoryList.get(position);
        holder.categoryName.setText(jobCategoryResponse.getCategoryName());
        // A null or empty image name shows the bundled icon. Setting it here, after cancelling any
        // request still pending for a recycled row, also clears that row's earlier picture.
        if ((jobCategoryResponse.getImageURL() != null && jobCategoryResponse.getImageURL().length() > 0)) {
            // fit() waits until the ImageView is measured and then resizes the downloaded image to
            // its bounds.
            Picasso.with(mContext).load("http://login.sample-host.example/images/" + jobCategoryResponse.getImageURL()).fit().into(holder.categoryImage);
        } else {
            Picasso.with(mContext).cancelRequest(holder.categoryImage);
            holder.categoryImage.setImageResource(R.mipmap.icon_www);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashBoardClick.cardClick(position);
            }
        });
    }

    @NonNull
    @Override
    public DashBoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dashboard, parent, false);
        return new DashBoardViewHolder(view);
    }

    /**
     * Implemented by the owner to receive the tapped card's adapter position.
     */
    public interface DashBoardClick {
        void cardClick(int position);
    }

    /**
     * Caches the name and image views, found once per inflated row.
     */
    public class DashBoardViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;
        ImageView categoryImage;

        public DashBoardViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.tv_db_text);
            categoryImage = itemView.findViewById(R.id.tv_db_image);
        }
    }
}
