/*
 * Shows the customer's notification inbox. onCreate sets up the drawer menu and custom action bar
 * and registers the list for a context menu. It then sends the encrypted client code through
 * LevantarConexion to the total-notifications URL, tagged "buzonNotificaciones". callbackDatos
 * turns NotificacionModel entries into BuzonNotificaciones rows, while callbackError builds one
 * synthetic row carrying a title and message. Both end in mostrarListadoNotificaciones, which sets
 * the adapter and the click handler. All static methods depend on the static c and
 * listadoResultado assigned in onCreate, and tapping a row opens DetalleNotificacionActivity and
 * finishes the screen held in c.
 */
package com.quasatec.garantiasintgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ListView;

import com.quasatec.adapters.AdapterBuzonNotificaciones;
import com.quasatec.adapters.AdapterMenu;
import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MenuLateral;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.LevantarConexion;
import com.quasatec.conexiones.Urls;
import com.quasatec.datamodels.NotificacionModel;
import com.quasatec.objetos.BuzonNotificaciones;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class BuzonNotificacionesActivity extends Activity {
	Activity actividad;
	AlertDialog.Builder builder;
	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	SharedPreferences prefs;
	/**
	 * Static so the static callbacks can start activities and build adapters. It holds the latest
	 * instance created and is null before any onCreate.
	 */
	static Context c;
	static ListView listadoResultado;
	/**
	 * Points to the row list built by the latest callbackDatos call. It starts null, and
	 * callbackError never changes it.
	 */
	static ArrayList<BuzonNotificaciones> listado = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Sincroniza el estado del icono en ActionBarToggle con las posiciones de
	 * swipe (deslizamiento a un lado)
	 */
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
		if (mDrawerToggle.onOptionsItemSelected(item))
			return true;
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buzon_notificaciones);
		builder = new AlertDialog.Builder(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout); // Creo
																			// el
																			// menu
																			// del
																			// DeslizarLateral
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		prefs = getSharedPreferences("PreferenciasAppGarantias", Context.MODE_PRIVATE);
		c = this;
		actividad = this;
		listadoResultado = (ListView) findViewById(R.id.lstProductos);
		prefs = getSharedPreferences("PreferenciasAppGarantias", Context.MODE_PRIVATE); // Creo
																		// el
																		// uso
																		// de
																		// las
																		// preferencias
																		// para
																		// la
																		// aplicacion
		mDrawerToggle = new ActionBarDrawerToggle(BuzonNotificacionesActivity.this, mDrawerLayout, R.drawable.hamb,R.string.app_name, R.string.app_name) {
		};

		// Creando opciones del menu lateral en base a la propiedad Adapter de la clase AdapterMenu
		AdapterMenu adapter = new AdapterMenu(this, MenuLateral.menu());
		mDrawerList.setAdapter(adapter);

		// Creacion de plantilla para el menu
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDrawerLayout.closeDrawers();
				MenuLateral.validarOpcion(c, position,actividad);
			}

		});

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		getActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.barra_superior, null);
		// Configuracion de titulo para pantalla
		getActionBar().setCustomView(v);
		getActionBar().setDisplayShowCustomEnabled(true);
		
	    // Lets a long press on the list request a context menu through the Activity's context-menu
	    // callbacks.
	    registerForContextMenu(listadoResultado);
	    
		String codCliente = prefs.getString("cod_cliente", null);
		// With no client code nothing is sent. Pressing Aceptar calls callbackError, so the list
		// then shows a single row repeating the -400 title and message.
		if (codCliente == null) {
			builder.setTitle("Error en Conexion MSJ -400");
			builder.setMessage("No se pudo encontrar la conexion");
			builder.setPositiveButton("Aceptar",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callbackError("Error en Conexion MSJ -400",
									"No se pudo encontrar la conexion");
						}
					});
			builder.setIcon(R.drawable.ic_launcher);
			builder.create();
			builder.show();
		} else {
			// The body holds only the client code, for example {"codCliente":"123"}, and it is
			// encrypted before being handed to LevantarConexion.
			JsonObject object = new JsonObject();
			object.addProperty("codCliente", codCliente);
			String json = object.toString();

			try {
				Encriptar e = new Encriptar();
				String jsonEncriptado = e.encriptacion(json);
				// Without mobile or Wi‑Fi, the -200 dialog's Aceptar button likewise turns the
				// message into a list row through callbackError.
				if (MyHelpers.redMovil(this) || MyHelpers.redWifi(this)) {
					LevantarConexion lc = new LevantarConexion(this,jsonEncriptado, builder,Urls.getUrlTotalNotificaciones(),"buzonNotificaciones");
					lc.execute();
				} else {
					builder.setTitle("Error en Conexion MSJ -200");
					builder.setMessage("No se pudo encontrar la conexion");
					builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								callbackError("Error en Conexion MSJ -200","No se pudo encontrar la conexion");
							}
						});
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				}
			} catch (Exception e) {
				// Failures in encryption or request setup are only printed; the list stays empty
				// and no dialog appears.
				e.printStackTrace();
			}
		}

	}

	// MOSTRAR LA INFORMACION
	public static void callbackDatos(final List<NotificacionModel> respuesta) {
		// listado refers to the same ArrayList that the loop fills, so it ends up holding every
		// row added below, or an empty list when respuesta is empty.
		ArrayList<BuzonNotificaciones> resultado = new ArrayList<BuzonNotificaciones>();
		listado = resultado;

		// id_notificacion and tipo_trans go through Integer.parseInt, so a non-numeric or null
		// value throws NumberFormatException and nothing is shown. A null respuesta fails on
		// size().
		for (int i = 0; i < respuesta.size(); i++) {
			resultado.add(new BuzonNotificaciones(
					Integer.parseInt(respuesta.get(i).id_notificacion),
					respuesta.get(i).titulo, respuesta.get(i).mensaje,
					respuesta.get(i).fecha, respuesta.get(i).hora,
					respuesta.get(i).operador, Integer.parseInt(respuesta.get(i).tipo_trans),
					respuesta.get(i).leido));

		}
		// An empty reply still leaves listado as an empty list but shows the "Sin Datos
		// Disponibles" row instead of a blank list.
		if (respuesta.size() == 0) {
			callbackError("Sin Datos Disponibles",
					"No se pudo encontrar los datos requeridos");
		} else {
			mostrarListadoNotificaciones(resultado);
		}

	}
	
	public static void callbackError(String titulo, String mensaje) {
		ArrayList<BuzonNotificaciones> resultados = new ArrayList<BuzonNotificaciones>();
		resultados.add(new BuzonNotificaciones(1, titulo, mensaje,
				"Sin Fecha Disponible", "Sin Hora Disponible", "Sistema", 1,"No"));
			mostrarListadoNotificaciones(resultados);
	}

	
	
	/**
	 * Shared by real data and the error row; each call replaces the list's adapter and click
	 * listener with ones bound to the given rows.
	 */
	private static void mostrarListadoNotificaciones(final ArrayList<BuzonNotificaciones> resultados) {
		AdapterBuzonNotificaciones adapterResultado = new AdapterBuzonNotificaciones(c,R.layout.item_buzon_notificaciones, resultados);
		listadoResultado.setAdapter(adapterResultado);

		listadoResultado.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tapped row's id, text, date, time, operator and getNuevo flag go to the
				// detail screen. Then the activity held in c is finished, so going back from the
				// detail does not return to this inbox. The synthetic error row opens the detail
				// screen too.
				if (resultados.size() > 0) {
					
					Intent i = new Intent(c, DetalleNotificacionActivity.class);
					i.putExtra("id_not",resultados.get(position).getId_notificacion());
					i.putExtra("titulo", resultados.get(position).getTitulo());
					i.putExtra("mensaje", resultados.get(position).getMensaje());
					i.putExtra("fecha", resultados.get(position).getFecha());
					i.putExtra("hora", resultados.get(position).getHora());
					i.putExtra("operador",resultados.get(position).getOperador());
					i.putExtra("nuevo", resultados.get(position).getNuevo());
					c.startActivity(i);
					((Activity)c).finish();
				}
			}
		}); // fin click
		
	}


}
