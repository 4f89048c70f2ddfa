/*
 * Lets the user walk external storage and pick one file of the requested extension, handing its
 * absolute path to Unity. showFolder rebuilds the shared files list for one folder, then refreshes
 * the path label, the count label and the adapter. FileAdapter draws its rows straight from that
 * same list, so the list and the adapter change together only through showFolder. A click on a row
 * opens a folder, or sends a file's path and finishes; the button climbs to the parent folder
 * until getParentFile returns null.
 */
package com.lanvomex.yixun;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Browses external storage from its root, listing folders and the files whose extension equals extra
 * "fileType". A picked file's absolute path goes to "UploadWork".message and the activity closes.
 */
public class FileManage extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Matched with equals against extension(), so a null extra matches no file and only folders
	 * show; the match is case-sensitive, e.g. "doc" lists a.doc but not a.DOC.
	 */
	private String fileType;
	private File currentFolder;
	/**
	 * Shared by showFolder, onItemClick and FileAdapter; a ListView position indexes straight into
	 * it, so it must only change inside showFolder, before notifyDataSetChanged.
	 */
	private List<File> files = new ArrayList<File>();
	private TextView pathView;
	private TextView itemCountView;
	private FileAdapter adapter = new FileAdapter();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_manager);
		fileType = getIntent().getStringExtra("fileType");
		pathView = (TextView) findViewById(R.id.path);
		itemCountView = (TextView) findViewById(R.id.item_count);
		ListView listView = (ListView) findViewById(R.id.file_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.button).setOnClickListener(this);
		
		showFolder(Environment.getExternalStorageDirectory());
	}
	
	private void showFolder(File folder) {
		currentFolder = folder;
		files.clear();
		// listFiles returns null for a folder that can't be read; the list then stays empty and
		// the count shows 0.
		File[] all = folder.listFiles();
		if (all != null) {
			// File sorts by pathname, so rows come in name order with folders and files mixed.
			Arrays.sort(all);
			for (File file : all) {
				if (file.isDirectory() || extension(file).equals(fileType)) {
					files.add(file);
				}
			}
		}
		pathView.setText(folder.getPath());
		itemCountView.setText(String.valueOf(files.size()));
		// Without this the ListView keeps its old row count while the list has already been
		// cleared.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The text after the last dot, as in MainStartActivity.
	 */
	private static String extension(File file) {
		String name = file.getName();
		// With no dot, lastIndexOf gives -1 and the whole name comes back, e.g. "README" gives
		// "README"; "a.tar.gz" gives "gz".
		return name.substring(name.lastIndexOf(".") + 1);
	}
	
	/**
	 * The button goes up one folder.
	 */
	@Override
	public void onClick(View view) {
		// At the file system root getParentFile returns null and the click does nothing.
		File parent = currentFolder.getParentFile();
		if (parent != null) {
			showFolder(parent);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = files.get(position);
		if (file.isDirectory()) {
			showFolder(file);
		} else {
			UnityPlayer.UnitySendMessage("UploadWork", "message", file.getAbsolutePath());
			finish();
		}
	}
	
	class FileAdapter extends BaseAdapter {
		
		public int getCount() {
			return files.size();
		}
		
		public Object getItem(int position) {
			return files.get(position);
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * A row view handed back by the ListView is reused and only new rows are inflated; every
		 * field is set on each call, so a recycled row shows no text from its last file.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.file_list_item, parent, false);
			}
			File file = files.get(position);
			((TextView) convertView.findViewById(R.id.file_title)).setText(file.getName());
			((TextView) convertView.findViewById(R.id.file_size)).setText(file.isDirectory() ? "" : file.length() + " B");
			((TextView) convertView.findViewById(R.id.file_type)).setText(file.isDirectory() ? "\u6587\u4ef6\u5939" : extension(file));
			((TextView) convertView.findViewById(R.id.file_date)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(file.lastModified())));
			return convertView;
		}
	}
}
