package com.zaldefen.jichu.szktv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.bookMarkItem;
import com.zaldefen.jichu.szktv.util.bookmarkDataBase;

import java.util.ArrayList;
import java.util.List;

public class FavFragment extends Fragment{
	
	private ListView listView;
	
	private AlertDialog   alertDialog;
	
	/**
	 * Name of the row tapped or long-pressed most recently; the delete button acts on this value,
	 * which links the long-press handler to the dialog.
	 */
	private String itemName="";
	
	/**
	 * Created once in onCreateView and reused for every tap, with the bundle's url entry replaced
	 * before each launch.
	 */
	private Intent intent;  //打开收藏链接用的intent
	private Bundle bundle;  //放入收藏链接的数据
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_favorite, container, false);  //返回这个界面以供使用，
		
		intent=new Intent(getActivity(),FirmInfoActivity.class);
		bundle=new Bundle();
		
		alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("删除收藏");
        alertDialog.setIcon(android.R.drawable.ic_menu_delete);
        alertDialog.setButton("删除", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				bookmarkDataBase markDelete = new bookmarkDataBase(getActivity());
				// Deletion and link lookup both go by the display name, the same string shown in
				// the list.
				markDelete.deleteItem(itemName);
				bookMarkItem[] allRecord = markDelete.getAll();
				// After a delete the adapter is rebuilt from a fresh query, and a null result
				// installs an empty adapter so the removed name disappears.
				if( allRecord != null ){
					if ( allRecord.length > 0 ){
						List<String> list = new ArrayList<String>();
						for ( int i=0; i < allRecord.length; i++ ){
							list.add(allRecord[i].getMarkName());
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list);
						listView.setAdapter(adapter);
					}
				}else{
					List<String> list = new ArrayList<String>();
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list);
					listView.setAdapter(adapter);
				}
				markDelete.dbClose();
			}
		});
        alertDialog.setButton2("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		
		
		listView = (ListView)v.findViewById(R.id.listView1);  //从界面v中获取列表
		listView.setOnItemClickListener(listViewClickListener);
		listView.setOnItemLongClickListener(listViewLongClickListener);
		
		bookmarkDataBase mySQLite = new bookmarkDataBase(getActivity());
		//获取所有的收藏
		bookMarkItem[] record = mySQLite.getAll();
		// Only a non-empty result sets an adapter here; otherwise the list starts without one.
		if ( record != null ) {
			if ( record.length > 0 ){
				List<String> list = new ArrayList<String>();
				for ( int i=0; i<record.length; i++ ){
					list.add(record[i].getMarkName());
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list);
				listView.setAdapter(adapter);
			}
		}
		mySQLite.dbClose();
		
		return v;
	}
	
	/**
	 * 重新打开activity，就能够重新加载以下数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume picks up changes made to the database while the fragment was
		// not visible.
		bookmarkDataBase mySQLite = new bookmarkDataBase(getActivity());
		//获取所有的收藏
		bookMarkItem[] record = mySQLite.getAll();
		if ( record != null ) {
			if ( record.length > 0 ){
				List<String> list = new ArrayList<String>();
				for ( int i=0; i<record.length; i++ ){
					list.add(record[i].getMarkName());
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list);
				listView.setAdapter(adapter);
			}
		}else{
			List<String> list = new ArrayList<String>();
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list);
			listView.setAdapter(adapter);
		}
		mySQLite.dbClose();
	}

	/**
	 * 创建跳出的内容界面
	 */
	OnItemClickListener listViewClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			itemName = parent.getItemAtPosition(position).toString();
			
			//在实例化一个类
			bookmarkDataBase markLinkDatabase = new bookmarkDataBase(getActivity());
			String markLink = markLinkDatabase.getmarkLink(itemName);
			markLinkDatabase.dbClose();
			
			if ( markLink != null ) {
				if ( markLink.startsWith("http://") || markLink.startsWith("https://") ){
					bundle.putString("url", markLink);
				}else {
					markLink = "http://" + markLink;
					bundle.putString("url", markLink);
				}
				//把链接放入intent
				intent.putExtras(bundle);
				// Request code 2 marks this launch; a null link, meaning no match for the name,
				// opens nothing.
				startActivityForResult(intent, 2);
			}
		}
	};
	
	/**
	 * 长按收藏内容删除该收藏
	 */
	OnItemLongClickListener listViewLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			itemName = parent.getItemAtPosition(position).toString();
			alertDialog.show();
			
			// Returning true consumes the long press, so the normal click listener does not also
			// fire for it.
			return true;
		}
		
	};
	
	
}
