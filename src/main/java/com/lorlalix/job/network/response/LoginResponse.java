/*
 * Carries the login reply: the user's id and name plus a success flag. All three are strings
 * mapped by Gson from the keys named in @SerializedName.
 */
package com.lorlalix.job.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {
	@SerializedName("user_id")
	@Expose
	private String userID;
	@SerializedName("name")
	@Expose
	private String userName;
	/**
	 * The success flag is text, so checks against it must compare string values rather than
	 * booleans.
	 */
	@SerializedName("success")
	@Expose
	private String successStatus;

	public String getSuccessStatus() {
		return successStatus;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setSuccessStatus(String successStatus) {
		this.successStatus = successStatus;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
