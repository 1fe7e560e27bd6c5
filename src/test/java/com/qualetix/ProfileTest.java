/*
 * Tests the signed-in designer's own profile. It covers the read-only view, the edit form with its
 * spinner, image and document uploads, sharing the photo id, changing password, mobile number and
 * email with a code, and sending feedback. Each test starts from the designer marked paid before
 * it, logs in through the intro screen, and then builds a screen directly or reaches it through
 * the side menu. Results are checked both on screen and in the store's user record and files.
 */
package com.qualetix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.qualetix.activity.ActivityFullScreen;
import com.qualetix.activity.ActivityMain;
import com.qualetix.activity.help.HelpActivity;
import com.qualetix.activity.intro.ActivityIntroScreen;
import com.qualetix.activity.login.ActivityChangePassword;
import com.qualetix.activity.sidemenu.ActivityEditMoEmail;
import com.qualetix.activity.sidemenu.ActivityEditProfile;
import com.qualetix.activity.sidemenu.ActivityEditProfileViewOnly;
import com.qualetix.activity.sidemenu.ActivityFeedback;
import com.qualetix.activity.sidemenu.ActivityMobileVerification;
import com.qualetix.utils.ActivityDownloadURL;
import com.qualetix.utils.PrefSetup;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends ServerTest {

    private Store.User user;

    @Before
    public void designer() {
        user = store.addUser("Dana", "dana@example.com", "9000000001", "secret", "d");
        markPaid(user);
    }

    /**
     * Logs in through the intro screen, which stores the user detail that the login answers, and
     * takes the screen that the login opens off the list of started ones.
     */
    static void logIn(Store.User user) {
        ActivityIntroScreen intro = Robolectric.buildActivity(ActivityIntroScreen.class).setup().get();
        ((EditText) intro.findViewById(R.id.username)).setText(user.email);
        ((EditText) intro.findViewById(R.id.password)).setText(user.password);
        intro.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(intro).getNextStartedActivity() != null);
    }

    /**
     * Opens the side menu's item on the home screen and starts the screen it asks for.
     */
    static <T extends Activity> T fromSideMenu(int item, Class<T> screen) {
        ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((NavigationView) home.findViewById(R.id.side_menu)).getMenu().performIdentifierAction(item, 0);
        return next(home, screen);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T build(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Writes an 8x8 bitmap as a JPEG at quality 90, creating missing parent folders. The only
     * caller runs in native graphics mode, so compress writes a real encoded image whose first
     * byte is checked after upload.
     */
    private static File jpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void profileShowsStoredDetailAndOpensPhotoIdAndPortfolio() {
        user.companyName = "Dana Studio";
        user.categoryName = "Architect";
        user.membershipId = "2";
        user.subscriptionExpiry = 1900000000L;
        user.photoId = store.saveFile("/9j/", "jpg");
        user.portfolio = store.saveFile("JVBERi0=", "pdf");
        logIn(user);
        ActivityEditProfileViewOnly profile = fromSideMenu(R.id.my_profile, ActivityEditProfileViewOnly.class);
        assertEquals("Dana", text(profile, R.id.edt_client_name));
        assertEquals("Dana Studio", text(profile, R.id.edt_company_name));
        assertEquals("9000000001", text(profile, R.id.edt_mobile));
        assertEquals("Architect", text(profile, R.id.ocuupation));
        assertEquals("India", text(profile, R.id.country));
        // These lines expect login type d to read as Project owner, and membership id 2 as Monthly
        // subscriber.
        assertEquals("Project owner", text(profile, R.id.role));
        assertEquals("Monthly subscriber", text(profile, R.id.membership));
        assertEquals("Expiry Date: 17-03-2030", text(profile, R.id.membershipexpDate));
        // The portfolio icon hands the portfolio URL to the download screen; the photo tap opens
        // the full-screen viewer with the photo id URL.
        profile.findViewById(R.id.iv_image).performClick();
        Intent portfolio = shadowOf(profile).getNextStartedActivity();
        assertEquals(ActivityDownloadURL.class.getName(), portfolio.getComponent().getClassName());
        assertEquals(user.portfolio, portfolio.getStringExtra("URL"));
        profile.findViewById(R.id.img).performClick();
        assertEquals(user.photoId, next(profile, ActivityFullScreen.class).getIntent().getStringExtra("image"));
    }

    @Test
    public void editSavesProfileThatViewShowsAndFlagsEmptyName() {
        logIn(user);
        // Built directly rather than from the side menu; the login has already stored the user
        // detail it reads.
        ActivityEditProfileViewOnly profile = build(ActivityEditProfileViewOnly.class);
        profile.findViewById(R.id.edit).performClick();
        ActivityEditProfile edit = next(profile, ActivityEditProfile.class);
        Spinner occupation = edit.findViewById(R.id.ocuupation);
        waitFor(() -> occupation.getAdapter() != null);
        // Selecting position 2 must set the static ActivityEditProfile.id to 3 before saving; the
        // view later shows Architect for that choice.
        occupation.setSelection(2);
        waitFor(() -> "3".equals(ActivityEditProfile.id));
        ((EditText) edit.findViewById(R.id.edt_client_name)).setText("");
        edit.findViewById(R.id.btn_done).performClick();
        assertEquals("Enter the name", ((TextInputLayout) edit.findViewById(R.id.layout_client_name)).getError());
        ((EditText) edit.findViewById(R.id.edt_client_name)).setText("Dana Das");
        ((EditText) edit.findViewById(R.id.edt_company_name)).setText("Das Interiors");
        edit.findViewById(R.id.btn_done).performClick();
        next(edit, ActivityMain.class);
        // The save reaches the store's user record, and a fresh view screen then reads the new
        // name and occupation.
        assertEquals("Das Interiors", user.companyName);
        profile = build(ActivityEditProfileViewOnly.class);
        assertEquals("Dana Das", text(profile, R.id.edt_client_name));
        assertEquals("Architect", text(profile, R.id.ocuupation));

        // The edit screen is still alive after the save opened home, so its change-password row
        // can still be tapped; it passes the user's mobile number as the username.
        edit.findViewById(R.id.change_password_layout).performClick();
        assertEquals("9000000001", next(edit, ActivityChangePassword.class).getIntent().getStringExtra("username"));
    }

    @Test
    public void signedInUserChangesPasswordAndLogsInWithIt() {
        logIn(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChangePassword.class).putExtra("username", "9000000001");
        ActivityChangePassword change = Robolectric.buildActivity(ActivityChangePassword.class, intent).setup().get();
        ((EditText) change.findViewById(R.id.password)).setText("newdana1");
        ((EditText) change.findViewById(R.id.confirm_password)).setText("newdana1");
        change.findViewById(R.id.submit).performClick();
        // A successful change opens the intro screen; there the old password fails and the new one
        // opens help.
        ActivityIntroScreen intro = next(change, ActivityIntroScreen.class);
        ((EditText) intro.findViewById(R.id.username)).setText("9000000001");
        ((EditText) intro.findViewById(R.id.password)).setText("secret");
        intro.findViewById(R.id.login).performClick();
        waitFor(() -> "Invalid username or password.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) intro.findViewById(R.id.password)).setText("newdana1");
        intro.findViewById(R.id.login).performClick();
        next(intro, HelpActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadsCameraPhotoGalleryPhotoIdAndPortfolio() throws IOException {
        logIn(user);
        ActivityEditProfile edit = build(ActivityEditProfile.class);
        ShadowActivity shadow = shadowOf(edit);
        // The frame opens the picture-source choices. Camera asks for three permissions, and its
        // request code is reused for both simulated answers.
        edit.findViewById(R.id.frame).performClick();
        edit.findViewById(R.id.camera).performClick();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int request = shadow.getLastRequestedPermission().requestCode;
        // The permission answers are handed to the callback directly; a denied camera entry brings
        // the settings toast.
        edit.onRequestPermissionsResult(request, permissions, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals("Please give the permission from setting", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // With all three granted, both in the shadow and in the answer, the next camera tap starts
        // the capture intent.
        edit.onRequestPermissionsResult(request, permissions, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0});
        edit.findViewById(R.id.camera).performClick();
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        Uri picture = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Nothing captures a picture here, so the test puts a JPEG at the output URI before
        // reporting success.
        jpeg(new File(picture.getPath()));
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The camera result starts a crop step; answering it with the same URI makes the captured
        // picture the stored photo.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, picture));

        edit.findViewById(R.id.photoId).performClick();
        edit.findViewById(R.id.gallery).performClick();
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        // The gallery result carries a file URI in its data and starts a crop. The crop's output
        // URI is read from its intent and filled with a JPEG before the crop is reported done.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(new File(edit.getCacheDir(), "id.jpg")))));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        jpeg(new File(cropped.getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        File pdf = new File(edit.getCacheDir(), "works.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        edit.findViewById(R.id.btn_portfolio_upload).performClick();
        // The document picker's result is the PDF's file URI; the visible portfolio icon shows it
        // was taken.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_image).getVisibility());

        edit.findViewById(R.id.btn_done).performClick();
        next(edit, ActivityMain.class);
        // After done, all three uploads are checked in the store: both images begin with the JPEG
        // marker byte, the portfolio matches byte for byte, and its URL is also saved in
        // preferences.
        assertEquals((byte) 0xFF, file(user.photo)[0]);
        assertEquals((byte) 0xFF, file(user.photoId)[0]);
        assertArrayEquals("%PDF-1.4".getBytes(), file(user.portfolio));
        assertEquals(user.portfolio, PrefSetup.getInstance().getPortfolio());
    }

    /**
     * Store files are keyed by the part of the URL after the last slash. A URL with no slash is
     * used whole, since lastIndexOf gives -1 and the substring then starts at 0.
     */
    private byte[] file(String url) {
        return store.files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    @Test
    public void sharesPhotoIdAsFile() {
        // A two-byte image, so a downloaded copy of length 2 is complete.
        user.photoId = store.saveFile(Base64.getEncoder().encodeToString(new byte[]{(byte) 0xFF, (byte) 0xD8}), "jpg");
        user.portfolio = store.saveFile("JVBERi0=", "pdf");
        logIn(user);
        ActivityEditProfile edit = build(ActivityEditProfile.class);
        // The edit screen downloads the photo id into this folder and names the file after the
        // user.
        File image = new File(Environment.getExternalStorageDirectory(), "SuperApp/SuperAppImages/Dana.jpg");
        waitFor(() -> image.length() == 2);
        edit.findViewById(R.id.sharephotoId).performClick();
        Intent share = shadowOf(edit).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser's wrapped intent shares the downloaded file as a file URI.
        assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void newMobileNumberIsConfirmedWithResentCode() {
        logIn(user);
        ActivityEditProfile edit = build(ActivityEditProfile.class);
        edit.findViewById(R.id.edt_mobile).performClick();
        ActivityEditMoEmail change = next(edit, ActivityEditMoEmail.class);
        ((EditText) change.findViewById(R.id.mono)).setText("9000000099");
        change.findViewById(R.id.save).performClick();
        ActivityMobileVerification verify = next(change, ActivityMobileVerification.class);
        // The first code is kept so the wait can tell when the resend has replaced it; the code
        // typed is the latest one.
        int first = user.otp;
        verify.findViewById(R.id.resendcode).performClick();
        waitFor(() -> user.otp != first);
        ((EditText) verify.findViewById(R.id.otp)).setText(String.valueOf(user.otp));
        verify.findViewById(R.id.verify).performClick();
        assertEquals("9000000099", text(next(verify, ActivityEditProfile.class), R.id.edt_mobile));
        assertEquals("9000000099", user.contactNo);
    }

    @Test
    public void newEmailIsConfirmedWithCode() {
        logIn(user);
        ActivityEditProfile edit = build(ActivityEditProfile.class);
        edit.findViewById(R.id.edt_email).performClick();
        ActivityEditMoEmail change = next(edit, ActivityEditMoEmail.class);
        ((EditText) change.findViewById(R.id.mono)).setText("dana@studio.example");
        change.findViewById(R.id.save).performClick();
        ActivityMobileVerification verify = next(change, ActivityMobileVerification.class);
        ((EditText) verify.findViewById(R.id.otp)).setText(String.valueOf(user.otp));
        verify.findViewById(R.id.verify).performClick();
        assertEquals("dana@studio.example", text(next(verify, ActivityEditProfile.class), R.id.edt_email));
        assertEquals("dana@studio.example", user.email);
    }

    @Test
    public void failedResendShowsServerMessage() {
        logIn(user);
        // Opens verification directly for a number no stored user has, with from set to 4, so the
        // resend fails and the server's message is shown as a toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMobileVerification.class)
                .putExtra("MobileNo", "9000000077").putExtra("from", "4");
        ActivityMobileVerification verify = Robolectric.buildActivity(ActivityMobileVerification.class, intent).setup().get();
        verify.findViewById(R.id.resendcode).performClick();
        waitFor(() -> "No account has this username.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackNeedsTextAndIsSent() {
        logIn(user);
        ActivityFeedback feedback = fromSideMenu(R.id.feedback, ActivityFeedback.class);
        // Both empty fields are flagged at once on their input layouts.
        feedback.findViewById(R.id.btn_done).performClick();
        assertEquals("Enter a subject", ((TextInputLayout) feedback.findViewById(R.id.layout_subjects)).getError());
        assertEquals("Enter your comments", ((TextInputLayout) feedback.findViewById(R.id.layout_comments)).getError());
        ((EditText) feedback.findViewById(R.id.edt_subjects)).setText("Reminders");
        ((EditText) feedback.findViewById(R.id.edt_comments)).setText("Please add SMS reminders.");
        feedback.findViewById(R.id.btn_done).performClick();
        // Success finishes the screen, and the toast names the user and the subject.
        waitFor(feedback::isFinishing);
        assertEquals("Thank you, Dana. We have your feedback on Reminders.", ShadowToast.getTextOfLatestToast());
    }
}
