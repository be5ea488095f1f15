/*
 * Pager adapter for three fixed pages, each a BaseFragment built on first request: a MenuFragment
 * with true at index 0, a NewsFragment at 1 and a MenuFragment with false at 2. createItem and
 * getPage share one cache, and each page's view comes from the fragment's createView with the
 * adapter's inflater.
 */
package com.zallalio.europacalcio.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zallalio.europacalcio.fragments.BaseFragment;
import com.zallalio.europacalcio.fragments.MenuFragment;
import com.zallalio.europacalcio.fragments.NewsFragment;
import com.zallalio.utils.RecyclingPagerAdapter;

public class NewsPagerAdapter extends RecyclingPagerAdapter {

    /**
     * Its length of 3 sets getCount; entries stay null until getPage fills them.
     */
    private final BaseFragment[] detailPages = new BaseFragment[3];

    public NewsPagerAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getView(Object detailPage, View currentView, ViewGroup container) {
        return renderPage((BaseFragment) detailPage, currentView, container);
    }

    @Override
    public int getCount() {
        return detailPages.length;
    }

    public BaseFragment getPage(final int index) {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException at this access.
        if (detailPages[index] == null) {
            switch (index) {
                case 0: {
                    detailPages[0] = new MenuFragment(BaseActivity.getCurrentActivity(), true);
                    break;
                }
                case 1: {
                    detailPages[1] = new NewsFragment(BaseActivity.getCurrentActivity());
                    break;
                }
                case 2: {
                    detailPages[2] = new MenuFragment(BaseActivity.getCurrentActivity(), false);
                    break;
                }
            }
        }
        return detailPages[index];
    }

    @Override
    public Object createItem(int position) {
        return getPage(position);
    }

    public View getPageView(final int index) {
        // Returns null, without building the page, while it doesn't exist yet;
        // NewsPageChangeListener and RestoreStateTask both check for this null.
        return detailPages[index] == null ? null : detailPages[index].getView();
    }

    protected View renderPage(final BaseFragment detailPage, final View currentView,
                              final ViewGroup container) {
        return detailPage.createView(inflater, container);
    }

}
