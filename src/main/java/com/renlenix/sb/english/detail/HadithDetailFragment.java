/*
 * Shows one item's Arabic text, English translation and Urdu text in a fragment, styling each text
 * view from AppSettings. newInstance puts the item in the arguments under the key "hadith", and
 * readArguments reads it back. updateViews then fills the views bound in initViews and shows or
 * hides the translation and Urdu cards from the pref_translation setting.
 */
package com.renlenix.sb.english.detail;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.renlenix.sb.english.R;
import com.renlenix.sb.english.base.BaseFragment;
import com.renlenix.sb.english.entity.HadithObject;
import com.renlenix.sb.english.prefs.AppSettings;

public class HadithDetailFragment extends BaseFragment {
    private HadithObject hadith;

    private CardView cardTranslation;
    private CardView cardUrdu;

    private AppCompatTextView textArabic;
    private AppCompatTextView textTranslation;
    private AppCompatTextView textUrdu;

    /**
     * The item travels in the arguments, so a fragment the system rebuilds shows it again.
     */
    public static HadithDetailFragment newInstance(HadithObject hadith) {
        HadithDetailFragment fragment = new HadithDetailFragment();
        Bundle args = new Bundle();
        // This key must match the one read in readArguments; if they differ, the item stays null
        // and the fragment stays blank.
        args.putParcelable("hadith", hadith);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        this.cardTranslation = view.findViewById(R.id.cvTranslation);
        this.cardUrdu = view.findViewById(R.id.cvUrdu);

        this.textArabic = view.findViewById(R.id.tvArabic);
        this.textTranslation = view.findViewById(R.id.tvTranslation);
        this.textUrdu = view.findViewById(R.id.tvUrdu);
    }

    @Override
    protected void readArguments(Bundle args) {
        hadith = args.getParcelable("hadith");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fagment_pager_detail;
    }

    @Override
    protected void setupListeners() {
        // No listeners are attached here. This hook fills the views, so it needs initViews and
        // readArguments to have run first.
        updateViews();
    }

    @Override
    protected void observeData() {

    }

    /**
     * With a null item nothing is filled and the cards keep their layout visibility. Styles are
     * reapplied on each call, so a later call picks up changed font, size and colour settings.
     */
    public void updateViews() {
        if (this.hadith != null) {
            this.textArabic.setText(this.hadith.getHadithArabic());
            AppSettings.applyArabicStyle(this.textArabic);

            this.textTranslation.setText(this.hadith.getHadithEnglish());
            AppSettings.applyEnglishStyle(this.textTranslation);

            this.textUrdu.setText(this.hadith.getHadithUrdu());
            AppSettings.applyUrduStyle(this.textUrdu);

            // 1 = translation card only, 2 = Urdu card only, 3 = both, anything else = neither
            int translation = AppSettings.getIntPref("pref_translation", 3);
            // With no stored value the default of 3 applies, which shows both cards.
            switch (translation) {
                case 1:
                    this.cardTranslation.setVisibility(View.VISIBLE);
                    this.cardUrdu.setVisibility(View.GONE);
                    break;
                case 2:
                    this.cardTranslation.setVisibility(View.GONE);
                    this.cardUrdu.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    this.cardTranslation.setVisibility(View.VISIBLE);
                    this.cardUrdu.setVisibility(View.VISIBLE);
                    break;
                default:
                    this.cardTranslation.setVisibility(View.GONE);
                    this.cardUrdu.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
