/*
 * Builds a HEAD request from GetBuilder's url, tag, params and headers, passing null for
 * OtherRequest's first two arguments.
 */
package com.PrileLor.okhttp.builder;

import com.PrileLor.okhttp.request.OtherRequest;
import com.PrileLor.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
	@Override
	public RequestCall build()
	{
		return new OtherRequest(null, null, "HEAD", url, tag, params, headers).build();
	}
}
