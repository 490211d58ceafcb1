/*
 * Tests the signed-in profile screen under Robolectric against a local portal stub loaded from a
 * JSON data file. Before each test a fresh stub starts and the stub user signs in through
 * LoginActivity, and the resulting ProfileActivity is kept; after each test the app is settled
 * before the stub stops. Tests read the stored profile preferences, the screen's fields, the
 * static drawer-header views on ProfileActivity, and the fragment shown in profile_content after a
 * drawer row opens. The failure and sign-out paths stop the stub or build a second
 * ProfileActivity.
 */
package ru.bratelin.nefuportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portalstub.AppStart;
import portalstub.PortalStub;

/** Jobs 2-5: the profile, switching the group, the drawer and its header, Back and sign out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Started per test in signIn; some tests stop it early to make the app's requests fail.
     */
    private PortalStub stub;
    private ProfileActivity profile;

    @Before
    public void signIn() throws Exception {
        stub = AppStart.startStub("stubs/server/data.json");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        profile = AppStart.signIn(login, "ivanov", "secret1");
    }

    @After
    public void stop() {
        // Settling comes before stopping the stub, in the same order as the other test classes
        // here.
        AppStart.settle();
        stub.stop();
    }

    /**
     * The fragment's root view is cast to the RecyclerView, then measured and laid out at a fixed
     * 480 by 800 because a RecyclerView creates its child rows only during layout. Without this,
     * getChildCount stays 0. Each call in a waitFor condition lays it out again, so rows that
     * arrive later are picked up.
     */
    private RecyclerView newsList() {
        RecyclerView list = (RecyclerView) profile.getSupportFragmentManager()
                .findFragmentById(R.id.profile_content).getView();
        // Both measure specs are 0, which is UNSPECIFIED mode with size 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private String text(int id) {
        // The id must name a TextView on the profile screen, or the cast fails.
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsStoredAndShown() {
        // The "profile" preferences, opened with mode 0 (private), hold the ids the app saved from
        // the stub's answer for this user.
        SharedPreferences prefs = profile.getSharedPreferences("profile", 0);
        assertEquals("1001", prefs.getString("studId", null));
        assertEquals("201", prefs.getString("groupId", null));
        assertEquals("5001", prefs.getString("peoplePlnId", null));
        assertEquals("Обо мне", profile.getTitle().toString());
        assertEquals("250142", text(R.id.profile_num_of_stud_book));
        assertEquals("Институт математики и информатики", text(R.id.profile_faculty));
        assertEquals("2", text(R.id.profile_course));
        // The text is compared in full, so it also checks how the app joins the code and the
        // profile name.
        assertEquals("(09.03.03) в Прикладная информатика в экономике", text(R.id.profile_profile));
        assertEquals("09.03.03 Прикладная информатика", text(R.id.profile_direction));
        assertEquals("Очная", text(R.id.eduForm));
    }

    @Test
    public void switchingTheGroupShowsItsInfo() {
        ((Spinner) profile.findViewById(R.id.spinner_group)).setSelection(1);
        // The course turning to "1" marks the second group's data as shown; the form, group name
        // and id are checked only after that.
        AppStart.waitFor(() -> text(R.id.profile_course).equals("1"), 10000);
        assertEquals("Очно-заочная", text(R.id.eduForm));
        assertEquals("ИМИ-Б-МАТ-26", ProfileActivity.groupNameTextView.getText().toString());
        assertEquals(310, ProfileActivity.getGroupId());
    }

    @Test
    public void drawerHeaderAndRows() {
        assertEquals("Иванов Иван Петрович", ProfileActivity.fioTextView.getText().toString());
        assertEquals("ИМИ-Б-ПИ-25", ProfileActivity.groupNameTextView.getText().toString());
        AppStart.waitFor(() -> ProfileActivity.imageViewRound.getDrawable() instanceof BitmapDrawable, 10000);
        // Drawer rows are counted from 1 here, so titles[row - 1] is the title expected for each
        // row; row 9, which signs out, is left out of this loop.
        String[] titles = {"Обо мне", "Объявления", "Расписание", "Расписание экзаменов", "Образование", "Достижения",
                "Успеваемость", "Стипендии"};
        for (int row = 1; row <= titles.length; row++) {
            AppStart.openDrawerRow(profile, row);
            Fragment shown = profile.getSupportFragmentManager().findFragmentById(R.id.profile_content);
            assertNotNull(shown);
            assertEquals(titles[row - 1], profile.getTitle().toString());
        }
    }

    @Test
    public void failedProfileLoadShowsErrorNotStaleProfile() {
        // With the stub down, the profile load in a newly built activity fails.
        stub.stop();
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Taken right after setup, this is the dialog shown while the load runs; the test waits
        // until it closes.
        Dialog wait = ShadowDialog.getLatestDialog();
        AppStart.waitFor(() -> !wait.isShowing(), 20000);
        assertEquals(again.getString(R.string.msg_server_not_available), ShadowToast.getTextOfLatestToast());
        // No fragment in profile_content means the stored profile from the earlier sign-in is not
        // shown after the failure.
        assertNull(again.getSupportFragmentManager().findFragmentById(R.id.profile_content));
    }

    @Test
    public void backPopsDetailThenTwiceExitsAndSignOutReturnsToLogin() {
        AppStart.openDrawerRow(profile, 2);
        AppStart.waitFor(() -> newsList().getChildCount() > 0, 10000);
        // Tapping the first announcement pushes a detail onto the back stack, so the count becomes
        // 1.
        newsList().getChildAt(0).performClick();
        AppStart.waitFor(() -> profile.getSupportFragmentManager().getBackStackEntryCount() == 1, 10000);
        profile.onBackPressed();
        AppStart.waitFor(() -> profile.getSupportFragmentManager().getBackStackEntryCount() == 0, 10000);
        assertTrue(!profile.isFinishing());

        // With an empty back stack, the first Back only shows the finishText toast and the second
        // one finishes the activity.
        profile.onBackPressed();
        assertEquals(profile.getString(R.string.finishText), ShadowToast.getTextOfLatestToast());
        assertTrue(!profile.isFinishing());
        profile.onBackPressed();
        assertTrue(profile.isFinishing());

        // A fresh activity is built because the old one is finishing; its row 9 starts
        // LoginActivity and finishes itself.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        AppStart.openDrawerRow(again, 9);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
