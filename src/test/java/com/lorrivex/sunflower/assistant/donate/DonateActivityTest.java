/*
 * Tests DonateActivity against a MockWebServer whose queued answers are served in order: first the
 * donor list requested on open, then any payment request. The helpers wait for the loading dialog
 * to close, which is the sign that the donor list answer was handled. The tests cover the launcher
 * intent, a failed load retried by a pull, a payment's form body and the page it opens, amount
 * checks that send nothing, and the default pay channel with and without the Alipay client.
 */
package com.lorrivex.sunflower.assistant.donate;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.ext.star.wars.AndroidApp;
import com.ext.star.wars.lite.R;
import com.lorrivex.sunflower.assistant.channel.ChannelConfig;
import com.lorrivex.sunflower.assistant.utils.DeviceInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DonateActivityTest extends ServerTest {
    /**
     * One donor, Ann with amount 5, in the server's success shape.
     */
    static final String DONORS = "{\"code\":0,\"data\":[{\"name\":\"Ann\",\"amount\":\"5\"}]}";

    /**
     * Queues the donor list before setup, because the screen requests it during setup, and returns
     * once the loading dialog has closed.
     */
    DonateActivity openLoaded() throws InterruptedException {
        server.enqueue(new MockResponse().setBody(DONORS));
        DonateActivity activity = Robolectric.setupActivity(DonateActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void launcherShowsDonorsFromServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AndroidApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher must be the screen that ChannelConfig names.
        assertEquals(ChannelConfig.getDonateActivity().getName(), launch.getComponent().getClassName());
        server.enqueue(new MockResponse().setBody(DONORS));
        DonateActivity activity = Robolectric.buildActivity(DonateActivity.class, launch).setup().get();
        // A dialog exists right after setup, while the list is still loading.
        assertNotNull(ShadowDialog.getLatestDialog());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The request made on open must ask for donor type 3.
        assertEquals("/donors?type=3", server.takeRequest().getPath());
        waitFor(() -> activity.recyclerView.getLayoutManager().findViewByPosition(0) != null);
        TextView row = (TextView) activity.recyclerView.getLayoutManager().findViewByPosition(0);
        // Each row is a single TextView with the name and amount on two lines, such as Ann, a
        // newline, then 5.
        assertEquals("Ann\n5", row.getText().toString());
    }

    @Test
    public void failedLoadLeavesScreenUsableAndPullLoadsAgain() throws Exception {
        // A 500 status is an HTTP error, which ApiService.enqueue passes to onError.
        server.enqueue(new MockResponse().setResponseCode(500));
        DonateActivity activity = Robolectric.setupActivity(DonateActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the failure the refresh indicator must stop and the list must stay empty.
        assertFalse(activity.refreshLayout.isRefreshing());
        assertEquals(0, activity.adapter.getItemCount());
        server.enqueue(new MockResponse().setBody(DONORS));
        activity.onRefresh();
        waitFor(() -> activity.adapter.getItemCount() == 1);
    }

    @Test
    public void amountAndChannelMakeOnePaymentThenOpenItsPage() throws Exception {
        DonateActivity activity = openLoaded();
        // Position 2 is expected to pick the paypal channel; the selection listener runs on the
        // main looper, hence waitFor.
        activity.spinner.setSelection(2);
        waitFor(() -> activity.payChannel.equals("paypal"));
        // Queued after the donor list answer was used, so this one answers the payment request.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"payUrl\":\"http://pay.test/1\"}}"));
        activity.amountInput.setText("12.5");
        activity.findViewById(R.id.m2).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The first recorded request is the donor list, and the second is the payment.
        server.takeRequest();
        RecordedRequest pay = server.takeRequest();
        assertEquals("POST /pay HTTP/1.1", pay.getRequestLine());
        // No userId appears, as Retrofit leaves out a null form field. The deviceId matches
        // because DeviceInfoUtils returns the id kept in its file on each call.
        assertEquals("channel=paypal&amount=12.5&deviceId=" + DeviceInfoUtils.getDeviceId(activity), pay.getBody().readUtf8());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://pay.test/1", browser.getDataString());
        // The R.string.kt toast is expected once the payment page opens.
        assertEquals(activity.getString(R.string.kt), ShadowToast.getTextOfLatestToast());
        // Exactly two requests are expected: the list and one payment.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void emptyAndZeroAmountsGetTheirMessagesAndSendNothing() throws Exception {
        DonateActivity activity = openLoaded();
        // With nothing typed the R.string.jh message is expected, and with 0 the R.string.ji
        // message.
        activity.findViewById(R.id.m2).performClick();
        assertEquals(activity.getString(R.string.jh), ShadowToast.getTextOfLatestToast());
        activity.amountInput.setText("0");
        activity.findViewById(R.id.m2).performClick();
        assertEquals(activity.getString(R.string.ji), ShadowToast.getTextOfLatestToast());
        // The pause gives a request, had one been sent, time to reach the server before the count
        // is checked.
        Thread.sleep(200);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void defaultChannelDependsOnAlipayClient() throws Exception {
        DonateActivity withoutAlipay = openLoaded();
        // With no Alipay client installed, the expected default channel is wechat_h5.
        waitFor(() -> withoutAlipay.payChannel.equals("wechat_h5"));
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Makes the PackageManager find that package, so a screen opened afterwards sees the
        // client.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        DonateActivity withAlipay = openLoaded();
        // With the client present, position 0 and the alipay channel are expected.
        assertEquals(0, withAlipay.spinner.getSelectedItemPosition());
        assertEquals("alipay", withAlipay.payChannel);
    }
}
