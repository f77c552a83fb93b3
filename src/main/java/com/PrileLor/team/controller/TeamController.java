/*
 * Requests one page of the team list with a GET whose parameters are currentPage, limit, type and
 * querytime, all as strings. The result goes to the TeamListCallback given at construction. A
 * status of "1" takes the aaData array, turns it back into a string and converts it to a
 * List<Team> through JsonBeans with a Gson TypeToken. Any other status passes statusMsg to
 * onListFailed, and transport errors pass their message the same way.
 */
package com.PrileLor.team.controller;

import com.PrileLor.http.EBCallback;
import com.PrileLor.http.MyOkHttpClient;
import com.PrileLor.team.modle.Team;
import com.PrileLor.utils.DebugLog;
import com.PrileLor.utils.JsonBeans;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamController {
	private TeamListCallback mTeamListCallback;

	public TeamController(TeamListCallback teamListCallback) {
		this.mTeamListCallback = teamListCallback;
	}

	/**
	 * Values are passed through unchanged; the activity sends the page number, a page size of 20
	 * and a filter index from 1 to 6.
	 */
	public void requestTeamList(String currentPage, String limit, String type, String querytime) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", currentPage);
		params.put("limit", limit);
		params.put("querytime", querytime);
		params.put("type", type);
		DebugLog.e("type==" + type);
		DebugLog.e("currentPage==" + currentPage);
		DebugLog.e("limit==" + limit);
		DebugLog.e("querytime==" + querytime);

		new MyOkHttpClient().doGet("https://app.backend.example/scrm/mobile/team/list", params,
				new EBCallback() {
					@Override
					public void onEBResponse(String response) {
						DebugLog.e("团队列表==" + response);
						try {
							JSONObject myJsonObject = new JSONObject(response);
							String status = myJsonObject.getString("status");
							if ("1".equals(status)) {
								// A missing aaData key throws JSONException here, which is caught
								// below.
								String arraylist = myJsonObject.getJSONArray("aaData").toString();
								List<Team> beans = JsonBeans.getJsonList(arraylist, new TypeToken<List<Team>>() {
								});
								mTeamListCallback.onListSuccessed(beans);
							} else {
								mTeamListCallback.onListFailed(myJsonObject
										.getString("statusMsg"));
							}
						} catch (JSONException e) {
							// On a parse failure only the stack trace is printed; neither callback
							// fires, so the list screen's progress dialog and indicators are not
							// stopped.
							e.printStackTrace();
						}
					}

					@Override
					public void onEBError(String errorMsg) {
						DebugLog.e("录入案源失败==" + errorMsg);
						mTeamListCallback.onListFailed(errorMsg);
					}
				});
	}

	public interface TeamListCallback {

		public void onListFailed(String errorMsg);

		public void onListSuccessed(List<Team> teamList);
	}
}
