/*
 * Adds the ad position to the query parameters of a StringRequest, then runs it through the
 * inherited execute.
 */
package base;

import android.content.Context;

import com.smart.jjadsdk.service.ServiceException;

import org.apache.http.message.BasicNameValuePair;

/**
 * A request for one ad position: the position goes into the query as "adslot_id", and the
 * subclass gets the whole response, failed or not.
 */
public abstract class ResponseRequest extends StringRequest {
    public ResponseRequest(Context context) {
        super(context);
    }

    public Object execute(String adPosition) throws ServiceException {
        // Appends to params on every call; nothing here removes an adslot_id pair added by an
        // earlier call.
        params.add(new BasicNameValuePair("adslot_id", adPosition));
        return execute();
    }
}
