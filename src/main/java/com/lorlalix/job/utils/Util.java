/*
 * Keeps one process-wide instance that holds the shared Retrofit service and cached app details,
 * job categories and login handler. Static helpers read and write string values in the default
 * SharedPreferences. Those helpers use the static context, which is set only when getInstance
 * first creates the instance, so getInstance must run before any preference call.
 */
package com.lorlalix.job.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;

import com.lorlalix.job.activity.LoginActivity;
import com.lorlalix.job.network.ApiClient;
import com.lorlalix.job.network.ApiInterface;
import com.lorlalix.job.network.response.AppDetailsResponse;
import com.lorlalix.job.network.response.JobCategoryResponse;

import java.util.List;

public class Util {
	private static Context mCtx;
	private static Util utilObj;

	private static ApiInterface apiService;

	private AppDetailsResponse appDetails;
	private List<JobCategoryResponse> jobCategories;
	private LoginActivity.LoginHandler loginHandler;

	/**
	 * Private so that the only way to create the object is through getInstance. The constructor
	 * stores the context statically for the preference helpers.
	 */
	private Util(Context context) {
		mCtx = context;
	}

	/**
	 * Reports only whether the key exists, whatever its stored value or type.
	 */
	public static boolean checkInSharedPref(String key) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mCtx);
		return sharedPref.contains(key);
	}

	public static ApiInterface getApiService() {
		return apiService;
	}

	/**
	 * Only the first call creates the object and the API service. Contexts passed in later calls
	 * are ignored, so the first caller's context serves every preference lookup afterwards.
	 */
	public static Util getInstance(Context context) {
		if (utilObj == null) {
			utilObj = new Util(context);
			apiService = ApiClient.getClient().create(ApiInterface.class);
		}
		return utilObj;
	}

	public static String readFromSharedPref(String key, String defaultValue) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mCtx);
		return sharedPref.getString(key, defaultValue);
	}

	/**
	 * Replaces the service for every caller of getApiService, including the one getInstance built.
	 */
	public static void setApiService(ApiInterface apiService) {
		Util.apiService = apiService;
	}

	public static void writeToSharedPref(String key, String value) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mCtx);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key, value);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// an immediate read sees the new value.
		editor.apply();
	}

	public AppDetailsResponse getAppDetails() {
		return appDetails;
	}

	public List<JobCategoryResponse> getJobCategories() {
		return jobCategories;
	}

	public LoginActivity.LoginHandler getLoginHandler() {
		return loginHandler;
	}

	public boolean isEmailValid(String email) {
		if (TextUtils.isEmpty(email)) {
			return false;
		}
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public void setAppDetails(AppDetailsResponse appDetails) {
		this.appDetails = appDetails;
	}

	/**
	 * The list is stored as given, so later changes to it by the caller show up here.
	 */
	public void setJobCategories(List<JobCategoryResponse> jobCategories) {
		this.jobCategories = jobCategories;
	}

	public void setLoginHandler(LoginActivity.LoginHandler loginHandler) {
		this.loginHandler = loginHandler;
	}

}
