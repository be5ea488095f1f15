/*
 * Base class for the app's screen parts, which are plain classes and not platform fragments.
 * Subclasses inflate and cache a view once, then refresh or update it. They read loosely typed
 * update arguments through argOrDefault.
 */
package com.zallalio.europacalcio.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment {

	protected final Context context;
	/**
	 * Stays null until a subclass's createView inflates it, so getView returns null before that.
	 */
	protected View view;

	public BaseFragment(Context context) {
		this.context = context;
	}

	public final View getView() {
		return view;
	}

	public abstract View createView(LayoutInflater inflater, ViewGroup parent);

	public abstract void refresh();

	public abstract void update(Object... args);

	// Returns args[index] when it exists and has the requested type, otherwise the default
	protected final <T> T argOrDefault(int index, Class<T> clazz, T dflt, Object... args) {
		// Example: argOrDefault(0, Boolean.class, false, TRUE) gives TRUE. With no args, a null
		// args array or a String at index 0, it gives false.
		return args != null && index < args.length && clazz.isInstance(args[index]) ? clazz.cast(args[index]) : dflt;
	}
}
