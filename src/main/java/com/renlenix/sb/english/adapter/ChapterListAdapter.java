/*
 * Shows a list of chapters in a RecyclerView and reports taps back as positions. Each row is
 * inflated from item_home_list, filled by the view holder's bind, and given a click listener that
 * passes the holder's current position to the ChapterClickListener supplied at construction; the
 * caller looks the chapter up in its own list. The adapter keeps only a reference to the list it
 * is given, so setItems swaps that reference and redraws every row.
 */
package com.renlenix.sb.english.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.renlenix.sb.english.R;
import com.renlenix.sb.english.entity.HomeObject;

import java.util.List;

public class ChapterListAdapter extends RecyclerView.Adapter<ChapterListAdapter.ChapterViewHolder> {
    private final ChapterClickListener listener;
    private List<HomeObject> items;

    public ChapterListAdapter(List<HomeObject> items, ChapterClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * The position is read with getAdapterPosition when the tap happens, not when the row was
     * bound, so the index matches the row's current place after the data changes.
     */
    private void onItemClick(ChapterViewHolder holder, View v) {
        listener.onItemClick(holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull final ChapterViewHolder holder, int position) {
        holder.bind(items.get(position));
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
    }

    @Override
    @NonNull
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_list, parent, false);
        return new ChapterViewHolder(view);
    }

    public void setItems(List<HomeObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ChapterClickListener {
        void onItemClick(int position);
    }

    static class ChapterViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView indexText;
        private final AppCompatTextView nameText;

        ChapterViewHolder(@NonNull View itemView) {
            super(itemView);

            indexText = itemView.findViewById(R.id.tvIndex);
            nameText = itemView.findViewById(R.id.tvName);
        }

        void bind(HomeObject item) {
            // %02d pads the id to at least two digits, so id 7 shows as "Chapter # 07" while 123
            // stays "Chapter # 123".
            String indexStr = "Chapter # " + String.format("%02d", Integer.valueOf(item.getId()));
            indexText.setText(indexStr);
            nameText.setText(item.getChapterName());
        }
    }
}
