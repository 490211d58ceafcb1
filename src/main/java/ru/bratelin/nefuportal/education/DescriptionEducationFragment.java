/*
 * Shows a two-button header that switches the profile content area between a graph screen and this
 * description screen. Each button replaces whatever fragment sits in R.id.profile_content through
 * the static ProfileActivity.manager, with a fade. The description button is coloured blue to mark
 * it as the current choice, and the graph button black.
 */
package ru.bratelin.nefuportal.education;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;

public class DescriptionEducationFragment extends Fragment {

    @BindView(R.id.edu_graph)
    public Button graphButton;

    @BindView(R.id.edu_description)
    public Button descriptionButton;

    @BindView(R.id.fragment_container)
    public RelativeLayout rl;
    static String TAG = "TEST_CalendaryDFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View details = inflater.inflate(R.layout.fragment_calendary_education, container, false);
        ButterKnife.bind(this, details);
        setHasOptionsMenu(false);
        graphButton.setTextColor(getResources().getColor(R.color.colorTextBlack));
        graphButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                CalendaryEducationFragment fragment = new CalendaryEducationFragment();

                // The transaction is not added to the back stack, so pressing back does not undo
                // this switch.
                FragmentTransaction transaction = ProfileActivity.manager.beginTransaction();
                transaction.replace(R.id.profile_content, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
            }
        });
        descriptionButton.setTextColor(getResources().getColor(R.color.colorAdditionalBlue));
        descriptionButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tapping description while already here replaces this fragment with a new copy of
                // itself, which inflates and binds the view again.
                DescriptionEducationFragment fragment = new DescriptionEducationFragment();

                FragmentTransaction transaction = ProfileActivity.manager.beginTransaction();
                transaction.replace(R.id.profile_content, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
            }
        });
        return details;
    }

}
