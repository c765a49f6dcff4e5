/*
 * Stores strings and a login flag in the app-private "config" preferences file. Each save opens
 * the file, puts a fresh editor into the shared static field, writes one value and commits. Reads
 * fall back to null or false when nothing was saved.
 */
package com.sellero.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveSharedPreference {

   /**
    * Reassigned on every save, so it always holds the editor from the most recent call.
    */
   private static SharedPreferences.Editor editor;

   public SaveSharedPreference(Context context) {
      SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
   }

   /**
    * Writes under the fixed key "savepswd", so passing "savepswd" to getStringSharedPreferences
    * reads it back.
    */
   public static void saveStringSharedPreferences(Context context, String pwdMd5) {
      SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
      editor = sharedPreferences.edit();
      editor.putString("savepswd", pwdMd5);
      // commit writes synchronously and blocks the calling thread until the value is stored.
      editor.commit();
   }

   public static void saveStringSharedPreferences(Context context, String key, String pwdMd5) {
      SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
      editor = sharedPreferences.edit();
      editor.putString(key, pwdMd5);
      editor.commit();
   }

   public static String getStringSharedPreferences(Context context, String key) {
   	      SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        	        // Returns null for a key that was never saved.
        	        return prefs.getString(key, null);

   }
   
   	public static void saveBoolean(Context context, boolean pwd) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.putBoolean("isLoged", pwd);
		editor.commit();
	}

	public static boolean getBoolean(Context context, boolean pwd) {
		// Reads the "isLoged" key written by saveBoolean, giving false before any save.
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isLoged", false);
	}
   

}
