/*
 * Robolectric tests of the account flows, built on helpers inherited from AppTest. Each test
 * launches a screen, or starts from the logged-in main screen, acts on it as a user would, waits
 * for replies that arrive later, and then checks the next screen, the texts and field errors
 * shown, and what LoginSession stored. Facebook, Google, camera and gallery results are not
 * produced by those apps: the test hands each result straight to the activity with receiveResult.
 * One user, Sara Ahmed, reached with 0500000001, is used as the existing account across the tests.
 */
package com.lorbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.facebook.CallbackManagerImpl;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.UI.Activities.LoginActivity;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.UI.Activities.SignupActivity;
import com.lorbetra.UI.Activities.SplashActivity;
import com.lorbetra.UI.Fragments.EditProfileFragment;
import com.lorbetra.UI.Fragments.ProfileFragment;
import com.lorbetra.Utilities.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Log in, sign up, Facebook and Google sign-in, profile, edit profile and photo, log out.
 */
public class AccountTest extends AppTest {

    @Test
    public void logInStoresTheUserAndOpensMain() throws Exception {
        installedBefore();
        LoginActivity login = launch(LoginActivity.class);
        // The wrong password must be refused first: the test waits for the refusal toast, then
        // retries with the right one on the same screen.
        type(login, R.id.mobile_edit_text, "0500000001");
        type(login, R.id.password_edit_text, "wrong");
        click(login, R.id.next_button);
        // The reply comes later, so waitFor polls. This message is checked as a literal, while the
        // field checks below use resource strings.
        waitFor(() -> "Wrong mobile number or password".equals(toast()));

        type(login, R.id.password_edit_text, "secret1");
        click(login, R.id.next_button);
        MainActivity main = follow(login, MainActivity.class);
        // Both the drawer header and the stored session must show the user from the login reply.
        assertEquals("Sara Ahmed", text(main, R.id.header_name));
        assertEquals("sara@mail.example", LoginSession.getUserData(main).getEmail());
    }

    @Test
    public void formsRefuseEmptyAndInvalidFields() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // Both fields are empty, so each gets the required error and no request is sent.
        click(login, R.id.next_button);
        assertEquals(string(R.string.field_required), error(login, R.id.mobile_edit_text));
        assertEquals(string(R.string.field_required), error(login, R.id.password_edit_text));
        // 12ab is no longer empty but is not all digits, so the mobile error changes from required
        // to invalid.
        type(login, R.id.mobile_edit_text, "12ab");
        click(login, R.id.next_button);
        assertEquals(string(R.string.invalid_mobile), error(login, R.id.mobile_edit_text));

