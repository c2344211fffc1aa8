/*
 * Main-thread dispatcher that turns each finished request, keyed by Message.what, into a callback
 * on the owning BaseActivity. Negative request types hand msg.obj over as is. Non-negative types
 * first drop stale results for type 2623. Each then falls into one of five switch groups, which
 * differ in how the response is read (parsed by BaseParseResponse or cast to ParseResponse1),
 * whether the server message is passed on, and whether onPostHandle or onPostHandleBase is called.
 * Before any result callback, every group asks TokenOper.checkTokenValid. A status of 0 is
 * reported as success, and any other status as a failure carrying that status.
 */
package com.ixlavik.intelligenceportal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal.model.BaseParseResponse;
import com.ixlavik.intelligenceportal.model.ParseResponse;
import com.ixlavik.intelligenceportal.model.ParseResponse1;
import com.ixlavik.intelligenceportal.utils.CrashLogger;
import com.ixlavik.intelligenceportal.utils.LogUtil;
import com.ixlavik.intelligenceportal_extends.TokenOper;

/**
 * 统一处理返回结果
 */
final class ResponseHandler extends Handler {

    /**
     * Page that receives every result; its mHandler is also handed to TokenOper for each token
     * check.
     */
    final BaseActivity activity;

    ResponseHandler(BaseActivity baseActivity) {

        activity = baseActivity;
    }

