/*
 * Drives a form for creating, editing and deleting one portfolio achievement. Three cascading
 * spinners are filled from Datasets: direction, then work type, then sub-type. Picking a sub-type
 * fixes the score and the sub-type id that is sent to the server. save() and delete() set the
 * shared method field, then start a GetData task that builds the request from that field and from
 * source. A success callback may then upload a chosen PDF. When an existing record is opened,
 * init() replays its stored path through the listener chain, and the init flags keep that replay
 * from marking the form modified.
 */
package ru.bratelin.nefuportal.achievement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.Animation;
import ru.bratelin.nefuportal.base.BaseEditFragment;
import ru.bratelin.nefuportal.base.FontManager;
import ru.bratelin.nefuportal.base.OnPostCallback;
import ru.bratelin.nefuportal.base.OnPostCallbackStream;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.base.Validate;
import ru.bratelin.nefuportal.filedialog.FileDialog;
import ru.bratelin.nefuportal.model.Achievement;
import ru.bratelin.nefuportal.model.GetDictPortfolioWorkSubTypes;
import ru.bratelin.nefuportal.model.GetDictPortfolioWorkTypes;
import ru.bratelin.nefuportal.model.storage.DatasetAdapterPrompt;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.model.storage.Files;
import ru.bratelin.nefuportal.pages.HttpHandler;

/**
 * Edit screen for a single Achievement, run by the BaseEditFragment lifecycle through init,
 * validate, save, delete and clickButton. It reads and writes the inherited source and dataState
 * fields.
 */
public class ItemAchievementFragment extends BaseEditFragment {

    static String TAG = "TEST_Item\u0410chievFragment";

    /**
     * Static handle to the most recently created instance, assigned in onCreate. The spinner
     * listeners call setModified through it.
     */
    public static ItemAchievementFragment self;

    @BindView(R.id.spinTypeAchievement) public AppCompatSpinner spinTypeAchievement;
    @BindView(R.id.spinLevelAchievement) public AppCompatSpinner spinLevelAchievement;
    @BindView(R.id.textScoreAchievement) public TextView textScoreAchievement;
    @BindView(R.id.textStartDateAchievement) public TextView textStartDateAchievement;
    @BindView(R.id.textEndDateAchievement) public TextView textEndDateAchievement;
    @BindView(R.id.textParticipantAchievement) public Spinner spinParticipantAchievement;
    @BindView(R.id.buttonScanAchievement) public TextView buttonScanAchievement;
    @BindView(R.id.markTypeAchievement) public TextView markTypeAchievement;
    @BindView(R.id.markLevelAchievement) public TextView markLevelAchievement;
    @BindView(R.id.markScoreAchievement) public TextView markScoreAchievement;
    @BindView(R.id.markPeriodAchievement) public TextView markPeriodAchievement;
    @BindView(R.id.markParticipantAchievement) public TextView markParticipantAchievement;
    @BindView(R.id.markUploadAchievement) public TextView markUploadAchievement;
    @BindView(R.id.buttonDeleteFileAchievement) public TextView buttonDeleteFileAchievement;

    /**
     * Spinner positions restored from an existing record. Each is the dictionary index plus one,
     * because position 0 of every spinner is the prompt row.
     */
    private int iTypeAchievement = 0;
    private int iLevelAchievement = 0;
    private int iParticipantAchievement = 0;
    /**
     * These flags are true only while init() replays a saved record. Each spinner's listener
     * clears its own flag on its first real selection instead of calling setModified, so opening a
     * record does not count as an edit.
     */
    private boolean initTypeAchievement = false;
    private boolean initLevelAchievement = false;
    private boolean initParticipantAchievement = false;

    /**
     * Copied onto the record during an update.
     */
    private boolean hasScan = false;

    /**
     * Name of the sub-type picked in the participant spinner.
     */
    private String participant = "";

    /**
     * Base endpoint. save() and delete() append the student id, and for update and delete also the
     * work id.
     */
    private String url = Datasets.URL + "/api/Portfolio/";

