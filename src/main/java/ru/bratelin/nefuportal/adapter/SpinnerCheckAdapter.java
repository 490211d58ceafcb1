/*
 * Adapts an ArrayList of ItemCheck entries for a spinner, showing each name and a check mark that
 * is visible only for selected entries, when the layout has an itemSelected image. The closed
 * spinner uses the layout passed to the constructor. The drop-down uses the layout given to
 * setDropDownViewResource, or the constructor's layout when none was set. Lookups and counts go
 * straight to the list given to the constructor, so changes to that list show up on the next
 * redraw.
 */
package ru.bratelin.nefuportal.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.bratelin.nefuportal.R;

public class SpinnerCheckAdapter extends ArrayAdapter<ItemCheck> {

    private int resource=0;
    private int resourceDropDown=0;
    /**
     * The very list passed in, not a copy.
     */
    ArrayList<ItemCheck> list;

    public SpinnerCheckAdapter(@NonNull Context context, int resource, @NonNull ArrayList<ItemCheck> list) {
        super(context, resource, list);
        this.resource=resource;
        this.list=list;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        // Only stores the id; it is not passed to the base ArrayAdapter, because getDropDownView
        // inflates it itself.
        this.resourceDropDown=resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ItemCheck item = getItem(position);
        // Reuses a recycled view when one is given and inflates the constructor's layout only when
        // there is none.
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(resource, null);
        }
        ((TextView)convertView.findViewById(R.id.itemText)).setText(item.name);
        ImageView imageView = (ImageView)convertView.findViewById(R.id.itemSelected);
        // Layouts without an itemSelected view simply show the name.
        if(imageView!=null)
        {
            if(item.selected){
                imageView.setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether
                // or not they are checked.
                imageView.setVisibility(View.INVISIBLE);
            }

        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // With a drop-down layout set, a new view is inflated on every call and the recycled one
        // is dropped; with id 0, getView reuses or inflates the main layout.
        if(resourceDropDown!=0 ){
            convertView = LayoutInflater.from(getContext()).inflate(resourceDropDown, null);
        }
        return getView(position, convertView, parent);
    }

    @Override
    public ItemCheck getItem(int position) {
        return list.get(position);
    }

    /**
     * Hands out the backing list itself, so callers can read the selected flags after the user has
     * changed them.
     */
    public ArrayList getList(){
        return list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
