/*
 * An activity with no layout that acts on its launching Intent and then finishes at once. With a
 * non-empty toastText it shows that text for the given duration; otherwise it splits the param
 * extra at "@" and hands each piece to ParamHandler.handle.
 */
package com.nd.android.pandahome.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import ellanix.ParamHandler;

public class PandaWidgetMainActivity extends Activity
{
    private String logTag = "PandaWidgetMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        
        String toastText = null;
        int duration = -1;
        String param = null;
        try
        {
            toastText = intent.getStringExtra("toastText");
            // getIntExtra defaults to 0, so duration is -1 afterwards only if reading the extras
            // threw.
            duration = intent.getIntExtra("duration", 0);
            param = intent.getStringExtra("param");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d(logTag, e.getMessage());
        }
        catch (Error e)
        {
            e.printStackTrace();
            Log.d(logTag, e.getMessage());
        }
        
        if (!TextUtils.isEmpty(toastText) && duration != -1)
        {
            Toast.makeText(this, toastText, duration).show();
            finish();
        }else{
            if (!TextUtils.isEmpty(param))
            {
                // "a@b" gives "a" and "b"; String.split drops trailing empty pieces.
                String[] params = param.split("@");
                for (String p : params){
                    ParamHandler.handle(this, p);
                }
            }
            finish();
        }
    }
}
