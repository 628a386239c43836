/*
 * Shows one notification passed in the launching Intent's extras, marks it read on the server when
 * the "nuevo" extra is "No", and lets the user delete it. Both server calls follow the same path.
 * They read cod_cliente from shared preferences, put it with the notification id into a JSON
 * object, encrypt it, check for a mobile or Wi-Fi network, and hand it to a connection object with
 * a tag. A failure before sending shows a dialog through the one shared builder. The static c and
 * actividad hold the newest instance so the drawer listener and the static callbackEliminarNot can
 * reach it.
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
import android.widget.ListView;
import android.widget.TextView;

import com.quasatec.adapters.AdapterMenu;
import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MenuLateral;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.LevantarConexion;
import com.quasatec.conexiones.LevantarConexionActualizacion;
import com.quasatec.conexiones.Urls;
import com.google.gson.JsonObject;

/**
 * Drawer menu, custom action bar and five read-only text fields; the only user action besides the
 * drawer is the delete button.
 */
public class DetalleNotificacionActivity extends Activity {

	    AlertDialog.Builder builder;
	    
	    DrawerLayout mDrawerLayout;
	    ListView mDrawerList;
	    ActionBarDrawerToggle mDrawerToggle;
	    SharedPreferences prefs;
	    /**
	     * Static and overwritten by each onCreate, so they refer to the most recently created
	     * instance, not necessarily the visible one.
	     */
	    static Context c;
	    static Activity actividad;
	    
	    TextView titulo;
	    TextView  mensaje;
	    TextView fecha;
	    TextView hora;
	    TextView operador;
	    Button eliminarNot;
	    
	    @Override
    	public void onBackPressed() {
    	    // Back both finishes this screen and opens the notifications inbox, so the user always
    	    // lands on a fresh inbox.
    	    super.onBackPressed();
    	    finish();
    	    Intent i = new Intent(DetalleNotificacionActivity.this, BuzonNotificacionesActivity.class);
    	    startActivity(i);
    	}

	    @Override
		  protected void onPostCreate(Bundle savedInstanceState) {
			super.onPostCreate(savedInstanceState);
			// Syncs the drawer icon with the drawer's open or closed state once the restored state
			// is applied.
			mDrawerToggle.syncState();
		  }
		  
		  @Override
		  public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
		  
		  @Override
		  public boolean onOptionsItemSelected(MenuItem item) {
			  // The toggle consumes the home/up tap to open or close the drawer; any other item
			  // falls through to the default handling.
			  if (mDrawerToggle.onOptionsItemSelected(item)) {
		      return true;
		    }
		      return super.onOptionsItemSelected(item);
		  }
		
