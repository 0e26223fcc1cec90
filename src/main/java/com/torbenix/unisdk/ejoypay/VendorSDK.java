/*
 * Routes string-typed calls from the script side to the Alipay and WeChat pay SDKs and to RSA
 * signing, and reports results back through the static SDKDelegate. jsonSyncCall does setup:
 * SYNC_EJOYPAY_INT loads the native library and key pair and builds the main-thread Handler, and
 * SYNC_EJOYPAY_INIT_WX registers the IWXAPI. Those calls have to run before the matching
 * jsonAsyncCall types, which read mHandler, msgApi, priKey and pubKey. Pay calls answer twice:
 * once at once through onAsyncCallback to say the SDK was launched, and later through
 * mSDKDelegate.onEvent with the actual pay outcome.
 */
package com.torbenix.unisdk.ejoypay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.torbenix.ejoysdk.utils.JsonUtil;
import com.torbenix.ejoysdk.utils.LogUtil;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;
import com.torbenix.unisdk.ejoypay.helper.WXPayHelper;
import com.torbenix.unisdk.ejoypay.security.RSASignature;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorSDK extends SDKProxyBase {

	private static final String LUA_KEY_MESSAGE = "message";
	private static final String LUA_KEY_CODE = "code";
	private static final String LUA_KEY_RESULT = "result";
	private static final String LUA_KEY_SIGN_RESULT = "sign";
	private static final String LUA_KEY_VERIFY_SIGN_RESULT = "verify_sign_result";
	private static final String LUA_KEY_RESULT_EXT = "result_ext";
	private static final String LUA_KEY_ALIPAY_RESULT_STATUS = "resultStatus";
	private static final String LUA_KEY_ALIPAY_RESULT_MEMO = "memo";
	private static final String LUA_KEY_ALIPAY_RESULT = "alipay_result";
	private static final String LUA_KEY_LAUNCH_ALIPAY_RESULT = "launch_alipay_result";
	private static final String LUA_KEY_LAUNCH_WXPAY_RESULT = "launch_wxpay_result";
	private static final String LUA_KEY_WXPAY_RESULT = "wxpay_result";

	private static final String LUA_KEY_WX_APP_ID = "wx_app_id";

	/**
	 * Call type names compared in the switch statements of jsonAsyncCall and jsonSyncCall; any
	 * other name falls through to the default branch.
	 */
	private static final String ASYNC_ALIPAY = "ASYNC_ALIPAY";
	private static final String SYNC_EJOYPAY_INIT_WX = "SYNC_EJOYPAY_INIT_WX";
	private static final String SYNC_IS_SUPPORT_WX_PAY = "SYNC_IS_SUPPORT_WX_PAY";
	private static final String ASYNC_WX_PAY = "ASYNC_WX_PAY";
	private static final String ASYNC_SIGN_DATA = "ASYNC_PAY_SIGN_DATA";
	private static final String ASYNC_VERIFY_SIGN = "ASYNC_PAY_VERIFY_DATA";

	private static final String LUA_KEY_PAY_REQ = "payReq";
	private static final String LUA_KEY_PAY_INFO = "payInfo";
	private static final String LUA_KEY_ORDER_ID = "order_id";

	private static final String SYNC_EJOYPAY_INT = "SYNC_EJOYPAY_INT";

	private static final String VENDOR_NAME = "EJOYPAY";
	/**
	 * Lookup keys for the Bundle that NativeApi.Initialize fills; they are only used to read
	 * priKey and pubKey out of outMap.
	 */
	private static final String PRI_KEY = "m90HXFxcanvas9PMK1w4fCjRc=";
	private static final String PUB_KEY = "m90sejqeV9game.comkxH8Yt1n9oQ==";

	private static final String TAG = VENDOR_NAME;
	/**
	 * Set true only when initPaySDK returns 0, so a failed SYNC_EJOYPAY_INT call is retried in
	 * full on the next call.
	 */
	private boolean hasInit;

	// alipay...
	private static final int SDK_PAY_FLAG = 101;
	/**
	 * Bound to the main looper in initPaySDK, so Alipay results posted from the pay thread are
	 * handled on the main thread.
	 */
	private Handler mHandler;

	// wx pay ...
	private IWXAPI msgApi;
	/**
	 * Replaced on every ASYNC_WX_PAY call, even when payReq turns out empty, because it is
	 * assigned before that check.
	 */
	private String currentWxPayCpOrderId;


	/**
	 * Static and set in vendorInit; every result path (onAsyncCallback, the Alipay handler, the
	 * WeChat listener) calls through it.
	 */
	private static SDKDelegate mSDKDelegate;

	private String priKey, pubKey;

	@Override
	protected void vendorInit(Activity activity, JSONObject config,
			InitListener listener, SDKDelegate delegate) {
		LogUtil.d(TAG, "vendorInit begin");
		LogUtil.d(TAG, config.toString());
		// The delegate is stored before onVendorInitSuccess so that any callback raised after init
		// has a target.
		mSDKDelegate = delegate;
		onVendorInitSuccess();
	}

	@Override
	protected void vendorExit(Activity activity) {

	}

	/**
	 * Maps the native init into one code. Native 0 with both keys non-empty gives 0, native -1
	 * gives 7004101, and any other native code or a missing key gives 7004102. Anything thrown,
	 * including a failure in loadLibrary, gives 7004000.
	 */
	private int initSecurityConfig(Context context) {
		int code;
		try {
			System.loadLibrary("eipsdk");

			Bundle outMap = new Bundle();
			int errorCode = NativeApi.Initialize(context, outMap,
					context.getAssets(), context.getFilesDir().getAbsolutePath());

			if (errorCode == 0) {
				priKey = outMap.getString(PRI_KEY);
				pubKey = outMap.getString(PUB_KEY);
				LogUtil.d(TAG, "private key loaded >> " + !TextUtils.isEmpty(priKey));
				LogUtil.d(TAG, "public key loaded >> " + !TextUtils.isEmpty(pubKey));
				// Both keys are required. For example, errorCode 0 with pubKey empty still gives
				// 7004102.
				if (TextUtils.isEmpty(priKey) || TextUtils.isEmpty(pubKey)) {
					code = 7004102;
				} else {
					code = 0;
				}
			} else if (errorCode == -1) {
				code = 7004101;
			} else {
				code = 7004102;
			}
		} catch (Throwable e) {
			LogUtil.d(TAG, "init security config error!");
			e.printStackTrace();
			code = 7004000;
		}

		return code;
	}

	/**
	 * Synchronized with initPaySDK. Without wx_app_id nothing is changed. Calling it again creates
	 * a new msgApi and a new listener, replacing the old ones.
	 */
	private synchronized void initWxPay(JSONObject data) {
		if(data.has(LUA_KEY_WX_APP_ID)) {
			String wxAppId = data.optString(LUA_KEY_WX_APP_ID);
			LogUtil.d(TAG, "init wx sdk, appid >> " + wxAppId);
			msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
			msgApi.registerApp(wxAppId);

			WXPayHelper.sWXAppId = wxAppId;
			// The listener turns a BaseResp into a wxpay_result event holding its errCode and
			// errStr.
			WXPayHelper.setWXPayRespListener(new WXPayHelper.IWXPayRespListener() {
				@Override
				public void onResp(BaseResp resp) {
					int respCode = resp.errCode;
					String respMsg = resp.errStr;

					LogUtil.d(TAG, "wxpay onResp, code >> " + respCode + ", message >> " + respMsg);
					try {
						JSONObject result = new JSONObject();
						result.put(LUA_KEY_CODE, respCode);
						result.put(LUA_KEY_MESSAGE, respMsg);
						mSDKDelegate.onEvent(TAG,
								LUA_KEY_WXPAY_RESULT,
								result.toString(), null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			LogUtil.d(TAG, "init wx sdk error, wxAppId is null");
		}
	}

	/**
	 * A new Handler replaces the old one on each call. The method returns the security config
	 * code, so the SYNC_EJOYPAY_INT result depends only on key loading.
	 */
	private synchronized int initPaySDK() {
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					try {
						@SuppressWarnings("unchecked")
						Map<String, String> payResult = (Map<String, String>) msg.obj;
						String orderId = msg.getData().getString(LUA_KEY_ORDER_ID);
						JSONObject result = new JSONObject();
						result.put(LUA_KEY_ORDER_ID, orderId);
						result.put(LUA_KEY_ALIPAY_RESULT_STATUS,
								payResult.get(LUA_KEY_ALIPAY_RESULT_STATUS));
						result.put(LUA_KEY_RESULT,
								payResult.get(LUA_KEY_RESULT));
						result.put(LUA_KEY_ALIPAY_RESULT_MEMO,
								payResult.get(LUA_KEY_ALIPAY_RESULT_MEMO));
						// Three fields are copied to the top level, and the full map is kept under
						// result_ext.
						result.put(LUA_KEY_RESULT_EXT, new JSONObject(payResult));
						mSDKDelegate.onEvent(TAG, LUA_KEY_ALIPAY_RESULT,
								result.toString(), null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				default:
					break;
				}
			}
		};

		return initSecurityConfig(getActivity());
	}

	@Override
	public void jsonAsyncCall(final String callType, final int cbID,
			String paramsJson, byte[] binData) {
		LogUtil.d(getSDKName(), "jsonAsyncCall received, cbID:" + cbID + ", callType:" + callType + ", json:" + paramsJson);
		final JSONObject params = JsonUtil.toJSONObject(paramsJson);
		switch (callType){
			case ASYNC_ALIPAY:
			{
				final String payInfo = params.optString(LUA_KEY_PAY_INFO);
				final String orderId = params.optString(LUA_KEY_ORDER_ID);

				// An empty payInfo fails with 7004104, and no thread is started.
				if (TextUtils.isEmpty(payInfo)) {
					LogUtil.e(TAG, "pay info is empty");
					onAsyncCallback(cbID, false, new JSONObject(), 7004104,"pay info is empty");

				} else {
					// payV2 blocks until the pay flow returns, so it runs on its own thread. The
					// result is then handed to mHandler.
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(getActivity());
							Map<String, String> result = alipay.payV2(payInfo, true);
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							Bundle bundle = new Bundle();
							bundle.putString(LUA_KEY_ORDER_ID, orderId);
							msg.setData(bundle);
							mHandler.sendMessage(msg);
						}
					};

					Thread payThread = new Thread(payRunnable);
					payThread.start();

					JSONObject payResult = new JSONObject();
					try {
						payResult.put(LUA_KEY_LAUNCH_ALIPAY_RESULT, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Success here only means the pay thread was started. The real outcome comes
					// later as an alipay_result event.
					onAsyncCallback(cbID, true, payResult,0,null);
				}

				break;
			}

			case ASYNC_WX_PAY: {
				String payReq = params.optString(LUA_KEY_PAY_REQ);

				currentWxPayCpOrderId = params.optString(LUA_KEY_ORDER_ID);

				if (TextUtils.isEmpty(payReq)) {
					LogUtil.e(TAG, "pay req is empty");
					onAsyncCallback(cbID, false, new JSONObject(), 7004104,"pay req is empty");
				} else {
					// Copies the lowercase keys of the payReq JSON into the PayReq fields one by
					// one. Missing keys become empty strings through optString.
					JSONObject payReqJson = JsonUtil.toJSONObject(payReq);
					final PayReq req = new PayReq();
					req.appId = payReqJson.optString("appid");
					req.partnerId = payReqJson.optString("partnerid");
					req.prepayId = payReqJson.optString("prepayid");
					req.packageValue = payReqJson.optString("package");
					req.nonceStr = payReqJson.optString("noncestr");
					req.timeStamp = payReqJson.optString("timestamp");
					req.sign = payReqJson.optString("sign");
					// The order id is placed in extData so it travels with the request.
					req.extData = currentWxPayCpOrderId;

					msgApi.sendReq(req);

					JSONObject payResult = new JSONObject();
					try {
						payResult.put(LUA_KEY_LAUNCH_WXPAY_RESULT, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// As with Alipay, this only reports that sendReq was called. The outcome
					// arrives through the listener set in initWxPay.
					onAsyncCallback(cbID, true, payResult,0,null);
				}

				break;
			}

			case ASYNC_SIGN_DATA: {
				String content = params.optString("content");
				if (TextUtils.isEmpty(content)) {
					LogUtil.e(TAG, "sign content is empty");
					onAsyncCallback(cbID, false, new JSONObject(), 7004105,"sign content is empty");
				} else {
					try {
						// Signs with the private key loaded by SYNC_EJOYPAY_INT. An exception is
						// reported as 7004106 with its message.
						String sign = RSASignature.sign(content, priKey);

						JSONObject signResult = new JSONObject();
						signResult.put(LUA_KEY_SIGN_RESULT, sign);
						onAsyncCallback(cbID, true, signResult,0,null);
					} catch (Exception e) {
						e.printStackTrace();
						onAsyncCallback(cbID, false, new JSONObject(), 7004106,e.getMessage());
					}
				}

				break;
			}

			case ASYNC_VERIFY_SIGN: {
				String content = params.optString("content");
				String sign = params.optString("sign");
				if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign)) {
					LogUtil.e(TAG, "verify content or sign is empty");
					onAsyncCallback(cbID, false, new JSONObject(), 7004105,"verify content or sign is empty");
				} else {
					try {
						// A verify result of false is still a successful callback carrying false.
						// Only an exception gives 7004107.
						boolean verifyResult = RSASignature.verify(content,
								sign, pubKey);

						JSONObject result = new JSONObject();
						result.put(LUA_KEY_VERIFY_SIGN_RESULT, verifyResult);
						onAsyncCallback(cbID, true, result,0,null);
					} catch (Exception e) {
						e.printStackTrace();
						onAsyncCallback(cbID, false, new JSONObject(), 7004107,e.getMessage());
					}
				}

				break;
			}

			default:
			{
				// Unknown types are only logged, and no callback is sent for cbID.
				LogUtil.d(getSDKName(), "not implemented callType=" + callType);
				break;
			}
		}
	}

	/**
	 * Wraps every async result as {"code": errorCode, "body": ...}. On success body is data; on
	 * failure body holds error_code, error_msg and fail_data. For example, empty sign content
	 * gives {"code":7004105,"body":{"error_code":7004105,"error_msg":"sign content is
	 * empty","fail_data":{}}}.
	 */
	private void onAsyncCallback(int cbId,boolean result,JSONObject data, int errorCode, String errorMsg) {
		final String FAIL_DATA = "fail_data";
		final String ERROR_CODE = "error_code";
		final String ERROR_MSG = "error_msg";

		LogUtil.d(TAG, "onAsyncCallback, result:" + result +", data:" + data + ", code:" + errorCode + ", msg:" + errorMsg);

		try {
			JSONObject failBody = new JSONObject();
			failBody.put(ERROR_CODE, errorCode);
			failBody.put(ERROR_MSG,errorMsg);
			failBody.put(FAIL_DATA, data);

			JSONObject json = new JSONObject();
			json.put("code",errorCode);
			json.put("body",result ? data:failBody);

			LogUtil.d(TAG,"onAsyncCallback, " + json.toString());
			mSDKDelegate.onAsyncCallResult(getSDKName(), cbId, json.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String jsonSyncCall(String callType, String paramsJson, byte[] binData) {
		LogUtil.d(getSDKName(), "jsonAsyncCall received, callType:" + callType +", json:" + paramsJson);
		JSONObject result = null;
		final JSONObject params = JsonUtil.toJSONObject(paramsJson);
		switch (callType){
			case SYNC_EJOYPAY_INIT_WX:
			{
				LogUtil.d(TAG,"try init wx pay");
				initWxPay(params);
				break;
			}

			case SYNC_EJOYPAY_INT:
			{
				LogUtil.d(TAG, "try init pay sdk");
				int code;
				if (!hasInit){
					code = initPaySDK();
					// A non-zero code leaves hasInit false, so the next call runs initPaySDK
					// again. After a success, later calls return 0 without redoing anything.
					hasInit = code == 0;
				} else {
					code = 0;
				}

				try {
					result = new JSONObject();
					result.put(LUA_KEY_CODE, code);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}

			case SYNC_IS_SUPPORT_WX_PAY:
			{
				try {
					result = new JSONObject();
					// Always true; it does not check msgApi or whether the WeChat app is
					// installed.
					result.put("is_support",true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}

			default:
				break;
		}

		// SYNC_EJOYPAY_INIT_WX and unknown call types leave result null, so the caller receives
		// null rather than a JSON string.
		return result == null ? null : result.toString();
	}

	@Override
	public String getSDKName() {
		return VENDOR_NAME;
	}

	@Override
	public String getSDKVersionName() {
		return "1.0.5";
	}
}
