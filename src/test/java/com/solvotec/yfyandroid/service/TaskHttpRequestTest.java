package com.solvotec.yfyandroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvotec.hrstub.HrServer;
import com.solvotec.yfyandroid.ServerRule;
import com.sun.net.httpserver.HttpExchange;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** The success rule: another HTTP status than 200, or no answer at all, reach onError. */
@RunWith(RobolectricTestRunner.class)
public class TaskHttpRequestTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    private String outcome;
    private Response answer;

    private final IDispatchResponseListener listener = new IDispatchResponseListener() {
        @Override
        public void onSuccess(String method, Response result) {
            outcome = "success " + method;
            answer = result;
        }

        @Override
        public void onError(String method, Response result) {
            outcome = "error " + method;
            answer = result;
        }
    };

    private void login() {
        outcome = null;
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginName", "13800138001");
        params.put("password", "Hr123456");
        TaskHttpRequest.shareInstance().request("login", params, listener);
        // Answers are posted later, never inside the call.
        assertNull(outcome);
        ServerRule.waitFor(() -> outcome != null);
    }

    @Test
    public void answersAreSortedBySuccessRule() throws Exception {
        // A status other than 200 is an error even when the body says errorCode 0.
        HrServer failing = new HrServer() {
            @Override
            protected void exchange(HttpExchange exchange) throws IOException {
                byte[] body = "{\"errorCode\":0}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        };
        failing.start(0);
        System.setProperty("https.proxyPort", String.valueOf(failing.getPort()));
        login();
        assertEquals("error login", outcome);
        assertEquals(500, answer.statusCode);

        // No server at all: the mediator returns null, which reaches onError too.
        failing.stop();
        login();
        assertEquals("error login", outcome);
        assertNull(answer);
    }
}
