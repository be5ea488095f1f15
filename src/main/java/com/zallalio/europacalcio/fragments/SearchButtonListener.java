/*
 * Forwards a search button click to the controller's shared click listener, passing the menu's
 * search box in place of the button as the clicked view.
 */
package com.zallalio.europacalcio.fragments;

import android.view.View;

import com.zallalio.europacalcio.activities.NewsActivity;

class SearchButtonListener implements View.OnClickListener {
	final MenuFragment menuFragment;
	
	SearchButtonListener(MenuFragment menuFragment) {
		this.menuFragment = menuFragment;
	}
	
	@Override
	public void onClick(View v) {
		NewsActivity.getController().getClickListener().onClick(menuFragment.searchBox);
	}
}
