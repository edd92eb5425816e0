/*
 * Gson fills this holder from the app_details.php JSON object, mapping each snake_case key onto a
 * field; nothing changes it afterwards, and a key absent from the reply leaves its getter
 * returning null.
 */
package com.lorlalix.job.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of app_details.php: the app's own details, shown on the contact and terms screens. The
 * contact number is what every apply button dials.
 */
public class AppDetailsResponse {
	/**
	 * Dialled as a tel: number both by the job apply button and by the contact screen's call icon.
	 */
	@SerializedName("app_contact")
	@Expose
	private String contact;
	@SerializedName("app_description")
	@Expose
	private String description;
	@SerializedName("developed_by")
	@Expose
	private String developedBy;
	@SerializedName("app_name")
	@Expose
	private String name;
	@SerializedName("privacy_policy")
	@Expose
	private String privacyPolicy;
	@SerializedName("app_version")
	@Expose
	private String version;
	@SerializedName("app_website")
	@Expose
	private String website;

	public String getContact() {
		return contact;
	}

	public String getDescription() {
		return description;
	}

	public String getDevelopedBy() {
		return developedBy;
	}

	public String getName() {
		return name;
	}

	public String getPrivacyPolicy() {
		return privacyPolicy;
	}

	public String getVersion() {
		return version;
	}

	public String getWebsite() {
		return website;
	}

}
