/*
 * Shows a student's achievements as rows in three tables, social, science and sport, and lets the
 * user add, remove or enable them. onCreateView must run first, since it sets the inflater, root
 * view, tables, default names values and the dialogs that every later step uses. Adding goes from
 * the options menu to the ad dialog, whose buttons open a PDF picker. The picked path goes into
 * newfile, and an addNew method inflates a row from names and newfile. Arguments carrying an
 * achievement string replace names and add a row at once, while the delete and redact buttons
 * confirm first and then ask which table to act on.
 */
package ru.bratelin.nefuportal.pages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.filedialog.FileDialog;

public class

	Achievements extends Fragment {
    /**
     * Holds the same text as the argument key read in onCreateView, which uses the literal rather
     * than this field.
     */
    public String DATA = "data_receive";
    private String title = "Форма добавления достижения";
    private String message = "Выберите ваше достижение, чтобы дать ссылку на файл";
    private String button1String = "Общественное достижение";
    private String button2String = "Научное достижение";
    private String button3String = "Спортивное достижение";

    public TableLayout tlsport;
    public TableLayout tlscience;
    public TableLayout tlsocial;
    private RelativeLayout.LayoutParams layoutParams;
    private TableRow tr;

    private TextView statustv;
    private TextView criteriatv;
    private TextView balltv;
    private TextView dateofreceivetv;
    private TextView docstv;
    private TextView commenttv;
    private TextView subcriteriatv;
    /**
     * Base for the tags of a row's five fields, so a row built with tagnum 3 gets tags 31 to 35.
     * onCreateView sets it to 0, and addNewSport and addNewSocial raise it by one after each row.
     */
    private int tagnum;
    private Button change;
    private Button delete;
    private Button addAchievement;
    private View rootView;
    private LayoutInflater inf;
    private AlertDialog.Builder adbdelete;
    private AlertDialog.Builder adbredact;
    private ArrayAdapter<?> redactadapter;
    //File Module
    private File mPath;
    private FileDialog fileDialog;

    /**
     * Values a new row is built from: index 1 is the direction checked when arguments arrive, 2
     * the name, 3 the type, 4 the points, and 5 and 6 the start and end dates. onCreateView fills
     * nine defaults, then may replace the whole array with parsed argument values.
     */
    public String[] names;
    /**
     * Path of the file last picked in the PDF dialog. It is set before an addNew method runs, so
     * the row's link field shows it.
     */
    public String newfile;

    public View trnew;

    //Menu
    private Menu menusch;
    Context context;
    AlertDialog.Builder ad;

    private String[] status = { "добавлено", "добавлено", "утверждено", "утверждено"};
    private String[] criteria = {"критерий 1", "критерий 2","критерий 3", "критерий4"};
    private String[] subcriteria = { "4", "5", "5", "5"};
    private String[] ball = { "5", "5", "5", "5"};
    private String[] dateofreceive = { "20.05.17", "21.05.17", "22.05,17", "23.05.17"};
    private String[] docs = { "название - ссылка", "на сканированную копию", "подтверждения", "достижения" };
    private String[] comment = { "добавляется студентом или", "заместителем декана(директора)","ответственным за", "назначение ПГАС" };
    private int addednum = 0;
    /**
     * Flags checked in onOptionsItemSelected and onCreateView; the matching addNew method sets its
     * flag back to false once it has added its row.
     */
    public boolean addedscience=false;
    public boolean addedsocial=false;
    public boolean addedsport =false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = null;
        switch (item.getItemId()) {
            case R.id.menu_item_1:
                fragment = new FormAnket();
                break;
            case R.id.menu_item_2:
                fragment = new SendRequest();
                break;
            case R.id.add_achievement:
                // show returns at once, so the row for the picked file is added later from the
                // file dialog's callback, not here.
                ad.show();
                if (addedscience) {
                    addNewScience();
                }
                if (addedsocial) {
                    addNewSocial();
                }
                break;
        }
        // Only the two page items set a fragment. It replaces profile_content and goes on the back
        // stack, so Back returns to this page.
        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.profile_content, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void addNewSport()
    {
        // The rules go onto rootView's own params object, which the new row then shares. addRule
        // with a verb already set replaces its anchor, so BELOW ends on the social table and ABOVE
        // on the redact button.
        layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.table_achievements_sport);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.table_achievements_science);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.table_achievements_social);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.delete_achievement);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.redact);

        // Inflating with no parent drops the layout params of the row's XML root, so params are
        // set by hand before the row is added.
        View trnew = inf.inflate(R.layout.table_row_achievements, null, false);

        EditText dates = (EditText) trnew.findViewById(R.id.dates_achievement);
        // With the default names this reads "Дата: 14.05.16-14.05.17".
        dates.setText("Дата: " + names[5] + "-" + names[6]);
        dates.setTag(tagnum * 10 + 1);

        EditText tvachName = (EditText) trnew.findViewById(R.id.name_achievement);
        tvachName.setText(names[2]);
        tvachName.setTag(tagnum * 10 + 2);

        EditText achiType = (EditText) trnew.findViewById(R.id.type_achievement);
        achiType.setText(names[3]);
        achiType.setTag(tagnum * 10 + 3);

        EditText achiMark = (EditText) trnew.findViewById(R.id.mark_achievement);
        // The default names give "Баллы: 7.0", from String.valueOf(7.0).
        achiMark.setText("Баллы: " + names[4]);
        achiMark.setTag(tagnum * 10 + 4);

        EditText address = (EditText) trnew.findViewById(R.id.address_achievement);
        address.setText("Ссылка: "+newfile);
        address.setTag(tagnum * 10 + 5);

        trnew.setLayoutParams(layoutParams);
        tlsport.addView(trnew);
        Log.d("AchievemenetAdded", "sport");
        tagnum++;
        addedsport = false;
    }

    public final void addNewSocial()
    {
        // The rules go onto rootView's params as in addNewSport, leaving this row BELOW the social
        // table and ABOVE the science table.
        layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.table_achievements_social);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.table_achievements_science);

        View trnew = inf.inflate(R.layout.table_row_achievements, null, false);

        EditText dates = (EditText) trnew.findViewById(R.id.dates_achievement);
        dates.setText("Дата: " + names[5] + "-" + names[6]);
        dates.setTag(tagnum * 10 + 1);

        EditText tvachName = (EditText) trnew.findViewById(R.id.name_achievement);
        tvachName.setText(names[2]);
        tvachName.setTag(tagnum * 10 + 2);

        EditText achiType = (EditText) trnew.findViewById(R.id.type_achievement);
        achiType.setText(names[3]);
        achiType.setTag(tagnum * 10 + 3);

        EditText achiMark = (EditText) trnew.findViewById(R.id.mark_achievement);
        achiMark.setText("Баллы: " + names[4]);
        achiMark.setTag(tagnum * 10 + 4);

        EditText address = (EditText) trnew.findViewById(R.id.address_achievement);
        address.setText("Ссылка: "+newfile);
        address.setTag(tagnum * 10 + 5);

        trnew.setLayoutParams(layoutParams);
        tlsocial.addView(trnew);

        Log.d("AchievemenetAdded", "social");
        tagnum++;
        addedsocial = false;
    }

    public final void addNewScience()
    {
        // The second BELOW replaces the first, so the params end with BELOW the science table
        // only.
        layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.table_achievements_social);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.table_achievements_science);

        View trnew = inf.inflate(R.layout.table_row_achievements, null, false);

        EditText dates = (EditText) trnew.findViewById(R.id.dates_achievement);
        dates.setText("Дата: " + names[5] + "-" + names[6]);
        dates.setTag(tagnum * 10 + 1);

        EditText tvachName = (EditText) trnew.findViewById(R.id.name_achievement);
        tvachName.setText(names[2]);
        dates.setTag(tagnum * 10 + 2);

        EditText achiType = (EditText) trnew.findViewById(R.id.type_achievement);
        achiType.setText(names[3]);
        dates.setTag(tagnum * 10 + 3);

        EditText achiMark = (EditText) trnew.findViewById(R.id.mark_achievement);
        achiMark.setText("Баллы: " + names[4]);
        dates.setTag(tagnum * 10 + 4);

        EditText address = (EditText) trnew.findViewById(R.id.address_achievement);
        address.setText("Ссылка: "+newfile);
        dates.setTag(tagnum * 10 + 5);

        trnew.setLayoutParams(layoutParams);
        // tagnum stays unchanged here, so the next row starts from the same tag base.
        tlscience.addView(trnew);
        Log.d("AchievemenetAdded","science");
        addedscience =false;
    }
    @Override
    public View onCreateView(final LayoutInflater inf, final ViewGroup container, Bundle savedInstanceState) {
        // Reset on each view creation, because the tables are inflated afresh with no added rows.
        tagnum = 0;
        // Defaults used when no achievement arrives in the arguments; names[8] joins the name and
        // type values.
        names = new String[9];

        names[0] = String.valueOf(0x55b5)  ;
        names[1] = getResources().getString(R.string.social_direction);
        names[2] = "Мероприятия вузовского уровня";
        names[3] = "Участие";
        names[4] = String.valueOf(7.0);
        names[5] = "14.05.16";
        names[6] = "14.05.17";
        names[7] = "true";
        names[8] = "Мероприятия вузовского уровня Участие";

        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        rootView = inf.inflate(R.layout.achievements, container, false);

        // Without this call, the options items would not reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        getActivity().setTitle("Достижения");
        Intent intent = getActivity().getIntent();
        // Kept for the addNew methods, which run later from dialog callbacks and need an inflater.
        this.inf = inf;
        // This local hides the message field, so ad's message further down uses this.message.
        String message = intent.getStringExtra("achievementadded");
        if (message!=null) {
            Log.d("AchievementActivityD", message);
        }
        else
        {
            Log.d("AchievementActivityD","nullllll");
        }
        // Looked up before any addNew call, since those methods append rows to these tables.
        tlsocial = (TableLayout) rootView.findViewById(R.id.table_achievements_social);

        tlscience = (TableLayout) rootView.findViewById(R.id.table_achievements_science);
        tlsport = (TableLayout) rootView.findViewById(R.id.table_achievements_sport);

        change = (Button) rootView.findViewById(R.id.redact);
        delete = (Button) rootView.findViewById(R.id.delete_achievement);

        // Lists the direction_achievement string array with the platform's spinner item layouts.
        redactadapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.direction_achievement, android.R.layout.simple_spinner_item);
        redactadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adbdelete = new AlertDialog.Builder(getActivity());
        adbdelete.setTitle("Список достижений");
        // The item order sets the index that both list dialogs receive: 0 science, 1 sport, 2
        // social.
        final String[] items = new String[] {"Научное достижение", "Спортивное достижение", "Общественное достижение"};
        adbdelete.setItems(items, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                switch (which)
                {
                    case 0:
                        // The chosen table's last row goes. Its first child is the table's title,
                        // which stays when no row was added.
                        View myRow = tlscience.getChildAt(tlscience.getChildCount() - 1);
                        // The parent here is the table itself, so the count check compares the
                        // table's children.
                        ViewGroup parent = (ViewGroup) myRow.getParent();
                        if (parent.getChildCount() > 1) parent.removeView(myRow);
                    break;
                    case 1:
                        View myRow1 = tlsport.getChildAt(tlsport.getChildCount() - 1);
                        ViewGroup parent1 = (ViewGroup) myRow1.getParent();
                        if (parent1.getChildCount() > 1) parent1.removeView(myRow1);
                    break;
                    case 2:
                        View myRow2 = tlsocial.getChildAt(tlsocial.getChildCount() - 1);
                        ViewGroup parent2 = (ViewGroup) myRow2.getParent();
                        if (parent2.getChildCount() > 1) parent2.removeView(myRow2);
                    break;
                }
            }
        });

        adbredact = new AlertDialog.Builder(getActivity());
        adbredact.setTitle("Список достижений");
        adbredact.setItems(items, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                switch (which)
                {
                    case 0:
                        // The redact list enables the table that holds the last row; setEnabled on
                        // a ViewGroup leaves its children's own enabled state as it was.
                        View myRow = tlscience.getChildAt(tlscience.getChildCount() - 1);
                        View parent = (ViewGroup) myRow.getParent();
                        parent.setEnabled(true);
                    break;
                    case 1:
                        View myRow1 = tlsport.getChildAt(tlsport.getChildCount() - 1);
                        View parent1 = (ViewGroup) myRow1.getParent();
                        parent1.setEnabled(true);
                    break;
                    case 2:
                        View myRow2 = tlsocial.getChildAt(tlsocial.getChildCount() - 1);
                        View parent2 = (ViewGroup) myRow2.getParent();
                        parent2.setEnabled(true);
                    break;
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A confirmation comes first, and only its positive button opens the table list.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                builder.setTitle("Удаление")
                        .setMessage("Удалить достижение?")
                        .setPositiveButton("Удалить", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The toast shows as soon as the list opens, before a table is
                                // chosen.
                                adbdelete.show();
                                Toast.makeText(getActivity(), "Достижение удалено", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .setCancelable(true)
                        .show();
            }
        });

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same confirmation flow as delete, but the positive button opens the redact list.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                builder.setTitle("Удаление")
                        .setMessage("Удалить достижение?")
                        .setPositiveButton("Редактировать", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                adbredact.show();
                            }
                        })
                        .setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .setCancelable(true)
                        .show();
            }
        });
        // Picks the kind of achievement: positive adds to social, negative to science and neutral
        // to sport, each only after a file is picked.
        ad = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        ad.setTitle(title);  // заголовок
        // this.message selects the field prompt, since a local named message holds the intent
        // extra.
        ad.setMessage(this.message); // сообщение
        ad.setPositiveButton(button1String, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                // java.io.File folds the doubled separators and drops the trailing one, so this
                // names the Download folder under external storage.
                mPath = new File(Environment.getExternalStorageDirectory() + "//Download//");
                // A new picker is built on each click, so listeners added on earlier clicks do not
                // carry over.
                fileDialog = new FileDialog(getActivity(), mPath, ".pdf");
                fileDialog.addFileListener(new FileDialog.FileSelectedListener() {
                    public void fileSelected(File file) {
                        Log.d(getClass().getName(), "selected file " + file.toString());
                        // Set before addNewSocial, which reads newfile for the link field.
                        newfile = file.toString();
                        Log.d("NewFile",newfile);
                        addNewSocial();

                        Log.d("Achievements","doneee!");
                    }
                });
                fileDialog.showDialog();
            }
        });
        ad.setNegativeButton(button2String, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                mPath = new File(Environment.getExternalStorageDirectory() + "//Download//");
                fileDialog = new FileDialog(getActivity(), mPath, ".pdf");
                fileDialog.addFileListener(new FileDialog.FileSelectedListener() {
                    public void fileSelected(File file) {
                        Log.d(getClass().getName(), "selected file " + file.toString());
                        newfile = file.toString();
                        Log.d("NewFile",newfile);
                        addNewScience();
                        Log.d("Achievements","doneee!");
                    }
                });
                fileDialog.showDialog();
            }
        });
        ad.setNeutralButton(button3String, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                mPath = new File(Environment.getExternalStorageDirectory() + "//Download//");
                fileDialog = new FileDialog(getActivity(), mPath, ".pdf");
                fileDialog.addFileListener(new FileDialog.FileSelectedListener() {
                    public void fileSelected(File file) {
                        Log.d(getClass().getName(), "selected file " + file.toString());
                        newfile = file.toString();
                        Log.d("NewFile",newfile);
                        addNewSport();
                        Log.d("Achievements","doneee!");
                    }
                });
                fileDialog.showDialog();
            }
        });

        // Rows are added here only if a flag was set true before the view was created.
        if (addedscience)
        {
            addNewScience();
        }
        if (addedsocial) { addNewSocial(); }

        Bundle args = getArguments();
        if (args!=null) {
            String argsstr = args.getString("data_receive");
            String argsstr2 = args.getString("achievement");
            Log.d("argsA",argsstr+"||"+argsstr2);

            if (argsstr2==null){
                Log.d("Achievemntarg",argsstr2+"=null");
            }
            else
            {
                Log.d("AAargsStr2", argsstr2);
                // "key=value,key=value" -> values only
                String[] resstr = StringUtils.split(argsstr2, ",");
                String delstr="";
                for (int i=0;i<resstr.length;i++)
                {
                    // Each pair needs text after its "=": a pair like "key=" or "key" splits to
                    // one token, and index 1 is then out of range.
                    resstr[i]= StringUtils.split(resstr[i],"=")[1];
                    delstr = delstr +","+resstr[i];
                }
                // StringUtils.split drops empty tokens, so delstr's leading comma adds none:
                // ",5,Научная деятельность" gives ["5", "Научная деятельность"]. The addNew
                // methods read up to index 6, so the string needs at least seven pairs.
                names = StringUtils.split(delstr,",");
                Log.d("AAargsStr2",delstr);
                // The second value, the direction, picks the table: social or science. Any other
                // value only logs an error.
                if (names[1].equals("Общественная деятельность")) {
                    addNewSocial();
                }
                else if(names[1].equals("Научная деятельность"))
                {
                    addNewScience();
                }
                else {
                    Log.d("AchievementError","ERROR"+delstr+"ERROR");
                }
            }
            // The data_receive value is only logged.
            if (argsstr==null){
                Log.d("Achievementsargs",argsstr+" = null");
            }
            else
            {
                Log.d("AAargsStr",argsstr);
            }
        }
        else {
            Log.d("Achievementsbundle", "null");
        }

        // rootView is also held in a field, from which the addNew methods take layout params.
        return rootView;
    }
}
