/*
 * Binds a list of Parcelable dictionary records to a spinner-style list view, taking each row's
 * text from Datasets.getName and its id from Datasets.getId. getDropDownView switches the adapter
 * into drop-down mode and routes every row through getView, which then marks the row at
 * selectedIndex with an icon or a check mark. setSelect records the chosen position and leaves
 * drop-down mode, so the collapsed view shows no mark. If the row layout has no text view with
 * textid, getView falls back to the view with id R.id.Text and centres it.
 */
package ru.bratelin.nefuportal.model.storage;

import android.content.Context;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.bratelin.nefuportal.R;

/**
 * Адаптер связи структуры данных со списком <p/>
 */
public class DatasetAdapter extends ArrayAdapter<Parcelable> {
    Context context;
    ArrayList<Parcelable> list;
    LayoutInflater inflater;
    int groupid;            //ID шаблона элемента списка
    /**
     * Id of the TextView inside the groupid layout that receives the name; it is also handed to
     * the base adapter as its layout resource.
     */
    int textid;
    private int selectedIndex = 0; //выбранный текущий элемент
    private boolean isDropDownShow = false;//true на время отображения списка значений
    /**
     * Layout for drop-down rows; 0 means getDropDownView reuses the convertView it is given.
     */
    private int resourceDropDown = 0;

    public DatasetAdapter(Context ApplicationContext, int groupResource, int textViewResourceId, ArrayList<Parcelable> rList) {
        // The base adapter keeps the same list object, but getCount, getItem and getItemId are
        // overridden to read the list field directly.
        super(ApplicationContext, textViewResourceId, rList);
        context = ApplicationContext;
        list = rList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupid = groupResource;
        textid = textViewResourceId;
    }

    @Override
    public void setDropDownViewResource(int resourseId) {
        // Only stored here; getDropDownView inflates this layout anew on each call instead of
        // letting the base adapter manage it.
        resourceDropDown = resourseId;
    }

    @Override
    public View getView(int rPosition, View convertView, ViewGroup rParent) {
        View view = convertView;
        // Inflation with a null parent means layout params from the XML root are not applied to
        // the row.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(groupid, null);
        }
        // Any exception in this block, such as setText on a null result when textid is not in the
        // layout, sends rendering to the fallback below.
        try {
            TextView txt = (TextView) view.findViewById(textid);
            txt.setText(Datasets.getName(list.get(rPosition)));

            ImageView iconSelected = (ImageView) view.findViewById(R.id.itemSelected);
            // The selection icon is optional in the layout; rows without it get no mark from this
            // branch.
            if (iconSelected != null) {
                // The icon shows only while the list is open and only on the selected row; in the
                // collapsed view it is always hidden.
                if (isDropDownShow) {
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
            // Fallback path for layouts that only contain R.id.Text.
            TextView txt = (TextView) view.findViewById(R.id.Text);
            txt.setText(Datasets.getName(list.get(rPosition)));
            txt.setGravity(Gravity.CENTER);
            if (isDropDownShow) { // размечаем списки
                // Only a CheckedTextView can carry the check mark; other text views get the text
                // alone.
                if (txt instanceof CheckedTextView) {
                    if (selectedIndex == rPosition) {
                        ((CheckedTextView) txt).setChecked(true);
                        ((CheckedTextView) txt).setCheckMarkDrawable(R.drawable.ic_item_selected);
                    } else {
                        ((CheckedTextView) txt).setChecked(false);
                        ((CheckedTextView) txt).setCheckMarkDrawable(null);
                    }
                }
            }
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The flag stays true after this call until setSelect resets it, so getView calls made in
        // between also draw marks.
        isDropDownShow = true;

        // When a drop-down layout is set, convertView is ignored and a fresh row is inflated for
        // every position.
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
        // Records of types unknown to Datasets.getId report id 0.
        return Datasets.getId(list.get(rposition));
    }

    public void setSelect(int rposition) {
        // Called after the user picks a row; clearing the flag makes the collapsed view render
        // without a mark.
        selectedIndex = rposition;
        isDropDownShow = false;
    }
}
