/*
 * Lets the user look up one case by number. The search button's listener checks the text field and
 * reads cod_cliente, then encrypts a JSON body holding both values. When a network is available,
 * it sends the body with LevantarConexion to the per-case URL, tagged "porCaso". The static
 * callback stores the resulting ResultadoRespuestaModel list in the static resultadosBoleta field
 * and opens ResultadoConsultasActivity with only a title and the origin "caso" as extras. That
 * means the results travel through the static field rather than the Intent. The drawer menu and
 * custom white action bar are set up in onCreate before the listener is attached.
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

public class CasoActivity extends Activity  {
	
	 Activity actividad;
	 /**
	  * Shared result list, overwritten by every callback and null until the first one. Code that
	  * reads it sees whatever the latest search returned.
	  */
	 static List<ResultadoRespuestaModel> resultadosBoleta;
	 EditText campo;
	 AlertDialog.Builder builder;
	 SharedPreferences prefs;
	 /**
	  * Static so callback can start the results screen; it holds the most recently created
	  * instance.
	  */
	 static Context c;
	 DrawerLayout mDrawerLayout;
	 ListView mDrawerList;
	 ActionBarDrawerToggle mDrawerToggle;
	 Button buscar;
	 
	 
	 @Override
		public void onBackPressed() {
			super.onBackPressed();
			finish();
		}
	 
		@Override
		protected void onPostCreate(Bundle savedInstanceState) {
			super.onPostCreate(savedInstanceState);
			mDrawerToggle.syncState();
		}
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			if (mDrawerToggle.onOptionsItemSelected(item)) {
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
	 
	 
	 @SuppressWarnings("deprecation")
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_casos);
	    buscar = (Button)findViewById(R.id.btnBuscarCaso);
	    campo = (EditText) findViewById(R.id.edtBuscarCaso);
	    builder = new AlertDialog.Builder(this);
		builder = new AlertDialog.Builder(this);
	    mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	    mDrawerList = (ListView) findViewById(R.id.left_drawer);
	    prefs = getSharedPreferences("PreferenciasAppGarantias", Context.MODE_PRIVATE);
	    c=this;
	    actividad = this;
	    
	    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.hamb, R.string.app_name, R.string.app_name) {
		};

		
		// Creando opciones del menu lateral en base a la propiedad Adapter de la clase AdapterMenu
		AdapterMenu adapter = new AdapterMenu(this, MenuLateral.menu());
		mDrawerList.setAdapter(adapter);
		
		// Creacion de plantilla para el menu
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				mDrawerLayout.closeDrawers();
				MenuLateral.validarOpcion(c,position,actividad);
			}

		});

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		getActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.barra_superior, null);
		// Configuracion de titulo para pantalla
		getActionBar().setCustomView(v);
		getActionBar().setDisplayShowCustomEnabled(true);	
		buscar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				
				String datos  = campo.getText().toString();
				
				// Only an empty string is rejected, so text made only of spaces passes and is sent
				// as the case number.
				if(datos.isEmpty()){
					builder.setTitle("Casos");
					builder.setMessage("Ingrese su numero de caso");
					builder.setPositiveButton("OK", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				} else {
					 
					 // Read at click time, so the value current when the user taps is used, not
					 // the one present when the screen opened.
					 String codCliente = prefs.getString("cod_cliente", null);
					 
					 if(codCliente == null){
						 builder.setTitle("Error en Conexion MSJ -400");
						 builder.setMessage("No se pudo encontrar la conexion");
						 builder.setPositiveButton("Aceptar", null);
						 builder.setIcon(R.drawable.ic_launcher);
				 		 builder.create();
						 builder.show();
					 }else{
					   // the request body
					   
						 JsonObject object = new JsonObject();
						 object.addProperty("codCliente", codCliente);
						 object.addProperty("caso", datos);
					
						 String json = object.toString();
					   
						 try {
							Encriptar e = new Encriptar();
							String jsonEncriptado = e.encriptacion(json);
							// CasoActivity.this is needed here because inside the anonymous
							// listener plain this is the listener, not the activity.
							if(MyHelpers.redMovil(CasoActivity.this) || MyHelpers.redWifi(CasoActivity.this)){
								LevantarConexion lc = new LevantarConexion(CasoActivity.this,jsonEncriptado,builder,Urls.getUrlPorCaso(),"porCaso");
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
							// Failures are only printed; no dialog appears and the user sees no
							// response to the tap.
							e.printStackTrace();
						 }
					 }
				}
			}
		});
	 
	 
	 }


	 /**
	  * Keeps the list in the static field, not in the Intent, so the results screen can read it
	  * from there; each call replaces the previous list.
	  */
	 public static void callback(List<ResultadoRespuestaModel> resultados){
		
		 resultadosBoleta = resultados;
		 // The extras carry only the screen title under "de" and the source "caso" under "origen",
		 // and the start goes through c, the latest CasoActivity.
		 Intent i = new Intent(c,ResultadoConsultasActivity.class);
		 i.putExtra("de", "Resultado Por Caso");
		 i.putExtra("origen", "caso");
		 c.startActivity(i);
	 }

}
