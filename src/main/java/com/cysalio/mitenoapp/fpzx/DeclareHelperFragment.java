/*
 * Shows a static page with only a title and a back button; newInstance stores and prints the
 * position, and nothing is loaded.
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

/**
 * 申报助手页面
 */
public class DeclareHelperFragment extends BaseFragment {
	private View rootview;
	private ImageView img_back;
	private TextView txt_title;
	private static final String ARG_POSITION = "position";

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static DeclareHelperFragment newInstance(int position) {
		DeclareHelperFragment fragment = new DeclareHelperFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
        System.out.println("position----"+position);
		fragment.setArguments(args);
		return fragment;
	}

	public DeclareHelperFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the title text and the back button are bound; no other view in the inflated layout
		// is touched here.
		rootview = inflater.inflate(R.layout.new_policyfrag_layout, null);
		img_back = (ImageView) rootview.findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) rootview.findViewById(R.id.txt_title);
		txt_title.setText("扶贫资讯");

		return rootview;
	}

	/**
	 * The back button finishes the whole hosting activity rather than removing just this fragment,
	 * and other ids are ignored.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.img_back:
				getActivity().finish();
				break;
			default:
				break;
			}

		}
	};

}
