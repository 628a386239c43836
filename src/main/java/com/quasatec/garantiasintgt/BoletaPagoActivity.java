/*
 * Shows the customer's payment slips. onCreate sets up the side drawer menu and a white action bar
 * with a custom title view. It then reads cod_cliente from the shared preferences, puts it in a
 * JSON body and encrypts it with Encriptar. If a mobile or Wi‑Fi network is available, it starts a
 * LevantarConexion request to the slips URL, tagged "boletasPago". The static callback turns a
 * list of DatosBoletaModel into BoletaPago rows, fills the list and makes each row open
 * DetalleBoletaPagoActivity with that slip's fields. Because callback is static, it works only
 * through the static c and listadoResultado fields, so onCreate must have run before it.
 */
package com.quasatec.garantiasintgt;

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
import android.widget.ListView;

import com.quasatec.adapters.AdapterBoletaPago;
import com.quasatec.adapters.AdapterMenu;
import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MenuLateral;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.LevantarConexion;
import com.quasatec.conexiones.Urls;
import com.quasatec.datamodels.DatosBoletaModel;
import com.quasatec.objetos.BoletaPago;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class BoletaPagoActivity extends Activity {

	Activity actividad;
	AlertDialog.Builder builder;
	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	SharedPreferences prefs;
	/**
	 * Static so that the static callback can reach a context. onCreate reassigns it, so it points
	 * at the most recently created instance and stays null until one exists.
	 */
	static Context c;
	/**
	 * The list that callback fills. It is assigned in onCreate, so calling callback before any
	 * onCreate would hit a null list.
	 */
	static ListView listadoResultado;
	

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
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_boletas_pagos);
		c = this;
		actividad = this;
		builder = new AlertDialog.Builder(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout); // Creo
																			// el
																			// menu
																			// del
																			// DeslizarLateral
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		listadoResultado = (ListView)findViewById(R.id.lstProductos); 
		
		prefs = getSharedPreferences("PreferenciasAppGarantias", Context.MODE_PRIVATE); // Creo
																		// el
																		// uso
																		// de
																		// las
																		// preferencias
																		// para
																		// la
																		// aplicacion
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.hamb, R.string.app_name, R.string.app_name) {
		};

		// Creando opciones del menu lateral en base a la propiedad Adapter de la clase AdapterMenu
		AdapterMenu adapter = new AdapterMenu(this, MenuLateral.menu());
		mDrawerList.setAdapter(adapter);

		// Creacion de plantilla para el menu
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mDrawerLayout.closeDrawers();
				MenuLateral.validarOpcion(c, position,actividad);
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

		// Without a stored client code no request is sent; only the -400 dialog appears and the
		// list stays empty.
		String codCliente = prefs.getString("cod_cliente", null);
		if (codCliente == null) {
			builder.setTitle("Error en Conexion MSJ -400");
			builder.setMessage("No se pudo encontrar la conexion");
			builder.setPositiveButton("Aceptar", null);
			builder.setIcon(R.drawable.ic_launcher);
			builder.create();
			builder.show();
		} else {
			// The body carries only the client code. For example, a stored code 123 gives
			// {"codCliente":"123"}, and that string is what gets encrypted.
			JsonObject object = new JsonObject();
			object.addProperty("codCliente", codCliente);
			String json = object.toString();
			try {
				Encriptar e = new Encriptar();
				String jsonEncriptado = e.encriptacion(json);
				// Either a mobile or a Wi‑Fi connection is enough to send; with neither, the -200
				// dialog is shown instead.
				if (MyHelpers.redMovil(this) || MyHelpers.redWifi(this)) {
					// Passes the encrypted body, the shared dialog builder and the slips URL, with
					// "boletasPago" as the tag for this request.
					LevantarConexion lc = new LevantarConexion(this,jsonEncriptado,builder,Urls.getUrlBoletasPagos(),
							"boletasPago");
					lc.execute();
				} else {
					builder.setTitle("Error en Conexion MSJ -200");
					builder.setMessage("No se pudo encontrar la conexion");
					builder.setPositiveButton("Aceptar", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	
	/**
	 * Each call builds a fresh row list and installs a new adapter and click listener, replacing
	 * whatever an earlier call set.
	 */
	public static void callback(final List<DatosBoletaModel> respuestas){
		final ArrayList<BoletaPago> resultados = new ArrayList<BoletaPago>();

		// A null list and an empty list both fall through to the single placeholder row.
		if (respuestas != null && respuestas.size()>0) {

			for (int i = 0; i < respuestas.size(); i++) {
				DatosBoletaModel dbm = respuestas.get(i);
				resultados.add(new BoletaPago(dbm.orden,dbm.fecha,dbm.hora,dbm.monto,dbm.boleta,dbm.observaciones,dbm.banco,dbm.razon));
			}

		} else {
			// Following the argument order used above (orden, fecha, hora, monto, boleta, ...),
			// the placeholder puts "datos disponibles" in monto and "No se encontraron" in boleta,
			// with every other field empty.
			resultados.add(new BoletaPago("","",
					"","datos disponibles","No se encontraron","","",""));
		}
		
		AdapterBoletaPago adapterResultado = new AdapterBoletaPago(c,
				R.layout.item_boleta_pago, resultados);
		
		listadoResultado.setAdapter(adapterResultado);

		listadoResultado
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (resultados.size() > 0) {
							// position indexes the same final list the adapter shows, and every
							// field of the tapped slip goes out under its own key. The placeholder
							// row also opens the detail screen, carrying its empty fields, and the
							// start uses the static context c.
							Intent i = new Intent(c,
									DetalleBoletaPagoActivity.class);
							i.putExtra("boleta", resultados.get(position)
									.getBoleta());
							i.putExtra("fecha", resultados.get(position)
									.getFecha());
							i.putExtra("hora", resultados.get(position)
									.getHora());
							i.putExtra("monto",
									resultados.get(position).getMonto());
							i.putExtra("orden", resultados.get(position)
									.getOrden());
							i.putExtra("banco", resultados.get(position)
									.getBanco());
							i.putExtra("razon", resultados.get(position)
									.getRazon());
							i.putExtra("observaciones", resultados.get(position)
									.getObservaciones());
							c.startActivity(i);
						}

					}
				});  // fin click
	}

}
