/*
 * Lists a class's subjects from the local store and refreshes them from the server when the device
 * is online. showSubjects reloads the shared subjects list from DataManager and notifies the
 * adapter. It runs once at creation and again after fetchSubCatsTitles calls back, whatever the
 * fetch's result. The no-data view appears only when no further fetch is expected. A tap builds an
 * intent carrying the chosen subject's id, the article flag and an extended download tag.
 */
package letest.ncertbooks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.util.SupportUtil;

import java.util.ArrayList;

import letest.ncertbooks.adapters.CardAdapter;
import letest.ncertbooks.model.CardItem;
import letest.ncertbooks.utils.AppUtils;
import letest.ncertbooks.utils.ContentApi;

import tamilnadu.Board.textbooks.R;

/**
 * The subjects of a class ("classid"): the stored ones at once, then those fetched from the
 * server. A subject opens its books, or, for a class sent with "isSubjectAgainOpen", its own
 * subjects.
 */
public class SubjectsActivity extends BaseActivity implements CardAdapter.CardClickListener {
    /**
     * Shared with the adapter and cleared and refilled in place, so the adapter always reads the
     * same list object.
     */
    private final ArrayList<CardItem> subjects = new ArrayList<>();
    private CardAdapter adapter;
    private View noDataView;
    private int classId;
    private String tagDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_classes_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
        }
        // 0 when the extra is missing.
        classId = getIntent().getIntExtra("classid", 0);
        // May be null, in which case the tag passed on begins with "null".
        tagDownload = getIntent().getStringExtra("tag_download");
        noDataView = findViewById(R.id.ll_no_data);
        RecyclerView recyclerView = findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CardAdapter(subjects, this, this, AppUtils.getAdapterStyle(this), false);
        recyclerView.setAdapter(adapter);

        boolean connected = SupportUtil.isConnected(this);
        // Offline, this passes true, so an empty store shows the no-data view at once. Online it
        // passes false and leaves that decision to the post-fetch call.
        showSubjects(!connected);
        if (connected) {
            // Runs whether stat is true or false; the store read afterwards shows whatever was
            // saved.
            ContentApi.fetchSubCatsTitles(classId, (stat, message) -> runOnUiThread(() -> showSubjects(true)));
        }
    }

    /** Shows the stored subjects; when none are stored and no fetch is pending, the no-data view. */
    private void showSubjects(boolean fetchDone) {
        subjects.clear();
        subjects.addAll(MyApplication.getInstance().getDataManager().getSubCategories(classId));
        adapter.notifyDataSetChanged();
        // Example: online with nothing stored, the first call shows an empty list without the
        // no-data view. The post-fetch call shows the view if the store is still empty.
        if (subjects.isEmpty() && fetchDone) {
            AppUtils.showNoData(noDataView);
        }
    }

    @Override
    public void onCardClick(int position) {
        CardItem subject = subjects.get(position);
        Intent intent;
        // With "isSubjectAgainOpen" this screen opens again, treating the subject's id as a class
        // one level deeper. The new intent does not carry that flag, so taps there open books.
        if (getIntent().getBooleanExtra("isSubjectAgainOpen", false)) {
            intent = new Intent(this, SubjectsActivity.class);
            intent.putExtra("classid", subject.getId());
        } else {
            intent = new Intent(this, BooksActivity.class);
            intent.putExtra("subjectId", subject.getId());
            intent.putExtra("subjectName", subject.getTitle());
        }
        intent.putExtra("IS_CONTENT_ARTICLE", getIntent().getBooleanExtra("IS_CONTENT_ARTICLE", false));
        // Example: tag "Class 6" and subject "Science" give "Class 6->Science".
        intent.putExtra("tag_download", tagDownload + "->" + subject.getTitle());
        startActivity(intent);
    }
}
