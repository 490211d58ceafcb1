/*
 * Tests the achievements screen (drawer row 6) against the portal stub: the list grouped by
 * direction, downloading a record's scan, adding a record through dictionary spinners, attaching
 * and removing a scan, and opening, editing and deleting a record by server id. Setup switches
 * Robolectric spinners to report selection at layout, signs in, opens row 6 and waits for a known
 * scan name; teardown clears that property before settling and stopping the stub. Tests act on
 * views found by their shown text and on the static ItemAchievementFragment.self, then check the
 * server side by fetching the student's records from the stub with the stored access token. The
 * last group calls Datasets and the Files uploader directly.
 */
package ru.bratelin.nefuportal.achievement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import portalstub.AppStart;
import portalstub.PortalStub;
import ru.bratelin.nefuportal.LeaveAndReturn;
import ru.bratelin.nefuportal.LoginActivity;
import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.Views;
import ru.bratelin.nefuportal.model.storage.Datasets;

/** Jobs 17-21: the achievements list, scan download, add, scan attach/remove, open/edit/delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class AchievementTest {
    private PortalStub stub;
    private ProfileActivity profile;

    @Before
    public void start() throws Exception {
        // A spinner tells its listener at layout, as on a device, not also at setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        stub = AppStart.startStub("stubs/server/data.json");
        profile = AppStart.signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "ivanov", "secret1");
        // Row 6 opens the achievements list; the scan name appearing shows the list has loaded
        // from the stub.
        AppStart.openDrawerRow(profile, 6);
        AppStart.waitFor(() -> screen().contains("diplom_olimpiada.pdf"), 20000);
    }

    @After
    public void stop() {
        // The property is JVM-wide, so clearing it keeps later test classes on the default spinner
        // behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        AppStart.settle();
        stub.stop();
    }

    @Test
    public void job17ListGroupsByDirectionWithCountScoreAndScanName() {
        List<String> s = screen();
        assertTrue(s.containsAll(Arrays.asList("Учебная деятельность", "Научно-исследовательская деятельность",
                "Количество: 1", "Сумма баллов: 7.0", "Сумма баллов: 5.0", "Олимпиада всероссийского уровня",
                "Призёр", "diplom_olimpiada.pdf", "Доклад на конференции", "Скан не прикреплён")));
        // left twice while the list reloads: no dialog stays, each direction listed once
        LeaveAndReturn.twiceWhileLoading(profile);
        // After the two returns, one heading per direction shows that each reload replaces the
        // list instead of appending to it.
        assertFalse(LeaveAndReturn.dialogUp());
        assertEquals(1, Collections.frequency(screen(), "Учебная деятельность"));
    }

    @Test
    public void job17ScreenTurnedWhileTheListLoads() {
        // turnWhileOpening returns the recreated activity, so profile is reassigned and screen()
        // reads the new window.
        profile = LeaveAndReturn.turnWhileOpening(profile, () -> AppStart.openDrawerRow(profile, 6));
        // The recreated activity starts on its own start page, which shows the student's full
        // name, not the achievements list.
        AppStart.waitFor(() -> screen().contains("Иванов Иван Петрович"), 20000); // the turned screen's start page
    }

    @Test
    public void job18ScanLinkSavesFileInDownloads() throws Exception {
        // The link text view itself is tapped, because tap does not climb to the row for
        // textLinkAchievement; OK then confirms the download prompt.
        tap("diplom_olimpiada.pdf");
        confirm();
        AppStart.waitFor(() -> message() != null, 10000);
        assertEquals("Файл сохранён: diplom_olimpiada.pdf", message());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "diplom_olimpiada.pdf");
        // The saved file must begin with the PDF header from the stub's data, so an empty or error
        // body fails.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").startsWith("%PDF-1.4"));
    }

    @Test
    public void job19AddFillsSpinnersFromDictionariesAndSaves() throws Exception {
        View add = profile.findViewById(R.id.menu_add_achievement);
        add.performClick();
        ShadowLooper.idleMainLooper();
        // The record screen is reached through its static self; the three spinners are set in
        // order, and choose idles the looper after each so its listener has run before the next
        // spinner is searched.
        ItemAchievementFragment item = ItemAchievementFragment.self;
        choose(item.spinTypeAchievement, "Учебная деятельность");
        choose(item.spinLevelAchievement, "Олимпиада регионального уровня");
        choose(item.spinParticipantAchievement, "Победитель");
        // The score is filled in from the choices, not typed.
        assertEquals("6", item.textScoreAchievement.getText().toString());
        // The deprecated Date constructor counts years from 1900 and months from 0, so (126, 8, 1)
        // is 2026-09-01, the dateStart checked below.
        item.textStartDateAchievement.setText(Datasets.dateFormatPeriod.format(new Date(126, 8, 1)));
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        // The stub starts with two records (ids 101 and 102), so the new one is the third, at
        // index 2.
        AppStart.waitFor(() -> records().length() == 3, 10000);
        assertEquals("2026-09-01T00:00:00", records().getJSONObject(2).getString("dateStart"));
        back();
        AppStart.waitFor(() -> screen().contains("Олимпиада регионального уровня"), 10000);
        // The teaching direction now counts two records, and its sum is the existing 7.0 plus the
        // new 6, giving 13.0.
        assertTrue(screen().containsAll(Arrays.asList("Количество: 2", "Сумма баллов: 13.0")));
    }

    @Test
    public void job19UnsetParticipantIsMarkedAndNothingSent() {
        shadowOf(profile).clickMenuItem(R.id.menu_add_achievement);
        ShadowLooper.idleMainLooper();
        ItemAchievementFragment item = ItemAchievementFragment.self;
        choose(item.spinTypeAchievement, "Учебная деятельность");
        choose(item.spinLevelAchievement, "Олимпиада регионального уровня");
        item.textStartDateAchievement.setText(Datasets.dateFormatPeriod.format(new Date()));
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        ShadowLooper.idleMainLooper();
        // The unset participant spinner gets the red background and the filled level spinner keeps
        // the gray one; the server still holds 2 records, so nothing was posted.
        assertEquals(R.drawable.rounded_corner_red, shadowOf(item.spinParticipantAchievement.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.rounded_corner_gray, shadowOf(item.spinLevelAchievement.getBackground()).getCreatedFromResId());
        assertEquals(2, records().length());
    }

    @Test
    public void job20AttachUploadsPickedPdfAndRemoveClearsIt() throws Exception {
        // The file is written under external storage so the picker dialog lists cert.pdf.
        File pdf = new File(Environment.getExternalStorageDirectory(), "documents/cert.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4 cert".getBytes("UTF-8"));
        tap("Доклад на конференции");
        ItemAchievementFragment item = edit();
        item.buttonScanAchievement.performClick();
        ListView files = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The picker list is scanned for the entry equal to "cert.pdf", and that row is clicked
        // with a view built by its adapter.
        int at = 0;
        while (!"cert.pdf".equals(files.getAdapter().getItem(at))) at++;
        files.performItemClick(files.getAdapter().getView(at, null, files), at, at);
        assertEquals("cert.pdf", item.buttonScanAchievement.getText().toString());
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        // Saving uploads the picked file; the stub's record 102 then names it.
        AppStart.waitFor(() -> record(102).optString("docname").equals("cert.pdf"), 10000);
        back();
        AppStart.waitFor(() -> screen().contains("cert.pdf"), 10000);

        tap("Доклад на конференции");
        ItemAchievementFragment again = edit();
        again.buttonDeleteFileAchievement.performClick();
        confirm();
        // Deleting the scan clears the record's doc, and the button goes back to the upload hint.
        AppStart.waitFor(() -> record(102).optString("doc").isEmpty(), 10000);
        AppStart.waitFor(() -> again.buttonScanAchievement.getText().toString().equals(profile.getString(R.string.hintScanUpload)), 10000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as it is drawn
    public void job21OpenEditDeleteByServerId() throws Exception {
        longPress("Олимпиада всероссийского уровня");
        // The back stack is still empty, so the long press opened no record screen.
        assertEquals(0, ProfileActivity.manager.getBackStackEntryCount()); // a long press opens nothing
        tap("Олимпиада всероссийского уровня");
        ItemAchievementFragment item = ItemAchievementFragment.self;
        assertEquals(Arrays.asList("Учебная деятельность", "Олимпиада всероссийского уровня", "Призёр", "7"), Arrays.asList(
                selected(item.spinTypeAchievement), selected(item.spinLevelAchievement),
                selected(item.spinParticipantAchievement), item.textScoreAchievement.getText().toString()));
        TextView start = item.textStartDateAchievement;
        // Under native graphics the measured width of the start date is real, so it must fit
        // inside the view minus its paddings.
        assertTrue(start.getPaint().measureText(start.getText().toString())
                <= start.getWidth() - start.getTotalPaddingLeft() - start.getTotalPaddingRight());
        edit();
        choose(item.spinParticipantAchievement, "Победитель");
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        // The change is sent for server id 101, and the stub's record shows the new participant.
        AppStart.waitFor(() -> record(101).optString("action").equals("Победитель"), 10000);
        shadowOf(profile).clickMenuItem(R.id.menu_delete);
        confirm();
        AppStart.waitFor(() -> !screen().contains("Олимпиада всероссийского уровня"), 10000);
        // Deleting record 101 leaves only record 102 on the server.
        assertEquals(1, records().length());
        assertEquals(102, records().getJSONObject(0).getInt("id"));
    }

    // ---- rules

    @Test
    public void dictPortfolioPathGivesDirectionTypeAndSubTypePositions() {
        // The id is mapped to three list positions; an id not found in the dictionaries gives
        // null.
        assertEquals(Arrays.asList(1, 1, 0), Datasets.getDictPortfolioPath(221));
        assertEquals(Arrays.asList(2, 0, 1), Datasets.getDictPortfolioPath(312));
        assertNull(Datasets.getDictPortfolioPath(999));
    }

    @Test
    public void multipartUploadBecomesTheRecordsScan() throws Exception {
        // The (byte) cast wraps every 256, so the 5000 bytes cover every byte value and any change
        // to the body during the multipart upload shows in the comparison.
        byte[] bytes = new byte[5000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        File file = new File(profile.getCacheDir(), "scan.pdf");
        Files.write(file.toPath(), bytes);
        // A one-element array lets the lambda write the result; -2 means the callback has not run
        // yet, and 0 is the success code expected.
        int[] code = {-2};
        new ru.bratelin.nefuportal.model.storage.Files().post(stub.url() + "/api/Files/portfolio/1001/102", file.getPath(), d -> code[0] = d.code);
        AppStart.waitFor(() -> code[0] != -2, 10000);
        assertEquals(0, code[0]);
        assertEquals("scan.pdf", record(102).getString("docname"));
        // The doc link of record 102 must return exactly the uploaded bytes.
        assertArrayEquals(bytes, get(record(102).getString("doc")));
    }

    @Test
    public void downloadWithoutTokenIsNotSaved() {
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "diplom_olimpiada.pdf");
        // Any file from an earlier run is deleted first, so the exists check below means
        // something.
        saved.delete();
        // Only the stored response is removed; accessToken stays, yet the download reports it was
        // not saved and writes no file.
        profile.getSharedPreferences("resp", 0).edit().remove("response").commit();
        tap("diplom_olimpiada.pdf");
        confirm();
        AppStart.waitFor(() -> message() != null, 10000);
        assertEquals("Файл не сохранён", message());
        assertFalse(saved.exists());
    }

    // ---- helpers

    /** The texts of the shown views of the profile screen. */
    private List<String> screen() {
        return Views.texts(profile.getWindow().getDecorView());
    }

    /** Taps the view showing the text; a list row's text taps its row. */
    private void tap(String text) {
        // If no view shows the text, v is null and the test fails here. Any other view is climbed
        // up to the child of the RecyclerView, so the row's click listener runs.
        View v = Views.find(profile.getWindow().getDecorView(), text);
        if (v.getId() != R.id.textLinkAchievement)
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Holds a finger on the list row showing the text, past the long-press time, and lifts it. */
    private void longPress(String text) {
        View v = Views.find(profile.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        Views.longPress(v);
    }

    private static void choose(Spinner spinner, String name) {
        // The search starts at position 1, so position 0 is never chosen; a missing name fails the
        // test.
        for (int i = 1; i < spinner.getCount(); i++)
            if (name.equals(Datasets.getName((android.os.Parcelable) spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        throw new AssertionError(name + " not in spinner");
    }

    /** Presses OK on the dialog shown. */
    private static void confirm() {
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses the record screen's edit button. */
    private ItemAchievementFragment edit() {
        ItemAchievementFragment item = ItemAchievementFragment.self;
        // The edit button is found by following the last child at each level until a
        // FloatingActionButton is reached.
        View fab = item.getView();
        while (!(fab instanceof FloatingActionButton)) fab = ((ViewGroup) fab).getChildAt(((ViewGroup) fab).getChildCount() - 1);
        fab.performClick();
        return item;
    }

    private static String selected(Spinner spinner) {
        return Datasets.getName((android.os.Parcelable) spinner.getSelectedItem());
    }

    private void back() {
        profile.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog exists or the latest one is closed, so waitFor conditions on
        // message() stay false until a shown dialog has a message.
        TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    /** The signed-in student's records as the server holds them. */
    private JSONArray records() {
        try {
            return new JSONArray(new String(get(stub.url() + "/api/Portfolio/1001"), "UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private JSONObject record(int id) {
        JSONArray all = records();
        for (int i = 0; i < all.length(); i++)
            if (all.optJSONObject(i).optInt("id") == id) return all.optJSONObject(i);
        // A missing id gives an empty object, so optString returns "" and a wait condition stays
        // false instead of throwing.
        return new JSONObject();
    }

    private byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The token is read from "resp"; if it is missing, the header is "Bearer " with nothing
        // after it.
        c.setRequestProperty("Authorization", "Bearer " + profile.getSharedPreferences("resp", 0).getString("accessToken", ""));
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int n; (n = in.read()) >= 0; ) out.write(n);
            return out.toByteArray();
        }
    }
}
