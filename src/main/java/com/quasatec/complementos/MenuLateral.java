/*
 * Defines the ten side-menu options and turns a tapped position into the screen it opens. menu()
 * builds a new list on every call, so each adapter that uses it gets its own list.
 */
package com.quasatec.complementos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quasatec.garantiasintgt.BoletaActivity;
import com.quasatec.garantiasintgt.BuzonNotificacionesActivity;
import com.quasatec.garantiasintgt.CasoActivity;
import com.quasatec.garantiasintgt.ConfiguracionActivity;
import com.quasatec.garantiasintgt.GuiaActivity;
import com.quasatec.garantiasintgt.MenuActivity;
import com.quasatec.garantiasintgt.MenuCreditosActivity;
import com.quasatec.garantiasintgt.MenuSacActivity;
import com.quasatec.garantiasintgt.ProductosActivity;
import com.quasatec.garantiasintgt.R;
import com.quasatec.garantiasintgt.SerieActivity;
import com.quasatec.objetos.ItemMenu;

import java.util.ArrayList;

/**
 * Opciones del menu lateral. La posicion de cada opcion en menu() es la que recibe validarOpcion,
 * asi que su switch debe llevar el mismo orden.
 */
public class MenuLateral {

	public static ArrayList<ItemMenu> menu() {
		// The order here is the order on screen, from Inicio at 0 to Configuracion at 9.
		ArrayList<ItemMenu> opciones = new ArrayList<ItemMenu>();
		opciones.add(new ItemMenu("Inicio", R.drawable.menu_inicio));
		opciones.add(new ItemMenu("Mis Productos", R.drawable.menu_productos));
		opciones.add(new ItemMenu("Boleta/Orden", R.drawable.menu_boleta));
		opciones.add(new ItemMenu("Caso", R.drawable.menu_caso));
		opciones.add(new ItemMenu("Serie/Imei", R.drawable.menu_serie));
		opciones.add(new ItemMenu("Guia", R.drawable.menu_guia));
		opciones.add(new ItemMenu("Creditos", R.drawable.menu_creditos));
		opciones.add(new ItemMenu("Servicio al Cliente", R.drawable.menu_sac));
		opciones.add(new ItemMenu("Notificaciones", R.drawable.menu_notificaciones));
		opciones.add(new ItemMenu("Configuracion", R.drawable.menu_configuracion));
		return opciones;
	}

	/**
	 * Abre la pantalla de la opcion y cierra la actual, salvo MenuActivity, que queda debajo de
	 * las demas para que Inicio la traiga de vuelta.
	 */
	public static void validarOpcion(Context c, int position, Activity actividad) {
		Intent i;
		// For example, a tap on "Guia", entry 5, builds an intent for GuiaActivity.
		switch (position) {
		case 0:
			i = new Intent(c, MenuActivity.class);
			// When MenuActivity is already in the task, CLEAR_TOP removes the screens above it
			// instead of stacking a new menu on top.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case 1:
			i = new Intent(c, ProductosActivity.class);
			break;
		case 2:
			i = new Intent(c, BoletaActivity.class);
			break;
		case 3:
			i = new Intent(c, CasoActivity.class);
			break;
		case 4:
			i = new Intent(c, SerieActivity.class);
			break;
		case 5:
			i = new Intent(c, GuiaActivity.class);
			break;
		case 6:
			i = new Intent(c, MenuCreditosActivity.class);
			break;
		case 7:
			i = new Intent(c, MenuSacActivity.class);
			break;
		case 8:
			i = new Intent(c, BuzonNotificacionesActivity.class);
			break;
		case 9:
			i = new Intent(c, ConfiguracionActivity.class);
			break;
		// A position outside 0 to 9 opens nothing and leaves the current screen open.
		default:
			return;
		}
		c.startActivity(i);
		// The check uses the actividad argument, not c, so callers must pass the screen itself;
		// each of the three menu screens passes itself for both.
		if (!(actividad instanceof MenuActivity)) {
			actividad.finish();
		}
	}
}
