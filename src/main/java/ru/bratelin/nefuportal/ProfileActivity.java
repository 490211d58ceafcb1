/*
 * Hosts the student profile screen: a navigation drawer whose list positions pick a fragment for
 * the content area, plus a nested area whose screen passData can replace. On creation it wipes
 * cached profile strings and builds the drawer. It then starts PostRequestTask, which reads an
 * access token from the "resp" preferences and fetches the profile list over HTTP on a background
 * thread. The task stores the first profile's ids in the "profile" preferences, then opens the
 * position-1 screen or shows an error toast. Static fields (activity, manager, datasets and the
 * cached ids) are read by other code, and the static getters refresh the ids from preferences
 * whenever activity is set. Back presses go to the top visible back-aware fragment while the back
 * stack has entries; otherwise two presses are needed to finish.
 */
package ru.bratelin.nefuportal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.bratelin.nefuportal.achievement.AchievementFragment;
import ru.bratelin.nefuportal.adapter.SlidingMenuAdapter;
import ru.bratelin.nefuportal.base.BackButtonSupportFragment;
import ru.bratelin.nefuportal.education.Education;
import ru.bratelin.nefuportal.eduprogress.EduProFragment;
import ru.bratelin.nefuportal.exam.ExamFragment;
import ru.bratelin.nefuportal.model.ItemSlideMenu;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.mypage.My_page;
import ru.bratelin.nefuportal.news.NewsFragment;
import ru.bratelin.nefuportal.pages.Problem;
import ru.bratelin.nefuportal.pages.ScheduleForToday;
import ru.bratelin.nefuportal.scheduler.SchedulerFragment;
import ru.bratelin.nefuportal.scholarship.ScholarshipFragment;

/**
 * Активность для профиля.
 *
 */
public class ProfileActivity extends AppCompatActivity implements Problem.DataPassListener {
    /**
     * Display density scale factor, set on every onCreate from the resource display metrics and
     * kept static so code without a context can read it.
     */
    public static float density;
    static String TAG = "TEST_ProfileActivity";

    private ListView listViewSliding;
    public static DrawerLayout drawerLayout;
    public static ActionBarDrawerToggle toggle;
    /**
     * Drawer entries; an entry's index in this list is the position that the click listener passes
     * to replaceFragment.
     */
    private List<ItemSlideMenu> listSliding;
    private SlidingMenuAdapter adapter;

    private RelativeLayout profileLayout;
    public static Datasets datasets;

    public static ImageView imageViewRound;
    /**
     * Passed as the news item's flag. onCreate sets it to false when the "NewItemState" preference
     * is true or absent, so it stays true only when that preference is stored as false.
     */
    private boolean newitem = true;
    private ImageView img;
    /**
     * Created and shown by PostRequestTask's constructor, then handed to datasets.init after the
     * request or dismissed in onCancelled.
     */
    private ProgressDialog pDialog;

    static Context context;
    public static Context contextOfApplication;
    /**
     * Support fragment manager of the latest instance, shared statically; passData, the back
     * handling and replaceFragment all run their transactions through it.
     */
    public static FragmentManager manager;
    /**
     * The most recently created instance. setFontText, clearProfile and getFio read preferences or
     * assets through it without a null check, so they need onCreate to have assigned it first.
     */
    public static AppCompatActivity activity;

    /**
     * Set by replaceFragment to the drawer position it handled; it is not read elsewhere here.
     */
    public int navitemindex = 0;
    public String imagename = null;
    public String useremail = null;

    public static TextView fioTextView;
    public static TextView groupNameTextView;

    /**
     * Profile values cached statically; null and 0 mean "not loaded yet", and clearProfile resets
     * all of them except peoplePlnId.
     */
    public static String groupName=null;
    public static int groupId=0;
    public static int studId=0;
    public static int peoplePlnId=0;
    public static String fio=null;

    private String typeProblem, commentProblem, fullDayProblem, date1Problem, date2Problem, time1Problem, time2Problem, placeProblem, problemName;
    private String periodProblem, filePathProblem;

    NotificationCompat.Builder builder;

