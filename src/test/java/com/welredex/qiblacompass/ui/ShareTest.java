/*
 * Exercises the two share pickers under Robolectric. The app picker, opened from the share menu
 * item, shares the Play Store link. The image picker, shown by SharePickerBuilder with share type
 * 1 and a bitmap, shares a saved PNG through a content URI. Each button click is followed by a 250
 * ms idle so the picker's delayed action runs and the dialog is gone, and started activities are
 * then read from the shadow activity. Tracking is checked through the lines the Answers stub logs
 * under the tag "Answers".
 */
package com.welredex.qiblacompass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.ImageView;

import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.TestSupport;
import com.welredex.qiblacompass.activity.MainActivity;
import com.welredex.qiblacompass.data.CityRepository;
import com.welredex.qiblacompass.hijri.ThemeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Play Store link that every app-picker share must carry as its text.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.welredex.qiblacompass";
    /**
     * Content URI expected for the saved image; it names the same file that is written to external
     * storage.
     */
    private static final Uri SAVED_IMAGE = Uri.parse("content://com.welredex.qiblacompass.fileprovider/external/names_of_allah_shared_image.png");

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Granted on install on a device; the Facebook dialogs refuse to run without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        activity = TestSupport.startMain();
    }

    @Test
    public void appPickerButtonsShareTheStoreLinkTrackAndClose() {
        click(openAppPicker(), R.id.dialog_share_email);
        Intent email = chosen();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals(STORE_LINK, email.getStringExtra(Intent.EXTRA_TEXT));
        assertTracked("Email");

        click(openAppPicker(), R.id.dialog_share_more);
        Intent more = chosen();
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertEquals(STORE_LINK, more.getStringExtra(Intent.EXTRA_TEXT));
        assertTracked("More Options");

        click(openAppPicker(), R.id.dialog_share_twitter);
        // The Twitter share is started directly, not through a chooser; getQueryParameter decodes
        // the text the composer URL-encoded, so it equals the link.
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertEquals(STORE_LINK, tweet.getData().getQueryParameter("text"));
        assertTracked("Share on Twitter");

        // Without the Facebook app the share dialog falls back to its web feed dialog.
        click(openAppPicker(), R.id.dialog_share_facebook);
        Intent feed = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), feed.getComponent().getClassName());
        // The link sits in the web dialog parameters nested inside the protocol method arguments.
        assertEquals(STORE_LINK, feed.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS)
                .getBundle(NativeProtocol.WEB_DIALOG_PARAMS).getString("link"));
        assertTracked("Share on Facebook");

        // The invite dialog has no web fallback without fetched app settings: only the tracking
        // and the closing are observable.
        click(openAppPicker(), R.id.dialog_share_invite);
        assertTracked("Invite Friends");

        // A button pressed just before the picker is closed does nothing once it has gone.
        DialogFragment closed = openAppPicker();
        closed.getDialog().findViewById(R.id.dialog_share_twitter).performClick();
        cancel(closed);
        // 250 ms lets the early click's delayed action come due, and with the picker closed it
        // must start nothing.
        TestSupport.idle(250);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void imagePickerShowsTheBitmapAndSharesItAsASavedFile() {
        click(openImagePicker(), R.id.dialog_share_email);
        Intent email = chosen();
        // An image shared by email is typed message/rfc822 and carries the saved file's URI as its
        // stream.
        assertEquals("message/rfc822", email.getType());
        assertEquals(SAVED_IMAGE, email.getParcelableExtra(Intent.EXTRA_STREAM));
        File saved = new File(Environment.getExternalStorageDirectory(), "names_of_allah_shared_image.png");
        assertTrue(saved.length() > 0);

        // Deleted first, so the next share proves that each share writes the file again rather
        // than reusing it.
        saved.delete();
        click(openImagePicker(), R.id.dialog_share_more);
        Intent more = chosen();
        assertEquals("image/png", more.getType());
        assertEquals(SAVED_IMAGE, more.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(saved.exists());

        click(openImagePicker(), R.id.dialog_share_facebook);
        // Without the Facebook app installed the image cannot be posted, so nothing starts, though
        // the picker still closes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing com.facebook.katana makes the share go straight to that package with the
        // image as its stream.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        click(openImagePicker(), R.id.dialog_share_facebook);
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", post.getPackage());
        assertEquals(SAVED_IMAGE, post.getParcelableExtra(Intent.EXTRA_STREAM));

        // The save button (on the Twitter view) writes the image and closes the picker; cancel
        // only closes it.
        saved.delete();
        click(openImagePicker(), R.id.dialog_share_twitter);
        assertTrue(saved.length() > 0);
        cancel(openImagePicker());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No Answers line at all: unlike the app picker, the image picker tracks none of its
        // buttons or its cancel.
        assertTrue(ShadowLog.getLogsForTag("Answers").isEmpty());
    }

    @Test
    public void badShareRequestsShowNothingAndCancelIsTracked() {
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Three bad requests: share type 1 with no image, type 2 with an image, and an unknown
        // type -1; none of them may put a picker on screen.
        new SharePickerBuilder().setFragmentManager(activity.getSupportFragmentManager()).setShareType(1).show();
        new SharePickerBuilder().setFragmentManager(activity.getSupportFragmentManager()).setShareType(2).setImage(image).show();
        new SharePickerBuilder().setFragmentManager(activity.getSupportFragmentManager()).setShareType(-1).setImage(image).show();
        TestSupport.idle();
        assertNull(picker());

        cancel(openAppPicker());
        assertTracked("Cancelled");
    }

    private DialogFragment openAppPicker() {
        shadowOf(activity).clickMenuItem(R.id.action_share);
        TestSupport.idle();
        DialogFragment picker = picker();
        assertTrue(picker instanceof ShareAppPickerFragment);
        // A floating dialog in the saved colour.
        assertTrue(picker.getDialog().getWindow().isFloating());
        TypedValue accent = new TypedValue();
        picker.getDialog().getContext().getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
        // The dialog's colorAccent must be ThemeHelper's colour for the colour index saved in
        // CityRepository, so the picker follows the chosen theme.
        assertEquals(ThemeHelper.getThemeColor(activity, CityRepository.getInstance(activity).getColorIndex()), accent.data);
        return picker;
    }

    /**
     * Shows a 4×4 red bitmap, and checks the picker shows it.
     */
    private DialogFragment openImagePicker() {
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The red fill gives the pixel check below meaning; a fresh ARGB_8888 bitmap would read as
        // transparent.
        image.eraseColor(Color.RED);
        new SharePickerBuilder().setFragmentManager(activity.getSupportFragmentManager()).setShareType(1).setImage(image).show();
        TestSupport.idle();
        DialogFragment picker = picker();
        assertTrue(picker instanceof ShareImagePickerFragment);
        Bitmap shown = ((BitmapDrawable) ((ImageView) picker.getDialog().findViewById(R.id.dialog_share_image)).getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        // Width 4 and a red pixel show that the image view holds this bitmap.
        assertEquals(Color.RED, shown.getPixel(1, 1));
        return picker;
    }

    /**
     * Clicks a button, lets its 250 ms delay pass and checks the picker closed.
     */
    private void click(DialogFragment picker, int button) {
        picker.getDialog().findViewById(button).performClick();
        TestSupport.idle(250);
        // After dismissal the dialog may be null or merely hidden; either counts as closed, and
        // the fragment must be gone too.
        assertFalse(picker.getDialog() != null && picker.getDialog().isShowing());
        assertNull(picker());
    }

    private void cancel(DialogFragment picker) {
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel needs no delay: a single idle removes the fragment.
        TestSupport.idle();
        assertNull(picker());
    }

    private DialogFragment picker() {
        // Returns the first DialogFragment among the activity's fragments, or null; at most one
        // picker is expected to be open at a time.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /**
     * The chooser's intent, checked to be a chooser.
     */
    private Intent chosen() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real share intent is wrapped in the chooser's EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertTracked(String label) {
        // Only the last Answers line is compared. Its text follows the stub's format, event name
        // then attribute map, so label lands in {Share App=label}. With no line logged, get(-1)
        // throws and the test fails.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Answers");
        assertEquals("Custom event: Share Event {Share App=" + label + "}", logs.get(logs.size() - 1).msg);
    }
}
