/*
 * Feeds a sticky-header RecyclerView with education program cards, one card per item in a shared
 * list of sections, with no headers or footers shown. The list given to the constructor is kept by
 * reference, so addItem, addSection and onDeleteSection change the caller's list and then send the
 * matching notification. Each card is inflated with fixed bold labels. Binding fills in light-font
 * values from an EducationInfo and wires the two plan buttons to the item click listener, which
 * must be set before a button is pressed.
 */
package ru.bratelin.nefuportal.education;

import android.graphics.Typeface;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.base.OnSectionHeaderClickListener;
import ru.bratelin.nefuportal.base.OnSectionItemClickListener;
import ru.bratelin.nefuportal.base.OnSwipeTouchListener;
import ru.bratelin.nefuportal.model.EducationInfo;

public class EducationRecyclerViewAdapter extends SectioningAdapter {
    private static final String TAG = "TEST_EducationRecyclerViewAdapter";
    /**
     * Kept by reference: the section and item counts are read from it live, so it must change only
     * through this adapter's methods or be followed by a notify call.
     */
    private final List<ru.bratelin.nefuportal.model.Section> mSections;
    private final OnListFragmentInteractionListener mListener;
    private OnSwipeTouchListener mSwipeListener;
    private OnSectionItemClickListener clickListener;
    private OnSectionHeaderClickListener clickHListener;
    public int semesterInd;

    public EducationRecyclerViewAdapter(List<ru.bratelin.nefuportal.model.Section> SECTIONS, OnListFragmentInteractionListener listener) {
        mSections = SECTIONS;
        mListener = listener;

    }

    /**
     * The inserted index is taken as count() - 1, which is right only if Section.addItem puts the
     * item last; for a section that had 3 items this notifies index 3.
     */
    void addItem(int ind_sec, Parcelable item) {
        ru.bratelin.nefuportal.model.Section sec = mSections.get(ind_sec);
        sec.addItem(item);
        notifySectionItemInserted(ind_sec, sec.count() - 1);
    }
    /**
     * The section is always appended, so ind_sec must equal the list size before the call for the
     * insert notification to point at the right section.
     */
    void addSection(ru.bratelin.nefuportal.model.Section section, int ind_sec) {
        mSections.add(section);
        notifySectionInserted(ind_sec);
    }
    /**
     * Removes only the section at index 0; on an empty list the resulting exception is caught in
     * onDeleteSection.
     */
    public void clearAll() {
        onDeleteSection(0);
    }
    void onDeleteSection(int inp_ind)
    {
        // An out-of-range index makes remove throw before the notification, so nothing is notified
        // and the failure is only logged.
        try
        {
            mSections.remove(inp_ind);
            this.notifySectionRemoved(inp_ind);
        } catch (Exception e) {
            Log.d("EducationRVAe", "Section cannot be removed");
        }

    }

    public List<ru.bratelin.nefuportal.model.Section> getmSections() {
        return mSections;
    }

    @Override
    public int getNumberOfSections() {
        return mSections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return mSections.get(sectionIndex).count();
    }

    /**
     * Returning false is what keeps the null-returning onCreateHeaderViewHolder and the empty
     * header bind from being reached.
     */
    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public static void setFontTextBold(TextView textView)
    {
        // Reads the asset through the static ProfileActivity.activity, so that field must be set
        // before any card is created; a new Typeface is built on every call.
        Typeface typeFace = Typeface.createFromAsset(ProfileActivity.activity.getAssets(),"fonts/calibri_bold.ttf");
        textView.setTypeface(typeFace);
    }

    public static void setFontTextLight(TextView textView)
    {
        Typeface typeFace = Typeface.createFromAsset(ProfileActivity.activity.getAssets(),"fonts/calibri_light.ttf");
        textView.setTypeface(typeFace);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return null;

    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.education_event, parent, false);

        EducationProgramViewHolder holder = new EducationProgramViewHolder(view);

