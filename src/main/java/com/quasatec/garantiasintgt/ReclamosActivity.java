/*
 * Sends a typed complaint from the user to the server. The button handler checks that the text is
 * not empty and that a client code is stored. It then builds JSON with the client code, the
 * complaint, and the device model, brand, number and IP from MyHelpers. It encrypts that with
 * Encriptar and passes it to LevantarConexion with the SAC complaint URL and the tag "reclamoSac",
 * but only when a mobile or Wi-Fi network is reported. The static callback receives a result
 * string and, on "OK", opens MenuSacActivity and finishes the screen held in the static c. Drawer
 * and action bar setup match the other screens.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quasatec.adapters.AdapterMenu;
import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MenuLateral;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.LevantarConexion;
import com.quasatec.conexiones.Urls;
import com.quasatec.datamodels.ResultadoRespuestaModel;
import com.google.gson.JsonObject;

import java.util.List;

public class ReclamosActivity extends Activity {

	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	SharedPreferences prefs;
	/**
	 * Static so that callback can start the next screen and finish this one without an instance;
	 * set in onCreate.
	 */
	static Context c;
	Activity actividad;
	AlertDialog.Builder builder;
	EditText reclamo;
	Button enviarReclamo;
	ImageView adjuntar;
	String fechaCapturada = null;
	static List<ResultadoRespuestaModel> resultadosBoleta;
	
	TextView fecha;
	static final int DATE_PICKER_ID = 1111;
	int year;
	int month;
	int day;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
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
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Lets the drawer toggle handle the home/up press before default menu handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reclamos);

		c = this;
		actividad = this;
		enviarReclamo = (Button) findViewById(R.id.btnEnviarReclamo);
		reclamo = (EditText) findViewById(R.id.edtReclamo);
		builder = new AlertDialog.Builder(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		prefs = getSharedPreferences("PreferenciasAppGarantias", MODE_PRIVATE);

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
		R.drawable.hamb, R.string.app_name, R.string.app_name) {
		};

		AdapterMenu adapter = new AdapterMenu(this, MenuLateral.menu());
		mDrawerList.setAdapter(adapter);

		mDrawerList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				mDrawerLayout.closeDrawers();
				// Menu position is handed to MenuLateral, which decides where to navigate using
				// this activity.
				MenuLateral.validarOpcion(c, position,actividad);
			}
		});

		 // Enabling home-as-up routes action bar home presses into onOptionsItemSelected, where
		 // the toggle opens the drawer.
		 getActionBar().setDisplayHomeAsUpEnabled(true);
		 getActionBar().setDisplayShowHomeEnabled(false);

		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#FFFFFF")));
		getActionBar().setDisplayShowTitleEnabled(false);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.barra_superior, null);

		getActionBar().setCustomView(v);
		getActionBar().setDisplayShowCustomEnabled(true);

		enviarReclamo.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				String reclamos = reclamo.getText().toString();
				
				// Only zero-length text is rejected here, so a complaint of just spaces, such as "
				// ", still goes on to be sent.
				if (reclamos.isEmpty()) {

					builder.setTitle("Descripcion del Reclamo");

					builder.setMessage("Ingrese la descripcion de su reclamo");
					builder.setPositiveButton("OK", null);
					builder.setIcon(R.drawable.ic_launcher);
					AlertDialog dialog = builder.create();
					dialog.show();

				} else {
					// Read at click time rather than in onCreate, so the code currently in
					// preferences is the one that gets sent.
					String codCliente = prefs.getString("cod_cliente", null);
					if (codCliente == null) {

						builder.setTitle("Error en Conexion MSJ -400");
						builder.setMessage("No se pudo encontrar la conexion");
						builder.setPositiveButton("Aceptar", null);
						builder.setIcon(R.drawable.ic_launcher);
						AlertDialog dialog = builder.create();
						dialog.show();

					} else {

						JsonObject jsonObj = new JsonObject();

						jsonObj.addProperty("codCliente", codCliente);
						jsonObj.addProperty("reclamos", reclamos);
						// Device details are collected on each click and are sent together with
						// the complaint in the same encrypted payload.
						jsonObj.addProperty("dispositivo", MyHelpers.getModelo());
						jsonObj.addProperty("marca", MyHelpers.getMarca());
						jsonObj.addProperty("numero", MyHelpers.getNumero(c));
						jsonObj.addProperty("ip",MyHelpers.getIPAddress(true));

						String json = jsonObj.toString();

						try {

							Encriptar enc = new Encriptar();
							String jsonEncriptado = enc.encriptacion(json);
							
							// Without either network, the request is skipped and the -200 alert is
							// shown; the typed text stays in the field.
							if (MyHelpers.redMovil(ReclamosActivity.this)
									|| MyHelpers.redWifi(ReclamosActivity.this)) {
								
								// The tag "reclamoSac" and the complaint URL go with the encrypted
								// payload and the shared builder to the connection task.
								LevantarConexion lc = new LevantarConexion(ReclamosActivity.this,jsonEncriptado, builder, Urls.getUrlReclamoSac(),"reclamoSac");
								lc.execute();
								
							} else {

								builder.setTitle("Error en Conexion MSJ -200");
								builder.setMessage("No se pudo encontrar la conexion");
								builder.setPositiveButton("Aceptar", null);
								builder.setIcon(R.drawable.ic_launcher);
								AlertDialog dialog = builder.create();
								dialog.show();
							}

						} catch (Exception e) {
							// Exceptions from encryption or from starting the task are only
							// printed, so the user gets no dialog in that case.
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * resultado must be non-null because equals is called on it; any value other than exactly "OK"
	 * (case-sensitive) leaves this screen open.
	 */
	public static void callback(String resultado) {

		if (resultado.equals("OK")) {
			// With CLEAR_TOP plus SINGLE_TOP, an existing MenuSacActivity in the task has the
			// screens above it removed and receives this intent instead of a new instance being
			// created; then c, cast to Activity, is finished.
			c.startActivity(new Intent(c,MenuSacActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			((Activity)c).finish();
			
		}
		
	}
}
