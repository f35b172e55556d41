/*
 * Lazy synchronized singleton that sets a plugin busy status through reflection. setPluginBusy
 * loads a plugin loader database class by name and gets its instance through the static
 * peekInstance method. It then calls changePluginBusyStatus with the fixed first argument 4 and a
 * second argument of 1 for busy or 0 for not busy.
 */
package ellanix;

import android.content.Context;

import com.baidu.zeus.api.ExcuteEngine;

import java.lang.reflect.Method;

public class PluginBusyManager {
   private static PluginBusyManager instance;
   private Context context;
   private ExcuteEngine engine;
   private int timeout = 120;

   private PluginBusyManager(Context context) {
      this.context = context;
      ExcuteEngine executeEngine = new ExcuteEngine(context, null, null);
      this.engine = executeEngine;
   }

   /**
    * The context from the first call is kept; contexts passed later are ignored.
    */
   public static synchronized PluginBusyManager getInstance(Context context) {
      if(instance == null) {
         PluginBusyManager manager = new PluginBusyManager(context);
         instance = manager;
      }

      return instance;
   }

   public void setPluginBusy(boolean busy) {
      try {
         Class dbClass = Class.forName("com.baidu.pluginloaderlite.MyDb");
         Method method = dbClass.getDeclaredMethod("peekInstance");
         Object db = method.invoke(dbClass, new Object[0]);
         Method method2 = dbClass.getDeclaredMethod("changePluginBusyStatus", new Class[]{Integer.TYPE, Integer.TYPE});

         Integer status;
         if(!busy) {
            status = Integer.valueOf(0);
         } else {
            status = Integer.valueOf(1);
         }

         method2.invoke(db, new Object[]{Integer.valueOf(4), status});
      } catch (Exception e) {
         ;
      }

   }
}
