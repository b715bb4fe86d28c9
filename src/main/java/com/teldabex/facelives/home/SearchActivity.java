/*
 * Search screen that keeps a keyword history in shared preferences as one comma-separated string,
 * most recent first. onCreate loads it into keyWords, which the ArrayAdapter displays directly.
 * Typing a keyword or tapping a history entry both go through search, which updates the history
 * and then opens the goods list in search mode.
 */
package com.teldabex.facelives.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.type.GoodsListFragmentManager;
import com.teldabex.facelives.utils.SharePreUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 商品搜索：输入关键字或点击搜索过的关键字
 */
public class SearchActivity extends Activity implements View.OnClickListener {

	private EditText editSearch;
	private ArrayList<String> keyWords = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_view);
		editSearch = (EditText) findViewById(R.id.editSearch);
		ListView searchListView = (ListView) findViewById(R.id.searchListView);
		findViewById(R.id.imageBack).setOnClickListener(this);
		findViewById(R.id.textSearchButton).setOnClickListener(this);
		findViewById(R.id.search_clean).setOnClickListener(this);

		// 搜索历史，逗号分隔，最近的在前
		String history = SharePreUtils.getString(this, "searchHistory", "");
		// Guards against splitting an empty string, which would give one blank entry.
		if (!TextUtils.isEmpty(history)) {
			// Copied into the ArrayList so the later remove and add calls work.
			keyWords.addAll(Arrays.asList(history.split(",")));
		}
		adapter = new ArrayAdapter<String>(this, R.layout.listivew_search_item, R.id.searchKeyWord, keyWords);
		searchListView.setAdapter(adapter);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search(keyWords.get(position));
			}
		});
	}

	private void search(String keyword) {
		// Removing first keeps each keyword only once: history [a, b] followed by a search for b
		// becomes [b, a].
		keyWords.remove(keyword);
		keyWords.add(0, keyword);
		// Saved before the new screen starts, so the stored order matches the list on screen.
		SharePreUtils.saveString(this, "searchHistory", TextUtils.join(",", keyWords));
		adapter.notifyDataSetChanged();

		Intent intent = new Intent(this, GoodsListFragmentManager.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("isSearch", true);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.textSearchButton:
			// Surrounding spaces are dropped, so input made only of spaces counts as empty.
			String keyword = editSearch.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			} else {
				search(keyword);
			}
			break;
		case R.id.search_clean:
			keyWords.clear();
			SharePreUtils.saveString(this, "searchHistory", "");
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
