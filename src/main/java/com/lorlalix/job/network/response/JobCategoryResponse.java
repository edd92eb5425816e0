/*
 * Gson maps each array element's three string keys onto these fields; the id stays a string and is
 * what the jobs request sends as cat_id.
 */
package com.lorlalix.job.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of the list returned by api.php. "category_image" may be empty, and the grid then
 * shows the bundled icon.
 */
public class JobCategoryResponse {
	@SerializedName("cid")
	@Expose
	private String categoryID;
	/**
	 * Shown untrimmed in the grid.
	 */
	@SerializedName("category_name")
	@Expose
	private String categoryName;
	@SerializedName("category_image")
	@Expose
	private String imageURL;

	public String getCategoryID() {
		return categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getImageURL() {
		return imageURL;
	}

}
