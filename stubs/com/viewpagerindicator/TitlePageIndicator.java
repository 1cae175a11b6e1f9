// Stand-in for the ViewPagerIndicator library (com.viewpagerindicator). Not the real library.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A text view showing the current pager page's title.
 */
public class TitlePageIndicator extends TextView {

    public TitlePageIndicator(Context context) {
        super(context);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the current page's title and follows page changes from now on. */
    public void setViewPager(final ViewPager viewPager) {
        showTitle(viewPager, viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(viewPager, position);
            }
        });
    }

    private void showTitle(ViewPager viewPager, int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        setText(adapter != null && position < adapter.getCount() ? adapter.getPageTitle(position) : null);
    }
}