        // Labels do not depend on the item, so they are set once per holder here and binding only
        // fills the value fields.
        holder.educationTitle.setText("ОБРАЗОВАТЕЛЬНАЯ ПРОГРАММА");
        setFontTextBold(holder.educationTitle);

        holder.direction.setText("Направление подготовки");
        setFontTextBold(holder.direction);

        holder.profile.setText("Профиль");
        setFontTextBold(holder.profile);

        holder.qualification.setText("Квалификация");
        setFontTextBold(holder.qualification);

        holder.formOfEducation.setText("Форма обучения");
        setFontTextBold(holder.formOfEducation);

        holder.technology.setText("Технология обучения");
        setFontTextBold(holder.technology);

        holder.years.setText("Длительность обучения");
        setFontTextBold(holder.years);

        holder.faculty.setText("Факультет");
        setFontTextBold(holder.faculty);

        holder.cafedra.setText("Выпускающая кафедра");
        setFontTextBold(holder.cafedra);

        holder.educationPlan.setText("Учебный план");
        setFontTextBold(holder.educationPlan);

        holder.calendaryEducationGraph.setText("Календарный учебный график");
        setFontTextBold(holder.calendaryEducationGraph);

       return holder;

    }

    void setOnItemClickListener(OnSectionItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
    void setOnHeaderClickListener(OnSectionHeaderClickListener HClickListener) {
        this.clickHListener = HClickListener;
    }

    @Override
    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        // Using the section index as the type keeps holders of one section apart from another's
        // and makes itemUserType in onBindItemViewHolder equal to sectionIndex.
        return sectionIndex;
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, final int sectionIndex, int headerUserType) {
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, final int sectionIndex, final int itemIndex, int itemUserType) {
        EducationProgramViewHolder holder = (EducationProgramViewHolder) viewHolder;

        // The cast requires every item in these sections to be an EducationInfo; any other
        // Parcelable throws ClassCastException here.
        final EducationInfo educationInfo = (EducationInfo) mSections.get(sectionIndex).getItem(itemIndex);
        holder.directionDescription.setText(educationInfo.dirDescription);
        setFontTextLight(holder.directionDescription);

        holder.profileDescription.setText(educationInfo.profileDescription);
        setFontTextLight(holder.profileDescription);

        holder.qualificationDescription.setText(educationInfo.qualificationDescription);
        setFontTextLight(holder.qualificationDescription);

        holder.formDescription.setText(educationInfo.formDescription);
        setFontTextLight(holder.formDescription);

        holder.technologyDescription.setText(educationInfo.techDescription);
        setFontTextLight(holder.technologyDescription);

        holder.yearsDescription.setText(educationInfo.yearsDescription);
        setFontTextLight(holder.yearsDescription);

        holder.facultyDescription.setText(educationInfo.facultyDescription);
        setFontTextLight(holder.facultyDescription);

        holder.cafedraDescription.setText(educationInfo.cafedraDescription);
        setFontTextLight(holder.cafedraDescription);


        // Listeners are replaced on every bind so a recycled holder reports its current section;
        // the educationPlan view sends button index 0 and the calendaryEducationGraph view sends
        // 1, and the section index arrives twice because itemUserType equals it.
        holder.educationPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int btnIdx = 0;
                clickListener.OnSectionItemClicked(sectionIndex, itemUserType, btnIdx);
            }
        });
        holder.calendaryEducationGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int btnIdx = 1;
                clickListener.OnSectionItemClicked(sectionIndex, itemUserType, btnIdx);
            }
        });
    }

    /**
     * With footers off, the footer type, the null footer holder and the empty footer bind below
     * are not reached.
     */
    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public int getSectionFooterUserType(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionHeaderUserType(int sectionIndex) {
        return sectionIndex;
    }


    @Override
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        return null;
    }

    @Override
    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {

    }
}
