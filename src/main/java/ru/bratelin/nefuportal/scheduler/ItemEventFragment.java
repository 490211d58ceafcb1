/*
 * Edit form for one calendar event: it shows an existing event's fields and posts a new one to the
 * server. onCreate reads the event from the "ItemEvent" argument into source, onCreateView binds
 * the views, and init fills the type spinner and, unless the record is new, the text fields.
 * validate requires each text field to be filled. save sends a POST for new records and delete
 * sends a DELETE by the event's id. Both requests run in SendEvent, which reports failures by
 * toast or writes the returned id into the saved event.
 */
package ru.bratelin.nefuportal.scheduler;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

import org.json.JSONObject;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.BaseEditFragment;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.base.Validate;
import ru.bratelin.nefuportal.model.ItemEvent;
import ru.bratelin.nefuportal.model.News;
import ru.bratelin.nefuportal.model.storage.DatasetAdapter;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.pages.HttpHandler;

/**
 * Single item of Events data
 */

public class ItemEventFragment extends BaseEditFragment {
    /**
     * Both parameters are ignored; the event arrives later through the "ItemEvent" argument.
     */
    public static ItemEventFragment newInstance(String param1, String param2) {
        return new ItemEventFragment();
    }

    @BindView(R.id.spinTypeEvent) public AppCompatSpinner spinTypeEvent;
    @BindView(R.id.textStartDateEvent) public TextView textStartDateEvent;
    @BindView(R.id.textEndDateEvent) public TextView textEndDateEvent;
    @BindView(R.id.textNameEvent) public TextView textNameEvent;
    @BindView(R.id.textFioEvent) public TextView textFioEvent;
    @BindView(R.id.textPlaceEvent) public TextView textPlaceEvent;

    static String TAG = "TEST_ItemEventFragment";
    private News data = null;

    public ItemEventFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.source = getArguments().getParcelable("ItemEvent");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_event, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void init() {
        super.init();

        // The spinner lists Datasets.eventTypeList; save reads the picked entry back as a
        // Parcelable to get its id and name.
        DatasetAdapter adapterMarkType = new DatasetAdapter(ProfileActivity.activity, R.layout.spinner_item_text, R.id.textItemChecked, Datasets.eventTypeList);
        adapterMarkType.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinTypeEvent.setAdapter(adapterMarkType);

        // New records, and calls with no source, keep empty fields.
        if(source != null && dataState != RecordDataState.NEW){
            // output text data
            ItemEvent event = (ItemEvent)this.source;

            textNameEvent.setText(event.typeWorkName);
            // The record holds one date, its day, so both date fields show it.
            textStartDateEvent.setText(Datasets.dateFormatPeriod.format(event.date));
            textEndDateEvent.setText(Datasets.dateFormatPeriod.format(event.date));
            textFioEvent.setText(event.fio);
            // Joins building and room into one text; for example, building 3 and room 210 give
            // "Корпус 3, каб. 210".
            textPlaceEvent.setText("Корпус " + event.building + ", каб. " + event.room);

        }
    }

    // интерфейс методов для фрагмента EDIT
    @Override
    public boolean validate() {
        // Заголовок ленты
        // Не пустой
        if(!Validate.string((EditText) textNameEvent, getResources().getString(R.string.errorMsgText))){
            // Each check returns at the first failure, so only the first empty field gets flagged.
            return false;
        }
        // Дата события
        if(!Validate.string((EditText) textStartDateEvent, getResources().getString(R.string.errorMsgText))){
            return false;
        }
        if(!Validate.string((EditText) textEndDateEvent, getResources().getString(R.string.errorMsgText))){
            return false;
        }
        // ФИО Кто добавил
        if(!Validate.string((EditText) textFioEvent, getResources().getString(R.string.errorMsgText))){
            return false;
        }
        // Место событий
        if(!Validate.string((EditText) textPlaceEvent, getResources().getString(R.string.errorMsgText))){
            return false;
        }

        return true;
    }

