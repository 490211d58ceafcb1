/*
 * Adapter like DatasetAdapter whose position 0 is a disabled prompt row. The constructor copies
 * the given records into its own list and puts Dict(0, related_str) in front when the input is
 * null, empty or does not start with a Dict. getView colours row 0 grey and never marks it as
 * selected, and isEnabled refuses it, so only real records can be picked. getDropDownView and
 * setSelect switch the drop-down marking on and off in the same way as in DatasetAdapter.
 */
package ru.bratelin.nefuportal.model.storage;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.model.Dict;

/**
 * Адаптер связи структуры данных со списком
 * <p/>
 * Если данных нет или первый элемент не Dict - то ставим Prompt
 */
public class DatasetAdapterPrompt extends ArrayAdapter<Parcelable> {
    Context context;
    ArrayList<Parcelable> list;
    LayoutInflater inflater;
    int groupid;            //ID шаблона элемента списка
    int textid;
    private int selectedIndex = 0; //выбранный текущий элемент
    private boolean isDropDownShow = false;//true на время отображения списка значений
    private int resourceDropDown = 0;


    /**
     * related_str is the prompt text placed in the Dict row at position 0.
     */
    public DatasetAdapterPrompt(Context ApplicationContext, int groupResource, int textViewResourceId, ArrayList<Parcelable> rList, String related_str) {
        super(ApplicationContext, textViewResourceId, rList);
        context = ApplicationContext;

        if (rList == null) { //в случае если данных нет
            // With no data the list holds only the prompt row, so getCount returns 1.
            list = new ArrayList<>();
            list.add(0, new Dict(0, related_str));
        } else {
            // The records are copied into a new list, so inserting the prompt does not change the
            // caller's list.
            list = new ArrayList<>();
            list.addAll(rList);
            // An empty list gets the prompt here; since element 0 is then a Dict, the check below
            // adds no second prompt.
            if (list.size() == 0) { //в случае отсутствия данных
                list.add(0, new Dict(0, related_str));
            }
            // Example: input [EventType a] becomes [Dict(0, related_str), a] with size 2; input
            // whose first element is already a Dict is kept as is, and that Dict becomes the
            // disabled row.
            if (!(list.get(0) instanceof Dict)) {
                list.add(0, new Dict(0, related_str));
            }
        }

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupid = groupResource;
        textid = textViewResourceId;

    }


    @Override
    public void setDropDownViewResource(int resourseId) {
        resourceDropDown = resourseId;
    }

    @Override
    public View getView(int rPosition, View convertView, ViewGroup rParent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(groupid, null);
        }
        try {
            TextView txt = view.findViewById(textid);
            txt.setText(Datasets.getName(list.get(rPosition)));
            if (rPosition == 0) {
                // The grey colour is read from the resources of the static
                // ProfileActivity.activity.
                txt.setTextColor(ProfileActivity.activity.getResources().getColor(R.color.colorBorderGrey));
            } else {
                // Black is set explicitly because a recycled view may still carry the grey colour
                // of row 0.
                txt.setTextColor(Color.BLACK);
            }

            ImageView iconSelected = view.findViewById(R.id.itemSelected);
            if (iconSelected != null) {
                // rPosition > 0 keeps the prompt row from ever showing the selection icon.
                if (isDropDownShow && rPosition > 0) {
                    if (selectedIndex == rPosition) {
                        iconSelected.setVisibility(View.VISIBLE);
                    } else {
                        iconSelected.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iconSelected.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            // Errors are only printed; the view is returned in whatever state it reached.
            e.printStackTrace();

        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        isDropDownShow = true;

        View myView =
                (resourceDropDown != 0) ?
                        LayoutInflater.from(getContext()).inflate(resourceDropDown, null) :
                        convertView;
        return getView(position, myView, parent);
    }

    @Override
    public Parcelable getItem(int rposition) {
        return list.get(rposition);
    }

    public ArrayList getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int rposition) {
        // The prompt Dict is not a type handled by Datasets.getId, so its id is 0.
        return Datasets.getId(list.get(rposition));
    }

    public void setSelect(int rposition) {
        selectedIndex = rposition;
        isDropDownShow = false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabling position 0 keeps the prompt from being chosen in the drop-down.
        if (position == 0) {
            return false;
        } else {
            return true;
        }
    }
}
