/*
 * Holds one job posting as delivered for a category. Gson maps each snake_case JSON key to a
 * field, and every value, including dates and counts, is kept as text.
 */
package com.lorlalix.job.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JobListResponse {
	@SerializedName("cat_id")
	@Expose
	private String categoryID;
	@SerializedName("category_name")
	@Expose
	private String categoryName;
	@SerializedName("job_featured_image")
	@Expose
	private String imageURL;
	@SerializedName("job_description")
	@Expose
	private String jobDescription;
	@SerializedName("job_heading")
	@Expose
	private String jobHeading;
	@SerializedName("id")
	@Expose
	private String jobID;
	/**
	 * The deadline and publish dates stay as raw strings in whatever format the server sends, so
	 * any date comparison needs parsing first.
	 */
	@SerializedName("last_date")
	@Expose
	private String jobLastDate;
	@SerializedName("job_date")
	@Expose
	private String jobPublishDate;
	/**
	 * The view count is a String, so callers must parse it before doing arithmetic and must handle
	 * a null or non-numeric value.
	 */
	@SerializedName("total_views")
	@Expose
	private String totalViews;

	public String getCategoryID() {
		return categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getImageURL() {
		return imageURL;
	}

	public String getJobDescription() {
		return jobDescription;
	}

	public String getJobHeading() {
		return jobHeading;
	}

	public String getJobID() {
		return jobID;
	}

	public String getJobLastDate() {
		return jobLastDate;
	}

	public String getJobPublishDate() {
		return jobPublishDate;
	}

	public String getTotalViews() {
		return totalViews;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public void setJobHeading(String jobHeading) {
		this.jobHeading = jobHeading;
	}

	public void setJobID(String jobID) {
		this.jobID = jobID;
	}

	public void setJobLastDate(String jobLastDate) {
		this.jobLastDate = jobLastDate;
	}

	public void setJobPublishDate(String jobPublishDate) {
		this.jobPublishDate = jobPublishDate;
	}

	public void setTotalViews(String totalViews) {
		this.totalViews = totalViews;
	}

}
