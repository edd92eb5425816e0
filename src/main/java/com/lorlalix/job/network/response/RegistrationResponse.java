/*
 * Carries the registration reply as two strings: a success flag and a message, mapped by Gson from
 * the keys success and msg.
 */
package com.lorlalix.job.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationResponse {
	@SerializedName("msg")
	@Expose
	private String message;
	@SerializedName("success")
	@Expose
	private String successStatus;

	public String getMessage() {
		return message;
	}

	public String getSuccessStatus() {
		return successStatus;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccessStatus(String successStatus) {
		this.successStatus = successStatus;
	}

}
