/*
 * Sets up the customer-service menu: a drawer of the shared side-menu options with its action-bar
 * toggle, a white action bar that carries the barra_superior view, and two buttons. One button
 * opens ReclamosActivity and the other opens RecoleccionesActivity. Each is started on top, so
 * this screen stays underneath. Drawer taps go through MenuLateral.validarOpcion, which finishes
 * this screen after opening the chosen one; for a position outside the menu, it leaves this screen
 * open.
 */
package com.quasatec.garantiasintgt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;

import com.quasatec.adapters.AdapterMenu;
import com.quasatec.complementos.MenuLateral;

/**
 * Menu de servicio al cliente: reclamos y solicitudes de recoleccion. Las dos pantallas vuelven aqui
 * (CLEAR_TOP | SINGLE_TOP) despues de un envio correcto.
 */
public class MenuSacActivity extends Activity {

	/**
	 * Set in onCreate; onPostCreate, onConfigurationChanged and onOptionsItemSelected rely on the
	 * toggle already existing.
	 */
	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Both refer to this activity, for the anonymous listeners and for the finish done in
	 * validarOpcion.
	 */
	Context c;
	Activity actividad;
	Button reclamos;
	Button recolecciones;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the new configuration on, so the toggle stays in step with it.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_sac);

		c = this;
		actividad = this;
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		reclamos = (Button) findViewById(R.id.btnReclamos);
		recolecciones = (Button) findViewById(R.id.btnRecolecciones);

		// hamb is the drawer icon, and app_name is the description for both opening and closing.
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
				MenuLateral.validarOpcion(c, position, actividad);
			}
		});

		// Home-as-up shows the toggle icon. The standard home icon and title are hidden so the
		// custom barra_superior view fills the bar.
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

		// Both buttons start their screen without finishing this one, so pressing back returns
		// here.
		reclamos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(c, ReclamosActivity.class));
			}
		});

		recolecciones.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(c, RecoleccionesActivity.class));
			}
		});
	}
}
