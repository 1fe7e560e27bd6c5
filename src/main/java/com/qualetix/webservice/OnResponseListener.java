/*
 * Callback for a request identified by requestid: success with a ResponsePacket, or an ErrorType.
 */
package com.qualetix.webservice;

import com.qualetix.activity.base.ErrorType;

public interface OnResponseListener {
	
	public void onSuccess(int requestid, ResponsePacket resPacket);

	public void onError(int requestid, ErrorType errorType);

}
