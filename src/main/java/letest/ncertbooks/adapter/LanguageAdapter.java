/*
 * Lists the categories offered as swap targets, each position holding a catalog id. At bind time
 * that id is looked up in ClassCatalog.getTextbooks() for the icon and title. The adapter reuses
 * the home row layout, hides its change control and sets no background. A tap reports the position
 * with isSelected false, which sets it apart from CategoryAdapter's true.
 */
package letest.ncertbooks.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import letest.ncertbooks.model.Category;
import letest.ncertbooks.utils.ClassCatalog;

import tamilnadu.Board.textbooks.R;

/**
 * The swap popup's rows, one per home category id. Tapping a row hands its position to the
 * listener as the target of the swap.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
    private final Activity activity;
    /**
     * Each id is a key into ClassCatalog.getTextbooks(), and list order sets row order. The
     * listener receives positions in this list, so the caller maps a position back to its id.
     */
    private final ArrayList<Integer> catIds;
    private final LanguageSelectListener listener;

    public LanguageAdapter(Activity activity, ArrayList<Integer> catIds, LanguageSelectListener listener) {
        this.activity = activity;
        this.catIds = catIds;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LanguageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageHolder(LayoutInflater.from(activity).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageHolder holder, int position) {
        // The catalog is consulted on every bind, so a row shows the catalog's current entry for
        // its id.
        Category category = ClassCatalog.getTextbooks().get(catIds.get(position));
        holder.imageView.setImageResource(category.getImageRes());
        holder.titleView.setText(category.getTitle());
    }

    @Override
    public int getItemCount() {
        return catIds.size();
    }

    class LanguageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;

        LanguageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_category);
            titleView = itemView.findViewById(R.id.tv_category);
            // The change control belongs to the home list; here the whole row is the choice.
            itemView.findViewById(R.id.tv_change).setVisibility(View.GONE);
            itemView.setOnClickListener(v -> listener.onItemSelected(getAdapterPosition(), false));
        }
    }

    public interface LanguageSelectListener {
        void onItemSelected(int position, boolean isSelected);
    }
}
