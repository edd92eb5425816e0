/*
 * Gson fills these four strings from the profile JSON object; the profile screen shows each one as
 * it came, and a missing key leaves its getter returning null.
 */
package com.lorlalix.job.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of user_profile_api.php for one user.
 */
public class ProfileResponse {
	@SerializedName("email")
	@Expose
	private String email;
	@SerializedName("gender")
	@Expose
	private String gender;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("phone")
	@Expose
	private String phone;

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

}