    /**
     * Called by the nested Problem screen. It puts the weekday string under "data_receive" and
     * replaces whatever sits in problem_layout, without a back stack entry, so Back does not
     * return to the previous nested screen.
     */
    @Override
    public void passData(String weekday) {
        ScheduleForToday scheduleForWeek = new ScheduleForToday();

        Bundle data = new Bundle();//data being sent to fragment
        data.putString("data_receive", weekday);

        Log.d("ProfileActivityData", weekday + "data_receive=data_receive");

        scheduleForWeek.setArguments(data);
        manager.beginTransaction().replace(R.id.problem_layout, scheduleForWeek).commit();
    }

    /**
     * Counts Back presses made while the back stack is empty: the first shows a toast and sets it
     * to 1, and the second finishes. Menu taps, drawer navigation and Back presses with a
     * non-empty stack reset it to 0.
     */
    public int backButtonCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        builder = new NotificationCompat.Builder(this);

        activity = this;
        context = getApplicationContext();

        manager = getSupportFragmentManager();
        contextOfApplication = getApplicationContext();

        // Must run after activity is assigned, because clearProfile reads the preferences through
        // that static field.
        clearProfile();


        density = density();
        // On re-creation the restored Problem fragment is not added twice; the drawer, toggle,
        // listeners and profile request below are set up either way.
        if (findViewById(R.id.problem_layout) != null && savedInstanceState == null) {
            manager.beginTransaction().add(R.id.problem_layout, new Problem()).commit();
            Log.d("ProfileActivityProblem", "smthsmth");
        }

        // The "news" preference file; newsState is only logged, while "NewItemState" decides the
        // news entry's flag.
        SharedPreferences mPrefs = getSharedPreferences("news", Context.MODE_PRIVATE);
        boolean newsState = mPrefs.getBoolean("news", true);
        Log.d("ProfileActivity", "newsboolean=" + newsState);

        if (mPrefs.getBoolean("NewItemState", true)) {
            newitem = false;
            Log.d("ProfileActivity", "newitem=" + newitem);
        }

        listViewSliding = (ListView) findViewById(R.id.lv_sliding_menu);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        profileLayout = (RelativeLayout) findViewById(R.id.profile_content);

        listSliding = new ArrayList<>();
        // List positions must stay in step with the cases in replaceFragment: 0 is the header with
        // no screen and 9 is logout.
        listSliding.add(new ItemSlideMenu(R.drawable.profile3, "", false, true));
        listSliding.add(new ItemSlideMenu(R.drawable.account_settings, "Обо мне", false, false));
        listSliding.add(new ItemSlideMenu(R.drawable.bullhorn, "Новости и объявления", newitem, false));
        listSliding.add(new ItemSlideMenu(R.drawable.calendar_clock, "Расписание", false, false));
        listSliding.add(new ItemSlideMenu(R.drawable.schedule1, "Экзамены", false, false));
        listSliding.add(new ItemSlideMenu(R.drawable.school, "Образование", false, false));
        listSliding.add(new ItemSlideMenu(R.drawable.trophy, "Достижения", false, false));
        listSliding.add(new ItemSlideMenu(R.drawable.star, "Успеваемость", false, false));
        listSliding.add(new ItemSlideMenu(R.drawable.wallet, "Стипендии", false, false));
        listSliding.add(new ItemSlideMenu(R.drawable.exit_to_app, "Выйти из учетной записи", false, false));


