/*
 * Shows fragment_no_selected_entry as a placeholder while nothing is selected. It opts into the
 * options menu so the inherited BaseFragment menu handling still applies.
 */
package com.garritro.egyptianChronicles.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garritro.egyptianChronicles.R;

/**
 * A placeholder fragment shown when no entry is selected.
 */
public class NoSelectedEntryFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.fragment_no_selected_entry,
				container, false);
		return view;
	}
}
