package ellanix;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds single-valued and multi-valued params. Output follows HashMap iteration, so order is not
 * fixed.
 */
public class UrlParams 
{
	protected HashMap params = new HashMap();
	protected HashMap multiParams = new HashMap();
	
    public UrlParams()
    {
	}
    
    /**
     * Entries with an empty key or value are skipped, as in addParam.
     */
    public UrlParams(Map additionalParams)
    {
        this();

        if (additionalParams != null)
        {
            for (Iterator<Entry<String, String>> it = additionalParams.entrySet().iterator(); it.hasNext(); ) 
            {
                Entry<String, String> pair = it.next();
                addParam(pair.getKey(), pair.getValue());
            }
        }
    }

    public void addParam(String newName, String value)
    {
        // An empty name or value is ignored without error. A repeated name overwrites the earlier
        // value.
        if (TextUtils.isEmpty(newName) || TextUtils.isEmpty(value)) {
        }
        else
        {
           params.put(newName, value);
        }
    }

    /// <summary>
    /// Converts parameters to a form entity.
    /// </summary>
    public HttpEntity toEntity()
    {
        // Stays null if UTF-8 is rejected, so callers get null rather than an exception.
        HttpEntity res = null;
        try {
        	res = new UrlEncodedFormEntity(toNameValuePairs(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
        return res;
    }

	public final String toEncodedString()
    {
		// Percent-encoded form, unlike toString, which appends keys and values as stored.
		return URLEncodedUtils.format(toNameValuePairs(), "UTF-8");
    }

    @Override
    public final String toString()
    {
        return buildQueryString().toString();
    }

    protected StringBuilder buildQueryString()
    {
        // Single params come before multi-valued ones.
        StringBuilder queryString = new StringBuilder();

        for (Iterator<Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) 
        {
            Entry<String, String> pair = it.next();
            if (queryString.length() > 0)
                queryString.append("&");
            queryString.append(pair.getKey()).append("=").append(pair.getValue());
        }
        
        for (Iterator<Entry<String, ArrayList<String>>> itParams = multiParams.entrySet().iterator(); itParams.hasNext(); )
        {
            Entry<String, ArrayList<String>> pair = itParams.next();
            if (queryString.length() > 0)
                queryString.append("&");
            String newName = pair.getKey();
            boolean first = true;
            ArrayList<String> array = pair.getValue();
            for (String value : array) {
            	// Empty values are skipped. Each remaining value repeats the name, e.g.
            	// tag=a&tag=b.
            	if(!TextUtils.isEmpty(value)){
	            	if(!first)
	            		queryString.append("&");
	            	first = false;
	            	queryString.append(newName).append("=").append(value);
            	}
			}
        }

        return queryString;
    }
    
    private List toNameValuePairs() 
    {
    	List result = new LinkedList();
    	for (Iterator<Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) 
    	{
    		Entry<String, String> pair = it.next();
    		result.add(new BasicNameValuePair(pair.getKey(), pair.getValue()));
    	}
    	for (Iterator<Entry<String, ArrayList<String>>> itParams = multiParams.entrySet().iterator(); itParams.hasNext(); )
        {
    		Entry<String, ArrayList<String>> pair = itParams.next();
            String newName = pair.getKey();
            ArrayList<String> array = pair.getValue();
            for (String value : array) {
            	// Empty values in a multi-valued list are never sent.
            	if(!TextUtils.isEmpty(value))
            		result.add(new BasicNameValuePair(newName, value));
			}
        }
		return result;
	}

}
