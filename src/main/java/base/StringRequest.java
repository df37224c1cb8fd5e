/*
 * Runs a GET whose URL the subclass builds. execute fetches buildUrl through HttpRequester.
 * processResult turns a failed response into a ServiceException carrying the HTTP code.
 * parseResult, by default the raw body, shapes the rest.
 */
package base;

import android.content.Context;

import com.smart.jjadsdk.service.ServiceException;

import http.HttpRequester;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * A GET to the jjad backend whose body a subclass parses; a failed request throws.
 */
public abstract class StringRequest {
    protected Context context;
    protected List<NameValuePair> params;

    public StringRequest(Context context) {
        this.context = context;
    }

    protected abstract String buildUrl() throws ServiceException;

    /**
     * Subclasses override this to turn the body into their result object; it is reached only for
     * successful responses.
     */
    protected Object parseResult(String result) throws ServiceException {
        return result;
    }

    protected Object processResult(HttpRequester.Response response) throws ServiceException {
        if (!response.success) {
            throw new ServiceException(response.code, "request failed, http " + response.code);
        }
        return parseResult(response.body);
    }

    public Object execute() throws ServiceException {
        return processResult(HttpRequester.get(buildUrl()));
    }
}
