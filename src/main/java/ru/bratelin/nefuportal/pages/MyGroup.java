/*
 * Builds a group chat screen where messages and picked files are appended as a growing
 * right-aligned column inside rchat. Each new view is placed BELOW the view held in rview and then
 * becomes rview itself, so rview always points to the last item; it starts at the stud_group
 * header. The send button copies the text field into a bordered TextView and then clears the
 * field. The attach button opens a FileDialog on the external documents folder and adds a file
 * icon plus the file's path. Tapping the header opens a dialog list backed by CustomAdapter.
 */
package ru.bratelin.nefuportal.pages;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import ru.bratelin.nefuportal.CustimImageSpinner.CustomAdapter;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.filedialog.FileDialog;

public class MyGroup extends Fragment {
    private LayoutInflater inf;
    private TextView sentmsg, receivedmsg;
    private AutoCompleteTextView actv;
    private RelativeLayout.LayoutParams pright;
    private Button send, attach;
    private TextView tvt;
    /**
     * Last view added to the chat column; every new item anchors below it.
     */
    private View rview;
    private Spinner per;
    private String period;
    private boolean intercept = true;
    private CustomAdapter customAdapter;
    private RelativeLayout rl, rbtm;
    private RelativeLayout rchat;
    private ScrollView sv;
    private FileDialog fileDialog;
    private File mPath;
    private EditText tvd1, tvd2, tvt1, tvt2, title;
    /**
     * Three drawables handed to CustomAdapter together with the three names built in onCreateView.
     */
    private int[] studIcons = {
            R.drawable.schedule1,
            R.drawable.ads1,
            R.drawable.stud_icon
    };
    private String[] studName;

    /**
     * Clearing here removes every action item while this fragment is showing;
     * setHasOptionsMenu(true) in onCreateView is what makes Android call this method.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) { menu.clear();}



    public boolean onInterceptTouchEvent(MotionEvent ev){
        return intercept;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        setHasOptionsMenu(true);
        inf = inflater;
        getActivity().setTitle("Моя группа");
        View view = inf.inflate(R.layout.mygroup,container,false);

        // Screen size in pixels; only the height is used, to give the scroll view and the chat
        // layout a minimum height of the screen height minus 50 px, e.g. 1920 gives 1870.
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int hP = metrics.heightPixels;
        final int wP = metrics.widthPixels;
        sv = (ScrollView) view.findViewById(R.id.scrollchat);
        rl = (RelativeLayout) view.findViewById(R.id.mygroup_layout);
        rchat = (RelativeLayout) view.findViewById(R.id.group_chat);
        attach = (Button) view.findViewById(R.id.addfile_mygroup);
        sv.setMinimumHeight(hP-50);
        rchat.setMinimumHeight(hP-50);
        actv = (AutoCompleteTextView) view.findViewById(R.id.message_to_send);
        RelativeLayout.LayoutParams pleft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pleft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        pright = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        send = (Button) view.findViewById(R.id.send_btn);
        rview = new TextView(getActivity());
        rview = (TextView) view.findViewById(R.id.stud_group);
        attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its listener are rebuilt on every tap, so each tap gets a fresh
                // dialog with a single listener.
                mPath = new File(Environment.getExternalStorageDirectory() + "//documents//");
                fileDialog = new FileDialog(getActivity(), mPath, ".*");
                fileDialog.addFileListener(new FileDialog.FileSelectedListener() {
                    public void fileSelected(File file) {
                        Log.d(getClass().getName(), "selected file " + file.toString());

                        ImageView item = new ImageView(getActivity());
                        item.setImageResource(R.drawable.file);
                        // A fresh id each, so the caption below never shares the icon's id.
                        item.setId(View.generateViewId());
                        RelativeLayout.LayoutParams op = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // The icon goes below the current last item, with 15 px left and top
                        // margins and a 35 px right margin, and then becomes the anchor for its
                        // caption.
                        op.addRule(RelativeLayout.BELOW, rview.getId());
                        op.setMargins(15, 15, 35, 0);
                        op.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        item.setLayoutParams(op);

                        rchat.addView(item, op);
                        rview = item;

                        TextView other = new TextView(getActivity());
                        other.setId(View.generateViewId());
                        other.setText(file.toString());
                        RelativeLayout.LayoutParams mp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // rview now points to the icon, so the path caption sits directly under
                        // it.
                        mp.addRule(RelativeLayout.BELOW, rview.getId());
                        mp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        other.setLayoutParams(mp);
                        rchat.addView(other, mp);
                        rview = other;
                    }
                });
                fileDialog.showDialog();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View groupitem = inf.inflate(R.layout.new_message,null,false);
                sentmsg = (TextView) groupitem.findViewById(R.id.new_msg_sent);
                sentmsg.setGravity(Gravity.BOTTOM);
                sentmsg.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/calibri_light.ttf"));
                sentmsg.setText(actv.getText());
                TextView other = new TextView(getActivity());
                // The id is the current millisecond time cast to int, which keeps its low 32 bits;
                // the next item's BELOW rule refers to this id.
                other.setId((int)System.currentTimeMillis());
                other.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/calibri_light.ttf"));
                other.setText(actv.getText());
                RelativeLayout.LayoutParams mp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mp.addRule(RelativeLayout.BELOW,rview.getId());
                mp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // topMargin overwrites the 10 from setMargins, so the final margins are left 5,
                // top 15, right 0 and bottom 0.
                mp.setMargins(5,10,0,0);
                mp.topMargin = 15;
                other.setBackgroundResource(R.drawable.border);
                rchat.addView(other,mp);
                sv.getLocationOnScreen(new int[]{0,0});
                Toast.makeText(getActivity()," y = "+sv.getPivotY(), Toast.LENGTH_LONG).show();
                // Cleared only after the text has been copied into the new view above.
                actv.setText("");
                // Moves the anchor so the next message or file lands under this one.
                rview = other;
                sv.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        tvt = (TextView) view.findViewById(R.id.stud_group);
        String[] name = new String[]{"1","2","3"};
        // Built once per view and reused by every dialog that the header tap opens.
        customAdapter = new CustomAdapter(getActivity(), studIcons,name);
        tvt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping any item only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Ваша группа")
                        .setAdapter(customAdapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
        return view;
    }
}
