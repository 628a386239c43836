/*
 * Looks up a receipt/order number. The entered number and the client code stored in preferences
 * are packed as JSON, encrypted and sent to the by-receipt URL when a network is available. The
 * static callback is the entry point for results: it stores them in a static list and opens
 * ResultadoConsultasActivity. It can do this without an instance because the context and the
 * results are kept in static fields, and onCreate must have run first to set that context. The
 * screen also hosts a side drawer whose taps are dispatched to MenuLateral, plus a custom action
 * bar.
 */
package com.quasatec.garantiasintgt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quasatec.adapters.AdapterMenu;
import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MenuLateral;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.LevantarConexion;
import com.quasatec.conexiones.Urls;
import com.quasatec.datamodels.ResultadoRespuestaModel;
import com.google.gson.JsonObject;

import java.util.List;

public class BoletaActivity extends Activity {
	/**
	 * Set by onCreate to the newest instance; callback starts the result screen from it.
	 */
	static Context  c;
	Button buscar;
	/**
	 * Static, so the last list passed to callback stays available after this activity instance is
	 * gone.
	 */
	static List<ResultadoRespuestaModel> resultadosBoleta;
	EditText campo;
	Activity actividad;
	AlertDialog.Builder builder;
	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Private preferences store from which the search reads cod_cliente.
	 */
	SharedPreferences prefs;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		mDrawerToggle.onConfigurationChanged(newConfig);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home/up tap to open or close the drawer; other items fall
		// through to the default handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
			}
			return super.onOptionsItemSelected(item);
			} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boleta);
		c=this;
		actividad = this;
		buscar = (Button) findViewById(R.id.btnBuscarBoleta);
		campo = (EditText) findViewById(R.id.edtBuscarBoleta);
		builder = new AlertDialog.Builder(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		prefs = getSharedPreferences("PreferenciasAppGarantias",Context.MODE_PRIVATE);
		// codigo del menu lateral
				mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
						R.drawable.hamb, R.string.app_name, R.string.app_name) {
				};
				
				// Drawer rows come from MenuLateral.menu(), and a tap's position is passed back to
				// MenuLateral.validarOpcion, so the two must agree on order.
				final AdapterMenu adapter = new AdapterMenu(this, MenuLateral.menu());
				mDrawerList.setAdapter(adapter);
				mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Closes the drawer first, then passes the tapped position, with the
						// context and this activity, to MenuLateral.
						mDrawerLayout.closeDrawers();
						MenuLateral.validarOpcion(c, position, actividad);
						
					}
				});
				// fin de codigo del menu lateral
				
				// codifgo del action bar
				getActionBar().setDisplayHomeAsUpEnabled(true);
				// The stock title and home icon are hidden and replaced by the inflated
				// barra_superior view on a white background, while up stays enabled so the drawer
				// indicator is shown.
				getActionBar().setDisplayShowHomeEnabled(false);
				getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
				getActionBar().setDisplayShowTitleEnabled(false);
				LayoutInflater inflator = (LayoutInflater) this
						 		     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				        	  	     View v = inflator.inflate(R.layout.barra_superior, null);
				         	   getActionBar().setCustomView(v);
				         	   getActionBar().setDisplayShowCustomEnabled(true);
				         	   
		//  OYENTES
		buscar.setOnClickListener(new OnClickListener() {
		    @SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
		       String datos = campo.getText().toString();
		       // An empty entry only brings up a prompt; nothing is sent.
		       if(datos.isEmpty()){
		    	   builder.setTitle("Boleta/Orden");
					builder.setMessage("Ingrese su numero de boleta/orden");
					builder.setPositiveButton("OK", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
		       }else{
		    	    // Without a stored client code the search stops here with the -400 message and
		    	    // no request is built.
		    	    String codCliente = prefs.getString("cod_cliente", null);
		    	    if(codCliente == null){
		    	    	builder.setTitle("Error en Conexion MSJ -400");
						builder.setMessage("No se pudo encontrar la conexion");
						builder.setPositiveButton("Aceptar", null);
						builder.setIcon(R.drawable.ic_launcher);
						builder.create();
						builder.show();
		    	    }else{
			     	    // Payload pairs the stored client code with the typed receipt/order
			     	    // number.
			     	    JsonObject object = new JsonObject();
			     	    object.addProperty("codCliente", codCliente);
			     	    object.addProperty("boleta", datos);
			     	    String json = object.toString();
			     	    try {
			     	    	Encriptar e = new Encriptar();
			     	    	// The encrypted string replaces the plain JSON before any network
			     	    	// check.
			     	    	json = e.encriptacion(json);
			     	    	// Sends only if mobile or Wi-Fi is available, passing the shared
			     	    	// builder, the by-receipt URL and the tag "porBoleta"; otherwise it
			     	    	// shows the -200 message.
			     	    	if(MyHelpers.redMovil(BoletaActivity.this) || MyHelpers.redWifi(BoletaActivity.this)){
								LevantarConexion lc = new LevantarConexion(BoletaActivity.this,json,builder,Urls.getUrlPorBoleta(),"porBoleta");
								lc.execute();
							}else{
								builder.setTitle("Error en Conexion MSJ -200");
								builder.setMessage("No se pudo encontrar la conexion");
								builder.setPositiveButton("Aceptar", null);
								builder.setIcon(R.drawable.ic_launcher);
								builder.create();
								builder.show();
							}
			     	    	
			     	    	} catch (Exception e) {
			     	    	  // Exceptions from encryption or from starting the connection are
			     	    	  // only printed; the user sees no message.
			     	    	  e.printStackTrace();
			     	    	}
		    	    }
		       }
		    	  
		    		
		    		
		    	}
		});
		
	}
	
	/**
	 * Stores the results, then starts ResultadoConsultasActivity with its title in "de" and
	 * "origen" set to "boleta". It uses the static context saved by onCreate, so an instance must
	 * have been created before this is called.
	 */
	public static void callback(List<ResultadoRespuestaModel> resultados){
		// codigo para la respuesta
	     resultadosBoleta = resultados;
	     	    Intent i  = new Intent(c,ResultadoConsultasActivity.class);
	     	    i.putExtra("de", "Resultado Boleta/Orden");
	     	    i.putExtra("origen", "boleta");
	    		 c.startActivity(i);
		 
		
	}
	
	

}