    /**
     * A new event is posted to the group's calendar on the start date; the type's name is its
     * description, as in the list. The server's id then goes into source, for delete.
     */
    @Override
    public void save() {
        // UPDATE only logs; nothing is sent for an edited record.
        if(dataState == RecordDataState.NEW){
            Log.d(TAG, "INSERT");
            final ItemEvent event = new ItemEvent();
            Parcelable type = (Parcelable) spinTypeEvent.getSelectedItem();
            try {
                // Both dates must parse in the display format. A text that does not parse throws,
                // is logged below, and no request is sent.
                Date start = Datasets.dateFormatPeriod.parse(textStartDateEvent.getText().toString());
                Date end = Datasets.dateFormatPeriod.parse(textEndDateEvent.getText().toString());
                // Dates are converted from the display format to the database format. "room"
                // carries the whole place text as typed.
                JSONObject data = new JSONObject()
                        .put("eventTypeId", Datasets.getId(type))
                        .put("description", Datasets.getName(type))
                        .put("typeWorkName", textNameEvent.getText().toString())
                        .put("date", Datasets.dateFormatDB.format(start))
                        .put("dateEnd", Datasets.dateFormatDB.format(end))
                        .put("fio", textFioEvent.getText().toString())
                        .put("room", textPlaceEvent.getText().toString());
                // The local copy keeps only the start date, name and fio. Its id is filled only
                // when the POST answer arrives.
                event.date = start;
                event.typeWorkName = textNameEvent.getText().toString();
                event.fio = textFioEvent.getText().toString();
                // source points at the new event before the request finishes, so a later delete
                // uses whatever id the event holds by then.
                source = event;
                // Posts to the calendar of the current group.
                new SendEvent("POST", data, event).execute(Datasets.URL + "/api/Calendar/" + ProfileActivity.getGroupId());
            } catch (Exception e) {
                Log.d(TAG, "save error: " + e.getMessage());
            }
        } else if(dataState == RecordDataState.UPDATE){
            Log.d(TAG, "UPDATE");
        }
    }

    @Override
    public boolean delete() {
        Log.d(TAG, "DELETE");
        // The request runs before the list's reload, as tasks run one after another.
        new SendEvent("DELETE", null, null).execute(Datasets.URL + "/api/Calendar/" + ((ItemEvent) source).id);
        // Returns true at once, before the server has answered; a failure shows only as a toast.
        return true;
    }

    /** Sends one request; a saved event gets the id of the server's answer. */
    private static class SendEvent extends AsyncTask<String, Void, ReturnData> {
        /**
         * HTTP method, JSON body (null for DELETE), and the event that receives the new id (null
         * when no id is wanted).
         */
        private final String method;
        private final JSONObject data;
        private final ItemEvent event;

        SendEvent(String method, JSONObject data, ItemEvent event) {
            this.method = method;
            this.data = data;
            this.event = event;
        }

        @Override
        protected ReturnData doInBackground(String... urls) {
            // Runs off the UI thread; only the first URL is used.
            return new HttpHandler(method, data).makeServiceCall(urls[0]);
        }

        @Override
        protected void onPostExecute(ReturnData result) {
            // Any code other than 200 shows a toast. Negative codes such as -1 mean the server was
            // unreachable; others, such as 500, mean a server error.
            if (result.code != 200) {
                Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(
                        result.code < 0 ? R.string.msg_server_not_available : R.string.msg_server_internal_error), Toast.LENGTH_SHORT).show();
            } else if (event != null) {
                try {
                    // The answer body must be a JSON object with an integer "id"; otherwise the id
                    // stays unset and only a log line is written.
                    event.id = new JSONObject(result.value).getInt("id");
                } catch (Exception e) {
                    Log.d(TAG, "no id: " + e.getMessage());
                }
            }
        }
    }
}
