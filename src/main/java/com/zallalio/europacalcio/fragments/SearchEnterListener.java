/*
 * Makes the keyboard's search action act like tapping the search button, through performClick,
 * which runs SearchButtonListener. Returning true consumes that action; other actions return false
 * and keep their default handling.
 */
package com.zallalio.europacalcio.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

class SearchEnterListener implements TextView.OnEditorActionListener {
	final MenuFragment menuFragment;
	final ImageButton searchButton;

	SearchEnterListener(MenuFragment menuFragment, ImageButton searchButton) {
		this.menuFragment = menuFragment;
		this.searchButton = searchButton;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchButton.performClick();
			return true;
		}
		
		return false;
	}
}
