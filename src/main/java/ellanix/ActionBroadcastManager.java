/*
 * Singleton that sends request broadcasts and routes the reply broadcasts to registered listeners.
 * start registers one reply receiver, broadcasts a request holding the given and stored source
 * types and the enabled flag, and schedules timeoutTask on the main looper. ActionReceiver cancels
 * that task when a reply arrives and calls the listeners. If no reply comes first, TimeoutRunnable
 * reports status 3 to them. The context, handler, listeners and timeoutTask fields are
 * package-visible so those two classes can share them. start needs getInstance to have supplied a
 * context first, because ensureHandler reads that context's main looper.
 */
package ellanix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActionBroadcastManager implements ActionManager {
   /**
    * Created eagerly, so getInstance only swaps its context and every caller shares the same
    * listeners, receiver and flags.
    */
   private static ActionBroadcastManager instance = new ActionBroadcastManager();
   Context context;
   private boolean enabled;
   Handler handler;
   List listeners = new ArrayList();
   private BroadcastReceiver receiver;
   private int sourceType;
   Runnable timeoutTask = new TimeoutRunnable(this);

   private ActionBroadcastManager() {
   }

   /**
    * An Activity is kept as given and any other context is replaced by its application context. A
    * null argument keeps the previous context. In every case the resulting context is also
    * published to AppContextHolder2.context.
    */
   public static ActionManager getInstance(Context context) {
      if(context != null) {
         if(context instanceof Activity) {
            instance.context = context;
         } else {
            instance.context = context.getApplicationContext();
         }
      }

      AppContextHolder2.context = instance.context;
      return instance;
   }

   /**
    * Copies each map entry into a Bundle as a Serializable, so every value must implement
    * Serializable or the cast throws ClassCastException. A null map sends the action with no
    * extras, and nothing is sent while no context is set.
    */
   private void sendBroadcast(Map map) {
      if(instance.context != null) {
         Intent broadcastIntent = new Intent(StringKeys.getKey(this.context, "34"));
         if(map != null) {
            Bundle dataBundle = new Bundle();

            for(Map.Entry item : (Set<Map.Entry>)map.entrySet()) {
               dataBundle.putSerializable((String)item.getKey(), (Serializable)item.getValue());
            }

            broadcastIntent.putExtras(dataBundle);
         }

         instance.context.sendBroadcast(broadcastIntent);
      }
   }

   /**
    * Creates the handler lazily on the main looper, so timeout callbacks run on the main thread
    * and the same Handler both posts and cancels timeoutTask.
    */
   final void ensureHandler() {
      if(this.handler == null) {
         this.handler = new Handler(instance.context.getMainLooper());
      }
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   /**
    * Broadcasts a single key with an empty value. ActionReceiver calls this whenever a listener
    * returns false from onActionResult.
    */
   public final void sendReset() {
      HashMap map = new HashMap();
      String key = StringKeys.getKey(this.context, "38");
      map.put(key, "");
      this.sendBroadcast(map);
   }

   @Override
   public final void setSourceType(int sourceType) {
      this.sourceType = sourceType;
   }

   /**
    * Compares by identity, so the same listener object passed to start twice is kept once and not
    * called twice. A null listener is ignored.
    */
   public final void addListener(ActionListener listener) {
      if(listener != null) {
         if(this.listeners == null) {
            this.listeners = new ArrayList();
         }

         for(int i = 0; i < this.listeners.size(); ++i) {
            if(this.listeners.get(i) == listener) {
               return;
            }
         }

         if(listener != null) {
            this.listeners.add(listener);
         }

      }
   }

   @Override
   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * Always returns true, even if registering the receiver threw, because that exception is only
    * printed.
    */
   @Override
   public final boolean start(ActionListener listener, int sourceType) {
      this.addListener(listener);
      if(instance.context != null) {
         try {
            // Registered once on the application context and not unregistered here, so later start
            // calls only add the listener and resend the request.
            if(this.receiver == null) {
               this.receiver = new ActionReceiver(this);
               IntentFilter filter = new IntentFilter();
               filter.addAction(StringKeys.getKey(this.context, "35"));
               instance.context.getApplicationContext().registerReceiver(this.receiver, filter);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      HashMap dataMap = new HashMap();
      String key1 = StringKeys.getKey(this.context, "36");
      dataMap.put(key1, "");
      String key2 = StringKeys.getKey(this.context, "43");
      // The argument and the value stored by setSourceType go under separate keys; start(listener,
      // 2) after setSourceType(5) sends 2 and 5.
      Integer sourceTypeVal = Integer.valueOf(sourceType);
      dataMap.put(key2, sourceTypeVal);
      String key3 = StringKeys.getKey(this.context, "42");
      Integer sourceTypeMem = Integer.valueOf(this.sourceType);
      dataMap.put(key3, sourceTypeMem);
      boolean isEnable = this.isEnabled();
      String isEnKey = StringKeys.getKey(this.context, "53");
      Boolean enableVal = Boolean.valueOf(isEnable);
      dataMap.put(isEnKey, enableVal);
      this.sendBroadcast(dataMap);
      Runnable task = this.timeoutTask;
      // Must run before the post below, because handler stays null until the first call.
      this.ensureHandler();
      // report a timeout to the listeners if no reply arrives within a second
      this.handler.postDelayed(this.timeoutTask, 1000L);
      return true;
   }
}