	    @SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_detalle_notificacion);
	       
	        //Declaracion de variables
	        builder = new AlertDialog.Builder(this);
	        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		    mDrawerList = (ListView) findViewById(R.id.left_drawer);
		    eliminarNot = (Button) findViewById(R.id.btnEliminarNotificacion);
		    
		    // Same preferences file as the other screens; cod_cliente is the client code read from
		    // it below.
		    prefs = getSharedPreferences("PreferenciasAppGarantias", Context.MODE_PRIVATE);
		    c = this;
		    actividad = this;
		    
		    //Menu lateral oculto
		    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.hamb, R.string.app_name,R.string.app_name){};
		    // Menu entries come from MenuLateral.menu(), and a tapped position is handed back to
		    // MenuLateral.validarOpcion, so both must agree on item order.
		    AdapterMenu adapter = new AdapterMenu(this, MenuLateral.menu());
		    mDrawerList.setAdapter(adapter);
		    mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					mDrawerLayout.closeDrawers();
					MenuLateral.validarOpcion(c, position, actividad);
				}
		    });
		    
		    //Barra superior
		    getActionBar().setDisplayHomeAsUpEnabled(true);
		    getActionBar().setDisplayShowHomeEnabled(false);
		  	// White bar with the title hidden; the inflated barra_superior view is shown in its
		  	// place.
		  	ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
		    getActionBar().setBackgroundDrawable(colorDrawable);
		    getActionBar().setDisplayShowTitleEnabled(false);
			LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(R.layout.barra_superior, null);
			getActionBar().setCustomView(v);
		    getActionBar().setDisplayShowCustomEnabled(true);
		    
		    //Finalizacion de la barra superior
		    titulo = (TextView) findViewById(R.id.txtTituloDetalleNot);
		    mensaje = (TextView) findViewById(R.id.txtMensajeDetalleNot);
		    fecha = (TextView) findViewById(R.id.txtFechaDetalleNot);
		    hora = (TextView) findViewById(R.id.txtHoraDetallesNot);
		    operador = (TextView) findViewById(R.id.txtOperadorDetalleNot);
		    
		    //Tomo los valores del intent
		    Bundle extras = getIntent().getExtras();
		    // The launching Intent must supply "nuevo", since equals is called on it further down.
		    String nuevo = extras.getString("nuevo");
		    // The id is an int extra sent as its decimal string, e.g. 17 becomes "17";
		    // Bundle.getInt yields 0 when the key is absent.
		    final String id_not = Integer.toString(extras.getInt("id_not"));
		    
		    //Accion del boton eliminar
		    eliminarNot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				  // Read at click time, so a client code stored after the screen opened is still
				  // picked up.
				  String codCliente = prefs.getString("cod_cliente", null);
				  if(codCliente==null)
				  {
						// A missing client code gives the -400 dialog; the builder keeps the last
						// title and message set on it.
						builder.setTitle("Error en Conexion MSJ -400");
				        builder.setMessage("No se pudo encontrar la conexion");
				        builder.setPositiveButton("Aceptar", null);
				        builder.setIcon(R.drawable.ic_launcher);
				        builder.create();
				        builder.show();
				  }
				  else
				  {
						//Modulo para encriptar extras
						JsonObject object = new JsonObject();
						object.addProperty("codCliente", codCliente);
						object.addProperty("id_not", id_not);
						// E.g. codCliente "C1" and id 17 give {"codCliente":"C1","id_not":"17"},
						// with the id as a JSON string.
						String json = object.toString();
						
						try {
							Encriptar e = new Encriptar();
							String jsonEncriptado = e.encriptacion(json);
							// Either network type is enough; without both, the -200 dialog is
							// shown instead.
							if (MyHelpers.redMovil(DetalleNotificacionActivity.this) || MyHelpers.redWifi(DetalleNotificacionActivity.this)) {
								//Accion al tener una conexion a Internet
								String url = Urls.getUrlEliminarNotificacion();
								// The builder is passed along so the connection object can report
								// its own errors; "eliminarNotificacion" tags which request this
								// is.
								LevantarConexion lc = new LevantarConexion(DetalleNotificacionActivity.this, jsonEncriptado, builder, url,"eliminarNotificacion");
								lc.execute();
								
							}
							else {
								builder.setTitle("Error en Conexion MSJ -200");
						        builder.setMessage("No se pudo encontrar la conexion");
						        builder.setPositiveButton("Aceptar", null);
						        builder.setIcon(R.drawable.ic_launcher);
						        builder.create();
						        builder.show();
							}
							
						} catch (Exception e) {
							// Encryption or connection setup errors are only logged; the user sees
							// no dialog.
							e.printStackTrace();
						}
				  }
					
				}
			});	    
		    
		    
		    // Accion de cambiar una notificacion de no vista a vista al entrar al detalle.
		    if(nuevo.equals("No"))
		    {
		    // Mark-as-read runs once per opening and only when nuevo is "No"; it uses the same
		    // checks and dialogs as the delete action.
		    String codCliente = prefs.getString("cod_cliente", null);
		    if(codCliente==null)
		    {
		    	builder.setTitle("Error en Conexion MSJ -400");
		        builder.setMessage("No se pudo encontrar la conexion");
		        builder.setPositiveButton("Aceptar", null);
		        builder.setIcon(R.drawable.ic_launcher);
		        builder.create();
		        builder.show();
		    }
		    else
		    {
		    //Modulo para encriptar extras
		    JsonObject object = new JsonObject();
			object.addProperty("codCliente", codCliente);
			object.addProperty("id_not", id_not);
		    String json = object.toString();
		    //Envia encriptado para marcar la notificacion como leida.
		    try {
	            Encriptar e = new Encriptar();
	            String jsonEncriptado = e.encriptacion(json);
	            if (!MyHelpers.redMovil(this) && !MyHelpers.redWifi(this)) {
	            	builder.setTitle("Error en Conexion MSJ -200");
			        builder.setMessage("No se pudo encontrar la conexion");
			        builder.setPositiveButton("Aceptar", null);
			        builder.setIcon(R.drawable.ic_launcher);
			        builder.create();
			        builder.show();
	        	}
	            else {
	            // Unlike the delete call, no builder is passed; the request is tagged "notLeida".
	            LevantarConexionActualizacion lc = new LevantarConexionActualizacion(this, jsonEncriptado, Urls.getUrlNotificacionLeida(),"notLeida");
	            lc.execute();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		  } 
		    }
		    
		    //Recibo los extras del intent para el layout.
		    titulo.setText(extras.getString("titulo"));
		    // The displayed fields are filled after the mark-as-read request is started.
		    mensaje.setText(extras.getString("mensaje"));
		    fecha.setText(extras.getString("fecha"));
		    hora.setText(extras.getString("hora"));
		    operador.setText(extras.getString("operador"));
	    }
	 
	    /**
	     * Finishes whichever instance was created last, then opens the inbox through the given
	     * context, the same exit as Back.
	     */
	    public static void callbackEliminarNot(Context context) {
	    	actividad.finish();
	    	Intent i = new Intent(context, BuzonNotificacionesActivity.class);
		    context.startActivity(i);
	    }
}
