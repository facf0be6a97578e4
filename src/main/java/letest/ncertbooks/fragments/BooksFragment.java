/*
 * Hosts a SubjectsFragment in the books container, telling it through its arguments to show
 * recently downloaded books and no back button. The child is added with the child fragment
 * manager, so it lives and is restored together with this fragment.
 */
package letest.ncertbooks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import tamilnadu.Board.textbooks.R;

/**
 * The "R Book" tab: the downloaded books of every subject, shown by SubjectsFragment in its
 * recent-downloaded mode, without a back button.
 */
public class BooksFragment extends BaseFragment {

    public static BooksFragment newInstance() {
        return new BooksFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_books, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // On recreation the child manager restores the existing child, so adding it only on a
        // fresh start avoids a second copy.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("isShowRecentDownloaded", true);
            arguments.putBoolean("back_button", false);
            SubjectsFragment fragment = new SubjectsFragment();
            fragment.setArguments(arguments);
            getChildFragmentManager().beginTransaction().replace(R.id.books_container, fragment).commit();
        }
    }
}
