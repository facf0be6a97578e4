/*
 * Lists the home-screen textbook categories and lets the user swap the positions of two of them
 * through a popup. The order is stored in PreferenceStore as a list of category ids, and each id
 * is looked up in ClassCatalog's textbooks to build the categories list that the adapter shows. A
 * first selection from CategoryAdapter remembers its index and opens a popup that lists the same
 * ids through LanguageAdapter. A later call with isSelected false swaps the remembered and the
 * given entries, saves the new order and rebuilds the list. The host must implement
 * CategoryListener.
 */
package letest.ncertbooks.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import letest.ncertbooks.adapter.CategoryAdapter;
import letest.ncertbooks.adapter.LanguageAdapter;
import letest.ncertbooks.model.Category;
import letest.ncertbooks.utils.ClassCatalog;
import letest.ncertbooks.utils.prefs.PreferenceStore;

import tamilnadu.Board.textbooks.R;

public class CategoryFragment extends Fragment implements View.OnClickListener, CategoryAdapter.CategoryClickListener, LanguageAdapter.LanguageSelectListener {

    private CategoryListener listener;
    private RecyclerView.Adapter adapter;
    private PopupWindow languagePopup;
    private RelativeLayout rootLayout;
    /**
     * Handed to the adapter when the view is built; setupViews and refreshCategories refill this
     * same instance in place, so the adapter sees their changes.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * Index in the home list of the entry picked first; it stays set until the next isSelected
     * true call and is one side of the swap.
     */
    private int selectedIndex = 0;

    public CategoryFragment() {
        // Required empty public constructor
    }

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_textbooks, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        rootLayout = view.findViewById(R.id.rl);

        // Loaded before the ids are resolved, since every category below is read from
        // ClassCatalog's textbooks.
        ClassCatalog.loadTextbooks();

        // get home screen category ids and get categories
        if (getActivity() != null) {
            // The fragment, and so this list, outlives its view on the back stack.
            categories.clear();
            ArrayList<Integer> catIdList = PreferenceStore.getHomeList(getActivity());
            for (int i = 0; i < catIdList.size(); i++) {

                int catId = catIdList.get(i);
                Category category = ClassCatalog.getTextbooks().get(catId);
                categories.add(category);
            }
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CategoryAdapter(getActivity(), categories, this);
        recyclerView.setAdapter(adapter);
    }

    //////////////////////////////////////////// Interface Methods ///////////////////////////////////////////////////////////////////////////////
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CategoryListener) {
            listener = (CategoryListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        // The popup is shown over rootLayout of this view, so it is dismissed when the view goes
        // away.
        super.onDestroyView();
        if (languagePopup != null) {
            languagePopup.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemSelected(final int position, boolean isSelected) {
        // A true call starts a swap by remembering position and showing the popup for that entry's
        // category; a false call completes it, with position as the second entry.
        if (isSelected) {
            selectedIndex = position;
            int catId = PreferenceStore.getHomeList(getActivity()).get(position);
            showLanguagePopup(catId);

        } else {
            if (languagePopup != null) {
                languagePopup.dismiss();
            }

            // swap the selected and the chosen home screen cat Ids, keep the rest
            ArrayList<Integer> catIdList = new ArrayList<>(); // home screen cat Ids
            // The new list starts as zeros of the stored size and every slot is then overwritten:
            // for a stored [4, 7, 9] with selectedIndex 0 and position 2, slot 0 gets 9, slot 2
            // gets 4 and slot 1 keeps 7, giving [9, 7, 4]. When position equals selectedIndex the
            // order stays the same.
            for (int i = 0; i < PreferenceStore.getHomeList(getActivity()).size(); i++) {
                catIdList.add(0);
            }

            // Each remove followed by add at the same index replaces one slot without shifting the
            // others, because the size is restored right away.
            catIdList.remove(selectedIndex);
            catIdList.add(selectedIndex, PreferenceStore.getHomeList(getActivity()).get(position));
            catIdList.remove(position);
            catIdList.add(position, PreferenceStore.getHomeList(getActivity()).get(selectedIndex));

            for (int a = 0; a < PreferenceStore.getHomeList(getActivity()).size(); a++) {

                if (a == selectedIndex || a == position) {
                    continue;
                }

                catIdList.remove(a);
                catIdList.add(a, PreferenceStore.getHomeList(getActivity()).get(a));
            }
            // The order is stored before the refresh, because refreshCategories rebuilds the list
            // by reading it back from PreferenceStore.
            PreferenceStore.setHomeList(getActivity(), catIdList);
            refreshCategories();
        }
    }

    private void refreshCategories() {
        if (getActivity() != null) {

            categories.clear();
            ArrayList<Integer> catIdList = PreferenceStore.getHomeList(getActivity());
            for (int i = 0; i < catIdList.size(); i++) {

                int catId = catIdList.get(i);
                Category category = ClassCatalog.getTextbooks().get(catId);
                categories.add(category);
            }
        }

        // Runs even with no activity attached, then redrawing the list as it stands.
        adapter.notifyDataSetChanged();
    }


    private void showLanguagePopup(int catId) {
        // Needs an attached activity for the inflater, the home list and the popup adapter's
        // context.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        View popupLayout = inflater.inflate(R.layout.change_option_setting_popup, null);
        languagePopup = new PopupWindow(popupLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            languagePopup.setElevation(5.0f);
        }

        ImageButton closeButton = popupLayout.findViewById(R.id.ib_close);

        ImageView langImage = popupLayout.findViewById(R.id.iv_lang_icon);
        Category category = ClassCatalog.getTextbooks().get(catId);
        // The popup icon is the image of the category picked first, taken from ClassCatalog by its
        // id.
        langImage.setImageResource(category.getImageRes());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languagePopup.dismiss();
            }
        });

        // home screen cat Ids
        ArrayList<Integer> catIdList = PreferenceStore.getHomeList(getActivity());

        RecyclerView recyclerView = popupLayout.findViewById(R.id.recycler_view_popup);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // LanguageAdapter gets the whole home id list and this fragment as listener, so the user's
        // choice comes back through onItemSelected.
        recyclerView.setAdapter(new LanguageAdapter(getActivity(), catIdList, this));

        // Each call builds a new PopupWindow and stores it in languagePopup, which is the one the
        // close button, a completed swap and onDestroyView dismiss.
        languagePopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    //////////////////////////////////////////// Interface Classes ///////////////////////////////////////////////////////////////////////////////
    public interface CategoryListener {
    }

}
