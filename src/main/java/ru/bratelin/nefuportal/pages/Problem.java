/*
 * A fragment that holds a form for one problem entry: a title, a type spinner, an all-day toggle,
 * start and end dates and times, a repeat-period spinner, place and comment fields, and an
 * attached file. Taps on the date and time fields open pickers. Their listeners write formatted
 * text back into those fields, and all of them share one Calendar. A chooser dialog opens a
 * FileDialog, and the chosen path is written into the file label. When the save item is chosen,
 * saveData joins the field texts into one string and gives it to the host activity through
 * DataPassListener, and then ScheduleForToday replaces the form. onAttach makes sure the host
 * implements that interface.
 */
package ru.bratelin.nefuportal.pages;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.bratelin.nefuportal.CustimImageSpinner.CustomAdapter;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.filedialog.FileDialog;

public  class Problem extends Fragment {


    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept;
    }

    /**
     * Only the floating button's click listener changes this flag, setting it to false. Nothing in
     * this class sets it back to true.
     */
    private boolean intercept=true;

    private Button changeBtn;
    private ToggleButton tb;
    private  CustomAdapter customAdapter;
    private EditText title, tvt1,tvt2;
    private EditText tvd1, tvd2;
    private TextView tvt;
    private Bundle bundl;
    /**
     * Both date listeners, both time listeners and updateLabel share this calendar, and every
     * picker opens on its current values. So a picker starts from whatever date or time was last
     * chosen in either field.
     */
    private Calendar myCalendar;


    private AutoCompleteTextView actvplace;
    private AutoCompleteTextView actvcomment;
    private String type;
    private String weekDay;
    private Spinner priv,per;
    private String period;
    private  FileDialog fileDialog;
    private File mPath;
    private TextView chooseFile ;
    private DatePickerDialog.OnDateSetListener date1, date2;
    private TimePickerDialog.OnTimeSetListener time1, time2;

    private String[] fileEndsWithDoc = {".*"};
    private String[] fileEndsWithImg = {".*"};
    private  String [] autoplace = new String[] {
    "норка", "речка", "лес" , "дюшш" , "СВФУ" , "дом" };
    private   String [] autocomment = new String[] {
"хорошо", "отлично", "плохо" , "средне" , "так себе" , "супер", "ужасно", "беспредел", "весело", "здесь был Вася" };
    private  String [] fileNames = new String[] {
            "Документ", "Рисунок"
    };
    /**
     * This array pairs by index with fileNames: index 0 is Документ and index 1 is Рисунок. These
     * positions become the which values handled in the chooser's switch.
     */
    private int [] fileIcons = new int[]{
            R.drawable.schedule1, R.drawable.ads1};


    private Calendar c = Calendar.getInstance();

    private Menu menusch = null;
    private MenuInflater inf = null;


    /**
     * onAttach sets this to the host activity, and saveData calls it, so saving only works while
     * the fragment is attached.
     */
    DataPassListener mCallback;


    public interface DataPassListener {
        public void passData(String data);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


        try {
            // The cast does the check. A host that does not implement DataPassListener fails here
            // with a ClassCastException that names the activity.
            mCallback = (DataPassListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DataPassListener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is stored because onOptionsItemSelected reads it, so this callback must run
        // before any item is handled. Nothing is inflated here, and the findItem results are used
        // directly, so the host's menu must already contain the save and web-search items.
        menusch=menu;
        menusch.findItem(R.id.save).setVisible(true);
        menusch.findItem(R.id.action_websearch).setVisible(false);
        inf=inflater;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        menusch.setGroupVisible(R.id.action_websearch, false);
        menusch.findItem(R.id.save).setVisible(true);


        Fragment fragment = null;
        // Only the save item is handled. Any other item leaves fragment null, so no navigation
        // happens and the call goes straight to the superclass.
        switch (item.getItemId()) {


            case R.id.save:


                // saveData runs before the replace, so the field texts are read and sent to the
                // host while this form's views still exist.
                saveData();
                fragment = new ScheduleForToday();
                break;

        }

        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.profile_content, fragment);
            // Because the transaction is on the back stack, Back returns to this form.
            transaction.addToBackStack(null);
            transaction.commit();
        }

        return super.onOptionsItemSelected(item);

    }
    public void saveData(){


        // Eleven values are joined with ", " in a fixed order and ended with a period: title,
        // type, toggle text, start time, end time, start date, end date, period, place, comment
        // and file label. Times come before dates, and the receiver has to split the string in
        // this same order.
        String fnew =  title.getText() +", "+ priv.getSelectedItem().toString() + ", "+
                tb.getText() + ", " + tvt1.getText() + ", " + tvt2.getText() + ", " +
                tvd1.getText() + ", " + tvd2.getText() + ", " + per.getSelectedItem().toString() +
                ", " + actvplace.getText()+ ", " + actvcomment.getText() + ", " + chooseFile.getText() + ".";
        Log.d("Problemnew", "ok");
    mCallback.passData(fnew);
        Log.d("mCallback", mCallback.toString());
        // The log rebuilds the same text instead of reusing fnew. If the format changes, both
        // expressions must be edited to keep the log in step with what is passed.
        Log.d("mCallbackString", title.getText() +", "+ priv.getSelectedItem().toString() + ", "+
                tb.getText() + ", " + (tvt1.getText().toString()) + ", " + tvt2.getText() + ", " +
                tvd1.getText() + ", " + tvd2.getText() + ", " + per.getSelectedItem().toString() +
                ", " + actvplace.getText()+ ", " + actvcomment.getText() + ", " + chooseFile.getText() + ".");

    }

    /** Writes a weekday label and the chosen date into the given field **/
    private void updateLabel(EditText tvd) {

        // SimpleDateFormat here uses the device's default locale and time zone.
        String myFormat = "dd.MM.yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        // DAY_OF_WEEK counts from Sunday as 1, so adding 6 and wrapping gives 1 for Monday.
        int weekDayNumber = myCalendar.get(Calendar.DAY_OF_WEEK) + 6;
        while (weekDayNumber > 7) weekDayNumber -=7;

        // For example, Wednesday is DAY_OF_WEEK 4; adding 6 gives 10, which wraps to 3, so the
        // label is Ср. Sunday is 1; adding 6 gives exactly 7, so there is no wrap and the label is
        // Вс. Inputs 1 to 7 always land in 1 to 7, so valid calendar values never reach the
        // default branch.
        switch (weekDayNumber){
            case 1: weekDay = "Пн"; break;
            case 2: weekDay = "Вт"; break;
            case 3: weekDay = "Ср"; break;
            case 4: weekDay = "Чт"; break;
            case 5: weekDay = "Пт"; break;
            case 6: weekDay = "Сб"; break;
            case 7: weekDay = "Вс"; break;
            default: weekDay = "Ошибка";
                Log.d("weekday=", Integer.toString (weekDayNumber));
        }
        // The field ends up reading like Ср, dd.MM.yy with the date filled in. weekDay also keeps
        // the last label on the fragment.
        tvd.setText(weekDay +", "+ sdf.format(myCalendar.getTime()));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        // Without this call, the menu callbacks above are not delivered to this fragment, so the
        // save item would do nothing here.
        setHasOptionsMenu(true);


        View v = inflater.inflate(R.layout.problem, container, false);
        final LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.problem_layout);
        changeBtn = (Button) v.findViewById(R.id.changeProblem);
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        title = (EditText) v.findViewById(R.id.problem_title);
        title.setClickable(false);
        tb = (ToggleButton) v.findViewById(R.id.all_day_toggle);
        tb.setClickable(false);
        // The assets must contain fonts/calibri_bold.ttf. Typeface.createFromAsset throws a
        // RuntimeException when the file is missing, and that stops the view from being created.
        title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_bold.ttf"));
        tvt = (TextView) v.findViewById(R.id.toggle_text);
        tvt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/calibri_bold.ttf"));
        tvd1 = (EditText) v.findViewById(R.id.date1);
        tvt1 = (EditText) v.findViewById(R.id.time1);
        tvd2 = (EditText) v.findViewById(R.id.date2);
        tvt2 = (EditText) v.findViewById(R.id.time2);
        chooseFile = (TextView) v. findViewById(R.id.choose_file);
        // The click listener set near the end of this method makes the view clickable again, so
        // taps still open the attachment chooser.
        chooseFile.setClickable(false);
        // setOnClickListener makes a view clickable, so the setClickable(false) call above does
        // not stop taps on the toggle.
        tb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A ToggleButton flips its state before its click listener runs, so this check
                // sees the new text. When the text equals Вкл, the time fields are hidden with
                // INVISIBLE, which keeps their space in the layout. This depends on the button's
                // on-text being exactly that string.
                if (tb.getText().equals("Вкл")) {
                    tvt1.setVisibility(View.INVISIBLE);
                    tvt2.setVisibility(View.INVISIBLE);
                } else {


                    tvt1.setVisibility(View.VISIBLE);
                    tvt2.setVisibility(View.VISIBLE);
                }

            }
        });



        myCalendar = Calendar.getInstance();

        date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged. Both
                // date listeners write into the same calendar, so picking the end date replaces
                // the values the start date left there.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(tvd1);
            }

        };

        date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(tvd2);
            }

        };




        tvd1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker opens on the date held in myCalendar, which may be the date last
                // picked for the other field.
                new DatePickerDialog(getActivity(), date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        tvd1.setClickable(false);

        tvd2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new DatePickerDialog(getActivity(), date2, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        tvd2.setClickable(false);







        time1 = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only hour and minute are set, so the last picked day stays in place. HH:mm is
                // 24-hour and zero-padded, so hour 9 and minute 5 become 09:05.
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minute);

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

                tvt1.setText(sdf.format(myCalendar.getTime()));
            }
        };
        time2 = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minute);

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

                tvt2.setText(sdf.format(myCalendar.getTime()));
            }
        };

        tvt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The final true selects 24-hour mode, which matches the HH:mm text written by
                // time1 and time2.
                new TimePickerDialog(getActivity(), time1, myCalendar
                        .get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE),
                        true).show();
            }
        });

        tvt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new TimePickerDialog(getActivity(), time2, myCalendar
                        .get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE),
                        true).show();
            }
        });

        actvplace = (AutoCompleteTextView) v. findViewById(R.id.placeproblem);
        actvcomment = (AutoCompleteTextView) v. findViewById(R.id.commentproblem);

        priv = (Spinner) v. findViewById(R.id.problem_spinner);
        // The entries come from the problemlist array resource. The current item becomes the
        // second value in the saved string.
        ArrayAdapter<CharSequence> adapterpriv = ArrayAdapter
                .createFromResource(getActivity(), R.array.problemlist, android.R.layout.simple_spinner_item);


        adapterpriv.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Применяем адаптер к элементу spinner
        priv.setAdapter(adapterpriv);
        priv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                // saveData reads priv.getSelectedItem directly, so the type field set here has no
                // effect on the saved string.
                type = view.toString();
            }

            @Override
            public void onNothingSelected(AdapterView <?> arg0) {

            }


        });



        per = (Spinner) v. findViewById(R.id.periodic_problem);
        ArrayAdapter<CharSequence> adapterper = ArrayAdapter
                .createFromResource(getActivity(), R.array.periodlist, android.R.layout.simple_spinner_item);


        adapterper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Применяем адаптер к элементу spinner
        per.setAdapter(adapterper);
                per.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                // As with priv, saveData reads per.getSelectedItem directly and does not use
                // period.
                period = view.toString();
            }

            @Override
            public void onNothingSelected(AdapterView <?> arg0) {

            }


        });




        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);

        // This cast needs the button's parent to be a LinearLayout. Any other parent makes it
        // throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fab.getLayoutParams();

        // The margins grow by fractions of the button's current size, and the int cast truncates
        // the result. A width of 56 adds 95 (56 × 1.7 = 95.2), and a height of 56 adds 14.
        params.rightMargin += (int) (fab.getWidth() * 1.7);
        params.bottomMargin += (int) (fab.getHeight() * 0.25);

        fab.setLayoutParams(params);

        fab.setClickable(true);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                intercept = false;
            }
        });
        // The adapter is built once per view creation and reused by every chooser dialog opened
        // from the file label.
        customAdapter = new CustomAdapter(getActivity(),fileIcons,fileNames);
        /**create a file dialog event  */
        chooseFile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("Что вы хотели бы прикрепить?")
                        .setAdapter(customAdapter, new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which){
                                switch (which) {
                                    case 0:
                                        // java.io.File collapses the doubled separators, so this
                                        // points to a documents folder directly under external
                                        // storage. Case 1 does the same for DCIM.
                                        mPath = new File(Environment.getExternalStorageDirectory() + "//documents//");
                                        fileDialog = new FileDialog(getActivity(), mPath, ".*");
                                        fileDialog.addFileListener(new FileDialog.FileSelectedListener() {
                                            public void fileSelected(File file) {
                                                Log.d(getClass().getName(), "selected file " + file.toString());
                                                // The label keeps the Выбранный файл: prefix, and
                                                // saveData copies this text as its last value. So
                                                // the host receives the prefix together with the
                                                // path.
                                                chooseFile.setText("Выбранный файл:" + file.toString());
                                            }
                                        });
                                        fileDialog.showDialog();
                                        break;
                                    case 1:

                                        mPath = new File(Environment.getExternalStorageDirectory() + "//DCIM//");
                                        fileDialog = new FileDialog(getActivity(), mPath, ".*");
                                        fileDialog.addFileListener(new FileDialog.FileSelectedListener() {
                                            public void fileSelected(File file) {
                                                Log.d(getClass().getName(), "selected file " + file.toString());
                                                chooseFile.setText("Выбранный файл:" + file.toString());
                                            }
                                        });
                                        fileDialog.showDialog();
                                        break;
                                    default:
                                        Toast.makeText(getActivity(), "Ошибка", Toast.LENGTH_LONG).show();

                                }
                                // The chooser closes right after the file dialog is shown. The
                                // chosen file arrives later through the listener.
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();}
        });


                    return v;

}

    /**
     * This method is empty and is not the handler given to the time pickers; those dialogs call
     * time1 and time2.
     */
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    }
}
