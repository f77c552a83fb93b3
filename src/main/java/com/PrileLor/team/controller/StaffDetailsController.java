/*
 * Fetches one staff member's details with a GET that carries userid, then reports to the
 * StaffDetailCallback given at construction. A status of "1" maps the whole response object to
 * StaffDetail with fastjson and calls onDetailSuccessed. Any other status passes statusMsg to
 * onDetailFailed, and transport errors pass their message the same way.
 */
package com.PrileLor.team.controller;

import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.team.modle.StaffDetail;
import com.PrileLor.utils.DebugLog;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffDetailsController {
	private StaffDetailCallback mStaffDetailCallback;

	public StaffDetailsController(StaffDetailCallback staffDetailCallback) {
		this.mStaffDetailCallback = staffDetailCallback;
	}

	public void requestStaffDetail(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", id);
		DebugLog.e("userid==" + id);

		new MyOkHttpClient().doGet("https://app.backend.example/scrm/mobile/team/info", params,
				new EBCallback() {
					@Override
					public void onEBResponse(String response) {
						DebugLog.e("员工详情==" + response);
						try {
							JSONObject myJsonObject = new JSONObject(response);
							String status = myJsonObject.getString("status");
							if ("1".equals(status)) {
								// The entire top-level object is mapped, not a nested data field,
								// so StaffDetail's fields match root-level keys.
								StaffDetail beans = JSON.parseObject(myJsonObject.toString(), StaffDetail.class);
								mStaffDetailCallback.onDetailSuccessed(beans);
							} else {
								mStaffDetailCallback.onDetailFailed(myJsonObject
										.getString("statusMsg"));
							}
						} catch (JSONException e) {
							// A malformed body or a missing status or statusMsg only prints the
							// stack trace; neither callback fires, so the caller gets no reply.
							e.printStackTrace();
						}
					}

					@Override
					public void onEBError(String errorMsg) {
						DebugLog.e("员工详情==" + errorMsg);
						mStaffDetailCallback.onDetailFailed(errorMsg);
					}
				});
	}

	public interface StaffDetailCallback {

		public void onDetailFailed(String errorMsg);

		public void onDetailSuccessed(StaffDetail entity);
	}
}
