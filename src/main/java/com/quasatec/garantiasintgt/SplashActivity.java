/*
 * Shows a full-screen splash for 3000 ms and then decides how to start MainActivity. verificador
 * opens and closes the local DBHelper. Without a network it starts MainActivity straight away with
 * interno and externo set to "0"; with one it runs LevantarConexionActualizacion against
 * Urls.getUrlFechasActualizacion() with the tag 'fechas'. The static callbackFechas compares the
 * stored and received 'db' values, rebuilds the database when the local value is lower, then
 * starts MainActivity with both 'info' values.
 */
package com.quasatec.garantiasintgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.LevantarConexionActualizacion;
import com.quasatec.conexiones.Urls;
import com.quasatec.dbs.DBHelper;

import java.io.IOException;
import java.util.HashMap;

public class SplashActivity extends Activity {

	Context context;
	AlertDialog.Builder builder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		
		context=this;
		builder=new AlertDialog.Builder(this);
		// The Handler is created on the main thread, so verificador runs on the UI thread once the
		// 3000 ms delay has passed.
		new Handler().postDelayed(new Runnable() {
	        // Shows the splash screen for a fixed delay before checking for updates

	        @Override
	        public void run() {
	        	verificador();
	        }
	    }, 3000);
	}
	
	public void verificador(){
		// A failure to open is only printed; cerrarDb is called whether abrir succeeded or not.
		DBHelper db = new DBHelper(this);
		try {
			db.abrir();
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		db.cerrarDb();
		if(!MyHelpers.redMovil(context) && !MyHelpers.redWifi(context)){
			Intent mainIntent = new Intent(this,MainActivity.class);
        	mainIntent.putExtra("interno", "0");
        	mainIntent.putExtra("externo", "0");
        	startActivity(mainIntent);
        	finish();
	    }else{
	    	String url=Urls.getUrlFechasActualizacion();
	    	// The body sent is the literal string "null", and 'fechas' is the tag for this
	    	// request.
	    	LevantarConexionActualizacion lc=new LevantarConexionActualizacion(context, "null", url, "fechas");
	    	lc.execute();
	    }
	}
	
	/**
	 * context must be an Activity, because it is cast to Activity so that finish() can be called
	 * on it at the end.
	 */
	public static void callbackFechas(Context context, HashMap<String, String> actualizacionesExterno){
		DBHelper db = new DBHelper(context);
		try {
			db.abrir();
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		HashMap<String, String> actualizacionesdb=db.getFechasActualizacion();
		db.cerrarDb();
		Log.e("pers", actualizacionesdb.toString());
		Log.e("pers", actualizacionesExterno.toString());
		// If either received value equals the string "null", only a log entry is written: no
		// activity is started, so the splash screen stays up.
		if(actualizacionesExterno.get("db").equals("null") || actualizacionesExterno.get("info").equals("null")){
			Log.e("pers", "error en el hashmap");
		}else{
				// Both 'db' values must be integer strings; Integer.parseInt throws
				// NumberFormatException otherwise, and nothing here catches it. For example, local
				// "3" and remote "5" give 3<5, so the database is rebuilt; an equal or higher
				// local value goes straight to MainActivity.
				int db1=Integer.parseInt(actualizacionesdb.get("db"));
				int db2=Integer.parseInt(actualizacionesExterno.get("db"));
				Log.e("pers", "db1 = "+db1+" db2 = "+db2);
				if(db1<db2){
					Log.e("pers", "db telefono menor a la db del server");
					try {
						// The order matters: borrarDb, then abrir again so that actualizarFechaDb
						// can store the remote 'db' value, then cerrarDb.
						db.borrarDb();
						db.abrir();
						db.actualizarFechaDb(actualizacionesExterno.get("db"));
						db.cerrarDb();
						//actualizar fecha en db
					} catch (SQLException e) {
						e.printStackTrace();
						Log.e("pers", e.toString());
					} catch (IOException e) {
						e.printStackTrace();
						Log.e("pers", e.toString());
					}
				}
			
        	Intent mainIntent = new Intent(context,MainActivity.class);
        	// interno takes the local 'info' value read before any rebuild, and externo takes the
        	// server's value.
        	mainIntent.putExtra("interno", actualizacionesdb.get("info"));
        	mainIntent.putExtra("externo", actualizacionesExterno.get("info"));
        	context.startActivity(mainIntent);
        	((Activity)context).finish();
		}
	}
}
