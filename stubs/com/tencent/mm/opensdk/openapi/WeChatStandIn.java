// Stand-in for the WeChat sign-in and payment service: what the stand-in answers; a test sets these itself.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WeChatStandIn {
    /** Whether WeChat counts as installed. */
    public static volatile boolean installed = true;
    /** The code a sign-in answers with; null refuses the sign-in. */
    public static volatile String authCode;
    /** The answer to a payment: unpaid (cancelled) unless a test sets ERR_OK. */
    public static volatile int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    /** Every request the app sent. */
    public static final List<BaseReq> sentRequests = new CopyOnWriteArrayList<>();

    private WeChatStandIn() {
    }
}
