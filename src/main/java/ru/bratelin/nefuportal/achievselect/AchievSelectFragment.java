/*
 * Shows the achievements of one direction as a checkable list, records which ones are checked, and
 * opens the ПГАС confirmation screen with them. onCreate reads the arguments and stores the
 * instance in the static self. onCreateView binds the views and builds an adapter over the shared
 * AchievSelectContent.SECTIONS and this fragment's selectedList. Each onResume clears the
 * selection and rebuilds the section from DirectionContent.ITEM_MAP. Check callbacks add or remove
 * entries by id and re-evaluate the Next button, and Next pushes PgasConfirmFragment with the
 * selection and direction onto ProfileActivity's back stack.
 */
package ru.bratelin.nefuportal.achievselect;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.achievselect.item.AchievSelectContent;
import ru.bratelin.nefuportal.base.BackButtonSupportFragment;
import ru.bratelin.nefuportal.base.OnItemCheckListener;
import ru.bratelin.nefuportal.base.OnListFragmentInteractionListener;
import ru.bratelin.nefuportal.directions.item.DirectionContent;
import ru.bratelin.nefuportal.model.Achievement;
import ru.bratelin.nefuportal.model.GetDictPortfolioDirections;
import ru.bratelin.nefuportal.model.Header;
import ru.bratelin.nefuportal.model.Section;
import ru.bratelin.nefuportal.pgas.PgasConfirmFragment;

/**
 * Класс фрагмента выбора достижения для добавления в ПГАС
 */
public class AchievSelectFragment extends Fragment implements BackButtonSupportFragment{

    private static final String TAG = "TEST_AchievSelectFrag";

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";

    @BindView(R.id.listMulti)
    public RecyclerView recyclerView;
    @BindView(R.id.buttonNext)
    public Button buttonNext;

    /**
     * Checked achievements in the order they were checked, with at most one entry per id. The
     * adapter holds this same list to restore checkbox states, and it is passed to the confirm
     * screen.
     */
    private ArrayList<Parcelable> selectedList = new ArrayList<>();
    private AchievSelectViewAdapter recyclerViewAdapter;

    public Fragment parentFragment = null;
    /**
     * Set in onCreate to the latest created instance; the Next handler passes it to the confirm
     * screen as its parent.
     */
    public static Fragment self = null;
    public static final Map<Integer, MenuItem> menuItemMap = new HashMap<>();

    private int mColumnCount = 1;

    private OnListFragmentInteractionListener mListener;

    /**
     * The direction taken from the "Direction" argument; fillData casts it to
     * GetDictPortfolioDirections and looks up its id.
     */
    private Parcelable source = null;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AchievSelectFragment() {
    }

    /**
     * Stores only the column count under ARG_COLUMN_COUNT; the "Direction" argument has to be
     * added to the bundle separately.
     */
    @SuppressWarnings("unused")
    public static AchievSelectFragment newInstance(int columnCount) {
        AchievSelectFragment fragment = new AchievSelectFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // The "Direction" argument must be present, because fillData reads its id on every resume.
        if (getArguments() != null) {
            source = getArguments().getParcelable("Direction");
        }
        self = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multiselect, container, false);

        // Fills recyclerView and buttonNext from the inflated view, so it must run before either
        // is used below.
        ButterKnife.bind(this, view);

        // Обрабатываем список
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());

        // Адаптер списка
        recyclerViewAdapter = new AchievSelectViewAdapter(AchievSelectContent.SECTIONS, new OnItemCheckListener() {
            @Override
            public void onItemCheckListener(Parcelable item, boolean isChecked) {
                // The adapter only passes Achievement items. Selection is matched by id through
                // findItem, not by object identity.
                Achievement dirItem = (Achievement) item;
                if (isChecked) {
                    // Checking an id that is already selected adds nothing, which keeps one entry
                    // per id.
                    if(findItem(dirItem) == -1)  // не найден в списке выбранных
                        selectedList.add(item);
                }
                else {
                    // Unchecking an item that is not in the list leaves the list unchanged.
                    int idx = findItem(dirItem);
                    if (idx >= 0)
                        selectedList.remove(idx);
                }
                statusButton();

                Log.d(TAG, dirItem.nameLevel);
            }
        }, selectedList);

        // обработка кнопки Далее
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Добавляем фрагмент подтверждения ПГАС
                PgasConfirmFragment fragmentCont = new PgasConfirmFragment();
                // Because self is static, this is the most recently created instance of this
                // fragment.
                fragmentCont.parentFragment = self;
                Bundle bundle = new Bundle();

                // Hands the checked achievements and the direction to the confirm screen under
                // these two keys.
                bundle.putParcelableArrayList("selectedList", selectedList);
                bundle.putParcelable("direction", source);
                fragmentCont.setArguments(bundle); // Передаем аргументы.
                // add places the confirm screen over this fragment in profile_content instead of
                // replacing it, and addToBackStack lets Back remove it again.
                FragmentTransaction ft = ProfileActivity.manager.beginTransaction();
                ft.add(R.id.profile_content, fragmentCont);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any menu items contributed by the activity or other fragments while this screen
        // is shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Each resume starts with an empty selection and a disabled Next button, then rebuilds the
     * list, so earlier checks are dropped.
     */
    @Override
    public void onResume() {
        super.onResume();
        selectedList.clear();
        statusButton();
        query();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    //-------------------------------------------
    // Заполнение и обновление списка
    private void query() {
        fillData();

        recyclerView.setAdapter(recyclerViewAdapter);

        // обновление списка при смене источника
        recyclerViewAdapter.notifyAllSectionsDataSetChanged();

    }

    //-------------------------------------------
    // Наполнение списка
    private void fillData() {

        // Очищаем контент списка
        AchievSelectContent.clear();

        // Источник - выбранное направление
        GetDictPortfolioDirections src = (GetDictPortfolioDirections)source;

        // Создаем секцию с заголовком
        Section section = new Section();
        // Each fill creates exactly one section, whose header carries the
        // R.string.title_achievselect text.
        section.setHeader(new Header(0, getResources().getString(R.string.title_achievselect), "", ""));

        // Достижения выбранного направления
        List<Achievement> currentList = DirectionContent.ITEM_MAP.get(src.id);

        // Заполняем секцию
        Log.d(TAG, String.format("filldata %d", currentList.size()));
        // Copies the direction's achievements in their stored order. ITEM_MAP must contain an
        // entry for src.id, since the size of that list is read above.
        for (int i = 0; i < currentList.size(); i++) {
            section.addItem(currentList.get(i));
        }

        // Добавляет секцию
        AchievSelectContent.addItem(section);

    }

    /**
     * Linear search by id that returns the index of the first match or -1. For example, with
     * selected ids [7, 3], an item with id 3 gives 1 and an item with id 5 gives -1.
     */
    private int findItem(Achievement item) {
        for(int i = 0; i < selectedList.size(); i++)
            if(((Achievement)selectedList.get(i)).id == item.id )   // равно
                return i;
        return -1;
    }

    // разблокировка кнопки
    private void statusButton(){
        // Next is opaque and enabled only while at least one achievement is checked; otherwise it
        // is half transparent and disabled.
        if (selectedList.size() > 0){
            buttonNext.setAlpha(1);
            buttonNext.setEnabled(true);
        } else {
            buttonNext.setAlpha((float)0.5);
            buttonNext.setEnabled(false);
        }
    }

    // Разрешить или запретить выход из фрагмента
    @Override
    public boolean onBackPressed() {
        return true; // "Выходить"
    }
}
