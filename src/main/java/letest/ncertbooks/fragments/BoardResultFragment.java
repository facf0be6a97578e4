/*
 * Shows two board-result tiles, one for class 10 and one for class 12, each with an image entry
 * and a text entry, and turns taps on them into activity launches. setupViews picks between two
 * layout sections by the host package name and wires all four entries to onClick. onClick does
 * nothing without an attached activity, shows a connection error when offline, and otherwise opens
 * AllBoardsActivity for the image entries or ContentActivity, through openContentList, for the
 * text entries. The host activity must implement BoardResultListener or attaching fails.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import letest.ncertbooks.result.AllBoardsActivity;
import letest.ncertbooks.result.ContentActivity;
import letest.ncertbooks.result.util.NetworkHelper;
import letest.ncertbooks.utils.ClassCatalog;

import tamilnadu.Board.textbooks.R;

public class BoardResultFragment extends Fragment implements View.OnClickListener {

    private BoardResultListener mListener;

    public BoardResultFragment() {
        // Required empty public constructor
    }

    public static BoardResultFragment newInstance() {
        return new BoardResultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_board_result, container, false);

        setupViews(view);

        return view;
    }

    /**
     * Lists the package names for which the all-boards section replaces the single-board section;
     * a new list is built on every call, and setupViews compares against it by exact string match.
     */
    private List<String> getAllowedPackages() {
        List<String> allowedPackageId = new ArrayList<>();
        allowedPackageId.add("letest.ncertbooks");
        allowedPackageId.add("eight.class.cbse");
        allowedPackageId.add("nine.class.cbse");
        allowedPackageId.add("ten.class.cbse");
        allowedPackageId.add("eleven.twelve.class.cbse");
        allowedPackageId.add("cbse.eleven.latest");
        return allowedPackageId;
    }

    private void setupViews(View view) {

        // Runs only when the host package is in the list; for any other package both sections keep
        // the visibility the layout file gives them.
        if (getActivity() != null && getAllowedPackages().contains(getActivity().getPackageName())) {
            view.findViewById(R.id.ll_all_boards).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_board).setVisibility(View.GONE);
        }

        view.findViewById(R.id.ll_iv_10_board_result).setBackgroundResource(R.drawable.board10result);
        view.findViewById(R.id.ll_iv_12_board_result).setBackgroundResource(R.drawable.board12result);
        // The image entry and the text entry of each class share this fragment as click listener,
        // so onClick tells the four apart only by view id.
        view.findViewById(R.id.ll_iv_10_board_result).setOnClickListener(this);
        view.findViewById(R.id.ll_iv_12_board_result).setOnClickListener(this);
        view.findViewById(R.id.ll_tv_10_board_result).setOnClickListener(this);
        view.findViewById(R.id.ll_tv_12_board_result).setOnClickListener(this);

    }

    //////////////////////////////////////////// Interface Methods ///////////////////////////////////////////////////////////////////////////////
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host type is checked at attach time, so a host that does not implement
        // BoardResultListener fails at once with a RuntimeException.
        if (context instanceof BoardResultListener) {
            mListener = (BoardResultListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {

        Activity a = getActivity();
        if (a == null) {
            return;
        }

        // The connectivity check comes before the id switch, so no entry opens anything while
        // offline and the user sees the connection error instead.
        if (!NetworkHelper.isConnected(a)) {
            NetworkHelper.showConnectionError(a);
            return;
        }

        switch (v.getId()) {
            case R.id.ll_iv_10_board_result:
                Intent intent10 = new Intent(a, AllBoardsActivity.class);
                // AllBoardsActivity receives parent id 5 here and 4 for the class 12 image entry,
                // under the key intentParentId; a view id with no matching case does nothing.
                intent10.putExtra("intentParentId", 5);
                a.startActivity(intent10);
                break;
            case R.id.ll_iv_12_board_result:
                Intent intent12 = new Intent(a, AllBoardsActivity.class);
                intent12.putExtra("intentParentId", 4);
                a.startActivity(intent12);
                break;
            case R.id.ll_tv_10_board_result:
                openContentList(ClassCatalog.class10ResultId);
                break;
            case R.id.ll_tv_12_board_result:
                openContentList(ClassCatalog.class12ResultId);
                break;
        }
    }

    /**
     * Reached only from onClick after its activity null check, so getActivity() is non-null here;
     * the id reaches ContentActivity under the key board_category_id.
     */
    private void openContentList(int id) {
        Intent intent = new Intent(getActivity(), ContentActivity.class);
        intent.putExtra("board_category_id", id);
        getActivity().startActivity(intent);
    }


    public interface BoardResultListener {
    }

}
