/*
 * Feeds a ViewPager one HadithDetailFragment per hadith in the given list. Fragments are built on
 * demand in getItem, and FragmentStatePagerAdapter may destroy off-screen ones while keeping their
 * saved state. When the data set changes, each live detail fragment is told to refresh its views
 * in place.
 */
package com.renlenix.sb.english.adapter.pager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renlenix.sb.english.detail.HadithDetailFragment;
import com.renlenix.sb.english.entity.HadithObject;

import java.util.List;

public class HadithPagerAdapter extends FragmentStatePagerAdapter {
    private final List<HadithObject> hadiths;

    public HadithPagerAdapter(FragmentManager fm, List<HadithObject> hadiths) {
        super(fm);
        this.hadiths = hadiths;
    }

    @Override
    public int getCount() {
        return hadiths.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // ViewPager calls this for each live page after notifyDataSetChanged. updateViews runs
        // first, then the base result, POSITION_UNCHANGED, keeps the existing fragment instead of
        // recreating it.
        if (object instanceof HadithDetailFragment)
            ((HadithDetailFragment) object).updateViews();

        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title uses the raw number string without padding, so the number 5 gives "Hadith #
        // 5".
        return "Hadith # " + hadiths.get(position).getHadithNumber();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        HadithObject hadith = hadiths.get(position);
        return HadithDetailFragment.newInstance(hadith);
    }
}
