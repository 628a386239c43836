/*
 * Shows a search screen for a guide number, with a side drawer menu and a custom action bar. The
 * search sends the number to the server together with the client code that login stored. The
 * Buscar button reads cod_cliente from the shared preferences, builds a JSON request, encrypts it
 * with Encriptar, and starts a LevantarConexion task only when mobile data or Wi-Fi is available.
 * The static callback stores the results in a static list and opens ResultadoConsultasActivity
 * through the static context c. Because c is only set in onCreate, callback works only after this
 * activity has been created.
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

public class GuiaActivity extends Activity {
	
	Button buscar;
    EditText campo;
    AlertDialog.Builder builder;
    DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	Activity actividad;
	/**
	 * Holds the most recently created instance so the drawer listener and the static callback can
	 * reach a Context without an instance reference.
	 */
	static Context c;
	SharedPreferences prefs;
	/**
	 * Filled only by callback; it is static so the results stay reachable without a GuiaActivity
	 * instance.
	 */
	static List<ResultadoRespuestaModel>resultadosBoleta;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// The toggle is created in onCreate, which runs before onPostCreate, so mDrawerToggle is
		// never null here.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}
		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the drawer toggle can refresh its icon and state after a rotation or other
		// configuration change.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
		  return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_guia);
		c = this;
		actividad = this;
		
		
		buscar  = (Button) findViewById(R.id.btnBuscarBoleta);
		campo   = (EditText) findViewById(R.id.edtBuscarBoleta);
		builder = new AlertDialog.Builder(this);
		
		
		//MENU LATERAL
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		
		// This is the same preference file that MainActivity's login callbacks write cod_cliente
		// into, so a search depends on a previous login.
		prefs = this.getSharedPreferences(
			      "PreferenciasAppGarantias", Context.MODE_PRIVATE);
		
		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(
				this, /* host Activity */
				mDrawerLayout, /* DrawerLayout object */
				R.drawable.hamb, /* nav drawer image to replace 'Up' caret */
				R.string.app_name, /* "open drawer" description for accessibility */
				R.string.app_name /* "close drawer" description for accessibility */
				) {
				
		};
		
		// The click position is handed unchanged to MenuLateral.validarOpcion, together with the
		// static context and this activity, so the item order from MenuLateral.menu() decides
		// which option a position means.
		AdapterMenu adapter = new AdapterMenu(this,MenuLateral.menu());
		
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            	// The drawer is closed first, so it is out of the way before the chosen
		            	// option is handled.
		            	mDrawerLayout.closeDrawers();
		            	MenuLateral.validarOpcion(c,position,actividad);
		            }
		        });
        
        // Home-as-up makes the app icon area act as the drawer toggle button. The default title is
        // then hidden and replaced by the inflated barra_superior view.
        getActionBar().setDisplayHomeAsUpEnabled(true); 
        getActionBar().setDisplayShowHomeEnabled(false); 
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF"))); 
        getActionBar().setDisplayShowTitleEnabled(false);   
       
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View mCustomView = mInflater.inflate(R.layout.barra_superior, null);
        getActionBar().setCustomView(mCustomView);
        getActionBar().setDisplayShowCustomEnabled(true); 
        
        buscar.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				String datos = campo.getText().toString();
	            
	            // Only an empty field is rejected; a field of spaces passes and is sent as typed.
	            if(datos.isEmpty()){
					builder.setTitle("Guia");
		            builder.setMessage("Ingrese su numero de guia");
		            builder.setPositiveButton("OK",null);
		            builder.setIcon(R.drawable.ic_launcher);
		            builder.create();
		            builder.show();
	            }else{
	            	// This is null when no login callback has stored a client code yet, which
	            	// leads to the -400 dialog and no request.
	            	String codCliente = prefs.getString("cod_cliente", null);
	            	if(codCliente==null){
						
		    			builder.setTitle("Error en Conexion MSJ -400");
		                builder.setMessage("No se pudo encontrar la conexion");
		                builder.setPositiveButton("Aceptar",null);
		                builder.setIcon(R.drawable.ic_launcher);
		                builder.create();
		                builder.show();
					}else {
						
						// For example, client "123" and guide "A1" give
						// {"codCliente":"123","guia":"A1"}, which is then encrypted before it is
						// sent.
						JsonObject object = new JsonObject();
						object.addProperty("codCliente", codCliente);
						object.addProperty("guia", datos);
				        
						String json =  object.toString();
						try {
							 Encriptar encriptador = new Encriptar();
							 
							 String jsonEncriptado = encriptador.encriptacion(json);
							 
							 // The request is attempted if either network type reports a
							 // connection; otherwise the -200 dialog is shown.
							 boolean conexion = (MyHelpers.redMovil(GuiaActivity.this)||MyHelpers.redWifi(GuiaActivity.this));
							 
							 if(conexion==true){
								 // The shared builder is passed so the task can reuse it for its
								 // own dialogs; "porGuia" tags which request this is.
								 LevantarConexion lc = new LevantarConexion(GuiaActivity.this,jsonEncriptado,builder,Urls.getUrlPorGuia(),"porGuia");
									
								 lc.execute();
							 }else {
								 
									builder.setTitle("Error en Conexion MSJ -200");
					                builder.setMessage("No se pudo encontrar la conexion");
					                builder.setPositiveButton("Aceptar",null);
					                builder.setIcon(R.drawable.ic_launcher);
					                builder.create();
					                builder.show();
							}
							 
							
						}catch (Exception e) {
			            	// Any failure in encryption or in starting the task is only printed,
			            	// and the user gets no dialog.
			            	e.printStackTrace();
			            }
						
					}
	            }
			}
		});
		
	}
	
	
	/**
	 * Stores the list before starting the results screen, with "de" as the heading text and
	 * "origen" set to "guia".
	 */
	public static void callback(List<ResultadoRespuestaModel> resultados){
		resultadosBoleta = resultados;
        
		Intent i = new Intent(c,ResultadoConsultasActivity.class);
        i.putExtra("de", "Resultado Guia");
        i.putExtra("origen", "guia");
		c.startActivity(i);
	}
		


}
