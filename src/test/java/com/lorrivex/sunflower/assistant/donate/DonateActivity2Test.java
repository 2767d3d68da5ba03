/*
 * Tests DonateActivity2 against a MockWebServer whose dispatcher answers only the app list request
 * for this package, and holds that request on a latch. This lets a test observe the screen while
 * the request is still open. One test checks the header filled from AppInfo and the first row from
 * the server. The other checks that a pull while loading reuses the pending call and that a later
 * pull sends a new request.
 */
package com.lorrivex.sunflower.assistant.donate;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.ext.star.wars.lite.R;
import com.lorrivex.sunflower.assistant.model.AppInfo;
import com.lorrivex.sunflower.net.api.AppInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class DonateActivity2Test extends ServerTest {
    /**
     * Released once by a test; until then each app list request blocks on the server's thread for
     * up to 5 s.
     */
    final CountDownLatch answerApps = new CountDownLatch(1);
    /**
     * Incremented on the server's thread, so it is atomic, and tests read it through waitFor.
     */
    final AtomicInteger appRequests = new AtomicInteger();

    // Holds each app list request until answerApps is released; the icons are not found.
    DonateActivity2 open() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (!request.getPath().equals("/apps?package=com.ext.star.wars.lite")) {
                    return new MockResponse().setResponseCode(404);
                }
                appRequests.incrementAndGet();
                // await returns false after 5 s without throwing, so a test that never releases
                // the latch still gets an answer.
                answerApps.await(5, TimeUnit.SECONDS);
                // Only name is set, so iconUrl stays null in the parsed AppRecord.
                return new MockResponse().setBody("{\"code\":0,\"data\":[{\"name\":\"Notes\"}]}");
            }
        });
        return Robolectric.setupActivity(DonateActivity2.class);
    }

    @Test
    public void headerShowsThisAppAboveAppsFromServer() throws Exception {
        // Released before opening, so the list arrives without blocking.
        answerApps.countDown();
        DonateActivity2 activity = open();
        AppInfo info = AppInfo.getInstance();
        assertEquals(info.appName, ((TextView) activity.findViewById(R.id.lp)).getText().toString());
        assertEquals(info.packageName, ((TextView) activity.findViewById(R.id.lq)).getText().toString());
        assertEquals(info.description, ((TextView) activity.findViewById(R.id.m0)).getText().toString());
        TextView link = activity.findViewById(R.id.mx);
        // The link text is the app name plus a fixed suffix, and its URLSpan must point at
        // downloadUrl.
        assertEquals(info.appName + "下载", link.getText().toString());
        assertEquals(info.downloadUrl, ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].getURL());
        // Rows appear only after the response reaches the main looper, which waitFor runs.
        waitFor(() -> activity.recycler.getLayoutManager().findViewByPosition(0) != null);
        TextView name = activity.recycler.getLayoutManager().findViewByPosition(0).findViewById(R.id.name);
        assertEquals("Notes", name.getText().toString());
    }

    @Test
    public void pullWhileLoadingStartsNoSecondRequest() throws Exception {
        DonateActivity2 activity = open();
        // The request has reached the server and is blocked on the latch, so loadCall is still
        // pending.
        waitFor(() -> appRequests.get() == 1);
        Call<AppInfoResult> pending = activity.loadCall;
        activity.onRefresh();
        // Getting back the same Call instance shows that onRefresh started nothing new.
        assertSame(pending, activity.loadCall);
        answerApps.countDown();
        // loadCall goes back to null once the answer is handled, which is what lets the next pull
        // load again.
        waitFor(() -> activity.loadCall == null);
        activity.onRefresh();
        // A second request shows that a pull after loading does reach the server.
        waitFor(() -> appRequests.get() == 2);
    }
}
