/*
 * Receives WeChat payment results. Each incoming intent, the first or any later one, is handed to
 * the shared SDK API object, which calls back onResp. A pay response first resets the static
 * paySuccess flag and sets it only on success, so other code can read the outcome after this
 * activity closes.
 */
package com.galbedex.homemarking.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.galbedex.homemarking.application.MyApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	public static boolean paySuccess = false;

	private IWXAPI wxApi = MyApplication.getWxApi();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent in step with the latest callback.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			paySuccess = false;
			// Success shows a toast, while cancel, general error and auth denial only log. Each of
			// these four cases finishes the activity; any other code leaves it open.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
					paySuccess = true;
					finish();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					Log.e("weixin", "取消===");
					finish();
					break;
				case BaseResp.ErrCode.ERR_COMM:
					Log.e("weixin", "错误");
					finish();
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					Log.e("weixin", "拒绝===");
					finish();
					break;
			}
		}
	}
}
