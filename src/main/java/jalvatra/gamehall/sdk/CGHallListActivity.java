/*
 * Shows recommended game names from DataCenter in a plain list built in code. The names are copied
 * once in onCreate, so later changes to the shared list appear only when the activity is created
 * again.
 */
package jalvatra.gamehall.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.beans.CGRecommendInfo;

import java.util.ArrayList;
import java.util.List;

/** 大厅: 推荐游戏列表 */
public class CGHallListActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> names = new ArrayList<String>();
		for (CGRecommendInfo info : DataCenter.getInstance().getCGRecommendInfoList()) {
			names.add(info.gameName);
		}
		ListView list = new ListView(this);
		// Uses the platform's one-line item layout; an empty list shows no rows.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		setContentView(list);
	}
}
