/*
 * Drives the three-page news pager, where pages 0 and 2 are MenuFragments and page 1 is the
 * NewsFragment. While the user scrolls, it moves and fades the news page and its overlay so that
 * the page seems to slide over the menus. When a page is selected, it refreshes or updates that
 * page and sets which header buttons are visible. Nothing happens during a scroll until the news
 * page's view exists.
 */
package com.zallalio.europacalcio.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.zallalio.europacalcio.R;
import com.zallalio.europacalcio.fragments.BaseFragment;

class NewsPageChangeListener implements ViewPager.OnPageChangeListener {

    final NewsActivity activity;

    NewsPageChangeListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, final float positionOffset, final int positionOffsetPixels) {
        // Main tab transition
        final View newsPage = activity.pagerAdapter.getPageView(1);
        if (newsPage != null) {
            final View tabOverlay = newsPage.findViewById(R.id.overlay);
            // Pixel width of the screen, so translating by the full width puts the news page just
            // off screen, left or right.
            final int width = activity.getResources().getDisplayMetrics().widthPixels;
            // Offsets outside -1 to 1 set alpha 0; an offset of 0 or less means the pager
            // rests on position.
            if (positionOffset < -1f || positionOffset > 1f) {
                ViewHelper.setAlpha(newsPage, 0f);

            } else if (positionOffset <= 0) {
                ViewHelper.setAlpha(newsPage, 1f);
                // Only positions 0 to 2 move the page; any other position just leaves it fully
                // opaque.
                switch (position) {
                    case 0: {
                        // Menu -> News
                        ViewHelper.setTranslationX(newsPage, -width);
                        tabOverlay.setVisibility(View.VISIBLE);
                        ViewHelper.setAlpha(tabOverlay, 0.75f);
                        break;
                    }
                    case 1: {
                        // News fixed
                        ViewHelper.setTranslationX(newsPage, 0.0f);
                        tabOverlay.setVisibility(View.GONE);
                        ViewHelper.setAlpha(tabOverlay, 0f);
                        break;
                    }
                    case 2: {
                        // News -> right menu
                        ViewHelper.setTranslationX(newsPage, width);
                        tabOverlay.setVisibility(View.VISIBLE);
                        ViewHelper.setAlpha(tabOverlay, 0.75f);
                        break;
                    }
                }

            } else {
                // During a scroll the overlay is always visible, and its alpha follows the offset.
                ViewHelper.setAlpha(newsPage, 1f);
                tabOverlay.setVisibility(View.VISIBLE);
                switch (position) {
                    case 0: {
                        // Menu -> News
                        ViewHelper.setTranslationX(newsPage, (width * positionOffset) - width);
                        ViewHelper.setAlpha(tabOverlay, Math.min(1f - positionOffset, 0.75f));
                        break;
                    }
                    case 1:
                    case 2: {
                        // News -> right menu
                        ViewHelper.setTranslationX(newsPage, width * positionOffset);
                        ViewHelper.setAlpha(tabOverlay, Math.min(positionOffset, 0.75f));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // getPage builds the fragment if it doesn't exist yet, so page is never null for 0 to 2.
        final BaseFragment page = activity.pagerAdapter.getPage(position);
        switch (position) {
            case 0: {
                // The left menu is refreshed, and only the add-section and next buttons are shown.
                page.refresh();

                activity.addSectionButton.setVisibility(View.VISIBLE);
                activity.nextButton.setVisibility(View.VISIBLE);

                activity.menuLeftButton.setVisibility(View.GONE);
                activity.menuRightButton.setVisibility(View.GONE);

                activity.backButton.setVisibility(View.GONE);
                activity.shareButton.setVisibility(View.GONE);
                break;
            }
            case 1: {
                // The news page is updated with an empty argument array, then every header button
                // is hidden before the branch below picks which ones to show.
                page.update(new Object[0]);

                activity.addSectionButton.setVisibility(View.GONE);
                activity.nextButton.setVisibility(View.GONE);

                activity.menuLeftButton.setVisibility(View.GONE);
                activity.menuRightButton.setVisibility(View.GONE);

                activity.backButton.setVisibility(View.GONE);
                activity.shareButton.setVisibility(View.GONE);

                // When the menu reports loading, back and share are shown. Otherwise the static
                // newsId is cleared, so ShareNewsClickListener no longer finds an article, and the
                // two menu buttons are shown.
                if (NewsActivity.menu.isLoading()) {
                    activity.backButton.setVisibility(View.VISIBLE);
                    activity.shareButton.setVisibility(View.VISIBLE);
                } else {
                    NewsActivity.newsId = null;
                    activity.menuLeftButton.setVisibility(View.VISIBLE);
                    activity.menuRightButton.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                // The right menu is refreshed, and only the back button is shown.
                page.refresh();

                activity.addSectionButton.setVisibility(View.GONE);
                activity.nextButton.setVisibility(View.GONE);

                activity.menuLeftButton.setVisibility(View.GONE);
                activity.menuRightButton.setVisibility(View.GONE);

                activity.backButton.setVisibility(View.VISIBLE);
                activity.shareButton.setVisibility(View.GONE);
                break;
            }
        }
    }

}
