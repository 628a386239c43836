/*
 * Sets up the home screen: the drawer and its toggle, a white action bar that carries the
 * barra_superior view, a greeting from the stored name, and a list of the side-menu options. Taps
 * in either list go to MenuLateral.validarOpcion with this activity, which that method never
 * finishes. A token request starts when three things hold: a client code is stored, the local
 * database has no notification token for it, and mobile or Wi-Fi is connected. RegistroToken then
 * asks GCM for a token, stores it locally and posts it to the server encrypted.
 */
package com.quasatec.garantiasintgt;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;
import com.quasatec.adapters.AdapterMenu;
import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MenuLateral;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.LevantarConexionActualizacion;
import com.quasatec.conexiones.Urls;
import com.quasatec.dbs.DBHelper;

import java.io.IOException;

/**
 * Pantalla de inicio despues del login: saluda con el nombre guardado y muestra las mismas
 * opciones del menu lateral. La primera vez de cada cliente registra el token de notificaciones.
 */
public class MenuActivity extends Activity {

	/**
	 * Numero del proyecto de Google que envia las notificaciones.
	 */
	static final String SENDER_ID = "000000000000";

	/**
	 * Created in onCreate and used by the lifecycle callbacks below, which assume onCreate has
	 * already run.
	 */
	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	/**
	 * c and actividad both hold this activity, so the anonymous listeners and RegistroToken can
	 * reach it.
	 */
	Context c;
	Activity actividad;
	/**
	 * Read for "nombre" and "cod_cliente".
	 */
	SharedPreferences prefs;
	TextView bienvenida;
	ListView opciones;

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
		// The toggle consumes taps on the home icon to open or close the drawer; any other item
		// gets the default handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		c = this;
		actividad = this;
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		bienvenida = (TextView) findViewById(R.id.txtBienvenida);
		opciones = (ListView) findViewById(R.id.lstMenuOpciones);
		prefs = getSharedPreferences("PreferenciasAppGarantias", MODE_PRIVATE);

		// The empty anonymous subclass adds no behavior. hamb is the drawer icon, and app_name
		// serves as both the open and the close description.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
		R.drawable.hamb, R.string.app_name, R.string.app_name) {
		};

		AdapterMenu adapter = new AdapterMenu(this, MenuLateral.menu());
		mDrawerList.setAdapter(adapter);

		mDrawerList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The drawer is closed before navigating, so it is not left open when this screen
				// shows again.
				mDrawerLayout.closeDrawers();
				MenuLateral.validarOpcion(c, position, actividad);
			}
		});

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

		// With no stored name the greeting is just "Bienvenido ".
		bienvenida.setText("Bienvenido " + prefs.getString("nombre", ""));

		// Las mismas opciones del menu lateral, en el mismo orden
		opciones.setAdapter(new AdapterMenu(this, MenuLateral.menu()));
		opciones.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MenuLateral.validarOpcion(c, position, actividad);
			}
		});

		// A null client code means no client is stored, so token registration is skipped.
		String codCliente = prefs.getString("cod_cliente", null);
		if (codCliente != null) {
			DBHelper db = new DBHelper(c);
			try {
				db.abrir();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// An empty result from the local lookup means no token has been saved for this client
			// yet.
			boolean sinToken = db.verificarTokenNotificaciones(codCliente).isEmpty();
			db.cerrarDb();

			// Sin internet no se registra: el token quedaria guardado sin llegar al servidor
			if (sinToken && (MyHelpers.redMovil(c) || MyHelpers.redWifi(c))) {
				new RegistroToken(codCliente).execute();
			}
		}
	}

	/**
	 * Pide el token a GCM fuera del hilo principal; ya en el hilo principal lo guarda en la db
	 * local y lo envia al servidor junto con el codigo del cliente.
	 */
	class RegistroToken extends AsyncTask<Void, Void, String> {
		String codCliente;

		RegistroToken(String codCliente) {
			this.codCliente = codCliente;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(c);
				return gcm.register(SENDER_ID);
			} catch (IOException e) {
				Log.e("pers", "error al registrar en GCM: " + e.getMessage());
				return null;
			}
		}

		@Override
		protected void onPostExecute(String token) {
			// A null token means registration failed, so nothing is saved or sent. A later
			// onCreate tries again because the database still has no token.
			if (token == null) {
				return;
			}
			DBHelper db = new DBHelper(c);
			try {
				db.abrir();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The token is saved locally first, so the next onCreate skips registration even if
			// the upload below fails.
			db.guardarTokenNotificaciones(codCliente, token);
			db.cerrarDb();

			// The payload is {"codCliente": ..., "token": ...}; it is encrypted as a whole and
			// sent with the "token" tag.
			JsonObject jsonObj = new JsonObject();
			jsonObj.addProperty("codCliente", codCliente);
			jsonObj.addProperty("token", token);

			try {
				Encriptar enc = new Encriptar();
				String jsonEncriptado = enc.encriptacion(jsonObj.toString());
				new LevantarConexionActualizacion(c, jsonEncriptado,
						Urls.getUrlTokenNotificaciones(), "token").execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