    /**
     * The page gets (requestType, body, success, code), and in some groups also a message. -10001
     * marks a response that could not be read, and -20001 a negative request type with no result
     * object.
     */
    @Override
    public final void handleMessage(Message inhandler) {
        // Negative values skip parsing, the owner check and the token check entirely.
        int requestType = inhandler.what;
        if (requestType < 0) {
            // 负的请求类型直接把结果对象交给页面
            if (inhandler.obj != null) {
                activity.onPostHandle(requestType, inhandler.obj, true, 0);
            } else {
                // Example: what = -3 with obj null calls onPostHandle(-3, null, false, -20001).
                activity.onPostHandle(requestType, inhandler.obj, false, -20001);
            }
        } else {
            try {
                // Message.getData creates an empty Bundle when none was set, so a missing "userid"
                // reads as null and a missing "fromcache" as false.
                Bundle bun = inhandler.getData();
                String lastUserID = bun.getString("userid");
                // Only logged here; each group below reads "fromcache" again for its token check.
                boolean isNetRequest = bun.getBoolean("fromcache");
                System.out.println("-------fromnet-------:" + isNetRequest);
                switch (requestType) {
                // Type 2623 is checked for its owner here and handled later in the third group.
                // Example: a request stored with userid "A" while the current user is "B" returns
                // with no callback. A null userid is never discarded.
                case 2623:
                    // 丢弃不属于当前账号的请求结果
                    if (!(lastUserID == null)
                            && !lastUserID.equals(IpApplication.getInstance()
                                    .getCurrentUserId())) {
                        System.out.println("-------notcurrentuser-------last:"
                                + lastUserID + "cur:"
                                + IpApplication.getInstance().getCurrentUserId());
                        // Returning here skips both switches, so neither the page nor TokenOper
                        // sees this result.
                        return;
                    }

                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // A type listed in none of the first four groups takes the default branch. That
                // branch behaves like the first group but passes no message on.
                switch (requestType) {
                // First group: msg.obj is parsed by BaseParseResponse into a ParseResponse, and
                // the header's retMessage goes along to the five-argument onPostHandle.
                case 65:
                case 105:
                case 112:
                case 272:
                case 274:
                case 291:
                case 292:
                case 297:
                case 500:
                case 501:
                case 502:
                case 503:
                case 504:
                case 505:
                case 506:
                case 2602:
                case 2610:
                case 2611:
                case 2614:
                case 2615:
                case 2617:
                case 2618:
                case 2619:
                case 2620:
                case 2621:
                case 2702:
                case 2704:
                case 2705:
                case 2707:
                case 2708:
                case 2709:
                case 2710:
                case 2711:
                case 2712:
                case 2803:
                case 2814:
                case 2816:
                case 2818:
                case 2819:
                case 2822:
                case 2823:
                case 2901:
                case 2902:
                case 2905:
                case 2909:
                case 2912:
                case 2920:
                case 2931:
                case 2932:
                case 2941:
                case 2948:
                case 2950:
                case 2953:
                case 2954:
                case 2957:
                case 2958:
                case 2961:
                case 2962:
                case 2963:
                case 2964:
                case 2965:
                case 2971:
                case 2972:
                case 2990:
                case 2991:
                case 2994:
                case 7775:
                case 88888:
                    BaseParseResponse baseParseResponse = new BaseParseResponse();
                    try {
                        LogUtil.debug("sdfsf",
                                "mHandler msg.obj=" + inhandler.obj);
                        LogUtil.debug(
                                "requestType-BaseActivity",
                                String.valueOf(requestType)
                                        + "  "
                                        + IpApplication.getInstance()
                                                .getCurrentUserId());
                        ParseResponse tempResponse = baseParseResponse
                                .parseResponse(inhandler.obj);
                        int tempRetStatus = tempResponse
                                .getHeader().getRetStatus();
                        String retMsg = tempResponse
                                .getHeader().getRetMessage();
                        // checkTokenValid gets the status, the message and the fromcache flag.
                        // When it returns true, this handler makes no page callback. Example:
                        // status 0 with a false check gives onPostHandle(type, body, true, 0,
                        // msg), and status 7 gives (type, body, false, 7, msg).
                        if (!TokenOper.getInstnce(
                                activity, activity.mHandler,
                                requestType).checkTokenValid(
                                tempRetStatus, retMsg,
                                inhandler.getData().getBoolean(
                                        "fromcache"))) {
                            if (tempRetStatus == 0) {
                                activity.onPostHandle(requestType,
                                        tempResponse.getBody(),
                                        true, 0, retMsg);

                            } else {
                                activity.onPostHandle(requestType,
                                        tempResponse.getBody(),
                                        false, tempRetStatus, retMsg);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or header failure is logged with the request type and reported
                        // to the page as failure -10001, with an empty body and message.
                        CrashLogger.logError(e, BaseActivity.class,
                                "parse erro in activity request:" + requestType);
                        activity.onPostHandle(requestType, "",
                                false, -10001, "");
                        e.printStackTrace();
                    }
                    break;
                // Second group: msg.obj must already be a ParseResponse1. The token check gets an
                // empty message, and onPostHandle uses the four-argument form.
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 9:
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 32:
                case 33:
                case 49:
                case 66:
                case 103:
                case 106:
                case 107:
                case 108:
                case 109:
                case 110:
                case 111:
                case 118:
                case 119:
                case 122:
                case 123:
                case 124:
                case 125:
                case 127:
                case 128:
                case 129:
                case 130:
                case 135:
                case 136:
                case 137:
                case 138:
                case 139:
                case 140:
                case 141:
                case 144:
                case 145:
                case 146:
                case 151:
                case 152:
                case 153:
                case 156:
                case 220:
                case 275:
                case 276:
                case 277:
                case 278:
                case 279:
                case 280:
                case 288:
                case 289:
                case 290:
                case 294:
                case 295:
                case 305:
                case 306:
                case 308:
                case 509:
                case 513:
                case 800:
                case 1024:
                case 2048:
                case 2810:
                case 2908:
                case 2922:
                case 2923:
                case 2924:
                case 2927:
                case 2928:
                case 2937:
                case 2938:
                case 2940:
                case 2942:
                case 2943:
                case 2944:
                case 2973:
                case 4097:
                case 4098:
                case 4099:
                case 4100:
                case 4101:
                case 4102:
                case 4103:
                case 4104:
                case 4105:
                case 4112:
                case 4113:
                case 4114:
                case 4131:
                case 4352:
                case 4353:
                case 8000:
                case 1000000:
                case 1000001:
                case 1000002:
                case 1000003:
                case 1000008:
                    // A null result object skips the cast and goes straight to the -10001 report
                    // in the else branch.
                    if (inhandler.obj != null) {
                        LogUtil.debug("requestType-BaseActivity", String.valueOf(requestType) + "  " + IpApplication.getInstance().getCurrentUserId());
                        // A failed cast or a missing header reports -10001 to the page.
                        ParseResponse1 tempResponse;
                        int tempRetStatus;
                        try {
                            tempResponse = (ParseResponse1) inhandler.obj;
                            tempRetStatus = tempResponse.getHeader().getRetStatus();
                        } catch (Exception e) {
                            e.printStackTrace();
                            activity.onPostHandle(requestType, "", false, -10001);
                            break;
                        }
                        if (!TokenOper.getInstnce(activity, activity.mHandler,
                                requestType).checkTokenValid(tempRetStatus, "",
                                inhandler.getData().getBoolean("fromcache"))) {
                            // Status 0 maps to success code 0. Any other status, positive or
                            // negative, becomes the failure code unchanged.
                            if (tempRetStatus == 0) {
                                activity.onPostHandle(requestType,
                                        tempResponse.getBody(), true, 0);

                            } else {
                                activity.onPostHandle(requestType,
                                        tempResponse.getBody(), false,
                                        tempRetStatus);

                            }
                        }
                    } else {
                        // Example: request type 1 finishing with obj null yields onPostHandle(1,
                        // "", false, -10001).
                        activity.onPostHandle(requestType, "", false, -10001);
                    }
                    break;
                // Third group: msg.obj is cast to ParseResponse1 as in the second group, but the
                // header's retMessage is read and passed to the five-argument onPostHandle.
                case 133:
                case 134:
                case 1500:
                case 1501:
                case 1502:
                case 1503:
                case 1504:
                case 2600:
                case 2601:
                case 2603:
                case 2604:
                case 2605:
                case 2606:
                case 2607:
                case 2608:
                case 2609:
                case 2612:
                case 2613:
                case 2622:
                // Java rejects duplicate case labels within one switch, so each type lands in
                // exactly one group. 2623 can also appear in the first switch because that is a
                // separate switch.
                case 2623:
                case 2624:
                case 2625:
                case 2626:
                case 2627:
                case 2628:
                case 2629:
                case 2630:
                case 2703:
                case 2811:
                case 2812:
                case 2813:
                case 2820:
                case 2903:
                case 2929:
                case 2930:
                case 2933:
                case 2946:
                case 2947:
                case 2949:
                case 2952:
                case 2955:
                case 2956:
                case 2960:
                case 7777:
                case 7778:
                case 7779:
                case 100001:
                case 100002:
                    new BaseParseResponse();
                    try {
                        LogUtil.debug("sdfsf",
                                "mHandler msg.obj=" + inhandler.obj);
                        LogUtil.debug("requestType-BaseActivity", String.valueOf(requestType) + "  " + IpApplication.getInstance().getCurrentUserId());
                        // Another object type makes the cast throw, and a null obj throws at
                        // getHeader. Both are caught below and reported as -10001 with an empty
                        // message.
                        ParseResponse1 tempResponse = (ParseResponse1) inhandler.obj;
                        int tempRetStatus = tempResponse.getHeader()
                                .getRetStatus();
                        String retMsg = tempResponse.getHeader()
                                .getRetMessage();
                        if (!TokenOper.getInstnce(activity, activity.mHandler,
                                requestType).checkTokenValid(tempRetStatus,
                                retMsg, inhandler.getData().getBoolean("fromcache"))) {
                            if (tempRetStatus == 0) {
                                activity.onPostHandle(requestType,
                                        tempResponse.getBody(), true, 0, retMsg);

                            } else {
                                activity.onPostHandle(requestType,
                                        tempResponse.getBody(), false,
                                        tempRetStatus, retMsg);
                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        activity.onPostHandle(requestType, "", false, -10001,
                                "");
                    }
                    break;
                // Fourth group: parsed like the first group, but results go to onPostHandleBase
                // instead of onPostHandle, with no message.
                case 2906:
                case 2911:
                case 2981:
                    try {
                        BaseParseResponse baseParse = new BaseParseResponse();
                        LogUtil.debug("sdfsf", "mHandler msg.obj=" + inhandler.obj);
                        LogUtil.debug("requestType-BaseActivity", String.valueOf(requestType) + "  " + IpApplication.getInstance().getCurrentUserId());
                        ParseResponse tempResponse = baseParse.parseResponse(inhandler.obj);
                        int tempRetStatus = tempResponse.getHeader().getRetStatus();
                        if (!TokenOper.getInstnce(activity, activity.mHandler, requestType)
                                .checkTokenValid(tempRetStatus, "",
                                        inhandler.getData().getBoolean("fromcache"))) {
                            if (tempRetStatus == 0) {
                                activity.onPostHandleBase(requestType,
                                        tempResponse.getBody(), true, 0);

                            } else {
                                activity.onPostHandleBase(requestType,
                                        tempResponse.getBody(), false,
                                        tempRetStatus);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures also go to onPostHandleBase, so these three types never reach
                        // onPostHandle.
                        activity.onPostHandleBase(requestType, "", false,
                                -10001);
                    }
                    break;
                default:
                    // Every unlisted type is parsed by BaseParseResponse and reported without the
                    // server message; a parse failure gives -10001.
                    BaseParseResponse baseParseResponse1 = new BaseParseResponse();

                    try {
                        LogUtil.debug("sdfsf",
                                "mHandler msg.obj=" + inhandler.obj);
                        LogUtil.debug("requestType-BaseActivity", String.valueOf(requestType) + "  " + IpApplication.getInstance().getCurrentUserId());
                        ParseResponse tempResponse = baseParseResponse1
                                .parseResponse(inhandler.obj);
                        int tempRetStatus = tempResponse.getHeader()
                                .getRetStatus();
                        if (!TokenOper.getInstnce(activity, activity.mHandler,
                                requestType).checkTokenValid(tempRetStatus, "",
                                inhandler.getData().getBoolean("fromcache"))) {
                            if (tempRetStatus == 0) {
                                activity.onPostHandle(requestType,
                                        tempResponse.getBody(), true, 0);

                            } else {
                                activity.onPostHandle(requestType,
                                        tempResponse.getBody(), false,
                                        tempRetStatus);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.onPostHandle(requestType, "", false, -10001);

                    }
                    break;
                }
            } catch (Exception e) {

                e.printStackTrace();
                // Reached only by exceptions outside the per-group handlers, such as one thrown
                // by a page callback in the second group. The page gets no callback in that case.
                CrashLogger.handleCrash(e, IpApplication.getInstance(), "BaseActivity" + " Parse OBJ:" + inhandler.obj);
            }

        }
    }

}
