/*
 * Starts an Alipay payment from a JSON parameter string after checking its sign field against a
 * value supplied by the caller. create builds a task, keeps it in a static field and returns it;
 * pay then parses the JSON, checks the sign, assembles an order string and hands it to
 * SignedPayRunnable on a new thread. Outcomes decided inside pay go back through the Handler: what
 * 2 for a sign mismatch, and what 0 with a text for unparsable parameters.
 */
package com.ixlavik.intelligenceportal.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付任务
 */
public final class AlipayPayTask {
    
    Activity activity;
    
    /**
     * 支付结果处理
     */
    Handler handler;
    
    /**
     * 参数信息
     */
    private String payParams;
    
    
    private String expectedSign;
    
    /**
     * Each create call replaces the stored task, so only the latest one is reachable here.
     */
    private static AlipayPayTask instance;
    public static AlipayPayTask create(Activity context,Handler handler,String payParams,String sign)
    {
        return instance = new AlipayPayTask(context,handler,payParams,sign);
    }
    private AlipayPayTask(Activity context,Handler handler,String payParams,String sign)
    {
        this.activity = context;
        this.handler = handler;
        this.payParams = payParams;
        expectedSign = sign;
    }
    
    public final void pay()
    {
        try
        {
            // Throws JSONException when payParams is not a valid JSON object, which leads to the
            // what 0 message below.
            JSONObject jo = JSONObjectInstrumentation.init(payParams);
            // optString yields "" for absent keys, so missing fields become empty quoted values in
            // the order string rather than causing failures.
            String sign = jo.optString("sign");
            String partner =jo.optString("partner");   //商户ID
            String body =jo.optString("body");  
            String inputCharset = jo.optString("input_charset");
            String itBPay =   jo.optString("it_b_pay");
            String total_fee = jo.optString("total_fee");//要付款的金额
            String subject = jo.optString("subject"); //商品名称
            String service =jo.optString("service");
            String notifyUrl = jo.optString("notifyURL");//通知
            String seller_id = jo.optString("seller_id");
            String outTradeNo = jo.optString("out_trade_no");
            String paymentType = jo.optString("payment_type");
            String signType = jo.optString("sign_type");
            
            // expectedSign must be non-null because equals is called on it; JSON with no sign key
            // gives "" and matches only an empty expected sign.
            if(expectedSign.equals(sign))
            {
                /* 
                 * 发起支付交易
                 */
                // 检测是否有足够的参数完成调用
                if(!TextUtils.isEmpty(partner) && !TextUtils.isEmpty(seller_id))
                {
                    // 把需要的参数信息进行拼装
                    String orderInfo = "";
                    // Each value is wrapped in double quotes and pairs are joined with &: partner
                    // "p" and seller_id "s" begin the string as partner="p"&seller_id="s". The
                    // JSON key notifyURL is sent as notify_url and input_charset as
                    // _input_charset.
                    orderInfo += "partner=" + "\"" + partner + "\"";
                    orderInfo += "&seller_id=" + "\"" + seller_id + "\"";
                    orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
                    orderInfo += "&subject=" + "\"" + subject + "\"";
                    orderInfo += "&body=" + "\"" + body + "\"";
                    orderInfo += "&total_fee=" + "\"" + total_fee + "\"";
                    orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
                    orderInfo += "&service=" + "\"" + service + "\"";
                    orderInfo += "&payment_type=" + "\"" + paymentType + "\"";
                    orderInfo += "&_input_charset=" + "\"" + inputCharset + "\"";
                    orderInfo += "&it_b_pay=" + "\"" + itBPay + "\"";
                    // sign and sign_type come last, and sign carries the received value that was
                    // just checked.
                    orderInfo += "&sign=" + "\"" + sign + "\"" + "&" + "sign_type=" + "\"" + signType + "\"";
                    
                    // 在新线程中调用支付
                    Runnable payRunnable = new SignedPayRunnable(this,orderInfo);
                    // The payment runs on its own thread, so pay returns at once and the outcome
                    // arrives later, not from this method.
                    Thread thread = new Thread(payRunnable);
                    thread.start();
                }
                else
                {
                    // Reached when partner or seller_id is empty; showing a dialog needs a Looper
                    // thread, so pay must run on the UI thread for this path.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER").setPositiveButton("确定",
                            new AlertOkListener(this)).show();
                }
            }
            else
            {
                // No dialog is shown for a mismatch; the caller learns of it only through what 2,
                // delivered on the Handler's own thread.
                Message msgS = new Message();
                msgS.what = 2;
                handler.sendMessage(msgS);
            }
            
        }
        catch(JSONException e)
        {
            
            e.printStackTrace();
            
            Message msgS = new Message();
            msgS.what = 0;
            msgS.obj = "参数解析报错";
            handler.sendMessage(msgS);
        }
        
    }
}
