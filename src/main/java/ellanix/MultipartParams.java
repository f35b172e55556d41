package ellanix;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;

/**
 * Form parameters plus file parts. With no files it falls back to a plain URL-encoded form.
 */
public class MultipartParams extends UrlParams 
{
    protected HashMap files = new HashMap();

	public MultipartParams()
	{
	}

	public void addFile(String newName, InputStream inputStream, String fileName, String mimeType)
	{
        // An empty name or a null stream is dropped silently. A repeated name replaces the earlier
        // file.
        if (TextUtils.isEmpty(newName) || inputStream == null)
        {
            return;
        }
        else
        {
            files.put(newName, new FilePart(inputStream, fileName, mimeType));
            return;
        }
	}

	/// <summary>
	/// Converts parameters to entity.
	/// </summary>
	@Override
	public HttpEntity toEntity() 
	{
        // With no files, no multipart body is needed.
        if (files.isEmpty())
		    return super.toEntity();
            
        MultipartEntity multiPartEntity = new MultipartEntity();

        String newName;
        FilePart filePart;
        
        for (Iterator<Entry<String, String>> itParams = params.entrySet().iterator(); itParams.hasNext(); ) 
        {
            newName = (itParams.next()).getKey();
            multiPartEntity.addPart(newName, (String) params.get(newName));
        }
        
        for (Iterator<Entry<String, ArrayList<String>>> itParams = multiParams.entrySet().iterator(); itParams.hasNext(); )
        {
            Entry<String, ArrayList<String>> pair = itParams.next();
            newName = pair.getKey();
            ArrayList<String> array = pair.getValue();
            for (String value : array) 
            {
            	if(!TextUtils.isEmpty(value))
            		multiPartEntity.addPart(newName, value);
			}
        }
        
        int i=0;
        // Index of the last file. An empty map never gets here because of the check above.
        int maxSize = files.entrySet().size() - 1;
        for (Iterator<Entry<String, FilePart>> itFiles = files.entrySet().iterator(); itFiles.hasNext(); i++) 
        {
           Entry<String, FilePart> entry = itFiles.next();
            newName = entry.getKey();
            filePart = entry.getValue();
            // Files are added after all text parts, so true marks only the final part of the whole
            // entity.
            multiPartEntity.addPart(newName, filePart.getStream(), filePart.fileName, filePart.mimeType, i == maxSize);
        }

        return multiPartEntity;
	}

	@Override
	protected StringBuilder buildQueryString()
	{
		StringBuilder queryString = super.buildQueryString();

        for (Iterator<Entry<String, FilePart>> itParams = files.entrySet().iterator(); itParams.hasNext(); ) 
        {
        	Entry<String, FilePart> entry = itParams.next();
            if (queryString.length() > 0)
            	queryString.append("&");
            // File contents are never written here. The query string shows the text FILE in place
            // of each file.
            queryString.append(entry.getKey()).append("=").append("FILE");
        }

        return queryString;
	}

}
