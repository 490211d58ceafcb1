/*
 * Supplies spinner rows, each inflated from the spinner_row_icons layout and showing the icon and
 * the file name at the same index of the two arrays passed to the constructor. The row count comes
 * from the icon array, and getView inflates a new row on every call.
 */
package ru.bratelin.nefuportal.CustimImageSpinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ru.bratelin.nefuportal.R;

public class CustomAdapter extends BaseAdapter {
    Context context;
    int icons[];
    String[] fileNames;
    LayoutInflater inflter;

    public CustomAdapter(Context applicationContext,
                         int[] icons, String[] fileNames) {
        this.context = applicationContext;
        this.icons = icons;
        this.fileNames = fileNames;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // fileNames must have at least as many entries as icons, or getView throws
        // ArrayIndexOutOfBoundsException for the positions past its end.
        return icons.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.spinner_row_icons, null);
        ImageView icon = (ImageView) view.findViewById(R.id.icon_spinner);
        TextView names = (TextView) view.findViewById(R.id.spinner_icon_texts);
        icon.setImageResource(icons[i]);
        names.setText(fileNames[i]);
        return view;
    }
}
