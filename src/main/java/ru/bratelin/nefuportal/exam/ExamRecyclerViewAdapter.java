/*
 * Sectioning adapter for the sticky-headers library over a list of Section objects it keeps by
 * reference. The fragment passes the static ExamContent.SECTIONS. Every section has a header with
 * a semester spinner and rows of Exam items, and none has a footer; all view types are 0. Creating
 * a header builds the spinner entries from the course and semester in the "profile" preferences,
 * and binding it attaches the fragment's listener. clearSection, addItem and onDeleteItem change
 * the sections in place, and deletes notify the library.
 */
package ru.bratelin.nefuportal.exam;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.adapter.ItemCheck;
import ru.bratelin.nefuportal.adapter.SpinnerCheckAdapter;
import ru.bratelin.nefuportal.eduprogress.SemesterViewHolder;
import ru.bratelin.nefuportal.model.Exam;
import ru.bratelin.nefuportal.model.storage.Datasets;

public class ExamRecyclerViewAdapter extends SectioningAdapter {
    private static final String TAG = "TEST_ExamRecViewAdapter";

    /**
     * The caller's own list: changes made here show up in it, and the reverse.
     */
    private final List<ru.bratelin.nefuportal.model.Section> mSections;
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    /**
     * Replaced each time a header holder is created, so it refers to the newest header's spinner.
     */
    public SpinnerCheckAdapter spinnerArrayAdapter = null;

    public ExamRecyclerViewAdapter(List<ru.bratelin.nefuportal.model.Section> sections, AdapterView.OnItemSelectedListener itemSelectedListener) {
        mSections = sections;

        this.itemSelectedListener = itemSelectedListener;
    }

    public List<ru.bratelin.nefuportal.model.Section> getmSections() {
        return this.mSections;
    }

    @Override
    public int getNumberOfSections() {
        return mSections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return mSections.get(sectionIndex).count();
    }

    @Override
    public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_exam, parent, false);

        return new ExamViewHolder(view);
    }

    /**
     * The library never calls this, since doesSectionHaveFooter is always false.
     */
    public SectioningAdapter.FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        return null;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_edupro_semester, parent, false);

        SemesterViewHolder viewHolder =  new SemesterViewHolder(view);

        Log.d(TAG, "semesterList=" + Datasets.semesterList.toString());

        SharedPreferences preferences = ProfileActivity.activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
        int semesterNumber = preferences.getInt("semester", 0);
        int course = preferences.getInt("course", 0);
        int semester = 1;
        ArrayList<ItemCheck> checkedSemesterList = new ArrayList<ItemCheck>();

        // Each earlier course adds two entries with a running semester count. The last course adds
        // one entry with the current semester when that number is odd, or two entries otherwise.
        // Example: course 2, semester 3 gives Semestr 1, 2, 3; semester 4 gives 1 to 4; course 0
        // gives an empty list. Entry i stands for semester i+1, matching the fragment's index.
        for (int i = 1; i < course+1; i++){
            if(i == course && semesterNumber%2 == 1){
                //if actual semester
                checkedSemesterList.add(new ItemCheck("Курс " + i + " Семестр " + semesterNumber, false));
            }else {
                checkedSemesterList.add(new ItemCheck("Курс " + i + " Семестр " + semester, false));
                semester++;
                checkedSemesterList.add(new ItemCheck("Курс " + i + " Семестр " + semester, false));
                semester++;
            }
        }

        spinnerArrayAdapter = new SpinnerCheckAdapter(
                ProfileActivity.activity, R.layout.spinner_item_textwhite, checkedSemesterList);

        // The closed spinner uses white text, while the open list uses the plain item layout.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);

        viewHolder.semesterSpinner.setAdapter(spinnerArrayAdapter);
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        ExamViewHolder holder = (ExamViewHolder) viewHolder;
        // The cast assumes every item in a section is an Exam, as GetData adds.
        Exam item = (Exam) mSections.get(sectionIndex).getItem(itemIndex);

        holder.textDisExam.setText(item.subjectName);
        holder.textFioExam.setText(item.fio);
        holder.textTimeExam.setText(item.getDateString());
        holder.textAudExam.setText(item.getPlace());
    }

    @Override
    public void onBindFooterViewHolder(SectioningAdapter.FooterViewHolder viewHolder, int sectionIndex, int footerType) {
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        SemesterViewHolder holder = (SemesterViewHolder) viewHolder;

        // Set on every bind, so a rebound header keeps the fragment's single listener.
        holder.semesterSpinner.setOnItemSelectedListener(itemSelectedListener);
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }
    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public int getSectionHeaderUserType(int sectionIndex) {
        return 0;
    }
    @Override
    public int getSectionFooterUserType(int sectionIndex) {
        return 0;
    }
    @Override
    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        return 0;
    }

    public List<ru.bratelin.nefuportal.model.Section> getSections(){
        return this.mSections;
    }

    /**
     * The count is read once, then the first item is removed that many times, sending one removal
     * notice per step at index 0.
     */
    public void clearSection(int sectionIndex){
        int count = mSections.get(sectionIndex).count();

        for(int i = 0; i < count; i++) {
            this.onDeleteItem(sectionIndex,0);
        }
    }

    /**
     * Sends no notification; the caller must report the insert, as GetData does with
     * notifySectionItemInserted.
     */
    void addItem(int sectionIndex, Parcelable item) {
        getSections().get(sectionIndex).addItem(item);
    }

    /**
     * The removal comes first, so the library's counts already match when it is notified.
     */
    void onDeleteItem(int sectionIndex, int itemIndex) {
        getSections().get(sectionIndex).removeItem(itemIndex);
        notifySectionItemRemoved(sectionIndex, itemIndex);
    }
}
