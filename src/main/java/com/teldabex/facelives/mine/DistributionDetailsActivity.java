/*
 * Shows the members of one distribution level, chosen by the "grade" intent extra, in a
 * pull-to-refresh list. onCreate builds the views and starts the first load. loadingData requests
 * the level's list with the current login key, turns the JSON array into beans, passes them to the
 * adapter and writes a member count into the title. Pull-to-refresh and load-more both wait one
 * second and then rerun the same full request, so each successful load replaces the list instead
 * of adding to it. The single lists field is reused by every load.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.DistributionDetailsAdapter;
import com.teldabex.facelives.bean.DistributionDetailsBean;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.custom.XListView;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SysoUtils;
import com.teldabex.facelives.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributionDetailsActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    private TextView titles;

    private XListView listviewID;
    private DistributionDetailsAdapter adapter;
    private MyShopApplication application;
    /**
     * Backing list handed to the adapter. It is cleared at the start of each parse rather than
     * replaced.
     */
    private List<DistributionDetailsBean> lists;

    /**
     * Level selector read from the intent. Only "parent_id", "grandparent_id" and
     * "grandgrandparent_id" get a title. Any other value leaves the title text as initTitalBar set
     * it.
     */
    private String grade;
    private String key;

    private Handler mXLHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributiondetails);

        initView();
    }

    private void initView() {

        TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_DistributionDetails);
        // The -1 is passed through as the third argument unchanged.
        title.initTitalBar(R.drawable.arrow_left, "级分销会员", -1);

        TextView left = (TextView) findViewById(R.id.imgleft_white);
        titles = (TextView) findViewById(R.id.title_write);
        left.setOnClickListener(this);
        listviewID = (XListView) findViewById(R.id.listviewID);

        adapter = new DistributionDetailsAdapter(this);
        lists = new ArrayList<DistributionDetailsBean>();
        listviewID.setAdapter(adapter);

        application = (MyShopApplication) getApplicationContext();

        Intent intent = getIntent();
        grade = intent.getStringExtra("grade");

        // Load-more stays off for the whole screen, since the server returns the level's complete
        // list in one response.
        listviewID.setPullLoadEnable(false);
        listviewID.setXListViewListener(this);
        // Created on the UI thread, so the delayed reloads in onRefresh and onLoadMore also run
        // there and can touch the views.
        mXLHandler = new Handler();

        loadingData();
    }

    private void loadingData() {
        // The key is read again on every load, so a reload uses whatever login key the application
        // holds at that moment.
        key = application.getLoginKey();
        String url = "https://www.mallsite.example/mobile_new/distribute.php?act=fenxiao1&level=" + grade + "&key=" + key;
        // the login key is masked in the log output
        SysoUtils.syso("分销详情的url是：" + url.substring(0, url.lastIndexOf("&key=") + 5) + "***");
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The refresh time shown in the list header is the request start time, in year-month-day
        // hour:minute:second form.
        String updataTime = sd.format(new Date(System.currentTimeMillis()));
        listviewID.setRefreshTime(updataTime);

        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData data) {
                // Both indicators are stopped before the response is checked, so they close on
                // success, on an error response and on a parse failure.
                listviewID.stopLoadMore();
                listviewID.stopRefresh();
                listviewID.setPullLoadEnable(false);
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    SysoUtils.syso("分销详情的json是：" + json);

                    // The server signals an empty level with the literal text "null" rather than
                    // an empty array. In that case the title shows 0 and the adapter keeps its
                    // previous rows.
                    if (json.equals("null")) {
                        if (grade.equals("parent_id")) {
                            titles.setText("一级分销会员" + "0" + "人");
                        } else if (grade.equals("grandparent_id")) {
                            titles.setText("二级分销会员" + "0" + "人");
                        } else if (grade.equals("grandgrandparent_id")) {
                            titles.setText("三级分销会员" + "0" + "人");
                        }
                    } else {
                        try {
                            JSONArray jsonary = new JSONArray(json);
                            lists.clear();
                            // A missing field makes getString throw, which skips the title and
                            // adapter update below. The beans parsed before the failure stay in
                            // lists.
                            for (int i = 0; i < jsonary.length(); i++) {
                                JSONObject jo = jsonary.getJSONObject(i);
                                DistributionDetailsBean bean = new DistributionDetailsBean();
                                bean.setUser_name(jo.getString("user_name"));
                                bean.setHeadimgurl(jo.getString("headimgurl"));
                                bean.setSetmoney(jo.getString("setmoney"));
                                bean.setOrder_num(jo.getString("order_num"));
                                lists.add(bean);
                            }

                            if (grade.equals("parent_id")) {
                                titles.setText("一级分销会员" + lists.size() + "人");
                            } else if (grade.equals("grandparent_id")) {
                                titles.setText("二级分销会员" + lists.size() + "人");
                            } else if (grade.equals("grandgrandparent_id")) {
                                titles.setText("三级分销会员" + lists.size() + "人");
                            }

                            // The adapter is only told to redraw after the whole array has parsed.
                            // A failure part-way through leaves the rows from the previous
                            // successful load on screen.
                            adapter.setLists(lists);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any non-200 response is expected to carry a JSON object with an "error"
                    // message, which is shown as a toast. A body without it is only logged.
                    String json = data.getJson();
                    try {
                        JSONObject jo = new JSONObject(json);
                        String error = jo.getString("error");
                        ToastUtil.show(DistributionDetailsActivity.this, error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The back arrow in the white title bar closes the screen.
        case R.id.imgleft_white:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void onRefresh() {
        // The one-second delay keeps the pull indicator visible before the reload starts. The load
        // then reruns the whole request.
        mXLHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listviewID.setPullLoadEnable(false);
                loadingData();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // This does the same full reload as onRefresh, because there are no further pages to
        // fetch.
        mXLHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listviewID.setPullLoadEnable(false); // 取消上拉更多功能
                loadingData();
            }
        }, 1000);
    }
}
