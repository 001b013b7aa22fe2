/*
 * A fragment that shows only the fragment_empty layout.
 */
package com.bravovio.shopapp6.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravovio.shopapp6.R;

public class EmptyFragment extends Fragment {

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and the same instance is returned on each later onCreateView;
		// attachToRoot is false so the container attaches it.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_empty, container, false);
		}
		return mView;
	}

}
