/*
 * Exercises the schedule page (drawer row 3) against a local portal stub: showing a day's events,
 * moving between days by arrows, swipe and a date dialog, filtering by event type, and adding,
 * opening, deleting and rejecting events. Every test begins signed in with the schedule list laid
 * out and stops the stub afterwards. The shown rows are read by joining every TextView in the
 * list, depth first, into one string with '|' after each text. Waits on that string follow each
 * action, since a day's events come from a request and a modal dialog stays up while it runs.
 */
package ru.bratelin.nefuportal.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import portalstub.AppStart;
import portalstub.PortalStub;
import ru.bratelin.nefuportal.LeaveAndReturn;
import ru.bratelin.nefuportal.LoginActivity;
import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.Views;
import ru.bratelin.nefuportal.base.BaseEditFragment;
import ru.bratelin.nefuportal.model.ItemEvent;
import ru.bratelin.nefuportal.scheduler.item.SectionContent;

/** Jobs 9-12: the day's schedule, changing the day, the filter, adding and opening an event. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {
    private PortalStub stub;
    private ProfileActivity profile;

    /**
     * Runs before each test, so every test starts on the schedule with at least one child in its
     * list.
     */
    @Before
    public void openSchedule() throws Exception {
        stub = AppStart.startStub("stubs/server/data.json");
        profile = AppStart.signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "ivanov", "secret1");
        AppStart.openDrawerRow(profile, 3);
        AppStart.waitFor(() -> list() != null && list().getChildCount() > 0, 10000);
    }

    @After
    public void stop() {
        AppStart.settle();
        stub.stop();
    }

    private RecyclerView list() {
        // The schedule list is the first child of the profile content area; while an event form
        // fills that area, this returns null.
        View view = ((ViewGroup) profile.findViewById(R.id.profile_content)).getChildAt(0);
        return view instanceof RecyclerView ? (RecyclerView) view : null;
    }

    private static void texts(View view, StringBuilder out) {
        // Appending '|' after each text lets tests match a row's consecutive texts, e.g.
        // "09:50-11:25|Практика|".
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        // A TextView is never a ViewGroup here, so each view is either appended or searched, depth
        // first, in child order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    private String shown() {
        StringBuilder out = new StringBuilder();
        // An empty string while the list is not shown, so a contains check just keeps waiting.
        if (list() != null) texts(list(), out);
        return out.toString();
    }

    private void waitShows(String text) {
        // Waits up to 20000 ms, longer than the setup wait, to cover a day's request plus its
        // dialog.
        AppStart.waitFor(() -> shown().contains(text), 20000);
    }

    /** Picks a day in the date dialog that the last tap opened. */
    private void pick(int year, int month, int day) {
        // Runs posted work first, so the dialog the tap or focus opened is the latest one when it
        // is fetched.
        ShadowLooper.idleMainLooper();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months start at 0, so pick(2026, 11, 7) means 7 December 2026.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's handler and the request it starts get going before the caller
        // waits.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the day's title and picks the day in December 2026, then waits until the day's request
     * has closed its modal dialog, as the user must before tapping again. The list may already show
     * that day, since the chosen day is kept from the last visit.
     */
    private void showDecember(int day) {
        // Child 0 of the list is the day's header, whose title opens the date dialog.
        list().getChildAt(0).findViewById(R.id.textDay).performClick();
        pick(2026, 11, day);
        // The dialog checked is the latest one, the request's modal dialog, not the date picker
        // just closed.
        AppStart.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000);
    }

    private void menu(int id) {
        shadowOf(profile).clickMenuItem(id);
        // Runs the menu item's posted work at once, so the caller sees the new screen or dialog.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void screenTurnedWhileTheDayLoads() {
        // The right arrow starts a day's request; the helper turns the screen while it runs and
        // returns the new activity, which later checks must read.
        profile = LeaveAndReturn.turnWhileOpening(profile,
                () -> list().getChildAt(0).findViewById(R.id.buttonRight).performClick());
        // After the turn, the title becomes "Обо мне" instead of the schedule's.
        AppStart.waitFor(() -> "Обо мне".equals(profile.getTitle().toString()), 20000); // the turned screen's start page
    }

    @Test
    public void dayShowsItsEventsEastOfUtc() {
        // Keeps the zone in force before the test; the finally block puts it back for the rest of
        // the run.
        TimeZone utc = TimeZone.getDefault();
        SimpleDateFormat[] formats = {SchedulerFragment.dateFormat, SchedulerFragment.dateFormatYear, SchedulerFragment.dateFormatUrl};
        try {
            // as if the app had started in Yakutsk (UTC+9)
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Yakutsk"));
            // The formatters are static and took the zone they had when created, so changing the
            // default zone alone would not reach them.
            for (SimpleDateFormat f : formats) f.setTimeZone(TimeZone.getDefault());
            showDecember(7);
            waitShows("08:00-09:35");
            // The header title starts with the day of the month, 07.
            assertTrue(((TextView) list().getChildAt(0).findViewById(R.id.textDay)).getText().toString().startsWith("07"));
            String rows = shown();
            assertTrue(rows.contains("Лекция|Сидоров Алексей Николаевич|Корпус 3 каб. 112|"));
            assertTrue(rows.contains("09:50-11:25|Практика|Кузнецова Мария Ивановна|Корпус 3 каб. 305|"));
            assertFalse(rows.contains("Егорова"));   // the other group's lesson
            assertFalse(rows.contains("15:00-17:00")); // not a lesson
            // the indicator: green while the event is still to come, red once it has begun
            boolean toCome = new Date().before(new Date(1796594400000L)); // 2026-12-07 08:00 UTC+9
            // Child 1 is the first event row below the header.
            int colour = ((ColorDrawable) list().getChildAt(1).findViewById(R.id.eventIndicator).getBackground()).getColor();
            // The expected colour depends on the real clock, so the test holds both before and
            // after the event's start.
            assertEquals(profile.getResources().getColor(toCome ? R.color.colorAdditionalGreen : R.color.colorRedNumba1), colour);
        } finally {
            TimeZone.setDefault(utc);
            // Also resets the static formatters, which would otherwise keep the Yakutsk zone in
            // later tests.
            for (SimpleDateFormat f : formats) f.setTimeZone(utc);
        }
    }

    @Test
    public void arrowsAndSwipeChangeTheDay() throws Exception {
        showDecember(7);
        waitShows("08:00-09:35");
        list().getChildAt(0).findViewById(R.id.buttonRight).performClick();
        // the answer comes meanwhile; the shown day changes only when the main thread takes it
        Thread.sleep(1000);
        // The first item of the first section is still the 08:00 event of the 7th a second after
        // the tap, so the model changes only on the main thread.
        assertEquals("08:00", ((ItemEvent) SectionContent.SECTIONS.get(0).getItem(0)).timeBegin);
        waitShows("11:40-13:15");
        // The next day, the 8th, has replaced the 7th rather than being added to it.
        assertFalse(shown().contains("08:00-09:35"));
        list().getChildAt(0).findViewById(R.id.buttonLeft).performClick();
        waitShows("08:00-09:35");
        // a swipe to the left on the day's title goes to the next day
        View header = list().getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The header's touch listener is taken from its shadow and called directly, without going
        // through touch dispatch.
        View.OnTouchListener swipe = shadowOf(header).getOnTouchListener();
        // The finger goes down at x=400, moves to 250 and lifts at 50, 350 px to the left within
        // 40 ms, at y=20 throughout.
        swipe.onTouch(header, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 20, 0));
        swipe.onTouch(header, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 20, 0));
        swipe.onTouch(header, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 20, 0));
        waitShows("11:40-13:15");
    }

    @Test
    public void filterReachesTheServer() {
        showDecember(7);
        waitShows("08:00-09:35");
        // With the event filter on, only the 15:00-17:00 event of the 7th is shown and the lessons
        // disappear.
        menu(R.id.menu_select_event);
        waitShows("15:00-17:00|Мероприятие|");
        assertFalse(shown().contains("08:00-09:35"));
        menu(R.id.menu_select_all);
        // The user can tap again only once the modal dialog of the request is gone.
        AppStart.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000);
        // After the filter is cleared, the 8th shows both a lab and a personal entry, so every
        // type is back.
        list().getChildAt(0).findViewById(R.id.buttonRight).performClick();
        waitShows("11:40-13:15|Лабораторная работа|");
        assertTrue(shown().contains("18:00-19:00|Личное|"));
    }

    @Test
    public void addedEventShowsOnItsDay() {
        menu(R.id.menu_add_event);
        ItemEventFragment item = (ItemEventFragment) ProfileActivity.manager.findFragmentById(R.id.profile_content);
        assertEquals(BaseEditFragment.RecordDataState.NEW, item.dataState);
        // The type spinner offers four types.
        assertEquals(4, item.spinTypeEvent.getAdapter().getCount());
        item.spinTypeEvent.setSelection(0); // Занятие
        item.textNameEvent.setText("Консультация");
        // Focusing the date field opens the date dialog that pick fills.
        item.textStartDateEvent.requestFocus();
        pick(2026, 11, 9);
        item.textEndDateEvent.requestFocus();
        pick(2026, 11, 9);
        item.textFioEvent.setText("Иванов Иван Петрович");
        item.textPlaceEvent.setText("210");
        menu(R.id.menu_save);
        // Back returns to the schedule, whose list is then waited for, since list() is null while
        // the form is shown.
        profile.onBackPressed();
        AppStart.waitFor(() -> list() != null && list().getChildCount() > 0, 10000);
        showDecember(9);
        // The row reads " каб. 210" with nothing before it, since the event was given a room and
        // no building.
        waitShows("Занятие|Иванов Иван Петрович| каб. 210|");
    }

    @Test
    public void tappedEventOpensAndIsDeleted() {
        showDecember(7);
        waitShows("08:00-09:35");
        // a long press is not also taken as a tap
        Views.longPress(list().getChildAt(1));
        // The long press left the schedule list on screen rather than opening the event.
        assertNotNull(list());
        list().getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ItemEventFragment item = (ItemEventFragment) ProfileActivity.manager.findFragmentById(R.id.profile_content);
        assertEquals(BaseEditFragment.RecordDataState.VIEW, item.dataState);
        // The start field holds the date at its end, and the end field holds the same text for
        // this one-day event.
        assertTrue(item.textStartDateEvent.getText().toString().endsWith("07.12.2026"));
        assertEquals(item.textStartDateEvent.getText().toString(), item.textEndDateEvent.getText().toString());
        assertEquals("Базы данных", item.textNameEvent.getText().toString());
        assertEquals("Сидоров Алексей Николаевич", item.textFioEvent.getText().toString());
        // The form shows the place with a comma, "Корпус 3, каб. 112", unlike the list row.
        assertEquals("Корпус 3, каб. 112", item.textPlaceEvent.getText().toString());
        menu(R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button confirms the deletion; the 7th then reloads with the 09:50 lesson
        // and without the deleted one.
        AppStart.waitFor(() -> list() != null && shown().contains("09:50-11:25"), 10000);
        assertFalse(shown().contains("08:00-09:35"));
    }

    @Test
    public void emptyFieldSendsNothingAndEmptyDayShowsNoData() {
        menu(R.id.menu_add_event);
        ItemEventFragment item = (ItemEventFragment) ProfileActivity.manager.findFragmentById(R.id.profile_content);
        item.textNameEvent.setText("Консультация");
        item.textStartDateEvent.requestFocus();
        pick(2026, 11, 9);
        item.textEndDateEvent.requestFocus();
        pick(2026, 11, 9);
        // Name, dates and teacher are filled, so the empty place is the only field the save can
        // reject.
        item.textFioEvent.setText("Иванов Иван Петрович"); // the place is left empty
        menu(R.id.menu_save);
        // The save sets an error on the place field and leaves the form in the NEW state.
        assertNotNull(((EditText) item.textPlaceEvent).getError());
        assertEquals(BaseEditFragment.RecordDataState.NEW, item.dataState);
        // Back asks to save the changes; the user declines and goes back to the schedule
        profile.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.waitFor(() -> list() != null && list().getChildCount() > 0, 10000);
        showDecember(9);
        // With the event never saved, the 9th has no events and shows "нет данных".
        waitShows("нет данных");
    }
}
