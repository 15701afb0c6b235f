/*
 * Base for endpoint tasks that need the API client, which is fetched from EndPointMgr when the
 * task is constructed and kept in the final service field for subclasses.
 */
package cc.melvofen.endpoint;

import android.content.Context;

import com.appspot.melvofen_prd.api.Api;

public abstract class ApiEndPointTask<Params, Progress, Result>  extends EndPointTask<Params, Progress, Result> {
    final Api service;
    public ApiEndPointTask(Context context) {
        super(context);
        service = EndPointMgr.INSTANCE.getEndpointApi();
    }
}
