/*
 * Drives DashBoardActivity end to end against the mock backend. open() creates the activity and
 * waits for its three startup requests. Each test then clicks views or drawer items and checks the
 * fragment in frameMain, the toolbar title, the stored preferences and the intents the activity
 * starts. Helpers idle the main looper after each action so fragment transactions commit before
 * the checks, and waitFor covers anything that needs a server reply.
 */
package com.lorlalix.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlalix.job.activity.DashBoardActivity;
import com.lorlalix.job.activity.LoginActivity;
import com.lorlalix.job.activity.fragments.CategoryJobsFragment;
import com.lorlalix.job.activity.fragments.ContactFragment;
import com.lorlalix.job.activity.fragments.DashBoardFragment;
import com.lorlalix.job.activity.fragments.JobsFragment;
import com.lorlalix.job.activity.fragments.ProfileFragment;
import com.lorlalix.job.activity.fragments.TermsConditionFragment;
import com.lorlalix.job.adapter.JobsCatgAdapter;
import com.lorlalix.job.network.response.JobCategoryResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DashBoardActivityTest extends AppTestSupport {
    private ActivityController<DashBoardActivity> controller;
    private DashBoardActivity activity;

    /**
     * Expected picture address for the first ad's image, ad1.png, under images/.
     */
    private static final String FIRST_AD = "http://login.portal.example/images/ad1.png";

    /** Opens the dashboard and waits for its categories, the app details and the first ad. */
    private void open() throws Exception {
        controller = Robolectric.buildActivity(DashBoardActivity.class).setup();
        activity = controller.get();
        // Two rows means the api.php reply has arrived and been bound.
        waitFor("the categories", () -> grid().getChildCount() == 2);
        // Three distinct paths in sent are the categories, app details and ads requests; waiting
        // for them means the later apply and contact checks don't race the app details request.
        waitFor("the app details and the first ad", () -> sent.size() == 3 && pictures.contains(FIRST_AD));
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.rv_dashboard);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameMain);
    }

    private String title() {
        return ((Toolbar) activity.findViewById(R.id.toolbarHome)).getTitle().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private NavigationView drawer() {
        return activity.findViewById(R.id.navigation_view);
    }

    private void select(int item) {
        // Runs the item's action as a tap would; the idle lets the resulting fragment transaction
        // commit before shown() is read.
        drawer().getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    private int checkedItem() {
        return drawer().getCheckedItem().getItemId();
    }

    private Intent next() {
        // Pops the intent from the shadow's queue, so each call returns the next started activity,
        // or null once the queue is empty.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertStarted(String action, String data) {
        Intent intent = next();
        // When the queue is empty, intent is null and this line throws.
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    private void back() {
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    private void tapAd() {
        activity.findViewById(R.id.home_bottomAd).performClick();
    }

    private void openFirstCategory() throws Exception {
        // Row 0 is the category with cid 1, so the jobs request is expected to carry cat_id=1.
        grid().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof CategoryJobsFragment);
        RecyclerView jobs = activity.findViewById(R.id.rv_category_jobs);
        // One job row means cat_by_id.php has answered.
        waitFor("the jobs", () -> jobs.getChildCount() == 1);
    }

    @Test
    public void categoriesFillAThreeColumnGrid() throws Exception {
        open();
        assertEquals(3, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        // Shown untrimmed, spaces and all, unlike the toolbar title.
        assertEquals(" Engineering ", ((TextView) grid().getChildAt(0).findViewById(R.id.tv_db_text)).getText().toString());
        waitFor("the category picture", () -> pictures.contains("http://login.sample-host.example/images/eng.png"));
        View banking = grid().getChildAt(1);
        assertEquals("Banking", ((TextView) banking.findViewById(R.id.tv_db_text)).getText().toString());
        // Banking's image is empty, so its row must keep the bundled icon instead of a downloaded
        // picture.
        ImageView icon = banking.findViewById(R.id.tv_db_image);
        assertEquals(R.mipmap.icon_www, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("CATEGORY", title());
        // The spinner is hidden once the categories are in.
        assertEquals(View.GONE, activity.findViewById(R.id.dashboard_progress).getVisibility());
    }

    @Test
    public void aRowReboundToACategoryWithoutAPictureKeepsTheIcon() throws Exception {
        // Built straight from the JSON without an activity, so the adapter can be bound by hand.
        ArrayList<JobCategoryResponse> categories = new Gson().fromJson(CATEGORIES, new TypeToken<ArrayList<JobCategoryResponse>>() {}.getType());
        JobsCatgAdapter adapter = new JobsCatgAdapter(app, categories, null);
        JobsCatgAdapter.DashBoardViewHolder recycled = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        JobsCatgAdapter.DashBoardViewHolder other = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        ImageView recycledImage = recycled.itemView.findViewById(R.id.tv_db_image);
        ImageView otherImage = other.itemView.findViewById(R.id.tv_db_image);
        // The views have no parent window, so they are given a size by hand before a picture is
        // loaded into them.
        recycledImage.layout(0, 0, 64, 64);
        otherImage.layout(0, 0, 64, 64);
        // Both rows ask for the same picture, so it reaches them together.
        adapter.onBindViewHolder(recycled, 0);
        adapter.onBindViewHolder(other, 0);
        // Rebinds the first holder to the row with no picture while its request is still pending;
        // the icon must survive the picture's arrival.
        adapter.onBindViewHolder(recycled, 1);
        // Once the other row has its picture, the shared request has finished, and any stale
        // delivery to the rebound row would already have happened.
        waitFor("the picture", () -> otherImage.getDrawable() != null);
        assertEquals(R.mipmap.icon_www, shadowOf(recycledImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aCategoryOpensItsJobs() throws Exception {
        open();
        openFirstCategory();
        // The toolbar shows the category name trimmed and upper-cased, so " Engineering " becomes
        // ENGINEERING.
        assertEquals("ENGINEERING", title());
        assertEquals("cat_id=1", sent.get("/cat_by_id.php"));
        // The heading gets the same treatment, while the description is only trimmed.
        assertEquals("SITE ENGINEER", text(R.id.item_job_title));
        assertEquals("Roads.", text(R.id.item_job_description));
        // The dates appear as sent, after fixed labels.
        assertEquals("Published: 2026-12-01", text(R.id.item_job_date));
        assertEquals("Last date: 2027-01-15", text(R.id.item_job_last_date));
    }

    @Test
    public void applyDialsTheAppContactNumber() throws Exception {
        open();
        openFirstCategory();
        activity.findViewById(R.id.item_job_apply_but).performClick();
        // The number comes from app_contact in the app details, not from the job.
        assertStarted(Intent.ACTION_DIAL, "tel:5550100");
    }

    @Test
    public void backFromJobsOfACategoryReturnsToTheCategories() throws Exception {
        open();
        openFirstCategory();
        back();
        // Back pops the jobs screen, and the drawer's checked item returns to the categories entry
        // too.
        assertTrue(shown() instanceof DashBoardFragment);
        assertEquals("CATEGORY", title());
        assertEquals(R.id.nav_category, checkedItem());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void profileShowsTheStoredUser() throws Exception {
        // The route is added before open() so that the profile request finds an answer.
        answers.put("/user_profile_api.php", "{\"name\":\"Alice\",\"email\":\"alice@mail.example\",\"phone\":\"5550100200\",\"gender\":\"Female\"}");
        // The profile request sends the stored userID as user_id, so "7" gives user_id=7.
        store("userID", "7");
        open();
        select(R.id.nav_profile);
        assertTrue(shown() instanceof ProfileFragment);
        // The profile request is not among the three that open() waits for, so its reply is
        // awaited here.
        waitFor("the profile", () -> text(R.id.profile_tv_name).equals("Alice"));
        assertEquals("user_id=7", sent.get("/user_profile_api.php"));
        assertEquals("alice@mail.example", text(R.id.profile_tv_email));
        assertEquals("5550100200", text(R.id.profile_tv_phone));
        assertEquals("Female", text(R.id.profile_tv_gender));
        ImageView picture = activity.findViewById(R.id.profile_image);
        // The reply carries no picture, so the avatar is the bundled profile icon.
        assertEquals(R.mipmap.icon_profile, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertEquals("PROFILE", title());
    }

    @Test
    public void signOutClearsTheLoginKeysAndOpensLogin() throws Exception {
        // Each key gets a non-empty value, so the later empty strings prove that sign-out
        // overwrote them.
        for (String key : new String[] {"login_token", "login_type", "userID", "name"}) store(key, "x");
        open();
        select(R.id.nav_profile);
        activity.findViewById(R.id.profile_signout).performClick();
        // Sign-out writes empty strings rather than removing the keys; a removed key would read
        // back as null.
        for (String key : new String[] {"login_token", "login_type", "userID", "name"}) assertEquals("", stored(key));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsShowThePrivacyPolicy() throws Exception {
        open();
        select(R.id.nav_terms);
        assertTrue(shown() instanceof TermsConditionFragment);
        // Filled from privacy_policy in the app details reply.
        assertEquals("We keep little.", text(R.id.terms_tv));
        assertEquals("TERMS OF SERVICE", title());
    }

    @Test
    public void contactShowsTheAppDetailsAndItsIconsOpenThem() throws Exception {
        open();
        select(R.id.nav_contactus);
        assertTrue(shown() instanceof ContactFragment);
        // The name, description and developer are upper-cased, and the name and version get fixed
        // prefixes.
        assertEquals("Welcome to JOBS", text(R.id.contact_appName));
        assertEquals("OPENINGS", text(R.id.contact_appDesc));
        assertEquals("Version 1.0", text(R.id.contact_appversion));
        assertEquals("JOBS TEAM", text(R.id.contact_developer));
        activity.findViewById(R.id.contact_call).performClick();
        assertStarted(Intent.ACTION_DIAL, "tel:5550100");
        int[] icons = {R.id.contact_web, R.id.contact_facebook, R.id.contact_google};
        // The web page comes from app_website; the other two pages are fixed in the app, since the
        // reply has no field for them.
        String[] pages = {"http://jobs.example/", "https://facebook.com/", "https://google.co.in/"};
        for (int i = 0; i < icons.length; i++) {
            activity.findViewById(icons[i]).performClick();
            assertStarted(Intent.ACTION_VIEW, pages[i]);
        }
    }

    @Test
    public void jobsScreenShowsTheKeywordFieldAndSearchesNothing() throws Exception {
        open();
        // Counted after open(), so only requests caused by the search would show.
        int requests = server.getRequestCount();
        select(R.id.nav_jobs);
        assertTrue(shown() instanceof JobsFragment);
        assertEquals("JOBS", title());
        TextView keyword = activity.findViewById(R.id.jobs_enterKeyword);
        keyword.setText("engineer");
        // Sends the keyboard's search action, as pressing search on the soft keyboard would.
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_jobs)).getChildCount());
        // No new request and no rows, so the keyword search does not reach the backend.
        assertEquals(requests, server.getRequestCount());
    }

    @Test
    public void adsRotateEveryThreeSecondsAndATapOpensTheShownOne() throws Exception {
        open();
        // Ad 0 is shown first.
        tapAd();
        assertStarted(Intent.ACTION_VIEW, "http://ads.example/first");
        // Moves the main looper's clock 3 s forward, which fires the rotation tick once and moves
        // from ad 0 to ad 1.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor("the second ad", () -> pictures.contains("http://login.portal.example/images/ad2.png"));
        tapAd();
        assertStarted(Intent.ACTION_VIEW, "http://ads.example/second");
        // Another 3 s wraps past the last of the two ads, from index 1 back to 0.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tapAd();
        assertStarted(Intent.ACTION_VIEW, "http://ads.example/first");
    }

    @Test
    public void adsStopWhenTheDashboardIsDestroyed() throws Exception {
        open();
        Field field = DashBoardActivity.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        // Read by reflection because the handler is private to the activity.
        Handler handler = (Handler) field.get(activity);
        // 1 is SHOW_ADS, the banner's tick that reschedules itself.
        assertTrue(handler.hasMessages(1));
        // Runs the full teardown, so whichever lifecycle step removes the tick is covered.
        controller.pause().stop().destroy();
        assertFalse(handler.hasMessages(1));
    }

    @Test
    public void aTapBeforeTheFirstAdOpensNothing() {
        // Without this route the ads request gets a 404, so no ad ever loads.
        answers.remove("/adv_api.php");
        // No waiting here: the tap comes right after setup.
        activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        tapAd();
        assertNull(next());
    }

    @Test
    public void shareSendsTheShareMessage() throws Exception {
        open();
        ((Toolbar) activity.findViewById(R.id.toolbarHome)).getMenu().performIdentifierAction(R.id.action_favorite, 0);
        // The share intent is read from the application's queue rather than the activity's.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.message_share), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void drawerItemsSwitchScreensAndBackReturnsToTheCategories() throws Exception {
        open();
        assertEquals(R.id.nav_category, checkedItem());
        select(R.id.nav_terms);
        assertEquals(R.id.nav_terms, checkedItem());
        select(R.id.nav_category);
        assertTrue(shown() instanceof DashBoardFragment);
        assertEquals(R.id.nav_category, checkedItem());
        select(R.id.nav_contactus);
        // Back from a drawer screen returns to the categories and checks their item again.
        back();
        assertTrue(shown() instanceof DashBoardFragment);
        assertEquals(R.id.nav_category, checkedItem());
        // Back on the categories closes the activity.
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithTheDrawerOpenOnlyClosesIt() throws Exception {
        open();
        select(R.id.nav_terms);
        DrawerLayout drawerLayout = activity.findViewById(R.id.home_drawer);
        // Passing false opens the drawer at once, with no animation.
        drawerLayout.openDrawer(GravityCompat.START, false);
        back();
        // The drawer slides shut as frames are drawn; Robolectric draws none, so one is asked for.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawerLayout.computeScroll();
        ShadowLooper.idleMainLooper();
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        // The fragment under the drawer is left unchanged by that back press.
        assertTrue(shown() instanceof TermsConditionFragment);
    }
}
