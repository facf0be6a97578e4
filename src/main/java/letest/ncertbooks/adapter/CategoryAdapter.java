/*
 * Shows the home categories, each row with the background, icon and title taken from its Category.
 * Tapping a row starts ClassesActivity with text-book extras built from that category. Tapping the
 * row's change control reports its position to the listener with isSelected true, and the listener
 * decides what replaces it. The list is shared with the caller, which must notify the adapter
 * after changing it.
 */
package letest.ncertbooks.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import letest.ncertbooks.ClassesActivity;
import letest.ncertbooks.model.Category;

import tamilnadu.Board.textbooks.R;

/**
 * A row per home category. Tapping the row opens its classes; its change control asks the
 * listener to pick another position for it.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    private final Activity activity;
    private final ArrayList<Category> categories;
    private final CategoryClickListener listener;

    public CategoryAdapter(Activity activity, ArrayList<Category> categories, CategoryClickListener listener) {
        this.activity = activity;
        this.categories = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        Category category = categories.get(position);
        // Set on every bind because holders are recycled across categories with different
        // backgrounds.
        holder.itemView.setBackgroundResource(category.getBackgroundRes());
        holder.imageView.setImageResource(category.getImageRes());
        holder.titleView.setText(category.getTitle());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /** Opens ClassesActivity as HomeDashboard.openTextBooks does, for this category. */
    private void openClasses(Category category) {
        Intent intent = new Intent(activity, ClassesActivity.class);
        intent.putExtra("booktype", "TextBooks");
        // The category's catalog id travels as "langids".
        intent.putExtra("langids", category.getId());
        // Passes false so the classes screen is told not to show its tabs.
        intent.putExtra("tabs_show", false);
        intent.putExtra("title", category.getTitle());
        // Seeds the download tag with the category title. SubjectsActivity and BookListAdapter
        // later extend it with "->" and a further title.
        intent.putExtra("tag_download", category.getTitle());
        activity.startActivity(intent);
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;

        CategoryHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_category);
            titleView = itemView.findViewById(R.id.tv_category);
            // The position is read at tap time, so the category is the one the row currently
            // shows.
            itemView.setOnClickListener(v -> openClasses(categories.get(getAdapterPosition())));
            // Only the change control reaches the listener. true marks a request from a home row,
            // while LanguageAdapter's popup rows pass false.
            itemView.findViewById(R.id.tv_change).setOnClickListener(v -> listener.onItemSelected(getAdapterPosition(), true));
        }
    }

    public interface CategoryClickListener {
        void onItemSelected(int position, boolean isSelected);
    }
}
