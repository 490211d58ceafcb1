/*
 * Holds the views of one education program card: a title, eight labelled detail lines and two
 * buttons. The label views use ids education_event to education_event8, and the detail views use
 * the matching education_description ids, so each label pairs with the description of the same
 * number. ButterKnife fills every field when the holder is constructed.
 */
package ru.bratelin.nefuportal.education;

import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zakariya.stickyheaders.SectioningAdapter;

import ru.bratelin.nefuportal.R;

public class EducationProgramViewHolder extends SectioningAdapter.ItemViewHolder {
    public final View mView;

    /**
     * The card heading, kept separate from the eight label and description pairs.
     */
    @BindView(R.id.education_title)
    public TextView educationTitle;

    /**
     * The ids run from education_event to education_event8, one per label field in declaration
     * order, from direction to cafedra.
     */
    @BindView(R.id.education_event)
    public TextView direction;

    @BindView(R.id.education_event2)
    public TextView profile;

    @BindView(R.id.education_event3)
    public TextView qualification;

    @BindView(R.id.education_event4)
    public TextView formOfEducation;

    @BindView(R.id.education_event5)
    public TextView technology;

    @BindView(R.id.education_event6)
    public TextView years;

    @BindView(R.id.education_event7)
    public TextView faculty;

    @BindView(R.id.education_event8)
    public TextView cafedra;

    /**
     * The description ids run from education_description to education_description8, and each
     * matches the label with the same suffix. For example, education_description3 holds the text
     * for qualification.
     */
    @BindView(R.id.education_description)
    public TextView directionDescription;

    @BindView(R.id.education_description2)
    public TextView profileDescription;

    @BindView(R.id.education_description3)
    public TextView qualificationDescription;

    @BindView(R.id.education_description4)
    public TextView formDescription;

    @BindView(R.id.education_description5)
    public TextView technologyDescription;

    @BindView(R.id.education_description6)
    public TextView yearsDescription;

    @BindView(R.id.education_description7)
    public TextView facultyDescription;

    @BindView(R.id.education_description8)
    public TextView cafedraDescription;

    /**
     * Two buttons on the card, one for the education plan and one for the calendar graph.
     */
    @BindView(R.id.education_plan)
    public Button educationPlan;

    @BindView(R.id.education_calendary_graph)
    public Button calendaryEducationGraph;

    public Parcelable item;

    public EducationProgramViewHolder(View view) {
        super(view);

        mView = view;
        // Binding runs in the constructor, so all nineteen views are assigned before the holder is
        // returned. A layout without any one of them fails here.
        ButterKnife.bind(this, view);
    }

    @Override
    public String toString() {
        return super.toString() + " ''";
    }


}