        // The adapter draws the entries from listSliding, so any change to the list order must be
        // matched in replaceFragment.
        adapter = new SlidingMenuAdapter(this, listSliding);
        listViewSliding.setAdapter(adapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts with the header entry's title and checked state; no content fragment is placed
        // until the profile request succeeds.
        setTitle(listSliding.get(0).getTitle());
        listViewSliding.setItemChecked(0, true);
        drawerLayout.closeDrawer(listViewSliding);

        // The title is set from the entry first, and replaceFragment may then override it. For
        // example, position 2 ends up showing "Объявления" rather than the entry text "Новости и
        // объявления".
        listViewSliding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Заменяем FrameLayout реальным фрагментом, который будет показываться при выборе элемента
                Log.d(TAG, "PROFILE listViewSliding.setOnItemClickListener");

                setTitle(listSliding.get(position).getTitle());
                listViewSliding.setItemChecked(position, true);
                replaceFragment(position);
                // Закрываем меню
                drawerLayout.closeDrawer(listViewSliding);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Links the action bar home icon to the drawer; both overrides only call super, so opening
        // and closing behave as in the library default.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_opened, R.string.drawer_closed) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        drawerLayout.addDrawerListener(toggle);

        // Every push or pop of the back stack re-evaluates the home icon: the drawer indicator
        // shows with an empty stack and the up arrow otherwise.
        manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                setNavIcon();
            }
        });
        // Created before the task starts, because onPostExecute calls datasets.init on it.
        datasets = new Datasets(this);
        try {
            // The constructor shows the progress dialog here on the UI thread. This catch only
            // covers construction and execute; failures inside the request are handled by the task
            // itself.
            new PostRequestTask(getApplicationContext()).execute((Void) null);
        } catch (Exception e) {
            Log.e(TAG + "g", e.toString());
        }

    }

    /**
     * Each trim level only writes a log line; the running, UI-hidden and background/complete
     * groups are told apart, but no memory is released here.
     */
    @Override
    public void onTrimMemory(int level) {
        // Определить уровень обрезки и выполнить соответствующую очистку памяти:
        // Пока приложение работает...
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL:
                Log.d(TAG, "ComponentCallbacks2.TRIM_MEMORY_RUNNING");
                break;
            // Приложение потеряло UI фрагмент...
            case TRIM_MEMORY_UI_HIDDEN:
                Log.d(TAG, "ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN");
                break;
            case TRIM_MEMORY_COMPLETE:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_BACKGROUND:
                Log.d(TAG, "ComponentCallbacks2.TRIM_MEMORY_COMPLETE");
                break;

        }

    }


    /**
     * Переключение состояния widow
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after state restoration makes the indicator match whether the drawer was
        // restored open or closed.
        toggle.syncState();
    }

    /**
     * Переключение ориентации
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must see configuration changes so its indicator is redrawn for the new
        // orientation.
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Обработчик нажатия на кнопку в верхнем меню
     **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Обработка CheckBox в верхнем меню
        // Если пользователь нажал на один из пунктов, то вызвать соответствующую кнопку и выйти из обработчика, иначе обрабатываем кнопку в верхнем мене.
        backButtonCount = 0;
        Log.d(TAG, String.format("onOptionsItemSelected %s IndicatorEnabled=%s homePressed=%s",
                item.getItemId(), toggle.isDrawerIndicatorEnabled(), item.getItemId() == android.R.id.home));
        // The listed ids are only logged. Returning false lets the event continue to the
        // fragments' own onOptionsItemSelected, where the real handling for these items must
        // happen.
        switch (item.getItemId()) {
            // сохранение или обновление данных
            case R.id.menu_save:
                Log.d(TAG, "R.id.menu_save");

                return false;
            case R.id.menu_add_achievement:
                Log.d(TAG, "R.id.menu_add_achievement");

                return false;
            case R.id.menu_add_news:
                Log.d(TAG, "R.id.menu_add_news");

                return false;
            case R.id.menu_add_event:
                Log.d(TAG, "R.id.menu_select_all_lesson_exam_event_personal");

                return false;
            case R.id.menu_add_scholarship:
                return false;
            case R.id.menu_add_sdoc:
                Log.d(TAG, "R.id.menu_add_sdoc");

                return false;
            case R.id.menu_select_news:
                Log.d(TAG, "R.id.menu_select_news");

                return false;
            case R.id.menu_select_ads:
                Log.d(TAG, "R.id.menu_select_ads");

                return false;
            case R.id.menu_select_all:
            case R.id.menu_select_lesson:
            case R.id.menu_select_exam:
            case R.id.menu_select_event:
            case R.id.menu_select_personal:
                Log.d(TAG, "R.id.menu_select_all_lesson_exam_event_personal");

                return false;
            case R.id.menu_filter_news:
                Log.d(TAG, "R.id.menu_filter_news");

                return false;
            case R.id.menu_edu:
                Log.d(TAG, "R.id.menu_edu");

                return false;
            case R.id.menu_delete:
                Log.d(TAG, "R.id.menu_delete");

                return false;
            default:
                break;
        }

        // Обработка стрелочки в ActionBar
        if (toggle.isDrawerIndicatorEnabled()) {
            Log.d(TAG, "R.id.isDrawerIndicatorEnabled");

            // Если меню закрыто, вызываем его
            toggle.onOptionsItemSelected(item);
            return true;
        }
        // если нажали на какую-то кнопку верхнего меню

        if (item.getItemId() == android.R.id.home){
            Log.d(TAG, "android.R.id.home");

            onBackPressed();
            return true;
        }
        Log.d(TAG, "default");

        return super.onOptionsItemSelected(item);

    }

    /**
     * Обработчик нажатия на кнопку Назад
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, String.format("manager.getBackStackEntryCount()=%d", manager.getBackStackEntryCount()));

        // With entries on the stack, super.onBackPressed pops the stack only when the top fragment
        // returns true. When no visible fragment is found, or it returns false, this press does
        // nothing more.
        if (manager.getBackStackEntryCount() > 0){
            backButtonCount = 0;
            if (sendBackPressToFragmentOnTop()) // проверка, нужны ли еще какие-то обработки событий onBackPressed во фрагментах в транзакции
                super.onBackPressed(); // если нет, то в функции sendBackPressToFragmentOnTop пошло закрытие транзакции

            return;
        }

        // Trace: the first press shows the finish toast and sets the count to 1; the next press
        // with the count at 1 finishes the activity.
        if (backButtonCount > 0) {
            finish();
            return;
        }

        Toast.makeText(this, getResources().getString(R.string.finishText), Toast.LENGTH_SHORT).show();
        backButtonCount++;

    }

    /**
     * Если нажата кнопка "Назад", то для каждого фрагмента в транзакции вызываем соответствующий обработчик onBackPressed
     */
    private boolean sendBackPressToFragmentOnTop() {
        // Returns false when no visible back-aware fragment exists, and otherwise reports the
        // fragment's own onBackPressed result.
        Fragment fragmentOnTop = getVisibleFragment();
        Log.d(TAG, String.format("fragmentOnTop == null = %s", Boolean.toString(fragmentOnTop == null)));
        if (fragmentOnTop == null)
            return false;

        // The cast holds because getVisibleFragment only returns instances of
        // BackButtonSupportFragment.
        BackButtonSupportFragment fragm = (BackButtonSupportFragment) fragmentOnTop;
        boolean consumedBackPress = fragm.onBackPressed();
        Log.d(TAG, String.format("consumedBackPress = %s", Boolean.toString(consumedBackPress)));
        return consumedBackPress;
    }

    /**
     * Positions match listSliding, and navitemindex equals the position. Position 0 and unknown
     * values do nothing.
     */
    private void replaceFragment(int pos) {
        backButtonCount = 0;
        Fragment fragment = null;
        switch (pos) {
            case 1:
                navitemindex = 1;
                fragment = new My_page();
                setTitle("Обо мне");
                break;
            case 2:
                navitemindex = 2;
                fragment = new NewsFragment();
                setTitle("Объявления");
                break;
            case 3:
                navitemindex = 3;
                fragment = new SchedulerFragment();
                break;
            case 4:
                navitemindex = 4;
                fragment = new ExamFragment();
                break;
            case 5:
                navitemindex = 5;
                fragment = new Education();
                setTitle("Образование");
                break;

            case 6:
                navitemindex = 6;
                fragment = new AchievementFragment();
                break;
            case 7:
                navitemindex = 7;
                fragment = new EduProFragment();
                setTitle("Успеваемость");
                break;
            case 8:
                navitemindex = 8;
                fragment = new ScholarshipFragment();
                break;

            // Logout starts the login screen and finishes this one; fragment stays null, so no
            // transaction follows.
            case 9:
                navitemindex = 9;
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            default:
                break;
        }

        // The replace is not added to the back stack, so the stack count and the drawer indicator
        // stay as they were, and Back from here follows the empty-stack rule.
        if (fragment != null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.profile_content, fragment);
            ft.commit();

        }
    }

    public float density() {
        return getResources().getDisplayMetrics().density;
    }


    /**
     * Example: with one back stack entry, the indicator is disabled and the up arrow shows; after
     * the pop, the count of 0 turns it back on.
     */
    protected void setNavIcon() {
        int backStackEntryCount = manager.getBackStackEntryCount();
        toggle.setDrawerIndicatorEnabled(backStackEntryCount == 0);
    }

    /**
     * Обработка изображения, выбранного пользователем
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Only request code 1 with RESULT_OK is handled. The image stream is decoded but the
        // bitmap is neither kept nor shown; only the intent is logged.
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            // THIS is the file chosen by the user
            Uri selectedImage;
            try {
                selectedImage = imageReturnedIntent.getData();
                BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage));
                Log.d(TAG, String.format("Selected image %s", imageReturnedIntent.toString()));

            } catch (FileNotFoundException e) {
                // A FileNotFoundException from opening the chosen content is printed and otherwise
                // ignored.
                e.printStackTrace();
            }

        }

    }

    /**
     * Loads the typeface from assets through the static activity on every call, so it needs
     * activity to be set.
     */
    public static void setFontText(TextView textView) {
        Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/calibri_light.ttf");
        textView.setTypeface(myTypeface);
    }

    /**
     * Scans the manager's fragments from last to first, so the most recently added fragment that
     * is visible and back-aware wins. Null entries are skipped, and null is returned when none
     * match.
     */
    public Fragment getVisibleFragment() {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment instanceof BackButtonSupportFragment && fragment.getUserVisibleHint())
                return fragment;
        }

        return null;
    }

    public static Context getContextOfApplication() {
        return contextOfApplication;
    }

    /**
     * While activity is set and "studId" is stored, the string is parsed and cached; otherwise the
     * cached value is returned, which is 0 until loaded. For example, a stored "42" yields 42,
     * while a non-numeric string would make Integer.valueOf throw NumberFormatException.
     */
    public static int getStudId() {
        if (ProfileActivity.activity != null) {
            SharedPreferences mPrefs = activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
            String Id = mPrefs.getString("studId", null);
            if (Id != null) {
                studId = Integer.valueOf(Id);
            }
            return studId;
        }
        return studId;
    }

    /**
     * Same pattern as getStudId for "groupId"; the log line prints the cached value from before
     * this parse.
     */
    public static int getGroupId() {
        if (ProfileActivity.activity != null) {
            SharedPreferences mPrefs = activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
            String group = mPrefs.getString("groupId", null);

            if (group != null) {
                Log.d(TAG, "group=" + groupId);

                groupId = Integer.valueOf(group);
            }
            return groupId;
        }
        return groupId;
    }
    /**
     * Same pattern for "peoplePlnId". clearProfile does not reset this cached value, so it keeps
     * the last parsed id.
     */
    public static int getPeoplePlnId() {
        if (ProfileActivity.activity != null) {
            SharedPreferences mPrefs = activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
            String id = mPrefs.getString("peoplePlnId", null);

            if (id != null) {

                peoplePlnId = Integer.valueOf(id);
            }
            return peoplePlnId;
        }
        return peoplePlnId;
    }

    /**
     * Unlike the other getters, it has no null check on activity. It returns the stored "studName"
     * or null, and PostRequestTask does not write that key.
     */
    public static String getFio() {

            SharedPreferences mPrefs = activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
            fio = mPrefs.getString("studName", null);

            return fio;
    }

    /**
     * Falls back to the cached value only when activity is null; otherwise it returns the stored
     * "group" string, which may be null.
     */
    public static String getGroupName() {
        if (activity != null) {
            SharedPreferences mPrefs = activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
            groupName = mPrefs.getString("group", null);
        }
            return groupName;
        }
    /**
     * Removes only "group" and "studName" from preferences, so the stored ids survive and the id
     * getters keep returning them until a new profile request overwrites them. commit writes
     * synchronously, so the keys are gone before onCreate goes on.
     */
    public static void clearProfile() {
        groupName=null;
        groupId=0;
        studId=0;
        fio=null;

        SharedPreferences mPrefs = activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove("group");
        editor.remove("studName");
        editor.commit();
    }
    /**
     * Fetches the profile list once per activity creation. The inner class reaches the activity's
     * preferences, the datasets field and replaceFragment directly.
     */
    protected class PostRequestTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set by any catch block in sendPost, then turned into the task's result by
         * doInBackground.
         */
        boolean error = false;
        Context context;
        Map<String, String> data;

        ProgressBar pbLoading;

        /**
         * The dialog is built and shown in the constructor because the constructor runs on the
         * calling UI thread; it cannot be cancelled by the user.
         */
        public PostRequestTask(Context context) {
            this.context = context;
            pDialog = new ProgressDialog(ProfileActivity.activity);
            pDialog.setMessage(getResources().getString(R.string.please_wait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        /**
         * Uses the default GET method. If no token is stored, the concatenation sends the literal
         * "Bearer null".
         */
        private void sendPost() throws Exception {

            SharedPreferences mPrefs = getSharedPreferences("profile", Context.MODE_PRIVATE);

            SharedPreferences tokenPrefs = getSharedPreferences("resp", Context.MODE_PRIVATE);

            String token = tokenPrefs.getString("accessToken", null);

            BufferedReader rd = null;
            try {
                Log.d(TAG, Datasets.URL + "/api/Student/GetProfiles/");
                URL url = new URL(Datasets.URL+"/api/Student/GetProfiles/");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setRequestProperty("Authorization", "Bearer " + token);
                connection.setRequestProperty("Content-Type", "application/json");

                // Both timeouts are 100000 ms, which is 100 seconds each for connecting and for
                // reading.
                connection.setConnectTimeout(100000);
                connection.setReadTimeout(100000);
                // only header names, the values contain the access token
                System.out.println("Headers: " + connection.getRequestProperties().keySet().toString());

                connection.connect();
                Log.d("ProfileActivitybody", connection.getHeaderFields().toString());
                Log.d("ProfileActivityID", "response code=" + connection.getResponseCode());

                // HttpURLConnection.getInputStream throws IOException for error responses such as
                // 401 or 500, which lands in the IOException catch and sets error.
                rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer response = new StringBuffer();
                String line;

                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                rd.close();
                Log.d("ProfileActivityID", "response = " + response.toString());
                // Only the first array element is used. An empty array makes getJSONObject(0)
                // throw JSONException, which the generic catch turns into error.
                JSONArray profiles = new JSONArray(response.toString());
                String profilesList = profiles.toString();

                JSONObject object = profiles.getJSONObject(0);
                // getString also converts numeric JSON values to text, so the ids are stored as
                // strings and parsed back into ints by the static getters.
                String id_student = object.getString("studentId");
                String id_group = object.getString("groupId");
                String id_people = object.getString("peoplePlnId");

                Log.d("ProfileActivityID", "id_People=" + id_student);


                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putBoolean("calendary_init", true);
                // This map is read before apply, so it logs the preferences as they were before
                // this update.
                Map<String, ?> map = mPrefs.getAll();
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    Log.d("map values", entry.getKey() + ": " + entry.getValue().toString());
                }
                editor.putString("studId", id_student);
                editor.putString("groupId", id_group);
                editor.putString("peoplePlnId", id_people);

                editor.putString("profilesList", profilesList);

                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the getAll just below already sees the new ids.
                editor.apply();
                Log.d(TAG, "PROFILE profilesList OK");
                map = mPrefs.getAll();
                for (Map.Entry<String, ?> entry : map.entrySet()) {

                    Log.d("map values after", entry.getKey() + ": " + entry.getValue().toString());
                }
                Log.d("studID", "get studId = " + mPrefs.getString("studId",null));
                Log.d("studID", "get groupId = " + mPrefs.getString("groupId",null));
                Log.d("ProfileActivityID", "profilesList = " + profilesList);


            } catch (MalformedURLException e) {
                e.printStackTrace();
                error = true;
            } catch (IOException e) {
                e.printStackTrace();
                error = true;
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            }

        }

        @Override
        protected Boolean doInBackground(Void... input) {
            try {

                sendPost();
            } catch (InterruptedException e) {
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return !error;

        }


        @Override
        protected void onPostExecute(final Boolean success) {
            // Runs on the UI thread, so it may touch the dialog, start a fragment transaction and
            // show a toast.
            super.onPostExecute(success);

            Log.d(TAG, "PROFILE onPostExecute");
            // The dialog is handed to datasets.init to dismiss. After a failure the error is shown
            // instead of "Обо мне", which would run with the previously stored ids or 0.
            datasets.init(pDialog);
            if (success)
                replaceFragment(1);
            else
                Toast.makeText(ProfileActivity.this, getResources().getString(R.string.msg_server_not_available), Toast.LENGTH_SHORT).show();


        }

        @Override
        protected void onCancelled() {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

    }

}
