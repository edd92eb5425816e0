/*
 * Runs the main screen: a navigation drawer and toolbar over one content frame whose fragment is
 * chosen by navItemIndex, plus a bottom banner that rotates through ads fetched from the API
 * service. Drawer picks, category card clicks and the back button each set navItemIndex and call
 * loadMainFragment. loadMainFragment posts the swap to HomeHandler, and getFragment maps the index
 * to a fragment, a tag and a toolbar title. onCreate builds the views, shows the dashboard, then
 * starts two asynchronous Retrofit requests. When the ad list arrives, one SHOW_ADS message cycles
 * through the handler every three seconds and advances currentAD, which the banner click listener
 * reads.
 */
package com.lorlalix.job.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.lorlalix.job.R;
import com.lorlalix.job.activity.fragments.CategoryJobsFragment;
import com.lorlalix.job.activity.fragments.ContactFragment;
import com.lorlalix.job.activity.fragments.DashBoardFragment;
import com.lorlalix.job.activity.fragments.JobsFragment;
import com.lorlalix.job.activity.fragments.ProfileFragment;
import com.lorlalix.job.activity.fragments.TermsConditionFragment;
import com.lorlalix.job.adapter.JobsCatgAdapter;
import com.lorlalix.job.network.response.ADResponse;
import com.lorlalix.job.network.response.AppDetailsResponse;
import com.lorlalix.job.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoardActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance of this class. getFragment, the drawer listener
     * and onBackPressed rewrite it, and the next replace uses it as the fragment tag.
     */
    public static String CURRENT_TAG = "category";
    private static final String TAG_CATEGORY = "category";
    private static final String TAG_CATEGORY_JOBS = "category_jobs";
    private static final String TAG_JOBS = "jobs";
    private static final String TAG_CONTACT = "contact";
    private static final String TAG_PROFILE = "profile";
    private static final String TAG_TERMS = "terms";
    /**
     * The handler message code that drives the ad rotation.
     */
    private static final int SHOW_ADS = 1;
    private String TAG = DashBoardActivity.class.getName();
    /**
     * 0 dashboard, 1 profile, 2 jobs, 3 terms, 4 contact, 5 jobs of one category. Values 0 to 4
     * are also used as drawer menu positions when checking items; 5 is reached only from a
     * category card.
     */
    private int navItemIndex;
    private DrawerLayout mDrawer;
    private Toolbar mToolbar;
    private Fragment mMainFragment;
    private HomeHandler mHandler;
    private ImageView bottomADView;
    private List<ADResponse> adList;
    /**
     * Position in adList of the ad on screen. Each ad response sets it to -1, and the first
     * SHOW_ADS message moves it to 0.
     */
    private int currentAD;
    private NavigationView mNavigationView;
    private Util mUtils;
    /**
     * Stores the clicked card position under "catg_position". getFragment reads it back both to
     * title the toolbar and as the arguments of CategoryJobsFragment.
     */
    public final JobsCatgAdapter.DashBoardClick cardClickLis = new JobsCatgAdapter.DashBoardClick() {
        @Override
        public void cardClick(int pos) {
            navItemIndex = 5;
            final Bundle arg = new Bundle();
            arg.putInt("catg_position", pos);
            loadMainFragment(arg);
        }
    };

    /**
     * Builds a new fragment for navItemIndex, sets CURRENT_TAG and the toolbar title as side
     * effects. Any index outside 1 to 5 gives the dashboard. Only case 5 reads arg, so other
     * callers pass null.
     */
    private Fragment getFragment(Bundle arg) {
        Fragment fragment;
        String title;
        switch (navItemIndex) {
            case 1:
                CURRENT_TAG = TAG_PROFILE;
                fragment = new ProfileFragment();
                title = "PROFILE";
                break;
            case 2:
                CURRENT_TAG = TAG_JOBS;
                fragment = new JobsFragment();
                title = "JOBS";
                break;
            case 3:
                CURRENT_TAG = TAG_TERMS;
                fragment = new TermsConditionFragment();
                title = "TERMS OF SERVICE";
                break;
            case 4:
                CURRENT_TAG = TAG_CONTACT;
                fragment = new ContactFragment();
                title = "CONTACT US";
                break;
            case 5:
                CURRENT_TAG = TAG_CATEGORY_JOBS;
                fragment = new CategoryJobsFragment();
                fragment.setArguments(arg);
                // A stored category name " Sales " becomes the title "SALES". A position outside
                // the category list throws before the title is set, and loadMainFragment's catch
                // keeps the previous fragment.
                title = mUtils.getJobCategories().get(arg.getInt("catg_position")).getCategoryName().trim().toUpperCase();
                break;
            default:
                CURRENT_TAG = TAG_CATEGORY;
                fragment = new DashBoardFragment();
                title = "CATEGORY";
                break;
        }
        setToolbarTitle(title);
        return fragment;
    }

    private void initNavigationDrawer() {
        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                try {
                    // Unchecks the previously selected item. Any exception from this lookup is
                    // ignored so the new selection still proceeds.
                    mNavigationView.getMenu().getItem(navItemIndex).setChecked(false);
                } catch (Exception ignored) {
                }
                // Any id not listed here, including the category item, maps to index 0.
                switch (menuItem.getItemId()) {
                    case R.id.nav_jobs:
                        navItemIndex = 2;
                        CURRENT_TAG = TAG_JOBS;
                        break;
                    case R.id.nav_terms:
                        navItemIndex = 3;
                        CURRENT_TAG = TAG_TERMS;
                        break;
                    case R.id.nav_contactus:
                        navItemIndex = 4;
                        CURRENT_TAG = TAG_CONTACT;
                        break;
                    case R.id.nav_profile:
                        navItemIndex = 1;
                        CURRENT_TAG = TAG_PROFILE;
                        break;
                    default:
                        navItemIndex = 0;
                        CURRENT_TAG = TAG_CATEGORY;
                        break;
                }
                menuItem.setChecked(true);
                // Passes null because only index 5 needs arguments.
                loadMainFragment(null);
                return true;
            }
        });
        // Starts with the first item checked, matching index 0 set in onCreate before initViews
        // runs.
        mNavigationView.getMenu().getItem(0).setChecked(true);
    }

    private void initViews() {
        mDrawer = (DrawerLayout) findViewById(R.id.home_drawer);
        mToolbar = (Toolbar) findViewById(R.id.toolbarHome);

        bottomADView = (ImageView) findViewById(R.id.home_bottomAd);
        bottomADView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentAD is -1 before the first rotation, so it is bounds-checked before
                // opening the ad's link with ACTION_VIEW.
                if (currentAD != -1 && currentAD < adList.size()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(adList.get(currentAD).getAdLink()));
                    startActivity(intent);
                }
            }
        });
        mToolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        mToolbar.setBackgroundColor(Color.WHITE);
        setSupportActionBar(mToolbar);

        // Links the toolbar's navigation button to opening and closing the drawer. syncState draws
        // the indicator for the drawer's current state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar, R.string.app_name, R.string.app_name);
        actionBarDrawerToggle.syncState();

        initNavigationDrawer();
    }

    /**
     * Starts with an empty list so the banner handler has something to size-check before any
     * response arrives. Retrofit delivers these callbacks on the main thread. A failure is only
     * logged, so the banner never starts rotating.
     */
    private void loadADs() {
        adList = new ArrayList<>();
        mUtils.getApiService().getADs("").enqueue(new Callback<List<ADResponse>>() {
            @Override
            public void onResponse(Call<List<ADResponse>> call, Response<List<ADResponse>> response) {
                adList.clear();
                currentAD = -1;
                if (response.isSuccessful()) {
                    if (response.body() != null) adList.addAll(response.body());
                    // Sent even when the list is empty; the handler then stops at once.
                    mHandler.sendEmptyMessage(SHOW_ADS);
                }
            }

            @Override
            public void onFailure(Call<List<ADResponse>> call, Throwable t) {
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Stores the details in the shared Util only on success with a non-null body. Otherwise
     * nothing changes.
     */
    private void loadAppDetails() {
        mUtils.getApiService().getAppDetails("").enqueue(new Callback<AppDetailsResponse>() {
            @Override
            public void onResponse(Call<AppDetailsResponse> call, Response<AppDetailsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    mUtils.setAppDetails(response.body());
                }
            }

            @Override
            public void onFailure(Call<AppDetailsResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * The swap is posted to mHandler, so it runs on a later main-loop turn, after this method has
     * closed the drawer and invalidated the menu. commitAllowingStateLoss lets it commit even if
     * state was saved in between. Exceptions are printed and swallowed, leaving the old fragment.
     */
    private void loadMainFragment(final Bundle args) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    mMainFragment = getFragment(args);

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    // Nothing is added to the back stack, so back navigation is handled by
                    // onBackPressed alone.
                    fragmentTransaction.replace(R.id.frameMain, mMainFragment, CURRENT_TAG);
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        mHandler.post(runnable);

        mDrawer.closeDrawers();

        // Makes onCreateOptionsMenu run again for the new screen.
        invalidateOptionsMenu();
    }

    private void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. On the dashboard it finishes the activity; on any
        // other screen it returns to the dashboard.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawers();
            return;
        }
        if (navItemIndex == 0) {
            finish();
            super.onBackPressed();
            return;
        }
        // Only indices below 5 have a drawer item to uncheck.
        if (navItemIndex < 5) mNavigationView.getMenu().getItem(navItemIndex).setChecked(false);
        navItemIndex = 0;
        CURRENT_TAG = TAG_CATEGORY;
        mNavigationView.getMenu().getItem(navItemIndex).setChecked(true);
        // load main fragment
        loadMainFragment(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // mUtils and mHandler must exist before initViews and loadMainFragment, which use them and
        // post to the handler.
        mUtils = Util.getInstance(this);
        mHandler = new HomeHandler();
        navItemIndex = 0;
        initViews();
        loadMainFragment(null);
        loadAppDetails();
        loadADs();
    }

    @Override
    protected void onDestroy() {
        // Ends the ad rotation, so the handler no longer holds this activity and its views.
        mHandler.removeMessages(SHOW_ADS);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Shares the message_share text through ACTION_SEND. Starting from the application context
        // needs FLAG_ACTIVITY_NEW_TASK, and any start failure, such as no app handling the intent,
        // is ignored.
        if (id == R.id.action_favorite) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.message_share));
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getApplicationContext().startActivity(sendIntent);
            } catch (Exception ignored) {
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Inner class, so it reads the activity's fields directly. Created on the main thread in
     * onCreate, it runs both the posted fragment swaps and the ad rotation there.
     */
    public class HomeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_ADS) {
                // An empty list ends the rotation: pending messages are removed and no new one is
                // scheduled.
                if (adList.size() < 1) {
                    mHandler.removeMessages(SHOW_ADS);
                    return;
                }
                // Wraps around. With three ads, currentAD goes -1, 0, 1, 2, 0.
                currentAD += 1;
                if (currentAD == adList.size()) currentAD = 0;
                // Loads the ad's image, resized to fit the banner.
                if (bottomADView != null)
                    Picasso.with(getApplicationContext())
                            .load("http://login.portal.example/images/" + adList.get(currentAD).getImageURL()).fit().into(bottomADView);
                // Reschedules itself, so one SHOW_ADS message keeps the rotation running until
                // onDestroy removes it.
                mHandler.sendEmptyMessageDelayed(SHOW_ADS, 3000);
            }
        }
    }
}
