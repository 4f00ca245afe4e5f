/*
 * Drives an order's service-message screen end to end against a BackendStandIn that is started
 * before each test and stopped after it. MemberFlow opens the first order's detail, and the
 * toolbar's left menu leads from there to the messages. A message is typed and sent, then the
 * message screen is closed and reopened from the detail to show that the message was kept. The
 * @Before step must run first, so that the API domain property holds this run's backend URL.
 */
package com.valnelor.member;

import com.valnelor.AppDriver;
import android.widget.EditText;

import com.valnelor.R;
import com.valnelor.member.order.MBROrderDetailActivity;
import com.valnelor.member.order.MBROrderMessageActivity;
import com.valnelor.tool.others.EzToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valnelor.AppTestRunner;

import backend.BackendStandIn;

import static org.junit.Assert.assertTrue;

/** The service messages of an order, opened from its detail. */
@RunWith(AppTestRunner.class)
public class OrderMessageJobsTest {
    private BackendStandIn backend;
    private final MemberFlow flow = new MemberFlow();

    @Before
    public void startBackend() throws Exception {
        // Each test gets its own backend here, and stopBackend stops it again.
        backend = BackendStandIn.start(0);
        System.setProperty("valnelor.api.domain", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void orderMessagesAreReadAndOneIsSent() throws Exception {
        flow.openFirstOrder();
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBROrderDetailActivity);
        AppDriver.tap(((EzToolbar) flow.driver.top().findViewById(R.id.ez_toolbar)).getEzMenuLeft());
        flow.settle();
        assertTrue("" + flow.driver.top(), flow.driver.top() instanceof MBROrderMessageActivity);
        String screen = flow.screen();
        assertTrue(screen, screen.contains("東京賞楓自由行 5 日") && screen.contains("請於期限內付款"));
        AppDriver.type(((EditText) flow.driver.top().findViewById(R.id.messageInput)), "請問可以改期嗎");
        flow.click(R.id.sendButton);
        assertTrue(flow.screen(), flow.screen().contains("請問可以改期嗎"));
        // stored: the conversation read again holds it
        flow.driver.top().finish();
        flow.settle();
        // Reopening from the detail loads the conversation again, so the sent text showing here
        // means it outlived the screen that sent it.
        AppDriver.tap(((EzToolbar) flow.driver.top().findViewById(R.id.ez_toolbar)).getEzMenuLeft());
        flow.settle();
        assertTrue(flow.screen(), flow.screen().contains("請問可以改期嗎"));
    }
}
