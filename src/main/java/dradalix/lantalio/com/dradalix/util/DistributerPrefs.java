/*
 * Stores a user's image and name in the private Distributer shared preferences and reads back only
 * the image, which is null until saveUser has run.
 */
package dradalix.lantalio.com.dradalix.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class DistributerPrefs {

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context context;
    int mode = Activity.MODE_PRIVATE;

    public DistributerPrefs(Context context){
        this.context=context;
        prefs=context.getSharedPreferences("Distributer",mode);
        editor=prefs.edit();
    }
    public void saveUser(String userImage,String userName){
        editor.putString("userimage",userImage);
        editor.putString("username",userName);
        // commit writes synchronously, blocking the calling thread until the preferences are
        // saved.
        editor.commit();
    }
    public String getUserImage(){
        return prefs.getString("userimage",null);
    }
}
