/*
 * Drives the signed-in profile screen against a local portal stub through two drawer pages, the
 * academic progress list and the exam schedule, each filtered by a semester picker. Each test
 * starts the stub on a data file, signs in from a fresh login activity and opens a drawer row.
 * Helpers then read the texts of the profile content area and wait until a given text appears. Two
 * tests first write a copy of the stub data with one extra entry. The stub is stopped after every
 * test.
 */
package ru.bratelin.nefuportal.eduprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.AppStart;
import portalstub.PortalStub;
import ru.bratelin.nefuportal.LeaveAndReturn;
import ru.bratelin.nefuportal.LoginActivity;
import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.Views;

/** Jobs 22 (academic progress, drawer row 7) and 13 (exams, drawer row 4) of ivanov, semester 3. */
@RunWith(RobolectricTestRunner.class)
public class ProgressAndExamsTest {
    private PortalStub stub;
    private ProfileActivity profile;

    /**
     * Row 7 opens the progress page and row 4 the exam page; every helper below reads the profile
     * this sets.
     */
    private void open(String data, int row) throws Exception {
        stub = AppStart.startStub(data);
        profile = AppStart.signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "ivanov", "secret1");
        AppStart.openDrawerRow(profile, row);
    }

    /** The stub's data file with one more entry in the named list, written under target/. */
    private static String dataWith(String list, JSONObject entry) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8));
        // Both added entries get the same studentId and peoplePlnId, so they show up for the
        // account that open signs in; put returns the entry itself, so the chain edits it before
        // appending it.
        data.getJSONArray(list).put(entry.put("studentId", 1001).put("peoplePlnId", 5001));
        // The name follows the list, e.g. target/marks-plus.json, so the two tests that add
        // entries write separate files.
        File file = new File("target", list + "-plus.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @After
    public void stop() {
        AppStart.settle();
        stub.stop();
    }

    /** The texts shown on the screen, in order. */
    private List<String> screen() {
        return Views.texts(profile.findViewById(R.id.profile_content));
    }

    private void waitShown(String text) {
        // contains on the list compares whole strings, so the text must equal one view's entire
        // text; the wait gives up after 10000 ms.
        AppStart.waitFor(() -> screen().contains(text), 10000);
    }

    private void pickSemester(int position, String shown) {
        Spinner spinner = profile.findViewById(R.id.spinner_edu);
        // Waiting on a text known to belong to the picked semester keeps later reads from seeing
        // the previous list.
        spinner.setSelection(position);
        waitShown(shown);
    }

    private void tap(String button) {
        View content = profile.findViewById(R.id.profile_content);
        ArrayList<View> found = new ArrayList<>();
        content.findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Gives waitFor one pass with a condition that already holds, so the click's effect is in
        // place before the caller reads the screen.
        AppStart.waitFor(() -> true, 0);
    }

    @Test
    public void progressListsDisciplinesThatExpandToTheirMark() throws Exception {
        open("stubs/server/data.json", 7);
        // The page opens on picker position 2, semester 3, which has no marks in the base data.
        waitShown("нет данных");
        assertEquals("Успеваемость", profile.getTitle().toString());
        pickSemester(0, "История России");
        // a long press is not also taken as a tap
        Views.longPress(Views.find(profile.findViewById(R.id.profile_content), "Программирование"));
        assertFalse(screen().contains("Экзамен"));
        tap("Программирование");
        List<String> shown = screen();
        int at = shown.indexOf("Программирование");
        // Here the four texts after the discipline are the control type, the mark, a label and the
        // date; with the discipline at index 5 they are indexes 6 to 9.
        assertEquals(List.of("Экзамен", "4", "Дата получения", "19.01.2026"), shown.subList(at + 1, at + 5));
        tap("Программирование");
        assertFalse(screen().contains("Экзамен"));
    }

    @Test
    public void changingTheSemesterReloadsItsDisciplines() throws Exception {
        // The added mark is the only one in semester 3, so the page shows it on opening, before
        // any pick.
        open(dataWith("marks", new JSONObject().put("numSemestr", 3).put("subjectName", "Базы данных")
                .put("markValue", 5).put("markDate", "2026-12-25T00:00:00").put("typeControl", "Экзамен")), 7);
        waitShown("Базы данных"); // the one subject of semester 3, the third in the picker
        pickSemester(1, "Физика");
        // Picking position 1 replaces the rows instead of adding to them, so subjects of semester
        // 3 and of position 0 are both gone.
        assertFalse(screen().contains("Базы данных"));
        assertFalse(screen().contains("История России"));
        tap("Математический анализ");
        assertTrue(screen().contains("15.06.2026"));
    }

    @Test
    public void anEmptySemesterShowsNoDataAndKeepsThePicker() throws Exception {
        open("stubs/server/data.json", 7);
        waitShown("нет данных");
        pickSemester(1, "Физика");
        pickSemester(2, "нет данных");
        assertFalse(screen().contains("Физика"));
    }

    @Test
    public void leavingTheAppTwiceWhileLoadingLeavesNoDialog() throws Exception {
        open("stubs/server/data.json", 7);
        waitShown("нет данных");
        LeaveAndReturn.twiceWhileLoading(profile);
        assertFalse(LeaveAndReturn.dialogUp());
        AppStart.openDrawerRow(profile, 4);
        waitShown("Базы данных");
        LeaveAndReturn.twiceWhileLoading(profile);
        assertFalse(LeaveAndReturn.dialogUp());
        // A count of exactly one shows that leaving and returning twice did not fill the exam list
        // twice.
        assertEquals(1, Collections.frequency(screen(), "Базы данных"));
    }

    @Test
    public void examsListTheSemesterAndTheSpinnerReloads() throws Exception {
        open("stubs/server/data.json", 4);
        waitShown("Базы данных");
        assertEquals("Расписание экзаменов", profile.getTitle().toString());
        List<String> shown = screen();
        int at = shown.indexOf("Базы данных");
        // For an exam, the three texts after the subject are the examiner, the date and time, and
        // the building and room, with the double space as the page shows it.
        assertEquals(List.of("Сидоров Алексей Николаевич", "24.12.2026 09:00", "Корп. Корпус 3,  каб. 112"),
                shown.subList(at + 1, at + 4));
        assertTrue(shown.contains("Программирование"));
        pickSemester(1, "Физика");
        assertFalse(screen().contains("Базы данных"));
    }

    @Test
    public void anExamWithoutDateSaysItIsNotSet() throws Exception {
        // An exam dated 0001-01-01T00:00:00 is how this test makes an exam with no set date.
        open(dataWith("exams", new JSONObject().put("semester", 3).put("subjectName", "Философия")
                .put("fio", "Орлов Павел Ильич").put("buildingId", 2).put("examDate", "0001-01-01T00:00:00")), 4);
        AppStart.waitFor(() -> screen().size() > 2, 10000); // the remembered semester's exams
        pickSemester(2, "Философия");
        List<String> shown = screen();
        // The text right after the examiner is the date slot.
        assertEquals("не установлена", shown.get(shown.indexOf("Орлов Павел Ильич") + 1));
    }
}
