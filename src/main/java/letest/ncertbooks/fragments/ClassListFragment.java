/*
 * Shows the sub-categories of one category id as a grid and opens the next screen for the tapped
 * card. readArguments fills the category id, title, image and breadcrumb fields from the fragment
 * arguments, setupRecycler builds a three-column grid, and loadItems fills it from the local
 * DataManager. A fetch through ContentApi then runs, and when its callback arrives loadItems runs
 * again on the UI thread to show the updated records. Taps reach openItem with the card index,
 * which picks SubjectsActivity, BooksActivity or SubCatActivity by the card's type and level.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;

import java.util.ArrayList;

import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.MyApplication;
import letest.ncertbooks.SubCatActivity;
import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.adapters.CardAdapter;
import letest.ncertbooks.model.CardItem;
import letest.ncertbooks.utils.AppUtils;
import letest.ncertbooks.utils.ContentApi;

import tamilnadu.Board.textbooks.R;

public class ClassListFragment extends Fragment implements Response.OnClickListener {

    private View rootView;
    private Activity activity;
    private RecyclerView itemsRecycler;
    private View noDataView;
    private ArrayList<CardItem> items;
    private String hostType;
    private String title;
    /**
     * Stays 0 when the fragment has no arguments, and is used both for the local query and for the
     * remote fetch.
     */
    private int catId = 0;
    private Boolean isSubCategory = false;
    private String tagDownload;
    private int imageRes;
    private String imageUrl;

    public ClassListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_classes_list, container, false);
        activity = getActivity();

        readArguments();

        // setupRecycler must run before loadItems, which sets the adapter on itemsRecycler and
        // toggles noDataView.
        setupRecycler();
        loadItems();
        // The callback ignores its status and message and reloads on the UI thread, because
        // loadItems replaces the adapter and changes view visibility.
        ContentApi.fetchSubCatsTitles(catId, (stat, message) -> activity.runOnUiThread(this::loadItems));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void readArguments() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            catId = arguments.getInt("cat_id");
            hostType = arguments.getString("host_type");
            title = arguments.getString("title");
            isSubCategory = arguments.getBoolean("is_sub_category", false);
            imageRes = arguments.getInt("image");
            imageUrl = arguments.getString("image_url");
            tagDownload = arguments.getString("tag_download", "");
        }
    }

    private void setupRecycler() {
        itemsRecycler = rootView.findViewById(R.id.itemsRecyclerView);

        int spanCount = 3; // 3 columns

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
        // Cards of type 1002 take one of the three columns, so three of them sit side by side; a
        // card of any other type fills a whole row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return ClassListFragment.this.getSpanSize(position);
            }
        });
        itemsRecycler.setLayoutManager(gridLayoutManager);
        noDataView = rootView.findViewById(R.id.ll_no_data);

    }

    /** Shows the stored sub-category records of catId; a tap reaches onItemClicked with its index. */
    private void loadItems() {
        items = MyApplication.getInstance().getDataManager().getSubCategories(catId);
        itemsRecycler.setAdapter(new CardAdapter(items, activity, position -> onItemClicked(null, position), AppUtils.getAdapterStyle(activity), true));
        noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private int getSpanSize(int position) {

        if (items.get(position).getType() == 1002)
            return 1;

        return 3;
    }


    public void openItem(View item, Integer index) {
        CardItem data = items.get(index);

        // Types 10, 1 and 1005 open content directly: level 1 goes to BooksActivity with this
        // fragment's title as subject name, and any other level goes to SubjectsActivity.
        if (data.getType() == 10 || data.getType() == 1 || data.getType() == 1005) {

            if (data.getLevel() != 1) {

                Intent intent = new Intent(activity, SubjectsActivity.class);
                intent.putExtra("classid", data.getId());
                // Each screen extends the breadcrumb with the card title; for example tagDownload
                // Books and title Class 6 give Books->Class 6.
                intent.putExtra("tag_download", tagDownload + "->" + data.getTitle());
                startActivity(intent);
            } else {
                Intent intent = new Intent(activity, BooksActivity.class);
                intent.putExtra("subjectId", data.getId());
                intent.putExtra("subjectName", title);
                intent.putExtra("miscellaneous", false);
                intent.putExtra("isShowRecentDownloaded", false);
                intent.putExtra("tag_download", tagDownload + "->" + data.getTitle());
                startActivity(intent);
            }

        } else { // Open List of Items
            // Outside a sub-category only type 1002 may open SubCatActivity; any other type shows
            // a message naming the type and stops.
            if (!isSubCategory && data.getType() != 1002) {
                AppUtils.showMessage(activity, "Type :" + data.getType() + " Invalid Category ");
                return;
            }
            Intent intent = new Intent(activity, SubCatActivity.class);
            intent.putExtra("cat_id", data.getId());
            intent.putExtra("type", data.getType());
            // The image resource is passed on from this fragment's arguments, while the image URL
            // comes from the tapped card.
            intent.putExtra("image", imageRes);
            intent.putExtra("image_url", data.getImageUrl());
            intent.putExtra("host_type", hostType);
            intent.putExtra("title", title);
            intent.putExtra("is_grid_view", false);
            intent.putExtra("tag_download", tagDownload + "->" + data.getTitle());

            activity.startActivity(intent);

        }
    }

    //////////////////////////////////////////// Interface Methods ///////////////////////////////////////////////////////////////////////////////
    @Override
    public void onItemClicked(View v, Object o) {
        // Expects the Integer index that the adapter callback in loadItems passes; from that path
        // the view is null.
        openItem(v, (Integer) o);
    }

}
