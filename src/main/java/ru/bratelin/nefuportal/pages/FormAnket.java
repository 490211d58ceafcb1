/*
 * Shows the questionnaire form. Its button shows a confirmation toast and replaces the
 * profile_content container with the Achievements screen, keeping the form on the back stack. The
 * options menu is emptied while this screen is shown.
 */
package ru.bratelin.nefuportal.pages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import ru.bratelin.nefuportal.R;

public class FormAnket extends Fragment {


    private Button sendanket;

    //Меню
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing here removes items added by the activity or by earlier fragments, so none are
        // shown on this screen.
        menu.clear(); //убираем меню
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onPrepareOptionsMenu would not be called, and the menu would not be
        // cleared.
        setHasOptionsMenu(true);//устанавливаем опцию вывода меню

        final View rootView = inflater.inflate(R.layout.formanket, container, false);

        getActivity().setTitle("Сформировать анкету");

        sendanket = (Button) rootView.findViewById(R.id.formanket_btn);
        sendanket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Вы отправили анкету", Toast.LENGTH_SHORT).show();
                //переходим сразу в раздел с портфолио
                Fragment fragment = new Achievements();

                if (fragment != null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.profile_content, fragment);
                    // Back from Achievements returns to this form.
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });

        return rootView;
    }
}
