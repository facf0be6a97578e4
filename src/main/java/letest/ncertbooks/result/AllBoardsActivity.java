/*
 * Lists the boards of one result category in a two-column grid. The category id comes from the
 * launching intent and is passed to ContentApi.fetchSubCategories. The fetch is asynchronous: a
 * BoardsAdapter is attached only on success, and a failure shows the exception's message as a
 * toast.
 */
package letest.ncertbooks.result;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;

import java.util.List;

import letest.ncertbooks.BaseActivity;
import letest.ncertbooks.result.adapter.BoardsAdapter;
import letest.ncertbooks.result.model.Boards;
import letest.ncertbooks.utils.AppUtils;
import letest.ncertbooks.utils.ContentApi;

import tamilnadu.Board.textbooks.R;

/**
 * The boards under a result category ("intentParentId"): 5 for class 10, 4 for class 12.
 */
public class AllBoardsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_classes_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("All Boards");
        final RecyclerView recyclerView = findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // A missing "intentParentId" extra becomes 0 and is still sent as the parent id.
        ContentApi.fetchSubCategories(getIntent().getIntExtra("intentParentId", 0), new Response.Callback<List<Boards>>() {
            @Override
            public void onSuccess(List<Boards> boards) {
                // The adapter is set only here, so a list with no adapter means the fetch has not
                // succeeded.
                recyclerView.setAdapter(new BoardsAdapter(AllBoardsActivity.this, boards));
            }

            @Override
            public void onFailure(Exception e) {
                // On failure no adapter is ever set, and the grid stays empty.
                AppUtils.showMessage(AllBoardsActivity.this, e.getMessage());
            }
        });
    }
}
