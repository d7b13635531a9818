/*
 * Shows a screen with a fixed title and a back image that finishes the hosting activity.
 * newInstance stores the given position in the arguments bundle and prints it. onCreateView
 * inflates the layout and wires the back image to the shared click listener.
 */
package com.cysalio.mitenoapp.fpzx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.fragment.BaseFragment;

public class FPNewFragment extends BaseFragment {

	/**
	 * The fragment argument representing the position of this fragment.
	 */
	private static final String ARG_POSITION = "position";
	private View rootview;
	private ImageView img_back;

	private TextView txt_title;

	/**
	 * Returns a new instance of this fragment for the given position.
	 */
	public static FPNewFragment newInstance(int position) {
		FPNewFragment fragment = new FPNewFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		System.out.println("position----" + position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so it gets no layout params from the container.
		rootview = inflater.inflate(R.layout.new_policyfrag_layout, null);
		img_back = (ImageView) rootview.findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) rootview.findViewById(R.id.txt_title);
		txt_title.setText("扶贫资讯");
		return rootview;
	}

	/**
	 * Only img_back is registered with this listener, so its one case is the only click it
	 * receives.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				getActivity().finish();
				break;

			}

		}
	};
}
