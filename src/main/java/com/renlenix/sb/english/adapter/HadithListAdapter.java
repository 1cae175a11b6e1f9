/*
 * Shows a chapter's hadiths as rows, each with a padded number and the trimmed English text, and
 * reports taps as positions through HadithClickListener. Rows are inflated from item_hadith_list
 * and filled in bind. The list is held by reference, and setItems swaps it and rebinds all rows.
 */
package com.renlenix.sb.english.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.renlenix.sb.english.R;
import com.renlenix.sb.english.entity.HadithObject;

import java.util.List;

public class HadithListAdapter extends RecyclerView.Adapter<HadithListAdapter.HadithViewHolder> {
    private final HadithClickListener listener;

    private List<HadithObject> items;

    public HadithListAdapter(List<HadithObject> items, HadithClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    private void onItemClick(HadithViewHolder holder, View v) {
        // The position is read when the tap happens, not when the row was bound, so it matches the
        // current list after changes.
        listener.onItemClick(holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull final HadithViewHolder holder, int position) {
        holder.bind(items.get(position));
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
    }

    @Override
    @NonNull
    public HadithViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hadith_list, parent, false);
        return new HadithViewHolder(view);
    }

    public void setItems(List<HadithObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface HadithClickListener {
        void onItemClick(int position);
    }

    static class HadithViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView englishText;
        private final AppCompatTextView numberText;

        HadithViewHolder(@NonNull View itemView) {
            super(itemView);

            numberText = itemView.findViewById(R.id.tvName);
            englishText = itemView.findViewById(R.id.tvHadithEnglish);
        }

        void bind(HadithObject item) {
            // Integer.valueOf needs a plain integer string here; %03d pads to three digits, so
            // "42" shows as "Hadith # : 042" and "1234" keeps all four.
            String hadithNumberStr = "Hadith # : " + String.format("%03d", Integer.valueOf(item.getHadithNumber()));
            numberText.setText(hadithNumberStr);
            // trim removes leading and trailing whitespace from the stored text so the row starts
            // flush; a null English text would throw at this call.
            englishText.setText(item.getHadithEnglish().trim());
        }
    }
}
