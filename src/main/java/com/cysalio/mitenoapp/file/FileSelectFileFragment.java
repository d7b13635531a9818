/*
 * Runs a simple file browser. show() rebuilds two parallel lists for the current folder: FileInfo
 * entries and the adapter's display strings, with a ".." entry first when there is a parent.
 * Tapping a folder row calls show() again. Tapping a file calls select(), which sets an OK result
 * on the host activity and finishes it.
 */
package com.cysalio.mitenoapp.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * File picking tab: browses the storage folders; picking a file returns "filePath" and its
 * extension as "filetype" to the screen that opened FileSelectActivity.
 */
public class FileSelectFileFragment extends Fragment {
	/**
	 * Last folder shown. Kept on the fragment so a recreated view reopens it instead of the
	 * storage root.
	 */
	private File current;
	/**
	 * Row i of the adapter always describes infos.get(i), because show fills both in the same
	 * order.
	 */
	private ArrayList<FileInfo> infos = new ArrayList<FileInfo>();
	private ArrayAdapter<String> adapter;
	private TextView txtPath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_file_selectfile, container, false);
		txtPath = (TextView) view.findViewById(R.id.file_select_path);
		ListView list = (ListView) view.findViewById(R.id.file_select_list);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The click position indexes infos directly, which relies on the matching order
				// kept by show.
				FileInfo info = infos.get(position);
				if (info.IsDir) {
					show(new File(info.filePath));
				} else {
					select(info);
				}
			}
		});
		// The first display falls back to the external storage root.
		show(current != null ? current : Environment.getExternalStorageDirectory());
		return view;
	}

	private void show(File dir) {
		current = dir;
		txtPath.setText(dir.getAbsolutePath());
		infos.clear();
		adapter.clear();
		// The root folder has no parent, so it gets no ".." row.
		if (dir.getParentFile() != null) {
			infos.add(info(dir.getParentFile(), ".."));
		}
		// listFiles returns null for unreadable folders. In that case only the ".." row, if any,
		// is shown.
		File[] files = dir.listFiles();
		if (files != null) {
			// Folders come before files, each ignoring case. For example, "docs", "Music" and
			// "a.txt" list as "docs/", "Music/", "a.txt".
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					if (a.isDirectory() != b.isDirectory()) {
						return a.isDirectory() ? -1 : 1;
					}
					return a.getName().compareToIgnoreCase(b.getName());
				}
			});
			for (File f : files) {
				// Hidden entries and entries that can't be read are left out of the list.
				if (!f.isHidden() && f.canRead()) {
					infos.add(info(f, f.getName()));
				}
			}
		}
		for (FileInfo info : infos) {
			adapter.add(info.IsDir ? info.fileName + "/" : info.fileName);
		}
	}

	private FileInfo info(File f, String name) {
		FileInfo info = new FileInfo();
		info.filePath = f.getAbsolutePath();
		info.fileName = name;
		info.IsDir = f.isDirectory();
		info.fileSize = f.length();
		info.ModifiedDate = f.lastModified();
		return info;
	}

	private void select(FileInfo info) {
		String name = info.fileName;
		Intent data = new Intent();
		data.putExtra("filePath", info.filePath);
		// Takes the text after the last dot, so "report.final.pdf" gives "pdf" and a name with no
		// dot gives "file".
		data.putExtra("filetype", name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "file");
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}
}
