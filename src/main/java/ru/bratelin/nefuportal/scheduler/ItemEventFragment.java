package ru.bratelin.nefuportal.scheduler;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.BaseEditFragment;
import ru.bratelin.nefuportal.base.Validate;
import ru.bratelin.nefuportal.model.ItemEvent;
import ru.bratelin.nefuportal.model.News;
import ru.bratelin.nefuportal.model.storage.DatasetAdapter;
import ru.bratelin.nefuportal.model.storage.Datasets;
import ru.bratelin.nefuportal.news.ItemNewsFragment;

/**
 * Single item of Events data
 */

public class ItemEventFragment extends BaseEditFragment {
    public static ItemNewsFragment newInstance(String param1, String param2) {
        return new ItemNewsFragment();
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
            // The key "ItemEvent" must match the one the caller puts into the arguments. With no
            // arguments, source stays null and init fills in no text.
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

        // The spinner entries come from the shared event type list. The adapter is set on every
        // init, including for new records.
        DatasetAdapter adapterMarkType = new DatasetAdapter(ProfileActivity.activity, R.layout.spinner_item_text, R.id.textItemChecked, Datasets.eventTypeList);
        adapterMarkType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinTypeEvent.setAdapter(adapterMarkType);

        // New records start blank. For any other state, source must be an ItemEvent or the cast
        // below throws.
        if(source != null && dataState != RecordDataState.NEW){
            // output text data
            ItemEvent event = (ItemEvent)this.source;

            textNameEvent.setText(event.typeWorkName);
            textFioEvent.setText(event.fio);
            // Building 3 and room 112 give "Корпус 3, каб. 112". A null part is printed as "null".
            textPlaceEvent.setText("Корпус " + event.building + ", каб. " + event.room);

        }
    }

    // интерфейс методов для фрагмента EDIT
    @Override
    public boolean validate() {
        // Заголовок ленты
        // Не пустой
        if(!Validate.string((EditText) textNameEvent, getResources().getString(R.string.errorMsgText))){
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

        // This is reached only when all five fields are non-empty. Each check above returns at the
        // first failure, so at most one error shows per call.
        return true;
    }

    @Override
    public void save() {
        // сохранение данных откуда-то в разработке
        if(dataState == RecordDataState.NEW){
            Log.d(TAG, "INSERT");
        } else if(dataState == RecordDataState.UPDATE){
            Log.d(TAG, "UPDATE");
        }
    }

    @Override
    public boolean delete() {
        Log.d(TAG, "DELETE");
        // Always reports success, and nothing is removed here.
        return true;
    }
}
