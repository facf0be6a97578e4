/*
 * Shows CardItem titles with the item_card layout and reports taps to the listener by position.
 * The style given at construction is returned as every row's view type. showImage decides, once
 * per holder, whether the card's image view is shown. The items list belongs to the caller, which
 * refills it and notifies the adapter.
 */
package letest.ncertbooks.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import letest.ncertbooks.model.CardItem;

import tamilnadu.Board.textbooks.R;

/**
 * Cards with the item's title. Every card has the view type given as style (1: a grid cell,
 * 2: a whole row); showImage chooses whether cards show their image.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardHolder> {
    private final ArrayList<CardItem> items;
    private final Activity activity;
    private final CardClickListener listener;
    private final int style;
    private final boolean showImage;

    public CardAdapter(ArrayList<CardItem> items, Activity activity, CardClickListener listener, int style, boolean showImage) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
        this.style = style;
        this.showImage = showImage;
    }

    @Override
    public int getItemViewType(int position) {
        // The same value is returned for every position, so a list never mixes holders of
        // different view types.
        return style;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same item_card layout is inflated whatever the view type.
        return new CardHolder(LayoutInflater.from(activity).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CardHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        CardHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_card);
            // Set once when the holder is created; since showImage is final, binding never changes
            // it.
            itemView.findViewById(R.id.iv_card).setVisibility(showImage ? View.VISIBLE : View.GONE);
            // The position is read at tap time, so a recycled card reports the item it currently
            // shows.
            itemView.setOnClickListener(v -> listener.onCardClick(getAdapterPosition()));
        }
    }

    public interface CardClickListener {
        void onCardClick(int position);
    }
}