        click(login, R.id.signup_text);
        SignupActivity signup = follow(login, SignupActivity.class);
        type(signup, R.id.email_edit_text, "not-an-email");
        click(signup, R.id.next_button);
        assertEquals(string(R.string.invalid_email), error(signup, R.id.email_edit_text));
        // Only the email was typed, so every other field must show the required error alongside
        // the invalid email.
        for (int field : new int[]{R.id.mobile_edit_text, R.id.name_edit_text, R.id.age_edit_text, R.id.country_edit_text,
                R.id.city_edit_text, R.id.password_edit_text}) {
            assertEquals(string(R.string.field_required), error(signup, field));
        }
        // No screen may open while any field is in error.
        assertNull(shadowOf(signup).peekNextStartedActivity());
    }

    @Test
    public void signUpWithCountryPickerAndServerErrors() throws Exception {
        installedBefore();
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.signup_text);
        SignupActivity signup = follow(login, SignupActivity.class);
        // The code label is filled once the country data arrives, so it is waited for rather than
        // read at once.
        waitFor(() -> text(signup, R.id.country_code).equals("+966"));

        click(signup, R.id.country_code);
        RecyclerView countries = dialog().findViewById(R.id.recycler_view);
        // The picker dialog shows three countries; the second one, clicked next, must set +971.
        waitFor(() -> countries.getChildCount() == 3);
        click(countries.getChildAt(1));
        assertEquals("+971", text(signup, R.id.country_code));

        // This mobile and email belong to the existing user, so the server refuses them and both
        // fields get its messages.
        type(signup, R.id.mobile_edit_text, "0500000001");
        type(signup, R.id.email_edit_text, "sara@mail.example");
        type(signup, R.id.name_edit_text, "Huda Omar");
        type(signup, R.id.age_edit_text, "33");
        type(signup, R.id.country_edit_text, "UAE");
        type(signup, R.id.city_edit_text, "Dubai");
        type(signup, R.id.password_edit_text, "pass33");
        click(signup, R.id.next_button);
        // Both errors come from one reply, so waiting for the mobile error is enough before
        // checking both.
        waitFor(() -> error(signup, R.id.mobile_edit_text) != null);
        assertEquals("The number has already been taken.", error(signup, R.id.mobile_edit_text));
        assertEquals("The email has already been taken.", error(signup, R.id.email_edit_text));

        // New values that are not taken, plus the female button, must reach the stored user along
        // with the +971 chosen in the picker.
        type(signup, R.id.mobile_edit_text, "0500000033");
        type(signup, R.id.email_edit_text, "huda@mail.example");
        click(signup, R.id.female_radio_button);
        click(signup, R.id.next_button);
        MainActivity main = follow(signup, MainActivity.class);
        assertEquals("Huda Omar", text(main, R.id.header_name));
        assertEquals("+971", LoginSession.getUserData(main).getCountry_code().getCode());
        assertEquals("female", LoginSession.getUserData(main).getSex());
    }

    @Test
    public void facebookSignInPostsTheProfileAndOpensMain() throws Exception {
        installedBefore();
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.facebook_button);
        // A cancelled Facebook result must open nothing and must not finish the login screen.
        ShadowActivity.IntentForResult cancelled = request(login);
        shadowOf(login).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());

        click(login, R.id.facebook_button);
        ShadowActivity.IntentForResult request = request(login);
        // The request code must be the one the Facebook callback manager expects, or the result
        // would not reach it.
        assertEquals(CallbackManagerImpl.LOGIN_REQUEST_CODE, request.requestCode);
        // The picture url points at the test server, so loading the user image works during the
        // test.
        String profile = "{\"id\":\"fb-77\",\"name\":\"Nora Saad\",\"email\":\"nora@mail.example\","
                + "\"picture\":{\"data\":{\"url\":\"" + server.url() + "/images/user.png\"}}}";
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(CallbackManagerImpl.PROFILE, profile));
        MainActivity main = follow(login, MainActivity.class);
        assertEquals("Nora Saad", text(main, R.id.header_name));
    }

    @Test
    public void googleSignInPostsTheAccountAndOpensMain() throws Exception {
        installedBefore();
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.google_button);
        ShadowActivity.IntentForResult cancelled = request(login);
        // A cancelled Google result, too, must open no screen.
        shadowOf(login).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(login).peekNextStartedActivity());

        click(login, R.id.google_button);
        ShadowActivity.IntentForResult request = request(login);
        // 1003 is the code the login screen uses for the Google sign-in request.
        assertEquals(1003, request.requestCode);
        // The account travels as id, display name and email extras, and the display name must
        // become the header name.
        Intent account = new Intent().putExtra(GoogleSignIn.ID, "g-5").putExtra(GoogleSignIn.DISPLAY_NAME, "Ali Nasser")
                .putExtra(GoogleSignIn.EMAIL, "ali@mail.example");
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, account);
        MainActivity main = follow(login, MainActivity.class);
        assertEquals("Ali Nasser", text(main, R.id.header_name));
    }

    @Test
    public void profileShowsTheUserAndOpensEditing() throws Exception {
        MainActivity main = main();
        // The settings entry of the drawer opens the profile, which shows the logged-in user's
        // name and email.
        drawerItem(main, string(R.string.menu_settings));
        waitFor(() -> screen(main) instanceof ProfileFragment);
        assertEquals("Sara Ahmed", text(main, R.id.name_text));
        assertEquals("sara@mail.example", text(main, R.id.email_text));

        click(view(main), R.id.edit_profile);
        waitFor(() -> screen(main) instanceof EditProfileFragment);
        assertEquals("Sara Ahmed", text(view(main), R.id.name_edit_text));
        // Back from the editor returns to the profile.
        main.onBackPressed();
        waitFor(() -> screen(main) instanceof ProfileFragment);

        click(view(main), R.id.change_photo);
        waitFor(() -> screen(main) instanceof EditProfileFragment);
        // Changing the photo opens the editor and asks for a permission with request code 3,
        // because no permission was granted in this test.
        assertEquals(3, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void editProfileSavesTheFormAndThePhoto() throws Exception {
        // The camera and storage permissions are granted up front, so changing the photo goes
        // straight to the picker dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = main();
        click(main, R.id.profile_layout);
        waitFor(() -> screen(main) instanceof ProfileFragment);
        click(view(main), R.id.change_photo);
        waitFor(() -> screen(main) instanceof EditProfileFragment);

        // Item 0 of Camera.showGallery is the camera: it sets Camera.fileUri and asks with request
        // 1888. Item 1 is the gallery, with request 100.
        choose(0);
        ShadowActivity.IntentForResult camera = request(main);
        assertEquals(1888, camera.requestCode);
        // No camera app runs here, so the test writes the server's user.png to the file that
        // Camera.fileUri names, then sends RESULT_OK with no data.
        File photo = new File(Camera.fileUri.getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new URL(server.url() + "/images/user.png").openStream().readAllBytes());
        }
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // A gallery pick whose provider gives no row is reported rather than a crash.
        click(main, R.id.change_photo);
        choose(1);
        ShadowActivity.IntentForResult gallery = request(main);
        assertEquals(100, gallery.requestCode);
        // This content Uri goes through Camera.getPath's DATA query, which gives null when the
        // cursor has no row.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        assertEquals(string(R.string.connection_error), toast());

        // Only the current password is typed, so saving must ask for the new one.
        type(main, R.id.password_edit_text, "secret1");
        click(main, R.id.save_button);
        assertEquals(string(R.string.field_required), error(main, R.id.new_password_edit_text));

        click(main, R.id.payment_edit_text);
        // Item 1 of the payment choices must show as the visa string.
        choose(1);
        assertEquals(string(R.string.visa), text(main, R.id.payment_edit_text));
        type(main, R.id.email_edit_text, "fahad@mail.example");
        type(main, R.id.number_edit_text, "0500000002");
        type(main, R.id.new_password_edit_text, "secret9");
        // This email and number belong to another account, so both fields get the server's taken
        // messages.
        click(main, R.id.save_button);
        waitFor(() -> error(main, R.id.email_edit_text) != null);
        assertEquals("The email has already been taken.", error(main, R.id.email_edit_text));
        assertEquals("The number has already been taken.", error(main, R.id.number_edit_text));

        // A free email and the user's own number must be accepted, saving the form and the photo
        // and returning to the profile.
        type(main, R.id.email_edit_text, "sara.ahmed@mail.example");
        type(main, R.id.number_edit_text, "0500000001");
        click(main, R.id.save_button);
        waitFor(() -> screen(main) instanceof ProfileFragment);
        assertEquals("sara.ahmed@mail.example", text(main, R.id.email_text));
        assertEquals(string(R.string.visa), text(main, R.id.payment_text));
        String image = LoginSession.getUserData(main).getImg();
        // The photo written earlier must come back as a .jpg under uploads that downloads with at
        // least one byte.
        assertTrue(image, image.matches(".*/uploads/.*\\.jpg"));
        assertTrue(new URL(image).openStream().readAllBytes().length > 0);

        // Left while a save that the server refuses is under way.
        click(view(main), R.id.edit_profile);
        waitFor(() -> screen(main) instanceof EditProfileFragment);
        type(main, R.id.email_edit_text, "fahad@mail.example");
        // After leaving, the refusal must not pull the app out of the profile or crash it.
        leaveBeforeTheAnswer(main, EditProfileFragment.class, () -> click(main, R.id.save_button));
        assertTrue(screen(main) instanceof ProfileFragment);
    }

    @Test
    public void logOutClearsTheSessionAndShowsLogin() throws Exception {
        MainActivity main = main();
        // Signing out goes through the splash screen back to login, and the session must be
        // cleared on the way.
        click(main, R.id.signout_layout);
        SplashActivity splash = follow(main, SplashActivity.class);
        assertFalse(LoginSession.isLoggedIn(main));
        follow(splash, LoginActivity.class);
    }
}
