/*
 * A scholarship request form. The user types a full name and picks a direction, and the generate
 * button fills the text field with a request built from them and today's date. The send button
 * shows a confirmation toast and replaces this screen with Achievements. onPrepareOptionsMenu
 * empties the menu, so none of the host's items appear while this fragment is shown.
 */
package ru.bratelin.nefuportal.pages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.bratelin.nefuportal.R;

public class SendRequest extends Fragment {
    private Button send;
    private Button generate;
    private EditText fio;
    private EditText text;
    private Spinner spdir;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // This callback only runs because onCreateView calls setHasOptionsMenu(true). Clearing the
        // menu here removes items that the host and other fragments added in their own create
        // callbacks.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.sendrequest_achievement, container, false);

        // Здесь мы пишем заголовок нашей Актибити
        getActivity().setTitle("Отправить заявку");

        fio = (EditText) v.findViewById(R.id.fio_sendrequest_achievement);
        text = (EditText) v.findViewById(R.id.text_request_achievement);
        generate = (Button) v.findViewById(R.id.generate_request_achievement);
        send = (Button) v.findViewById(R.id.send_request_button_achievement);
        spdir = (Spinner) v.findViewById(R.id.direction_sendrequest_achievement);


        // Генерация заявки
        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fullName = fio.getText().toString();
                // The direction comes from the spinner's current item at click time; the selection
                // listener below plays no part.
                String direction = spdir.getSelectedItem().toString();


                Date date = new Date();
                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yy");

                // здесь пишем шаблон для заявки
                text.setText("Я, " + fullName + ", прошу повышенную стипендию по " + direction + " направлению. " + "\n" + " Дата: " + dateFormatter.format(date));
            }
        });
        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(getActivity().getApplicationContext(),
                        R.array.direction_scholarship, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Применяем адаптер к элементу spinner
        spdir.setAdapter(adapter);
        spdir.setPopupBackgroundResource(R.color.colorNonActiveGrey);
        spdir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }


        });


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast toast = Toast.makeText(getActivity(),
                        "Отправлено", Toast.LENGTH_SHORT);
                // The toast is not tied to this fragment's view, so it stays visible after the
                // replacement below.
                toast.show();
                Fragment fragment = null;


                fragment = new Achievements();
                if (fragment != null) {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.profile_content, fragment);
                    // Because the transaction is on the back stack, Back returns to this form from
                    // Achievements.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }

            }
        });


        return v;

    }
}
