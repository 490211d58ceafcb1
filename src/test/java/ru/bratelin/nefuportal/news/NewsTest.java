/*
 * Checks the announcements and news page (drawer row 2) against a local portal stub: the list and
 * the switch between the two tabs, a tapped item's detail view with its HTML, adding an item,
 * loading the next page when the list is scrolled to its end, and a request that fails. Each test
 * resets the page's static state, starts the stub, signs in and waits for the first row. Rows are
 * read from the laid-out children of the fragment's RecyclerView. The main looper's clock is moved
 * forward between checks so that layout and scrolling run.
 */
package ru.bratelin.nefuportal.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portalstub.AppStart;
import portalstub.PortalStub;
import ru.bratelin.nefuportal.LoginActivity;
import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.Views;
import ru.bratelin.nefuportal.base.BaseEditFragment;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.news.item.NewsContent;
import ru.bratelin.nefuportal.pages.HttpHandler;

/** Jobs 6-8: announcements and news (drawer row 2), paging by the Link header, a failed request. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private PortalStub stub;
    private ProfileActivity profile;

    /** Signs in and opens drawer row 2 as on a fresh start (ads tab), waiting for its first rows. */
    private void open(String dataFile) throws Exception {
        // The tab and the loaded items are static and outlive a test, so a test that switched to
        // news would otherwise leave the next one starting on the news tab with old rows.
        NewsFragment.contentTypeNews = NewsFragment.ContentType.ADS;
        NewsContent.clear();
        stub = AppStart.startStub(dataFile);
        profile = AppStart.signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "ivanov", "secret1");
        AppStart.openDrawerRow(profile, 2);
        // Waits until the first row's title is filled, since a row can be laid out before its text
        // is set.
        waitRows(() -> row(0, R.id.textTitle).length() > 0);
    }

    @After
    public void stop() {
        AppStart.settle();
        stub.stop();
    }

    /** Lets frames run (layout, scrolling) until the condition holds. */
    private void waitRows(java.util.function.BooleanSupplier condition) {
        AppStart.waitFor(() -> {
            // Each poll advances the main looper by 50 ms, so posted frames, scrolls and answers
            // are handled between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // list() is null until the NewsFragment has a view, so it is checked before the row
            // count.
            return list() != null && list().getChildCount() > 0 && condition.getAsBoolean();
        }, 20000);
    }

    private RecyclerView list() {
        // The first NewsFragment with a view has its root used as the list; null while none has
        // one.
        for (Fragment f : profile.getSupportFragmentManager().getFragments())
            if (f instanceof NewsFragment && f.getView() != null)
                return (RecyclerView) f.getView();
        return null;
    }

    private String row(int index, int id) {
        // index counts laid-out children, not adapter positions, so after a scroll index 0 is the
        // first row on screen.
        return ((TextView) list().getChildAt(index).findViewById(id)).getText().toString();
    }

    private ItemNewsFragment detail() {
        AppStart.waitFor(() -> profile.getVisibleFragment() instanceof ItemNewsFragment, 5000);
        return (ItemNewsFragment) profile.getVisibleFragment();
    }

    @Test
    public void announcementsListedAndMenuSwitchesToNews() throws Exception {
        open("stubs/server/data.json");
        assertEquals("Объявления", profile.getTitle().toString());
        assertEquals("Расписание зимней сессии", row(0, R.id.textTitle));
        assertEquals("2026-12-01T09:00:00", row(0, R.id.textDate));
        assertEquals("Приём заявлений на ПГАС", row(1, R.id.textTitle));

        shadowOf(profile).clickMenuItem(R.id.menu_select_news);
        // the answer comes meanwhile; the shown rows change only when the main thread takes it
        Thread.sleep(1000);
        // The static item list still holds the old first announcement, so the model is replaced on
        // the main thread along with the rows.
        assertEquals("Расписание зимней сессии", NewsContent.ITEMS.get(0).title);
        waitRows(() -> row(0, R.id.textTitle).equals("Открыт новый компьютерный класс"));
        assertEquals("Новости", profile.getTitle().toString());
        // Four news items in the stub data.
        assertEquals(4, list().getAdapter().getItemCount());
        // The selected tab's menu item carries the selected icon, while the other tab's icon is a
        // plain colour.
        assertEquals(R.drawable.ic_item_selected,
                shadowOf(NewsFragment.menuItemMap.get(R.id.menu_select_news).getIcon()).getCreatedFromResId());
        assertTrue(NewsFragment.menuItemMap.get(R.id.menu_select_ads).getIcon() instanceof ColorDrawable);
    }

    @Test
    public void tapOpensDateAndHtmlDetails() throws Exception {
        open("stubs/server/data.json");
        // a long press is not also taken as a tap
        Views.longPress(list().getChildAt(0));
        assertFalse(profile.getVisibleFragment() instanceof ItemNewsFragment);
        list().getChildAt(0).performClick();
        ItemNewsFragment item = detail();
        assertEquals("01.12.2026", item.dateText.getText().toString());
        Spanned details = (Spanned) item.textText.getText();
        assertEquals("Расписание зимней сессии опубликовано на стенде института.", details.toString().trim());
        // The details HTML yields one bold span, over "зимней сессии".
        StyleSpan bold = details.getSpans(0, details.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("зимней сессии", details.subSequence(details.getSpanStart(bold), details.getSpanEnd(bold)).toString());
    }

    @Test
    public void addedItemIsStoredAndListed() throws Exception {
        open("stubs/server/data.json");
        shadowOf(profile).clickMenuItem(R.id.menu_add_news);
        ItemNewsFragment item = detail();
        AppStart.waitFor(() -> item.dataState == BaseEditFragment.RecordDataState.NEW, 5000);
        // GregorianCalendar months start at 0, so 11 is December, giving 10 December 2026.
        item.dateText.setText(Datasets.dateFormatPeriod.format(new GregorianCalendar(2026, 11, 10).getTime()));
        item.textText.setText("Библиотека работает до 20:00");
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        assertEquals(BaseEditFragment.RecordDataState.VIEW, item.dataState);
        // Polls the server itself until the first page, /api/News/2/10/1, begins with the saved
        // item, which shows the save reached the stub and not just the form.
        AppStart.waitFor(() -> String.valueOf(new HttpHandler().makeServiceCall(Datasets.URL + "/api/News/2/10/1").value)
                .startsWith("[{\"annotation\":\"\",\"author\":\"Иванов Иван Петрович\",\"dateBegin\":\"2026-12-10T00:00:00\""
                        + ",\"dateEnd\":\"\",\"details\":\"Библиотека работает до 20:00\""), 10000);

        profile.onBackPressed();
        waitRows(() -> row(0, R.id.textDate).equals("2026-12-10T00:00:00"));
        // The list row shows the details text followed by "...".
        assertEquals("Библиотека работает до 20:00...", row(0, R.id.textText));
        // The five base items of this list plus the added one make six.
        assertEquals(6, list().getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8));
        JSONArray news = data.getJSONArray("news");
        // The twelve added entries are dated 2025-01-01 to 2025-01-12, older than the base items,
        // so they sort to the end of the list.
        for (int i = 1; i <= 12; i++)
            news.put(new JSONObject().put("announcementId", String.valueOf(100 + i)).put("type", 2)
                    .put("title", "Объявление " + i).put("details", "Текст " + i)
                    .put("dateBegin", String.format("2025-01-%02dT10:00:00", i)));
        Files.write(Paths.get("target/news-paging.json"), data.toString().getBytes(StandardCharsets.UTF_8));
        open("target/news-paging.json");
        // 5 base plus 12 added make 17 items; the first page holds 10, and the Link header's next
        // URL points at page 2.
        assertEquals(10, list().getAdapter().getItemCount());
        assertTrue(Datasets.mapHeaderLinks.get("next").endsWith("/api/News/2/10/2"));

        list().scrollToPosition(9);
        // Waits until the list cannot scroll further down, so the end of the first page is on
        // screen.
        waitRows(() -> !list().canScrollVertically(1));
        // two scroll states at the end before the page comes: the page is loaded once
        list().smoothScrollBy(0, 10);
        list().stopScroll();
        // The second page adds 7 items.
        waitRows(() -> list().getAdapter().getItemCount() >= 17);
        // After the second page arrives, a further second with the looper drained checks that no
        // extra request appended the page twice, so the count stays at 17.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(17, list().getAdapter().getItemCount());
        // The last page's Link header has no next entry.
        assertFalse(Datasets.mapHeaderLinks.containsKey("next"));
        list().scrollToPosition(16);
        // The bottom row is "Объявление 1", the earliest date, which places it last.
        waitRows(() -> row(list().getChildCount() - 1, R.id.textTitle).equals("Объявление 1"));
    }

    @Test
    public void failedRequestShowsToastAndNoDialog() throws Exception {
        open("stubs/server/data.json");
        // With the stub stopped, switching to news makes a request that cannot be answered.
        stub.stop();
        shadowOf(profile).clickMenuItem(R.id.menu_select_news);
        String notAvailable = profile.getString(R.string.msg_server_not_available);
        AppStart.waitFor(() -> notAvailable.equals(ShadowToast.getTextOfLatestToast()), 20000);
        // The failed request leaves a toast and no dialog on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
