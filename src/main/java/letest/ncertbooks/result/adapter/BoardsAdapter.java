/*
 * Shows a list of Boards as grid rows in a RecyclerView, with the NativeAdsListAdapter superclass
 * given the same list and an ad row layout. Rows are built from item_grid_result and bound by
 * writing the board title and logging its image URL and id. Each holder keeps the position it was
 * last bound to, and a tap reads that position back to open ContentActivity for that board's id,
 * or shows a toast when there is no connection.
 */
package letest.ncertbooks.result.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.adapter.NativeAdsListAdapter;

import java.util.List;

import letest.ncertbooks.result.ContentActivity;
import letest.ncertbooks.result.util.ImageHelper;
import letest.ncertbooks.result.util.NetworkHelper;
import letest.ncertbooks.result.model.Boards;
import letest.ncertbooks.utils.AnalyticsLogger;

import tamilnadu.Board.textbooks.R;

public class BoardsAdapter extends NativeAdsListAdapter {
    private String tag = "BoardsAdapter";
    /**
     * The list passed to the constructor, indexed directly by the bind position both when binding
     * and when a row is tapped.
     */
    private List<Boards> boards;
    private Context context;

    public BoardsAdapter(Activity activity, List<Boards> boards) {
        super(activity, boards, R.layout.native_ad_result_app_install, null);
        this.context = activity;
        this.boards = boards;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_grid_result, parent, false);
        return new BoardViewHolder(itemView);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only BoardViewHolder rows are filled; any other holder passed in is left as it is.
        if (holder instanceof BoardViewHolder) {
            BoardViewHolder myHolder = (BoardViewHolder) holder;
            // Saved because onClick has no position of its own; a recycled holder gets it
            // overwritten on each bind, so a tap always uses the latest bound row.
            myHolder.position = position;
            myHolder.titleView.setText(boards.get(position).getTitle());

            AnalyticsLogger.log(tag, "==>" + ImageHelper.getImageUrl(boards.get(position).getImage()));
            AnalyticsLogger.log(tag, position + "==>" + boards.get(position).getId());
        }

    }

    class BoardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView titleView;
        /**
         * Last bound position, written in onAbstractBindViewHolder and read in onClick.
         */
        int position;

        public BoardViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_cat_tv);
            imageView = itemView.findViewById(R.id.item_cat_iv);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a connection only a toast is shown and no activity is started.
            if (NetworkHelper.isConnected(context)) {
                Intent intent = new Intent(context, ContentActivity.class);
                intent.putExtra("board_category_id", boards.get(position).getId());
                context.startActivity(intent);

            } else {
                showToast("No internet connection. ");
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
