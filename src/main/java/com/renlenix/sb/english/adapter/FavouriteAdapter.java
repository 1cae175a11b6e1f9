/*
 * Lists bookmarked hadiths and turns row gestures into listener calls. Each row from
 * item_hadith_favourite shows the chapter name and a padded hadith number. A tap on the row calls
 * onItemClick. A long press on the row and a tap on the remove icon both call onRemoveBookmark
 * with the same view and position. Positions come from the holder at the moment of the gesture, so
 * they index the list most recently passed to the constructor or to setItems.
 */
package com.renlenix.sb.english.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.renlenix.sb.english.R;
import com.renlenix.sb.english.entity.HadithObject;

import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.FavouriteViewHolder> {
    private final FavouriteClickListener listener;

    private List<HadithObject> items;

    public FavouriteAdapter(List<HadithObject> items, FavouriteClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    private void onItemClick(FavouriteViewHolder holder, View v) {
        listener.onItemClick(v, holder.getAdapterPosition());
    }

    /**
     * Returning true consumes the long press, so the row's ordinary click does not also fire when
     * the finger lifts.
     */
    private boolean onItemLongClick(FavouriteViewHolder holder, View v) {
        listener.onRemoveBookmark(v, holder.getAdapterPosition());
        return true;
    }

    private void onRemoveClick(FavouriteViewHolder holder, View v) {
        listener.onRemoveBookmark(v, holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull final FavouriteViewHolder holder, int position) {
        holder.bind(items.get(position));
        // Listeners are set again on every bind because holders are recycled; each lambda captures
        // the holder rather than the position, so the reported index stays current.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, v));
        holder.removeBookmarkIcon.setOnClickListener(v -> onRemoveClick(holder, v));
    }

    @Override
    @NonNull
    public FavouriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hadith_favourite, parent, false);
        return new FavouriteViewHolder(view);
    }

    /**
     * Replaces the list reference and rebinds every row at once, without comparing old and new
     * items.
     */
    public void setItems(List<HadithObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface FavouriteClickListener {
        void onItemClick(View view, int position);

        void onRemoveBookmark(View view, int position);
    }

    static class FavouriteViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView chapterNameText;
        private final AppCompatTextView hadithNumberText;
        private final AppCompatImageView removeBookmarkIcon;

        FavouriteViewHolder(@NonNull View itemView) {
            super(itemView);

            chapterNameText = itemView.findViewById(R.id.tvChapterName);
            hadithNumberText = itemView.findViewById(R.id.tvHadithNumber);
            removeBookmarkIcon = itemView.findViewById(R.id.ivRemoveBookmark);
        }

        void bind(HadithObject item) {
            chapterNameText.setText(item.getChapterNames());
            // The number is a String parsed by Integer.valueOf, so it must hold a plain integer or
            // a NumberFormatException is thrown; %03d then pads it, so "5" becomes "Hadith # :
            // 005".
            String hadithNumberStr = "Hadith # : " + String.format("%03d", Integer.valueOf(item.getHadithNumber()));
            hadithNumberText.setText(hadithNumberStr);
        }
    }
}
