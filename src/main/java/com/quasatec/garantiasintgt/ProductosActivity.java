/*
 * Loads the user's product list and shows it as rows that open a detail screen when tapped.
 * onCreate reads the stored client code, wraps it in a JSON object, encrypts it with Encriptar and
 * hands it to LevantarConexion with the products URL and the tag "productos", but only when
 * MyHelpers reports a mobile or Wi-Fi network; otherwise it shows an alert. The static callback
 * turns the returned responses into rows and starts DetalleProductoActivity with the tapped
 * response's fields. The static c and listadoResultado are filled in onCreate, so callback only
 * works after onCreate has run. The side drawer menu is driven by ActionBarDrawerToggle.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.quasatec.adapters.AdapterMenu;
import com.quasatec.adapters.AdapterResultado;
import com.quasatec.complementos.Encriptar;
import com.quasatec.complementos.MenuLateral;
import com.quasatec.complementos.MyHelpers;
import com.quasatec.conexiones.LevantarConexion;
import com.quasatec.conexiones.Urls;
import com.quasatec.datamodels.ResultadoRespuestaModel;
import com.quasatec.objetos.ResultadosBusqueda;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ProductosActivity extends Activity {
	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Static so that the static callback can use it as a Context; each onCreate overwrites it with
	 * the newest instance.
	 */
	static Context c;
	AlertDialog.Builder builder;
	/**
	 * Static for the same reason as c: callback sets its adapter without an instance.
	 */
	static ListView listadoResultado;
	SharedPreferences prefs;
	Activity actividad;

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
		// The toggle consumes the home/up press to open or close the drawer; every other item
		// falls through to the default handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productos);

		c = this;
		builder = new AlertDialog.Builder(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		listadoResultado = (ListView) findViewById(R.id.lstProductos);
		prefs = getSharedPreferences("PreferenciasAppGarantias", MODE_PRIVATE);
		actividad = this;
		
		// Empty anonymous subclass: R.drawable.hamb is the drawer indicator, and R.string.app_name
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

				mDrawerLayout.closeDrawers();
				// Navigation is delegated to MenuLateral using the row position, so positions must
				// match the order of the items from MenuLateral.menu().
				MenuLateral.validarOpcion(c, position, actividad);
			}
		});

		 // Home-as-up must be enabled so that pressing the action bar home reaches
		 // onOptionsItemSelected and the drawer toggle.
		 getActionBar().setDisplayHomeAsUpEnabled(true);
		 getActionBar().setDisplayShowHomeEnabled(false);

		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#FFFFFF")));
		getActionBar().setDisplayShowTitleEnabled(false);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the action bar takes it as its custom view.
		View v = inflater.inflate(R.layout.barra_superior, null);

		getActionBar().setCustomView(v);
		getActionBar().setDisplayShowCustomEnabled(true);

		// Null when no client code was ever stored; in that case no request is sent and the list
		// stays empty.
		String codCliente = prefs.getString("cod_cliente", null);
		
		if (codCliente == null) {

			// The shared builder is reused for every alert; a null positive-button listener means
			// "Aceptar" only dismisses the dialog.
			builder.setTitle("Error en Conexion MSJ -400");
			builder.setMessage("No se pudo encontrar la conexion");
			builder.setPositiveButton("Aceptar", null);
			builder.setIcon(R.drawable.ic_launcher);
			AlertDialog dialog = builder.create();
			dialog.show();

		} else {

			JsonObject jsonObj = new JsonObject();

			jsonObj.addProperty("codCliente", codCliente);

			String json = jsonObj.toString();

			try {

				Encriptar enc = new Encriptar();
				String jsonEncriptado = enc.encriptacion(json);

				// The request is attempted only if either network check passes; with neither, the
				// user sees the -200 alert instead.
				if (MyHelpers.redMovil(ProductosActivity.this)
						|| MyHelpers.redWifi(ProductosActivity.this)) {

					LevantarConexion lc = new LevantarConexion(ProductosActivity.this,
							jsonEncriptado, builder, Urls.getUrlProductos(),
							"productos");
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
				// A failure in encryption or in starting the connection is only printed, so the
				// screen remains with no rows and no message.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds one row per response, in order. A null or empty list yields a single placeholder row
	 * whose model name is "Sin Datos encontrados" and whose other fields are empty. For example, 3
	 * responses give rows 0 to 2, each matching respuestas at the same index.
	 */
	public static void callback(final List<ResultadoRespuestaModel> respuestas) {

		final ArrayList<ResultadosBusqueda> listResultado = new ArrayList<ResultadosBusqueda>();

		if (respuestas != null && respuestas.size() > 0) {
			for (int i = 0; i < respuestas.size(); i++) {

				ResultadoRespuestaModel respuesta = respuestas.get(i);
				listResultado.add(new ResultadosBusqueda(respuesta.caso,
						respuesta.cod_prod, respuesta.nombre_modelo, respuesta.serie,respuesta.ordenTienda,respuesta.guia,respuesta.tecnico,respuesta.estatus));
			}

		} else {

			listResultado.add(new ResultadosBusqueda("", "","Sin Datos encontrados","","","","",""));
		}

		// Uses the static c as the adapter's Context, i.e. the last created instance of this
		// screen.
		AdapterResultado adapterResultado = new AdapterResultado(c,R.layout.item_resultado,listResultado);
		listadoResultado.setAdapter(adapterResultado);
		listadoResultado.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Prevents indexing into respuestas when the only row is the placeholder, since
				// tapping it gives position 0 with no data behind it.
				if (respuestas != null && respuestas.size() > 0) {

					Intent i = new Intent(c, DetalleProductoActivity.class);
					// The position indexes respuestas directly, which holds because callback added
					// exactly one row per response in the same order.
					i.putExtra("id_prod", respuestas.get(position).id_pr);
					i.putExtra("fecha", respuestas.get(position).fecha);
					
					i.putExtra("caso", respuestas.get(position).caso);
					i.putExtra("cod_prod", respuestas.get(position).cod_prod);
					i.putExtra("nombre_modelo", respuestas.get(position).nombre_modelo);
					i.putExtra("serie", respuestas.get(position).serie);
					i.putExtra("ordenTienda", respuestas.get(position).ordenTienda);
					i.putExtra("tecnico", respuestas.get(position).tecnico);
					i.putExtra("guia", respuestas.get(position).guia);
					i.putExtra("estatus", respuestas.get(position).estatus);
					
					c.startActivity(i);
				}
			}
		});
	}

}
