/*
 * Robolectric tests of the Стипендии (PGAS) screen of ProfileActivity against the local PortalStub
 * HTTP server, which is loaded from a JSON data file. Each test calls open(), which starts the
 * stub, signs in, opens drawer row 8 and waits until both sections are shown. toConfirm() goes
 * further, through Add, a direction and a record to the confirm page with its rating text. Results
 * are checked through the texts gathered from the window, the latest toast, and, in one test, the
 * stored request read back from the stub by get(). Several tests pause, recreate or leave the
 * screen while its requests are still pending.
 */
package ru.bratelin.nefuportal.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import portalstub.AppStart;
import portalstub.PortalStub;
import ru.bratelin.nefuportal.LeaveAndReturn;
import ru.bratelin.nefuportal.LoginActivity;
import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.Views;
import ru.bratelin.nefuportal.model.storage.Datasets;

/** Jobs 23-24: the PGAS requests with the grant history, and a new PGAS request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class ScholarshipTest {
    /**
     * Set by open() through AppStart.startStub, which also points Datasets.URL and
     * LoginActivity.url at it; stop() needs it set.
     */
    private PortalStub stub;
    /**
     * Tests that recreate the activity reassign this, because later view lookups must go to the
     * new instance.
     */
    private ProfileActivity profile;

    @After
    public void stop() {
        // Settling first waits up to 20 s for an idle AsyncTask serial executor and main looper,
        // so no request still pending hits a stopped server or runs on into the next test.
        AppStart.settle();
        stub.stop();
    }

    @Test
    public void job23ListsRequestsWithRequestDateAndGrantHistory() throws Exception {
        open("stubs/server/data.json");
        assertTrue(screen().containsAll(Arrays.asList("Заявки на ПГАС", "Количество: 1", "01.02.2026", "Одобрено",
                "Учебная деятельность", "2", "2025/2026", "История стипендий", "Количество: 2",
                "Государственная академическая стипендия", "01.09.2025 - 31.01.2026", "3200",
                "Повышенная государственная академическая стипендия", "12500")));
        // containsAll proves presence only; this also checks that a date from the data file is not
        // shown.
        assertFalse(screen().contains("10.02.2026"));
    }

    @Test
    public void job23LeftAndResumedWhileLoadingListsEachSectionOnce() throws Exception {
        open("stubs/server/data.json");
        // The list from hold is passed to release only after the pause and resume, so the loads
        // started by the drawer tap end while the screen has already come back.
        List<Runnable> held = LeaveAndReturn.hold();
        AppStart.openDrawerRow(profile, 8);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(profile); // away from the app and back
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        // Runs what the resume posted before the held work is released.
        ShadowLooper.idleMainLooper();
        LeaveAndReturn.release(held);
        AppStart.waitFor(() -> screen().contains("История стипендий"), 10000);
        // Exactly one header means resuming did not add a second copy of the section.
        assertEquals(1, Collections.frequency(screen(), "Заявки на ПГАС"));
    }

    @Test
    public void job23ScreenTurnedWhileLoading() throws Exception {
        open("stubs/server/data.json");
        List<Runnable> held = LeaveAndReturn.hold();
        AppStart.openDrawerRow(profile, 8);
        profile.recreate();
        ShadowLooper.idleMainLooper();
        // The dialog is captured before release, while the recreated screen's load is still
        // pending, so the last wait can check that it closes.
        Dialog turned = ShadowDialog.getLatestDialog(); // the turned screen's list loading
        // The recreated screen's requests were held last, so reversing makes them end before the
        // old screen's.
        Collections.reverse(held); // the turned screen's requests end first
        LeaveAndReturn.release(held);
        // The reference from before recreate() is stale.
        profile = (ProfileActivity) ProfileActivity.activity;
        AppStart.waitFor(() -> screen().contains("Иванов Иван Петрович"), 20000); // the turned screen's start page
        AppStart.waitFor(() -> !turned.isShowing(), 20000);
    }

    @Test
    public void job24RequestSendsDirectionAndRecordIdsAndThenLists() throws Exception {
        toConfirm("stubs/server/data.json");
        // Ticking checkRating enables Apply, as applyIsEnabledOnlyByTheCheckbox shows.
        check(R.id.checkRating);
        profile.findViewById(R.id.buttonApply).performClick();
        AppStart.waitFor(() -> screen().contains("На рассмотрении"), 10000);
        assertEquals("Заявка на ПГАС подана", ShadowToast.getTextOfLatestToast());
        // Count 2 is the data file's request plus the new one, dated today in the app's own date
        // format.
        assertTrue(screen().containsAll(Arrays.asList("Количество: 2", "Научно-исследовательская деятельность",
                Datasets.dateFormatDate.format(new Date()))));
        // Index 1 is the new request, stored after the one from the data file.
        JSONObject stored = new JSONArray(get("/api/PgasRequest/201/1001")).getJSONObject(1);
        // Only record 102 was ticked in toConfirm.
        assertEquals("[102]", stored.getJSONArray("portfolioWorkIds").toString());
        assertEquals("Научно-исследовательская деятельность", stored.getString("directionName"));
    }

    @Test
    public void job24ScreenTurnedWhileTheRatingLoads() throws Exception {
        toConfirm("stubs/server/data.json");
        // Back from the confirm page to the record list, so Next can be pressed again while the
        // screen is turned.
        profile.onBackPressed();
        ShadowLooper.idleMainLooper();
        profile = LeaveAndReturn.turnWhileOpening(profile, () -> profile.findViewById(R.id.buttonNext).performClick());
        AppStart.waitFor(() -> screen().contains("Иванов Иван Петрович"), 20000); // the turned screen's start page
    }

    @Test
    public void job24TickedRowScrolledAwayLeavesNoOtherRowTicked() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8"));
        JSONArray works = data.getJSONArray("portfolio");
        // More records than the screen holds, so scrolling reuses the rows.
        for (int id = 600; id < 640; id++) works.put(new JSONObject(works.getJSONObject(1).toString()).put("id", id));
        File many = File.createTempFile("many", ".json");
        Files.write(many.toPath(), data.toString().getBytes("UTF-8"));
        toConfirm(many.getPath());
        // Back to the multi-select list so it can be scrolled.
        profile.onBackPressed();
        ShadowLooper.idleMainLooper();
        RecyclerView list = profile.findViewById(R.id.listMulti);
        // 40 steps of 100 px each move far enough that row views are recycled for other positions.
        for (int step = 0; step < 40; step++) {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                CheckBox row = list.getChildAt(i).findViewById(R.id.checkText);
                // Only the ticked row, the first after the header, shows a tick.
                if (row != null) assertEquals(list.getChildAdapterPosition(list.getChildAt(i)) == 1, row.isChecked());
            }
        }
    }

    @Test
    public void directionsLoadedAgainAfterLeavingTheAppTwiceShowOnceWithNoDialog() throws Exception {
        open("stubs/server/data.json");
        profile.findViewById(R.id.menu_add_scholarship).performClick();
        AppStart.waitFor(() -> screen().contains("Научно-исследовательская деятельность"), 10000);
        LeaveAndReturn.twiceWhileLoading(profile);
        assertFalse(LeaveAndReturn.dialogUp());
        // One copy means the reload did not append the directions a second time.
        assertEquals(1, Collections.frequency(screen(), "Научно-исследовательская деятельность"));
    }

    @Test
    public void shareOfFivesOfTheLastTwoSemesters() throws Exception {
        toConfirm("stubs/server/data.json");
        // Four of the six marks are 5, so the share is 4/6 = 0.666…, shown as 0.67.
        assertEquals("Оценки за два последних семестра: 5,4,5,4,5,5. Доля оценок «отлично»: 0.67", rating());
        // left twice while the share reloads: no dialog stays
        LeaveAndReturn.twiceWhileLoading(profile);
        assertFalse(LeaveAndReturn.dialogUp());
        assertEquals("Оценки за два последних семестра: 5,4,5,4,5,5. Доля оценок «отлично»: 0.67", rating());
    }

    @Test
    public void shareOfFivesWithoutMarks() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8"));
        File noMarks = File.createTempFile("nomarks", ".json");
        // An empty marks array must give the no-marks text rather than a share of 0/0.
        Files.write(noMarks.toPath(), data.put("marks", new JSONArray()).toString().getBytes("UTF-8"));
        toConfirm(noMarks.getPath());
        assertEquals("Нет оценок за два последних семестра", rating());
    }

    @Test
    public void applyIsEnabledOnlyByTheCheckbox() throws Exception {
        toConfirm("stubs/server/data.json");
        View apply = profile.findViewById(R.id.buttonApply);
        assertFalse(apply.isEnabled());
        check(R.id.checkRating);
        assertTrue(apply.isEnabled());
        // A second click unticks the box, so Apply must turn off again.
        check(R.id.checkRating);
        assertFalse(apply.isEnabled());
    }

    /** Signs in and opens Стипендии once both its sections have loaded. */
    private void open(String dataFile) throws Exception {
        stub = AppStart.startStub(dataFile);
        // setup() takes LoginActivity through create, start and resume; signIn builds
        // ProfileActivity from the intent the login starts and waits for a non-empty profile_fio.
        profile = AppStart.signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "ivanov", "secret1");
        AppStart.openDrawerRow(profile, 8);
        // Both texts are needed because the request list and the grant history load separately.
        AppStart.waitFor(() -> screen().containsAll(Arrays.asList("Одобрено", "История стипендий")), 20000);
    }

    /** Add, the direction of record 102, its tick (Next enabled only by it), Next. */
    private void toConfirm(String dataFile) throws Exception {
        open(dataFile);
        profile.findViewById(R.id.menu_add_scholarship).performClick();
        AppStart.waitFor(() -> screen().contains("Научно-исследовательская деятельность"), 10000);
        assertTrue(screen().contains("Учебная деятельность"));
        // Only the directions shown by the stub's data are offered; this one must not appear.
        assertFalse(screen().contains("Общественная деятельность"));
        // The row itself is clicked, because the click listener is on the RecyclerView item view
        // and not on the text.
        tap("Научно-исследовательская деятельность");
        AppStart.waitFor(() -> screen().contains("Доклад на конференции"), 10000);
        View next = profile.findViewById(R.id.buttonNext);
        // Next stays disabled until a record is ticked.
        assertFalse(next.isEnabled());
        Views.find(profile.getWindow().getDecorView(), "Доклад на конференции").performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        // textRating2sem is null until the confirm layout is shown, so it is tested before
        // rating() is called.
        AppStart.waitFor(() -> profile.findViewById(R.id.textRating2sem) != null && rating().length() > 0, 10000);
    }


    private String rating() {
        // Throws if the confirm page is not shown; callers wait for it first.
        return ((TextView) profile.findViewById(R.id.textRating2sem)).getText().toString();
    }

    private void check(int id) {
        profile.findViewById(id).performClick();
        // Lets the click's posted work run before the caller checks state.
        ShadowLooper.idleMainLooper();
    }

    private List<String> screen() {
        // Texts that Views.texts collects from the whole decor view, including any shown dialog
        // content in that window.
        return Views.texts(profile.getWindow().getDecorView());
    }

    /** Taps the list row showing the text. */
    private void tap(String text) {
        View v = Views.find(profile.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(stub.url() + path).openConnection();
        // The stub answers 401 to any call without a Bearer token it issued, so the app's stored
        // token from preferences "resp" is reused.
        c.setRequestProperty("Authorization", "Bearer " + profile.getSharedPreferences("resp", 0).getString("accessToken", ""));
        // getInputStream throws on an error status, so a 401 or 404 fails the test.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int n; (n = in.read()) >= 0; ) out.write(n);
            // Bytes are copied one at a time and then decoded as UTF-8, which keeps Cyrillic names
            // intact.
            return out.toString("UTF-8");
        }
    }
}
