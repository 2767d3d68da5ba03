/*
 * Screen that shows details for one app from the AppInfo singleton and, below them, a four-column
 * grid of related apps fetched over Retrofit. The loadCall field is shared between onRefresh and
 * the callback. A non-null loadCall marks a request in flight, and both callback paths reset it,
 * so refreshes never overlap. The shown list is replaced only by a successful, non-empty response
 * body.
 */
package com.lorrivex.sunflower.assistant.donate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivex.sunflower.assistant.common.ViewLoader;
import com.lorrivex.sunflower.assistant.base.BaseActivity;
import com.lorrivex.sunflower.assistant.model.AppInfo;
import com.lorrivex.sunflower.assistant.utils.ThemeUtils;
import com.lorrivex.sunflower.net.api.ApiService;
import com.lorrivex.sunflower.net.api.AppInfoResult;
import com.lorrivex.sunflower.net.api.AppRecord;
import com.lorrivex.sunflower.uniqueadapter.library.UniqueAdapter;
import com.ext.star.wars.lite.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class DonateActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout refreshLayout;
    RecyclerView recycler;
    UniqueAdapter adapter;

    private AppInfo appInfo;
    private ImageView iconView;
    private TextView nameView;
    private TextView packageView;
    private TextView descView;
    private TextView linkView;

    List<AppItem> items = new ArrayList<>();
    Call<AppInfoResult> loadCall;

    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.af);
        // The header fields are filled once from this singleton, and a refresh does not update
        // them.
        appInfo = AppInfo.getInstance();
        refreshLayout = findViewById(R.id.ka);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ThemeUtils.getAttrColor(this, android.support.design.R.attr.colorAccent));

        iconView = findViewById(R.id.fg);
        nameView = findViewById(R.id.lp);
        packageView = findViewById(R.id.lq);
        descView = findViewById(R.id.m0);
        linkView = findViewById(R.id.mx);

        nameView.setText(appInfo.appName);
        packageView.setText(appInfo.packageName);
        descView.setText(appInfo.description);
        // Lets the user tap links inside the description text.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        // The string resource is formatted with the download URL and the app name plus a fixed
        // suffix, then shown as HTML, so the link can be tapped.
        ViewLoader.setHtmlText(linkView, getString(R.string.ju, appInfo.downloadUrl,
                appInfo.appName + "下载"));

        ViewLoader.loadImage(iconView, appInfo.iconUrl);

        setupRecycler();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.c6);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts here without showing the dialog, so the dismiss calls in the callback
        // have nothing to close on this screen.
        loadData();
    }

    private void setupRecycler() {
        recycler = findViewById(R.id.ii);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL);
        ViewCompat.setNestedScrollingEnabled(recycler, false);
        recycler.setLayoutManager(layoutManager);

        adapter = new UniqueAdapter(items);
        recycler.setAdapter(adapter);
    }

    private void loadData() {
        onRefresh();
    }

    // Starts a new request only when no earlier one is still pending.
    @Override
    public void onRefresh() {
        // The returned call is stored to mark the request as in flight.
        if (this.loadCall == null || this.loadCall.isCanceled()) {
            this.loadCall = ApiService.loadAppList("com.ext.star.wars.lite",
                    this.loadCallback);
        } else {
            // A request is already running, so only the pull spinner is stopped; the running call
            // will update the list.
            this.refreshLayout.setRefreshing(false);
            this.recycler.scrollToPosition(0);
        }
    }

    final Callback<AppInfoResult> loadCallback = new Callback<AppInfoResult>() {
        @Override
        public void onResponse(Call<AppInfoResult> call, Response<AppInfoResult> response) {
            // isSuccessful covers HTTP 2xx only, and even then the body can be null, so both are
            // checked before the items are touched.
            if (response != null && response.isSuccessful()) {
                AppInfoResult result = response.body();
                if (result != null && result.data != null && result.data.size() != 0) {
                    items.clear();
                    for (AppRecord app : result.data) {
                        items.add(new AppItem(app));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            // Clearing the call first lets the next refresh start a new request.
            loadCall = null;
            refreshLayout.setRefreshing(false);
            recycler.scrollToPosition(0);
            dismissLoadingDialog();
        }

        @Override
        public void onFailure(Call<AppInfoResult> call, Throwable t) {
            // A failed request also clears the call, so the user can retry by pulling again.
            loadCall = null;
            refreshLayout.setRefreshing(false);
            recycler.scrollToPosition(0);
            dismissLoadingDialog();
        }
    };

}
