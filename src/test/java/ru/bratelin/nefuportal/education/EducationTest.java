/*
 * Tests the education section (drawer row 5) against the portal stub: the programme card, the
 * study plan with each discipline's hours table, and the calendar study graph with its legend. The
 * tall screen qualifier and real spinner selection are set for the whole class, and setup signs
 * in, opens row 5 and waits for the card. The text helper finds the first shown TextView under
 * profile_content by exact text. The months helper turns each month table of the graph into one
 * string, so whole months can be compared at once.
 */
package ru.bratelin.nefuportal.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import portalstub.AppStart;
import portalstub.PortalStub;
import ru.bratelin.nefuportal.LeaveAndReturn;
import ru.bratelin.nefuportal.LoginActivity;
import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.Views;
import ru.bratelin.nefuportal.adapter.ItemCheck;

/** Jobs 14-16: the programme card, the study plan with its discipline programmes, the study graph. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class EducationTest {
    private PortalStub stub;
    private ProfileActivity profile;

    @Before
    public void start() throws Exception {
        // a spinner reports its selection on layout, as on a device, not inside setSelection
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        stub = AppStart.startStub("stubs/server/data.json");
        profile = AppStart.signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "ivanov", "secret1");
        // Row 5 opens the programme card; the profile name appearing shows it has loaded.
        AppStart.openDrawerRow(profile, 5);
        AppStart.waitFor(() -> text("Прикладная информатика в экономике") != null, 20000);
    }

    @After
    public void stop() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        AppStart.settle();
        stub.stop();
    }

    /** The first shown TextView with exactly this text, or null. */
    private TextView text(String s) {
        // Unlike Views.texts, collect also gathers TextViews under hidden parents, and isShown
        // then filters them, so a hidden view with the same text is never returned.
        List<TextView> all = new ArrayList<>();
        collect(profile.findViewById(R.id.profile_content), all);
        for (TextView t : all)
            if (t.isShown() && t.getText().toString().equals(s)) return t;
        return null;
    }

    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private Fragment shown() {
        return profile.getSupportFragmentManager().findFragmentById(R.id.profile_content);
    }

    private void tap(String s) {
        // The text is waited for before the click, because text(s) returns null until the view is
        // shown.
        AppStart.waitFor(() -> text(s) != null, 20000);
        text(s).performClick();
        AppStart.waitFor(() -> true, 0);
    }

    private DisciplineProgram openDiscipline(String name) {
        tap(name);
        // Both a DisciplineProgram in profile_content and at least one column in its table are
        // waited for, so the table is built before it is read.
        AppStart.waitFor(() -> shown() instanceof DisciplineProgram
                && ((DisciplineProgram) shown()).tableDP.getChildCount() > 0, 20000);
        DisciplineProgram dp = (DisciplineProgram) shown();
        assertEquals(name, dp.textDiscipline.getText().toString());
        return dp;
    }

    /** Letters, weeks or days of each month table of the graph, one string per month. */
    private static List<String> months(LinearLayout ll, String row) {
        // Only TableLayout children of ll count as months; other children, such as the course
        // spinner at 0, are skipped.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (!(ll.getChildAt(i) instanceof TableLayout)) continue;
            List<TextView> cells = new ArrayList<>();
            collect(ll.getChildAt(i), cells);
            StringBuilder sb = new StringBuilder();
            for (TextView t : cells)
                if (t.getResources().getResourceEntryName(t.getId()).matches(row + "\\d") && t.length() > 0)
                    sb.append(sb.length() > 0 && !row.equals("tv") ? "," : "").append(t.getText());
            out.add(sb.toString());
        }
        return out;
    }

    private CalendaryEducation openGraph() {
        tap("Календарный учебный график");
        AppStart.waitFor(() -> shown() instanceof CalendaryEducation
                && months(((CalendaryEducation) shown()).ll, "tv").size() == 6, 20000);
        return (CalendaryEducation) shown();
    }

    @Test
    public void drawerRowShowsProgrammeCard() {
        for (String s : new String[]{"09.03.03 Прикладная информатика", "Бакалавр", "Очная", "Традиционная", "4",
                "Институт математики и информатики", "Кафедра информационных технологий"})
            assertNotNull(s, text(s));
    }

    @Test
    public void leavingTheAppTwiceWhileTheCardLoadsLeavesNoDialog() {
        LeaveAndReturn.twiceWhileLoading(profile);
        assertFalse(LeaveAndReturn.dialogUp());
        assertNotNull(text("Бакалавр"));
    }

    @Test
    public void planListsCyclesAndOpensDisciplineWithHoursTable() {
        // Each cycle lists its disciplines with their semesters and a count (3 and 2), and the
        // plan ends with the total of 5.
        tap("Учебный план");
        for (String s : new String[]{"Б1.Б Базовая часть", "Математический анализ", "1,2", "Базы данных", "3",
                "Количество: 3", "Б1.В Вариативная часть", "Физическая культура", "1,2,3,4", "Количество: 2", "Итого: 5"})
            assertNotNull(s, text(s));
        DisciplineProgram dp = openDiscipline("Программирование");
        assertEquals("Кафедра информационных технологий", dp.textDisciplineProgramCafedraName.getText().toString());
        assertEquals("Б1.Б Базовая часть", dp.textDisciplineProgramCycleName.getText().toString());
        assertEquals("Обязательная", dp.textDisciplineProgramComponentName.getText().toString());
        // rows Лекции, Лабораторные, Экзамен; columns of semesters 1, 2, 3
        assertEquals(4, dp.ll.getChildCount()); // after the header cell
        assertEquals(4, dp.tableDP.getChildCount()); // after the names column
        // Column 3 is semester 3: its header reads "3", the lecture cell is empty, and the exam
        // cell at row 3 reads 36.
        LinearLayout third = (LinearLayout) dp.tableDP.getChildAt(3);
        assertEquals("3", ((TextView) third.getChildAt(0)).getText().toString());
        assertEquals("", ((TextView) third.getChildAt(1)).getText().toString());
        TextView exam = (TextView) third.getChildAt(3);
        assertEquals("36", exam.getText().toString());
        // A non-zero size shows the cell was laid out, not just created.
        assertTrue(exam.getHeight() > 0 && exam.getWidth() > 0);
        // each semester's cell stands level with its row's name
        for (int c = 1; c < 4; c++)
            for (int r = 0; r < 4; r++) {
                View cell = ((ViewGroup) dp.tableDP.getChildAt(c)).getChildAt(r), name = dp.ll.getChildAt(r);
                // Top and bottom are joined into one string, so a failure shows both edges of the
                // name and the cell.
                assertEquals(name.getTop() + ":" + name.getBottom(), cell.getTop() + ":" + cell.getBottom());
            }
    }

    @Test
    public void disciplineOfSecondCycleOpensThatDiscipline() {
        // left twice while the plan loads: no dialog stays
        LeaveAndReturn.twiceWhileOpening(profile, () -> text("Учебный план").performClick());
        assertFalse(LeaveAndReturn.dialogUp());
        // The cycle and component show the discipline is from the second cycle; its rows are labs
        // then a credit test.
        DisciplineProgram dp = openDiscipline("Веб-программирование");
        assertEquals("Б1.В Вариативная часть", dp.textDisciplineProgramCycleName.getText().toString());
        assertEquals("По выбору", dp.textDisciplineProgramComponentName.getText().toString());
        assertEquals("Лабораторные", ((TextView) dp.ll.getChildAt(1)).getText().toString());
        assertEquals("Зачёт", ((TextView) dp.ll.getChildAt(2)).getText().toString());
        // Column 2 is semester 4, with 18 lab hours in row 2.
        LinearLayout fourth = (LinearLayout) dp.tableDP.getChildAt(2);
        assertEquals("4", ((TextView) fourth.getChildAt(0)).getText().toString());
        assertEquals("18", ((TextView) fourth.getChildAt(2)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as it is drawn
    public void graphOpensOnCurrentCourseAndLegendListsWorkTypes() {
        CalendaryEducation ce = openGraph();
        // The course spinner is ll's first child, and it opens on position 1, the current course.
        Spinner course = (Spinner) ce.ll.getChildAt(0);
        assertEquals(1, course.getSelectedItemPosition());
        assertEquals("Текущий курс", ((ItemCheck) course.getSelectedItem()).name);
        assertEquals("ПТТТ", months(ce.ll, "tv").get(0));
        TextView label = ce.bottomNavigationView.findViewById(android.support.design.R.id.largeLabel);
        assertEquals("Условные обозначения", label.getText().toString());
        // Native graphics measure the real text, so the legend label must fit on one line.
        assertEquals(1, label.getLineCount());
        // The second bottom navigation item swaps in the legend, DescriptionEducation.
        ce.bottomNavigationView.findViewById(R.id.action_item2).performClick();
        AppStart.waitFor(() -> shown() instanceof DescriptionEducation && text("Каникулы") != null, 20000);
        for (String s : new String[]{"Теоретическое обучение", "Экзаменационная сессия", "Учебная практика", "Т", "Э", "К", "П"})
            assertNotNull(s, text(s));
        // back in the app, the legend is loaded again in place of the one shown
        LeaveAndReturn.twiceWhileLoading(profile);
        assertFalse(LeaveAndReturn.dialogUp());
        // Exactly one "Каникулы" after the two returns means the reloaded legend replaced the old
        // one instead of adding to it.
        assertEquals(1, Collections.frequency(Views.texts(profile.findViewById(R.id.profile_content)), "Каникулы"));
    }

    @Test
    public void graphMapsEachWeekToItsLetterInItsColour() {
        CalendaryEducation ce = openGraph();
        ((Spinner) ce.ll.getChildAt(0)).setSelection(0);
        AppStart.waitFor(() -> months(ce.ll, "tv").get(0).equals("ТТТТ"), 20000);
        assertEquals("[ТТТТ, ТТТТТ, ТТТТ, ТТТЭ, ЭЭКК, ТТТТ]", months(ce.ll, "tv").toString());
        assertEquals("14,15,16,17", months(ce.ll, "tvWeek").get(3));
        // The fifth month's day ranges are read in order, and the first one crosses a month end.
        assertEquals("29-4,5-11,12-18,19-25", months(ce.ll, "tvDays").get(4));
        // The table second from the end of ll is checked cell by cell: its first two cells have
        // one background colour and the next two have another.
        TableLayout january = (TableLayout) ce.ll.getChildAt(ce.ll.getChildCount() - 2);
        int[] colours = {Color.parseColor("#D0021B"), Color.parseColor("#D0021B"), Color.parseColor("#7ED321"),
                Color.parseColor("#7ED321")};
        int[] ids = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3};
        for (int i = 0; i < 4; i++)
            assertEquals(colours[i], ((ColorDrawable) january.findViewById(ids[i]).getBackground()).getColor());
    }
}
