/*
 * Shows a pickup-request form with a side drawer menu, checks the entries and sends them to the
 * server as one encrypted message. onCreate wires the views, the drawer toggle and the submit
 * listener; the lifecycle overrides then forward state and taps to that toggle. On submit, blank
 * item fields get a placeholder, the required contact fields are checked in turn, and the stored
 * client code is read from preferences. A JSON payload with device details is encrypted and handed
 * to LevantarConexion with the tag "recoleccionSac". The static callback reaches the screen
 * through the static context to move to MenuSacActivity when the result is "OK".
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

public class RecoleccionesActivity extends Activity {
	/*
	 * ListView Menu
	 */

	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	// activity Context
	Activity actividad;
	/**
	 * Static so the static callback can reach a live screen; it holds whichever instance last ran
	 * onCreate.
	 */
	static Context c;
	/**
	 * Read only at submit time, to fetch the stored client code.
	 */
	SharedPreferences prefs;

	// Variables de la boleta
	static List<ResultadoRespuestaModel> resultadosBoleta;

	// Views
	EditText contacto, numero, direccion, desc1, desc2, desc3, ser1, ser2, ser3, falla1, falla2, falla3;
	TextView fecha;
	Button enviarSolicitud;
	ImageView adjuntar;
	AlertDialog.Builder builder;

	int day, month, year;

	// variables de fecha
	String fechaCapturada = null;
	static final int DATE_PICKER_ID = 1111;

	ActionBarDrawerToggle mDrawerToggle;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sincronizar el toogle despues do restaurar el estado
		mDrawerToggle.syncState();
	}

	/* Haciendo que funcione el toogle cuando la configuracion cambie */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Hay que pasar cualquier cambio
		// de configuracion del dispositivo
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/* Pasar la seleccion del menu al drawerToogle */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Tiene que estar definido en onCreate
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recolecciones);
		c = this;
		actividad = this;

		enviarSolicitud = (Button) findViewById(R.id.btnSolicitarRecolecion);
		contacto = (EditText) findViewById(R.id.edtContactoReco);
		numero = (EditText) findViewById(R.id.edtNumContacto);
		direccion = (EditText) findViewById(R.id.edtDirReco);
		desc1 = (EditText) findViewById(R.id.edtDescReco1);
		desc2 = (EditText) findViewById(R.id.edtDescReco2);
		desc3 = (EditText) findViewById(R.id.edtDescReco3);
		ser1 = (EditText) findViewById(R.id.edtSerieReco1);
		ser2 = (EditText) findViewById(R.id.edtSerieReco2);
		ser3 = (EditText) findViewById(R.id.edtSerieReco3);
		falla1 = (EditText) findViewById(R.id.edtFallaReco1);
		falla2 = (EditText) findViewById(R.id.edtFallaReco2);
		falla3 = (EditText) findViewById(R.id.edtFallaReco3);

		builder = new AlertDialog.Builder(this);

		/*
		 * Menu que llama a la otra clase
		 */

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		// traer shared preferences
		prefs = getSharedPreferences("PreferenciasAppGarantias", Context.MODE_PRIVATE);

		// Ties the drawer to the action bar home button; the empty anonymous body overrides
		// nothing.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.hamb, R.string.app_name,
				R.string.app_name) {

		};

		// The adapter lists the entries from MenuLateral.menu(), so a click position is an index
		// into that list.
		AdapterMenu adapter = new AdapterMenu(this, MenuLateral.menu());

		mDrawerList.setAdapter(adapter);

		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closes the drawer first, so it is already shut when validarOpcion moves to
				// another screen.
				mDrawerLayout.closeDrawers();

				// Cada vez que se presiona una opcion del menu
				// se invoca el metodo validarOpcion() que llevara al activity
				// seleccionado previamente
				MenuLateral.validarOpcion(c, position, actividad);

			}
		});

		// desactivar icono de la app y titulos predeterminados

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		getActionBar().setDisplayShowTitleEnabled(false);

		// importar barra superior

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, then set as the action bar's custom view.
		View vista = mInflater.inflate(R.layout.barra_superior, null);
		getActionBar().setCustomView(vista);
		getActionBar().setDisplayShowCustomEnabled(true);

		enviarSolicitud.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				String nomContacto = contacto.getText().toString();
				String numContacto = numero.getText().toString();
				String dir = direccion.getText().toString();
				String descr1 = desc1.getText().toString();
				String descr2 = desc2.getText().toString();
				String descr3 = desc3.getText().toString();
				String serie1 = ser1.getText().toString();
				String serie2 = ser2.getText().toString();
				String serie3 = ser3.getText().toString();
				String fallas1 = falla1.getText().toString();
				String fallas2 = falla2.getText().toString();
				String fallas3 = falla3.getText().toString();

				// The nine item fields are optional: a blank one is sent as "Sin Datos". For
				// example, leaving only the second description empty sends "descr2":"Sin Datos"
				// and keeps the other values.
				if (descr1.isEmpty()) {
					descr1 = "Sin Datos";
				}
				if (descr2.isEmpty()) {
					descr2 = "Sin Datos";
				}
				if (descr3.isEmpty()) {
					descr3 = "Sin Datos";
				}
				if (serie1.isEmpty()) {
					serie1 = "Sin Datos";
				}
				if (serie2.isEmpty()) {
					serie2 = "Sin Datos";
				}
				if (serie3.isEmpty()) {
					serie3 = "Sin Datos";
				}
				if (fallas1.isEmpty()) {
					fallas1 = "Sin Datos";
				}
				if (fallas2.isEmpty()) {
					fallas2 = "Sin Datos";
				}
				if (fallas3.isEmpty()) {
					fallas3 = "Sin Datos";
				}

				// Required fields are checked in order: name, number, number format, then address.
				// Only the first failure shows a dialog, and nothing is sent until all four pass.
				if (nomContacto.isEmpty()) {
					builder.setTitle("Nombre Contacto");
					builder.setMessage("Ingrese el nombre del contacto");
					builder.setPositiveButton("OK", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				} else if (numContacto.isEmpty()) {
					builder.setTitle("Numero Contacto");
					builder.setMessage("Ingrese un numero de contacto");
					builder.setPositiveButton("OK", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				} else if (!MyHelpers.esTelefono(numContacto)) {
					builder.setTitle("Numero Contacto");
					builder.setMessage("Ingrese un numero de telefono valido");
					builder.setPositiveButton("OK", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				} else if (dir.isEmpty()) {
					builder.setTitle("Direccion");
					builder.setMessage("Ingrese la direccion de recoleccion y entrega");
					builder.setPositiveButton("OK", null);
					builder.setIcon(R.drawable.ic_launcher);
					builder.create();
					builder.show();
				} else {
					JsonObject json = new JsonObject();
					/*
					 * Obteniendo los datos guardados de shared preferences
					 */
					String codCliente = prefs.getString("cod_cliente", null);
					if (codCliente == null) {
						builder.setTitle("Error en Conexion MSJ -400");
						builder.setMessage("No se pudo encontrar la conexion");
						builder.setPositiveButton("Aceptar", null);
						builder.setIcon(R.drawable.ic_launcher);
						builder.create();
						builder.show();
					} else {
						// The payload combines the form values with the client code and the device
						// model, brand, number and IP address.
						json.addProperty("codCliente", codCliente);
						json.addProperty("nomContacto", nomContacto);
						json.addProperty("numContacto", numContacto);
						json.addProperty("dir", dir);
						json.addProperty("descr1", descr1);
						json.addProperty("descr2", descr2);
						json.addProperty("descr3", descr3);
						json.addProperty("serie1", serie1);
						json.addProperty("serie2", serie2);
						json.addProperty("serie3", serie3);
						json.addProperty("fallas1", fallas1);
						json.addProperty("fallas2", fallas2);
						json.addProperty("fallas3", fallas3);
						json.addProperty("dispositivo", MyHelpers.getModelo());
						json.addProperty("marca", MyHelpers.getMarca());
						json.addProperty("numero", MyHelpers.getNumero(c));
						json.addProperty("ip", MyHelpers.getIPAddress(true));

						String datos = json.toString();

						try {
							/*
							 * Encriptando
							 */
							Encriptar e = new Encriptar();
							// Only the encrypted string leaves this method; the plain JSON is
							// never sent.
							String mensaje = e.encriptacion(datos);

							/*
							 * Verificando tipo de conexion
							 */

							if (MyHelpers.redMovil(RecoleccionesActivity.this)
									|| MyHelpers.redWifi(RecoleccionesActivity.this)) {
								// The shared dialog builder is passed along with the endpoint and
								// the "recoleccionSac" tag.
								LevantarConexion lc = new LevantarConexion(RecoleccionesActivity.this, mensaje, builder,
										Urls.getUrlRecoleccionesSac(), "recoleccionSac");
								lc.execute();
							} else {
								builder.setTitle("Error en Conexion MSJ -200");
								builder.setMessage("No se pudo encontrar la conexion");
								builder.setPositiveButton("Aceptar", null);
								builder.setIcon(R.drawable.ic_launcher);
								builder.create();
								builder.show();

							}
						}

						catch (Exception e) {
							// A failure in encryption or in starting the connection is only
							// printed; the user sees no dialog.
							e.printStackTrace();
						}

					}
				}

			}
		});

	}

	/*
	 * Callback de la solicitud de recoleccion si todo va bien
	 */

	public static void callback(String resultado) {
		if (resultado.equals("OK")) {
			// nos dirigimos al MenuSacActivity
			Intent i = new Intent(c, MenuSacActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			c.startActivity(i);
			((Activity) c).finish();
		}
	}

}
