/*
 * Donation screen. It lists donors in a four-column grid and starts a payment with the amount and
 * channel the user entered. The donor list loads on every resume and on pull-to-refresh. It
 * replaces the shown items only when the server returns a non-empty list. The spinner position
 * fixes the payChannel string sent with a payment. A successful payment request opens the returned
 * URL outside this screen. Both flows share the base class's loading dialog, which each callback
 * dismisses on success and on error.
 */
package com.lorrivex.sunflower.assistant.donate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorrivex.sunflower.assistant.common.ToastUtils;
import com.lorrivex.sunflower.assistant.base.BaseActivity;
import com.lorrivex.sunflower.assistant.utils.AlipayUtils;
import com.lorrivex.sunflower.assistant.utils.DeviceInfoUtils;
import com.lorrivex.sunflower.assistant.utils.WebOpener;
import com.lorrivex.sunflower.util.NumberUtils;
import com.lorrivex.sunflower.net.base.ApiCallback;
import com.lorrivex.sunflower.net.api.ApiService;
import com.lorrivex.sunflower.net.api.ListResult;
import com.lorrivex.sunflower.net.api.DonorRecord;
import com.lorrivex.sunflower.net.api.PayResult;
import com.lorrivex.sunflower.uniqueadapter.library.UniqueAdapter;
import com.lorrivex.sunflower.view.util.ColorUtils;
import com.ext.star.wars.account.UserSession;
import com.ext.star.wars.lite.R;

import java.util.ArrayList;
import java.util.List;

public class DonateActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    UniqueAdapter adapter;
    Spinner spinner;
    EditText amountInput;
    /**
     * Replaced by onItemSelected as soon as onInit sets a spinner position, so this default only
     * holds before then.
     */
    String payChannel = "alipay";

    /**
     * Backs the adapter directly; the list is changed in place and the adapter is told to refresh.
     */
    List<DonorItem> items = new ArrayList<>();
    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.ae);
        refreshLayout = findViewById(R.id.ka);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ColorUtils.getAttrColor(this, android.support.design.R.attr.colorAccent));

        findViewById(R.id.m2).setOnClickListener(this);

        spinner = findViewById(R.id.iu);
        amountInput = findViewById(R.id.d9);
        spinner.setOnItemSelectedListener(this);

        setupRecycler();
        // Setting the selection fires onItemSelected, which chooses payChannel. Position 0 when
        // AlipayUtils.isAlipayInstalled is true, otherwise position 1.
        if (AlipayUtils.isAlipayInstalled(this)) {
            spinner.setSelection(0);
        } else {
            spinner.setSelection(1);
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.lm);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The dialog opens once here, and the first load started by onResume closes it in its
        // callback.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back to the front, for example after returning from
        // the opened payment page.
        loadData();
    }

    private void setupRecycler(){
        recyclerView = findViewById(R.id.ii);
        // Four columns, laid out vertically. Nested scrolling is turned off so the list does not
        // send nested scroll events to a scrolling parent.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new UniqueAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    private void loadData(){
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The request is async; loadCallback handles the result. The "3" argument is passed as is.
        ApiService.loadDonorList("3", loadCallback);
    }

    /**
     * A field set during construction, so it already exists when onResume first calls onRefresh.
     */
    final ApiCallback<ListResult> loadCallback = new ApiCallback<ListResult>() {
        @Override
        public void onSuccess(ListResult result) {
            if(result != null && result.isSuccess()){
                // An empty or failed response keeps the donors already shown instead of clearing
                // them.
                if(result.data != null && result.data.size() > 0){
                    items.clear();
                    for(DonorRecord donor: result.data){
                        items.add(new DonorItem(donor));
                    }
                    adapter.notifyDataSetChanged();
                }

            }
            // These steps run on every outcome to stop the refresh spinner, return to the top, and
            // close any loading dialog.
            refreshLayout.setRefreshing(false);
            recyclerView.scrollToPosition(0);
            dismissLoadingDialog();
        }

        @Override
        public void onError(Throwable e) {
            refreshLayout.setRefreshing(false);
            recyclerView.scrollToPosition(0);
            dismissLoadingDialog();
        }
    };


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.m2){
            String amount = amountInput.getText().toString();
            // An empty field gets message jh. Text that parses to zero or below gets ji.
            // NumberUtils.parseDouble falls back to 0 here, so "abc" or "-5" get ji, while "5"
            // goes on to the request.
            if(!TextUtils.isEmpty(amount)){
                if(NumberUtils.parseDouble(amount, 0) > 0){
                    // The amount is sent as the raw typed text, so "5.00" is passed exactly as
                    // entered.
                    requestPayment(amount);
                } else {
                    ToastUtils.show(R.string.ji);
                }
            } else {
                ToastUtils.show(R.string.jh);
            }
        }
    }

    private void requestPayment(String amount){
        showLoading();
        // The request carries the user id from UserSession and the device id, along with the
        // selected channel.
        ApiService.createPayment(payChannel, amount, UserSession.getInstance().getUserId(), DeviceInfoUtils.getDeviceId(this),
                new ApiCallback<PayResult>() {
                    @Override
                    public void onSuccess(PayResult result) {
                        // The payment page opens only for a successful result that has data.
                        // Otherwise the dialog just closes with no message.
                        if(result != null && result.isSuccess() && result.data != null){
                            WebOpener.openUrl(DonateActivity.this, result.data.payUrl);
                            ToastUtils.show(R.string.kt);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }
                });
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions map to fixed channel strings, and any position past 2 falls back to the first
        // one.
        switch (position){
            case 0:
                payChannel = "alipay";
                break;
            case 1:
                payChannel = "wechat_h5";
                break;
            case 2:
                payChannel = "paypal";
                break;
            default:
                payChannel = "alipay";
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
