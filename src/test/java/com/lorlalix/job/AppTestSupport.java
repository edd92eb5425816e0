/*
 * Each test gets a fresh fixture. setUpBackend starts the server, routes the default replies,
 * redirects the app's client and swaps Picasso, in that order, and stopBackend shuts the server
 * down. Subclasses add or remove entries in answers before opening an activity. They then read
 * sent and pictures to see what left the app, and use waitFor so that callbacks from worker
 * threads can land on the main looper.
 */
package com.lorlalix.job;

import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.lorlalix.job.utils.Util;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Points the app's own Util -> ApiClient -> Retrofit chain at a local MockWebServer, which answers
 * each path with the body set in {@link #answers} (404 when none) and keeps the form that was
 * sent to it. Util's statics and Picasso's singleton outlive a test in one sandbox, so both are
 * reset; Picasso gets a downloader that records the picture addresses instead of fetching them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * The names carry spaces and the second image is empty, so tests can check trimming and the
     * fallback icon.
     */
    protected static final String CATEGORIES = "[{\"cid\":\"1\",\"category_name\":\" Engineering \",\"category_image\":\"eng.png\"},"
            + "{\"cid\":\"3\",\"category_name\":\"Banking\",\"category_image\":\"\"}]";
    protected static final String JOBS = "[{\"id\":\"11\",\"cat_id\":\"1\",\"job_heading\":\" Site engineer \",\"job_description\":\" Roads. \","
            + "\"job_date\":\"2026-12-01\",\"last_date\":\"2027-01-15\"}]";
    /**
     * Two ads, so the banner's rotation can be seen to wrap from the second back to the first.
     */
    protected static final String ADS = "[{\"cid\":\"1\",\"hyperlink\":\"http://ads.example/first\",\"featured_image\":\"ad1.png\"},"
            + "{\"cid\":\"2\",\"hyperlink\":\"http://ads.example/second\",\"featured_image\":\"ad2.png\"}]";
    protected static final String APP_DETAILS = "{\"app_name\":\"Jobs\",\"app_description\":\"Openings\",\"app_version\":\"1.0\","
            + "\"developed_by\":\"Jobs team\",\"app_contact\":\"5550100\",\"app_website\":\"http://jobs.example/\",\"privacy_policy\":\"We keep little.\"}";

    /**
     * Concurrent collections, because the dispatcher and the Picasso downloader write from their
     * own threads while the test reads on the main thread.
     */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Keyed by path, so a second request to the same path overwrites the first body, and the map's
     * size counts the distinct paths hit.
     */
    protected final Map<String, String> sent = new ConcurrentHashMap<>();
    protected final List<String> pictures = new CopyOnWriteArrayList<>();
    protected final MockWebServer server = new MockWebServer();
    protected Application app;

    @Before
    public void setUpBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        answers.put("/api.php", CATEGORIES);
        answers.put("/cat_by_id.php", JOBS);
        answers.put("/adv_api.php", ADS);
        answers.put("/app_details.php", APP_DETAILS);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                sent.put(request.getPath(), request.getBody().readUtf8());
                String body = answers.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // Set after start, because only then is the port known; the trailing slash from url("/")
        // is required of a Retrofit base URL.
        System.setProperty("api.base.url", server.url("/").toString());
        // Nulling these statics drops whatever Util kept from an earlier test in the same sandbox,
        // so nothing tied to the previous server's port survives.
        for (String name : new String[] {"utilObj", "mCtx", "apiService"}) {
            Field field = Util.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // setSingletonInstance refuses to replace an existing singleton, so the field is cleared
        // first.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) {
                pictures.add(uri.toString());
                // Nothing is fetched; the recorded address is what tests check, and any 1x1 bitmap
                // will do as the result.
                return new Response(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), false);
            }

            @Override
            public void shutdown() {
            }
        }).build());
    }

    @After
    public void stopBackend() throws Exception {
        server.shutdown();
    }

    /** Lets the main looper run, the clock a little too, until done holds or 10 s have passed. */
    protected static void waitFor(String what, Callable<Boolean> done) throws Exception {
        // Each pass moves the main looper's clock 10 ms and then sleeps 10 ms of real time, which
        // lets server and Retrofit threads post their callbacks.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (done.call()) return;
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    protected void store(String key, String value) {
        // commit writes synchronously, so the value is in place before the activity under test
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
    }

    protected String stored(String key) {
        // Null means never written; tests tell that apart from the empty string the app leaves
        // after clearing a key.
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key, null);
    }
}
