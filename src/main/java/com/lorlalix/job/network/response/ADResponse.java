/*
 * Holds one advertisement entry from the ad list. Gson fills the three fields from the JSON keys
 * named in @SerializedName, so a changed server key means editing the annotation, not the field
 * name.
 */
package com.lorlalix.job.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ADResponse {
	@SerializedName("cid")
	@Expose
	private String adID;
	@SerializedName("hyperlink")
	@Expose
	private String adLink;
	@SerializedName("featured_image")
	@Expose
	private String imageURL;

	public String getAdID() {
		return adID;
	}

	public String getAdLink() {
		return adLink;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setAdID(String adID) {
		this.adID = adID;
	}

	public void setAdLink(String adLink) {
		this.adLink = adLink;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

}
