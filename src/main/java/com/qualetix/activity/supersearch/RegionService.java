package com.qualetix.activity.supersearch;

import android.content.Context;

import com.qualetix.activity.base.ErrorType;
import com.qualetix.beans.newbeans.NewCountryBean;
import com.qualetix.webservice.InteractorImpl;
import com.qualetix.webservice.OnResponseListener;
import com.qualetix.webservice.ResponsePacket;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the regions of a country for the search filters: REGION_STATE, its states (GetState).
 */
public class RegionService {

    public static final int REGION_STATE = 1;

    /**
     * Gets the regions once they have come.
     */
    public interface Callback {
        void onRegions(ArrayList<NewCountryBean> list);
    }

    /**
     * Asks for the regions of the given kind (REGION_STATE, the only kind); the callback runs only
     * when they come.
     */
    public static void getRegion(Context context, String countryId, int region, final Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("countryId", countryId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new InteractorImpl(context, new OnResponseListener() {
            @Override
            public void onSuccess(int requestId, ResponsePacket responsePacket) {
                if (responsePacket.getErrorCode() == 0 && responsePacket.getStateList() != null) {
                    callback.onRegions(responsePacket.getStateList());
                }
            }

            @Override
            public void onError(int requestId, ErrorType errorType) {
            }
        }, 10, "TAG_GetState").makeJsonPostRequest("https://app.service.example/mobileapi/idesignerv22.php/GetState", jsonObject, false);
    }
}