    /**
     * maxid comes from the fragment arguments and gives a new record its temporary id.
     * portfolioWorkSubTypeId is set by the participant spinner and goes into the request body.
     * studentPortfolioWorkId is the server-side record id used in the update, delete and file
     * URLs.
     */
    private int maxid, portfolioWorkSubTypeId, studentPortfolioWorkId;
    /**
     * Full path of a PDF chosen in clickButton. A non-null value means an upload is still pending
     * for the next successful save. Deleting the file on the server resets it to null.
     */
    private String filename = null;
    /**
     * HTTP verb read by GetData.doInBackground on the worker thread. It must be assigned before
     * each execute call.
     */
    private String method;

    public static ItemAchievementFragment newInstance(String param1, String param2) {
        ItemAchievementFragment fragment = new ItemAchievementFragment();
        return fragment;
    }

    public ItemAchievementFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Arguments carry the record to edit and the largest existing id. Without arguments these
        // fields keep whatever value they already had.
        if (getArguments() != null) {
            source = getArguments().getParcelable("\u0410chievement");
            maxid = getArguments().getInt("TheMaximumId");
            Log.d(TAG, "themaxid=" + maxid);
        }
        Achievement achievement = (Achievement) source;
        // Taking the id here lets the file-delete URL be built even before any save has run.
        if(achievement != null) studentPortfolioWorkId = achievement.id;
        self = this;
    }

    private void query() {
        GetData getData = new GetData(null);
        getData.execute(this.url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_item_achievement, container, false);
        // Views must be bound before init() touches any of the annotated fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void init() {

        super.init();

        initFont();

        // The fragment itself is a TextWatcher. It is detached from the score field because the
        // participant spinner writes the score programmatically.
        textScoreAchievement.removeTextChangedListener(this);

        // Top spinner over the portfolio directions, with the type hint shown as the prompt row.
        DatasetAdapterPrompt a = new DatasetAdapterPrompt(ProfileActivity.activity,
                R.layout.spinner_item, R.id.itemText,
                Datasets.mGetDictPortfolioDirections, getResources().getString(R.string.hintTypeAchievement));
        spinTypeAchievement.setAdapter(a);
        spinTypeAchievement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, String.format("spinTypeAchievement %d", position));

                ArrayList<Parcelable> groupWorkTypes = null;

                // The selected position is shifted past the prompt row to index the grouped work
                // types. For example, position 3 selects group 2. On the prompt row a null list is
                // used instead, and the level spinner is disabled.
                if (position > 0) {
                    groupWorkTypes = Datasets.groupPortfolioWorkTypes.get(position - 1);
                }
                DatasetAdapterPrompt adapter = new DatasetAdapterPrompt(ProfileActivity.activity,
                        R.layout.spinner_item, R.id.itemText, groupWorkTypes, getResources().getString(R.string.hintLevelAchievement));
                spinLevelAchievement.setAdapter(adapter);
                spinLevelAchievement.setEnabled(position > 0);

                if (position > 0) {
                    ((DatasetAdapterPrompt)((Spinner)parent).getAdapter()).setSelect(position);
                    // During a replay the first real selection only consumes the flag. Otherwise
                    // the user changed the direction and the form is marked modified.
                    if (!initTypeAchievement) {
                        self.setModified();
                    } else initTypeAchievement = false;

                }
                // While a replay is pending, the level position is re-applied to the freshly built
                // adapter. The count check skips positions the new list does not contain.
                if( initLevelAchievement && iLevelAchievement < spinLevelAchievement.getCount() ) {
                    spinLevelAchievement.setSelection(iLevelAchievement);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d(TAG, "onNothingSelected");
            }

        });

        spinLevelAchievement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, String.format("spinLevelAchievement %d", position));

                ArrayList<Parcelable> participants = null;
                DatasetAdapterPrompt adapterTypeLevel = (DatasetAdapterPrompt)((Spinner)parent).getAdapter();
                if(position > 0) {
                    // The chosen work type's id is looked up in idGetDictPortfolioWorkTypes, and
                    // the resulting index selects its sub-type group. For example, id 15 at index
                    // 4 uses groupPortfolioWorkSubTypes.get(4). An id that is not found leaves the
                    // list null.
                    int pos = Datasets.idGetDictPortfolioWorkTypes.indexOf(((GetDictPortfolioWorkTypes) adapterTypeLevel.getItem(position)).id);
                    if (pos != -1) participants = Datasets.groupPortfolioWorkSubTypes.get(pos);
                }

                DatasetAdapterPrompt adapter = new DatasetAdapterPrompt(ProfileActivity.activity,
                        R.layout.spinner_item, R.id.itemText, participants, getResources().getString(R.string.hintParticipantAchievement));
                spinParticipantAchievement.setAdapter(adapter);
                spinParticipantAchievement.setEnabled(position > 0);

                if (position > 0) {
                    adapterTypeLevel.setSelect(position);
                    if( !initLevelAchievement )
                        self.setModified();
                    else initLevelAchievement = false;
                }

                // Completes the replay at the last level, under the same bounds check as the level
                // spinner.
                if(initParticipantAchievement && iParticipantAchievement < spinParticipantAchievement.getCount()) {
                    spinParticipantAchievement.setSelection(iParticipantAchievement);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinParticipantAchievement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, String.format("spinParticipantAchievement %d", position));
                if(position > 0) {
                    DatasetAdapterPrompt adapterParticipant = (DatasetAdapterPrompt)((Spinner)parent).getAdapter();
                    adapterParticipant.setSelect(position);
                    // The chosen sub-type supplies the participant name, the id sent on save, and
                    // its mark, which is shown as the score.
                    participant = ((GetDictPortfolioWorkSubTypes)adapterParticipant.getItem(position)).name;
                    portfolioWorkSubTypeId = ((GetDictPortfolioWorkSubTypes)adapterParticipant.getItem(position)).id;
                    textScoreAchievement.setText(String.valueOf(((GetDictPortfolioWorkSubTypes)adapterParticipant.getItem(position)).mark));
                    if( !initParticipantAchievement )
                        self.setModified();
                    else initParticipantAchievement = false;
                }
                else {
                    // With the prompt row selected, the score shows zero.
                    textScoreAchievement.setText("0.0");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        textStartDateAchievement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The end of the period is never typed. It is always derived from the start text
                // through Achievement.getEndPeriodFrom.
                textEndDateAchievement.setText(Achievement.getEndPeriodFrom(s.toString()));
            }
        });

        buttonDeleteFileAchievement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Removal of the attached file on the server happens only after the user confirms
                // the dialog.
                Validate.ShowAlertDialog(view,
                        getResources().getString(R.string.msgConfirmDeleteFile),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // The file is addressed by the student's id and the current
                                // work id, as in ".../api/Files/portfolio/42/7".
                                new Files().delete(String.format("%s/%s/%d/%d", Datasets.URL, "api/Files/portfolio",
                                        ProfileActivity.getStudId(), studentPortfolioWorkId),
                                        new OnPostCallbackStream() {
                                            @Override
                                            public void onCallback(ReturnData data) {
                                                // A result code of 0 counts as success. The button
                                                // then goes back to the upload hint and filename is
                                                // cleared, so the next save does not upload a file.
                                                if( data.code == 0 ) {
                                                    buttonDeleteFileAchievement.setEnabled(false);
                                                    buttonScanAchievement.setText(getResources().getString(R.string.hintScanUpload));
                                                    filename = null;
                                                }
                                                else {
                                                    Validate.ShowError(ProfileActivity.activity.getCurrentFocus(),
                                                            ProfileActivity.activity.getResources().getString(R.string.msgErrorDeleteFile));
                                                }
                                            }
                                        });
                            }
                        }, null);

            }
        });

        // Existing records are copied into the form. A NEW record keeps the empty prompt state.
        if (source != null && dataState != RecordDataState.NEW) {
            Achievement c = (Achievement) source;

            textStartDateAchievement.setText(c.getStartPeriod(Datasets.dateFormatPeriod));
            // A non-empty link means a file is already attached. Its name is shown, and the delete
            // button is enabled.
            if( c.link.length() > 0 ) {
                buttonScanAchievement.setText(c.nameDoc);
                buttonDeleteFileAchievement.setEnabled(true);
            }
            else buttonDeleteFileAchievement.setEnabled(false);

            // The spinners open on the record's direction, work type and sub-type; position 0 of
            // each is the prompt row.
            ArrayList<Integer> path = Datasets.getDictPortfolioPath(c.portfolioWorkSubTypeId);
            // The path holds three 0-based indexes, each shifted by one for the prompt row, so [2,
            // 0, 5] becomes positions 3, 1 and 6. Only the type spinner is set here. Its listener
            // selects the level, and the level listener selects the participant.
            if (path != null) {
                iTypeAchievement = path.get(0) + 1;
                iLevelAchievement = path.get(1) + 1;
                iParticipantAchievement = path.get(2) + 1;
                initTypeAchievement = initLevelAchievement = initParticipantAchievement = true;
                spinTypeAchievement.setSelection(iTypeAchievement);
            }
        }
        // Clicks on the scan button are handled by the fragment as its View.OnClickListener.
        buttonScanAchievement.setOnClickListener(this);
    }

    /**
     * Fields are checked in order: type, level, participant, then start date. The method returns
     * false at the first failure, outlines that field in red and animates its mark from blue to
     * red. Fields that pass are outlined in gray and their mark is animated back to blue. Fields
     * after a failure keep their earlier styling.
     */
    @Override
    public boolean validate() {

        int textcolorBlue = getResources().getColor(R.color.colorAdditionalBlue);
        int textcolorRed = getResources().getColor(R.color.colorRedNumba1);

        if(spinTypeAchievement.getSelectedItemPosition() == 0) {
            spinTypeAchievement.setBackground(getResources().getDrawable(R.drawable.rounded_corner_red));
            Animation.textColor(markTypeAchievement, textcolorBlue, textcolorRed);
            return false;
        } else {
            spinTypeAchievement.setBackground(getResources().getDrawable(R.drawable.rounded_corner_gray));
            Animation.textColor(markTypeAchievement, textcolorRed, textcolorBlue);
        }

        if(spinLevelAchievement.getSelectedItemPosition() == 0) {
            spinLevelAchievement.setBackground(getResources().getDrawable(R.drawable.rounded_corner_red));
            Animation.textColor(markLevelAchievement, textcolorBlue, textcolorRed);
            return false;
        } else {
            spinLevelAchievement.setBackground(getResources().getDrawable(R.drawable.rounded_corner_gray));
            Animation.textColor(markLevelAchievement, textcolorRed, textcolorBlue);
        }

        if(spinParticipantAchievement.getSelectedItemPosition() == 0) {
            spinParticipantAchievement.setBackground(getResources().getDrawable(R.drawable.rounded_corner_red));
            Animation.textColor(markParticipantAchievement, textcolorBlue, textcolorRed);
            return false;
        } else {
            spinParticipantAchievement.setBackground(getResources().getDrawable(R.drawable.rounded_corner_gray));
            Animation.textColor(markParticipantAchievement, textcolorRed, textcolorBlue);
        }

        if( textStartDateAchievement.getText().length() == 0 ) {
            textStartDateAchievement.setBackground(getResources().getDrawable(R.drawable.rounded_corner_red));
            Animation.textColor(markPeriodAchievement, textcolorBlue, textcolorRed);
            return false;
        } else {
            textStartDateAchievement.setBackground(getResources().getDrawable(R.drawable.rounded_corner_gray));
            Animation.textColor(markPeriodAchievement, textcolorRed, textcolorBlue);
        }

        return true;
    }

    @Override
    public void save() {

        // The student id comes from the "profile" shared preferences and is used in the record and
        // file URLs.
        String studId = getActivity().getSharedPreferences(
                "profile",
                Context.MODE_PRIVATE).getString("studId", null);

        // A NEW record is POSTed to the base URL plus the student id. The response body is
        // expected to carry the new record's id.
        if(dataState == RecordDataState.NEW) {

            method = "POST";
            Log.d(TAG, "url=" + url);

            Float score = (float) 0;
            try { score = Float.valueOf(textScoreAchievement.getText().toString());}
            catch (Exception e) { Log.e(TAG, "error=" + e.toString()); }
            String startPeriodDate = textStartDateAchievement.getText().toString(),
                   endPeriodDate = textEndDateAchievement.getText().toString();

            Achievement ac = new Achievement();
            // The record gets a local id of maxid + 1 until the server's id replaces it in the
            // callback.
            ac.id = maxid + 1;
            ac.nameLevel = spinLevelAchievement.getSelectedItem().toString();
            ac.setStartDate(startPeriodDate, Datasets.dateFormatPeriod);
            // source must be set before execute, because doInBackground reads its start date to
            // build the request body.
            source = ac;

            GetData getData = new GetData(new OnPostCallback() {
                @Override
                public void onCallback(ReturnData data) {
                    Log.d(TAG, String.format("studentPortfolioWorkId = %s filename = %s", data, filename));
                    try {
                        // Codes 200 and 0 are accepted. A body that does not parse as an integer
                        // falls to the generic catch, which shows the file-not-linked message.
                        if( data.code == 200 || data.code == 0 ) {
                            studentPortfolioWorkId = Integer.valueOf( data.value.trim() );
                            ((Achievement) source).id = studentPortfolioWorkId;
                            // The PDF is uploaded only after the record exists, because its URL
                            // needs the server's record id.
                            if( filename != null ) {
                                new Files().post(String.format("%s/%s/%s/%d", Datasets.URL, "api/Files/portfolio",
                                        studId, studentPortfolioWorkId),
                                        filename, new OnPostCallback() {
                                            @Override
                                            public void onCallback(ReturnData data) {
                                                Log.d(TAG, "post file: " + data.value);
                                            }
                                        });
                            }
                        }
                        else {
                            // Any other code is turned into an IOException, so the first catch
                            // shows the not-saved message.
                            throw new IOException(ProfileActivity.activity.getResources().getString(R.string.msgAchievementNotSaved));
                        }
                    } catch (IOException ex) {
                        Validate.ShowError(ProfileActivity.activity.getCurrentFocus(), ex.getMessage());
                    } catch (Exception e) {
                        Validate.ShowError(ProfileActivity.activity.getCurrentFocus(), ProfileActivity.activity.getResources().getString(R.string.msgFileNotLinked));
                    }
                }
            });
            getData.execute(this.url + studId);

            Log.d(TAG, "INSERT");
        } else if(dataState == RecordDataState.UPDATE) {

            // An existing record is PUT to the base URL plus student id and record id, with the
            // same body and the same upload step as an insert.
            method = "PUT";
            Achievement ac = (Achievement)source;
            Log.d(TAG, "url=" + url);

            this.studentPortfolioWorkId = ac.id;
            ac.nameLevel = spinLevelAchievement.getSelectedItem().toString();
            String startPeriodDate = textStartDateAchievement.getText().toString();
            ac.setStartDate(startPeriodDate, Datasets.dateFormatPeriod);
            // Copies the hasScan field onto the record.
            ac.hasScan = this.hasScan;

            GetData getData = new GetData(new OnPostCallback() {
                @Override
                public void onCallback(ReturnData data) {
                    Log.d(TAG, String.format("studentPortfolioWorkId = %s filename = %s", data, filename));
                    try {
                        if( data.code == 200 || data.code == 0 ) {
                            if( filename != null ) {
                                new Files().post(String.format("%s/%s/%s/%d", Datasets.URL, "api/Files/portfolio",
                                        studId, studentPortfolioWorkId),
                                        filename, new OnPostCallback() {
                                            @Override
                                            public void onCallback(ReturnData data) {
                                                Log.d(TAG, "post file: " + data.value);
                                            }
                                        });
                            }
                        }
                        else {
                            throw new IOException(ProfileActivity.activity.getResources().getString(R.string.msgAchievementNotSaved));
                        }
                    } catch (IOException ex) {
                        Validate.ShowError(ProfileActivity.activity.getCurrentFocus(), ex.getMessage());
                    } catch (Exception e) {
                        Validate.ShowError(ProfileActivity.activity.getCurrentFocus(), ProfileActivity.activity.getResources().getString(R.string.msgFileNotLinked));
                    }
                }
            });
            getData.execute(this.url + studId + "/" + studentPortfolioWorkId);

            Log.d(TAG, "UPDATE");
        }
    }

    /**
     * Sends a DELETE without a body and returns true at once. The server's answer arrives later in
     * the callback.
     */
    @Override
    public boolean delete() {

        method = "DELETE";
        Achievement ac = (Achievement) source;
        Log.d(TAG, "DELETE");
        this.studentPortfolioWorkId = ac.id;
        String studId = getActivity().getSharedPreferences(
                "profile",
                Context.MODE_PRIVATE).getString("studId", null);

        GetData getData = new GetData(new OnPostCallback() {
            @Override
            public void onCallback(ReturnData data) {

                // On code 200 or 0 the achievement list is reloaded. Any other code shows an
                // error.
                if( data.code == 200 || data.code == 0 ) {
                    // After a successful delete the list is refreshed through
                    // AchievementFragment.self.
                    AchievementFragment.self.query();
                }
                else {
                    Validate.ShowError(ProfileActivity.activity.getCurrentFocus(),
                            ProfileActivity.activity.getResources().getString(R.string.msgErrorDeleteAchievement));
                }
            }

        });
        getData.execute(this.url + studId + "/" + this.studentPortfolioWorkId);

        return true;
    }

    /**
     * Opens a file picker on the documents folder of external storage, filtered to .pdf. Choosing
     * a file only remembers it; save() performs the upload.
     */
    @Override
    public void clickButton(View view) {

        File dir = new File(Environment.getExternalStorageDirectory() + "//documents//");

        FileDialog FileSelectDialog = new FileDialog(getActivity(), dir, ".pdf");
        FileSelectDialog.addFileListener(new FileDialog.FileSelectedListener() {
            @Override
            public void fileSelected(File file) {
                // The button shows only the last path segment, so
                // "/storage/emulated/0/documents/cert.pdf" is shown as "cert.pdf".
                filename = file.toString();
                String[] tokens = filename.split("/");
                buttonScanAchievement.setText( tokens[tokens.length-1] );
                buttonDeleteFileAchievement.setEnabled(true);
                setModified();
            }
        });

        FileSelectDialog.showDialog();
    }

    /**
     * Background task that performs one request. It reads the outer method, source and
     * portfolioWorkSubTypeId at run time, so those must be set before execute.
     */
    private class GetData extends AsyncTask<String, Void, ReturnData> {
        private OnPostCallback listener = null;
        public GetData(OnPostCallback listener) {
            this.listener = listener;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected ReturnData doInBackground(String... args) {

            HttpHandler sh;

            // DELETE carries no body. Every other verb sends JSON with the record's start date,
            // suffixed with "Z", and the chosen sub-type id.
            if( method == "DELETE" ) {
                sh = new HttpHandler(method);
            }
            else {
                JSONObject data = new JSONObject();
                Achievement ac = (Achievement) source;
                try {
                    data.put("dateStart", ac.startDate + "Z");
                    data.put("portfolioWorkSubTypeId", portfolioWorkSubTypeId);

                    Log.d(TAG, "dt=" + data.toString());
                } catch (JSONException e) {
                    Log.d(TAG, "dtError");
                    e.printStackTrace();
                    // If the body cannot be built, no request is sent and the task's result is
                    // null.
                    return null;
                }
                sh = new HttpHandler(method, data);
            }

            ReturnData result = sh.makeServiceCall(args[0]);
            Log.d(TAG, "response: " + result);
            return result;
        }

        /**
         * Runs on the UI thread, so callbacks may update views directly. A task created without a
         * listener simply ends here.
         */
        @Override
        protected void onPostExecute(ReturnData result) {
            super.onPostExecute(result);
            if( listener != null )
                listener.onCallback(result);
        }
    }

    private void initFont() {

        // The marks and the delete button use the Font Awesome icon font, so their text is drawn
        // as icons.
        Typeface tp = FontManager.getTypeface(getContext(),"fonts/fontawesome-webfont.ttf");
        this.buttonDeleteFileAchievement.setTypeface(tp);
        this.markTypeAchievement.setTypeface(tp);
        this.markLevelAchievement.setTypeface(tp);
        this.markPeriodAchievement.setTypeface(tp);
        this.markParticipantAchievement.setTypeface(tp);
        this.markScoreAchievement.setTypeface(tp);
        this.markUploadAchievement.setTypeface(tp);
    }

    /**
     * Whenever the base class allows leaving, the achievement list is reloaded so it reflects any
     * saves made here.
     */
    @Override
    public boolean onBackPressed() {
        boolean doBack = super.onBackPressed();
        if(doBack) {
            Log.d(TAG, "onBackPressed");
            AchievementFragment.self.query();
        }
        return doBack;
    }
}
