/*
 * Calls one app request class straight from a test and checks the result that reaches a
 * ResultCallback. It covers a signed-in session and a fresh start with no session.
 */
package com.solririo.merchant.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;
import com.solririo.merchant.activity.LoginActivity;
import com.solririo.merchant.api.result.MerchantInfoResult;
import com.solririo.merchant.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.Phone;

/** A request class of the app, through BaseRequestTask and HttpClientHelper, to the backend stand-in. */
@RunWith(MerchantTestRunner.class)
public class RequestsTest {

    /**
     * Set only by the callback; if it never runs, the asserts below throw on null.
     */
    private MerchantInfoResult answer;

    private final ResultCallback<MerchantInfoResult> keep = new ResultCallback<MerchantInfoResult>() {
        @Override
        public void accept(MerchantInfoResult value, int status) {
            answer = value;
        }
    };

    @Test
    public void signedInRequestReadsTheStoredShop() {
        Phone phone = SignIn.signedIn();
        MerchantRequests.loadMerchantInfo(phone.activity(), keep);
        // settle runs the request and delivers its callback before the asserts.
        phone.settle();
        assertTrue(answer.isOK());
        assertEquals("味道小馆", answer.getData().getMerchantName());
    }

    @Test
    public void unknownSessionIsRefusedAndSendsTheUserToSignIn() {
        Phone phone = Phone.start();
        phone.open(com.solririo.merchant.activity.AuditResultActivity.class, null);
        MerchantRequests.loadMerchantInfo(phone.activity(), keep);
        phone.settle();
        // Without a session the reply has status -1 and the app moves to LoginActivity.
        assertEquals(-1, answer.getStatus());
        assertEquals(LoginActivity.class, phone.activity().getClass());
    }
}
