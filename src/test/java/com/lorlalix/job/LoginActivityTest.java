/*
 * Drives LoginActivity and its two fragments against the mock backend. Each test sets the reply
 * for the endpoint it needs, launches through the launcher intent, types into the forms and
 * clicks. It then checks the toast, the form body the server received, the stored preferences and
 * whether DashBoardActivity was started. The validation tests also check that the server saw no
 * request at all.
 */
package com.lorlalix.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlalix.job.activity.DashBoardActivity;
import com.lorlalix.job.activity.LoginActivity;
import com.lorlalix.job.activity.fragments.LoginFragment;
import com.lorlalix.job.activity.fragments.SignUpFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestSupport {
    private LoginActivity activity;

    /** Opens the activity that the launcher intent names. */
    private void launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Also proves that the manifest makes this activity the launcher entry.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // Lets work posted during creation run before the test starts clicking.
        ShadowLooper.idleMainLooper();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_frameMain);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void signIn(String email, String password) {
        type(R.id.et_useremail, email);
        type(R.id.et_password, password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    private void signUp(String email, String name, String phone, String password) {
        type(R.id.signup_useremail, email);
        type(R.id.signup_username, name);
        type(R.id.signup_userphone, phone);
        type(R.id.signup_userpass, password);
        activity.findViewById(R.id.signup_click).performClick();
    }

    private void openSignUp() {
        activity.findViewById(R.id.login_signup).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof SignUpFragment);
    }

    private boolean started(Class<?> next) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Consumes the next started intent, so a second call looks at the one after it.
        return intent != null && intent.getComponent().getClassName().equals(next.getName());
    }

    @Test
    public void signInStoresTheUserAndOpensTheDashboard() throws Exception {
        answers.put("/user_login_api.php", "{\"success\":\"1\",\"user_id\":\"7\",\"name\":\"Alice\"}");
        launch();
        assertTrue(shown() instanceof LoginFragment);
        signIn("alice@mail.example", "secret");
        // The reply comes back asynchronously, so the start is polled for.
        waitFor("the dashboard", () -> started(DashBoardActivity.class));
        // The form is URL-encoded, so the @ in the address arrives as %40.
        assertEquals("email=alice%40mail.example&password=secret", sent.get("/user_login_api.php"));
        // user_id and name from the reply are stored under userID and name.
        assertEquals("7", stored("userID"));
        assertEquals("Alice", stored("name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        launch();
        signIn("alice@", "secret");
        // An address with nothing after the @ is refused.
        assertEquals("Invalid EMAIL", ShadowToast.getTextOfLatestToast());
        signIn("alice@mail.example", "abcd");
        // A 4-character password is refused here, while the 5-character one in the next test
        // reaches the server.
        assertEquals("Invalid PASSWORD", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void rejectedSignInClearsTheUserAndThePassword() throws Exception {
        // A success value of "0" is a refusal.
        answers.put("/user_login_api.php", "{\"success\":\"0\"}");
        // A name from an earlier sign-in must be wiped by the refusal.
        store("name", "Old");
        launch();
        signIn("alice@mail.example", "abcde");
        waitFor("the refusal", () -> "LOGIN FAILED".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", stored("name"));
        // userID was never stored, yet it reads back empty, so the refusal writes it rather than
        // removing it.
        assertEquals("", stored("userID"));
        assertEquals("", ((EditText) activity.findViewById(R.id.et_password)).getText().toString());
        // The button is usable again for another try.
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
        assertFalse(started(DashBoardActivity.class));
    }

    @Test
    public void storedUserSignsInByItself() throws Exception {
        // A plain-text answer, read whole as a string through the scalars converter.
        answers.put("/user_active_api.php", "1");
        // A stored userID is what triggers the automatic sign-in on launch.
        store("userID", "7");
        launch();
        waitFor("the dashboard", () -> started(DashBoardActivity.class));
        assertEquals("user_id=7", sent.get("/user_active_api.php"));
    }

    @Test
    public void refusedAutoSignInClearsTheUser() throws Exception {
        // A "0" answer refuses the stored user.
        answers.put("/user_active_api.php", "0");
        store("userID", "7");
        launch();
        waitFor("the refusal", () -> "AUTO LOGIN FAILED".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", stored("userID"));
        // No activity is started after the refusal.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signUpRegistersAndReturnsToLogin() throws Exception {
        // Here a success value of "2" counts as registered, and msg is shown as the toast.
        answers.put("/user_register_api.php", "{\"success\":\"2\",\"msg\":\"REGISTERED\"}");
        launch();
        TextView link = activity.findViewById(R.id.login_signup);
        // The sign-up link is drawn underlined.
        assertTrue((link.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        openSignUp();
        Button gender = activity.findViewById(R.id.signup_gender);
        // Gender starts as Male, and one click toggles it to Female, which the form then sends.
        assertEquals("Male", gender.getText().toString());
        gender.performClick();
        assertEquals("Female", gender.getText().toString());
        signUp("bob@mail.example", "Bobby", "5550100200", "secret");
        waitFor("the login form", () -> shown() instanceof LoginFragment);
        assertEquals("REGISTERED", ShadowToast.getTextOfLatestToast());
        // The fields arrive in this order, with gender last and the @ encoded.
        assertEquals("email=bob%40mail.example&name=Bobby&password=secret&phone=5550100200&gender=Female",
                sent.get("/user_register_api.php"));
    }

    @Test
    public void signUpToastsTheFirstFailingCheckInOrder() {
        launch();
        openSignUp();
        // Every field fails here, but only the first check in order, the email, is toasted.
        signUp("bob", "Bob", "555", "abc");
        assertEquals("Invalid EMAIL", ShadowToast.getTextOfLatestToast());
        signUp("bob@mail.example", "Bob", "555", "abc");
        // A three-letter name is below the 5-character minimum.
        assertEquals("Invalid NAME (minimum 5 characters)", ShadowToast.getTextOfLatestToast());
        signUp("bob@mail.example", "Bobby", "555", "abc");
        // "555" is refused, while the 10-digit number passes.
        assertEquals("Invalid PHONE", ShadowToast.getTextOfLatestToast());
        signUp("bob@mail.example", "Bobby", "5550100200", "abcde");
        // Five characters are refused here, though sign-in accepted a 5-character password.
        assertEquals("Invalid PASSWORD (minimum 6 characters)", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void refusedSignUpStaysOnTheFormWithTheServerMessage() throws Exception {
        answers.put("/user_register_api.php", "{\"success\":\"0\",\"msg\":\"E-MAIL ALREADY REGISTERED\"}");
        launch();
        openSignUp();
        signUp("bob@mail.example", "Bobby", "5550100200", "secret");
        waitFor("the refusal", () -> "E-MAIL ALREADY REGISTERED".equals(ShadowToast.getTextOfLatestToast()));
        // An extra idle, so that any fragment switch posted with the reply has run before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof SignUpFragment);
        assertTrue(activity.findViewById(R.id.signup_click).isEnabled());
    }

    @Test
    public void backFromSignUpReturnsToLoginThenCloses() {
        launch();
        openSignUp();
        // Back pops the sign-up fragment, and the idle lets the pop finish.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof LoginFragment);
        assertFalse(activity.isFinishing());
        // With no fragment left to pop, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
