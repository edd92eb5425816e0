/*
 * Declares the backend calls as a Retrofit service interface, with each method posting a
 * form-encoded body to a PHP endpoint resolved against the client's base URL. Each method returns
 * a Call, which does nothing until the caller executes or enqueues it. Replies are mapped into the
 * response classes, or into lists of them for the category, ad and job-list endpoints.
 */
package com.lorlalix.job.network;

import com.lorlalix.job.network.response.ADResponse;
import com.lorlalix.job.network.response.AppDetailsResponse;
import com.lorlalix.job.network.response.JobCategoryResponse;
import com.lorlalix.job.network.response.JobListResponse;
import com.lorlalix.job.network.response.LoginResponse;
import com.lorlalix.job.network.response.ProfileResponse;
import com.lorlalix.job.network.response.RegistrationResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("api.php")
    Call<List<JobCategoryResponse>> getJobCategories(@Field("id") String id);

    @FormUrlEncoded
    @POST("adv_api.php")
    Call<List<ADResponse>> getADs(@Field("ad_id") String ad_id);

    /**
     * The category id goes out under the key cat_id, and the reply is the list of jobs for that
     * category.
     */
    @FormUrlEncoded
    @POST("cat_by_id.php")
    Call<List<JobListResponse>> getJobsListByCatgID(@Field("cat_id") String cat_id);

    @FormUrlEncoded
    @POST("app_details.php")
    Call<AppDetailsResponse> getAppDetails(@Field("app_id") String app_id);

    /**
     * Credentials travel as two plain form fields, and the reply's success field tells the caller
     * whether login worked.
     */
    @FormUrlEncoded
    @POST("user_login_api.php")
    Call<LoginResponse> getLogin(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("user_profile_api.php")
    Call<ProfileResponse> getUserProfile(@Field("user_id") String user_id);

    /**
     * Five form fields are sent in the listed order, and none is optional at this layer, so
     * callers must supply each one.
     */
    @FormUrlEncoded
    @POST("user_register_api.php")
    Call<RegistrationResponse> registerUser(@Field("email") String email, @Field("name") String name, @Field("password") String password, @Field("phone") String phone, @Field("gender") String gender);

    /**
     * The declared body type is String, not a response class, so callers get the reply text
     * itself.
     */
    @FormUrlEncoded
    @POST("user_active_api.php")
    Call<String> getUserStatus(@Field("user_id") String user_id);
}
