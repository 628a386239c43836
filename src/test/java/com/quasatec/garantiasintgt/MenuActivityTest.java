/*
 * Checks that the main menu, its side drawer and the credit and customer-service submenus open the
 * expected screens. It also checks that MenuActivity registers a push token once per client, both
 * locally and on the server.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasatec.dbs.DBHelper;
import com.quasatec.objetos.Notificaciones;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class MenuActivityTest extends PruebaBase {

	/**
	 * TEXTOS and PANTALLAS are parallel: row p must show TEXTOS[p] and open PANTALLAS[p], so both
	 * arrays keep the same order and length.
	 */
	static final String[] TEXTOS = {"Inicio", "Mis Productos", "Boleta/Orden", "Caso", "Serie/Imei", "Guia",
			"Creditos", "Servicio al Cliente", "Notificaciones", "Configuracion"};
	static final Class<?>[] PANTALLAS = {MenuActivity.class, ProductosActivity.class, BoletaActivity.class,
			CasoActivity.class, SerieActivity.class, GuiaActivity.class, MenuCreditosActivity.class,
			MenuSacActivity.class, BuzonNotificacionesActivity.class, ConfiguracionActivity.class};

	@Test
	public void elMenuYElMenuLateralLlevanATodasLasPantallas() throws Exception {
		// The welcome text takes its name from the stored preferences.
		sesion("1001", "Ana");
		sinRed(); // without network no push token is registered behind the navigation
		MenuActivity m = abrir(MenuActivity.class);
		assertEquals("Bienvenido Ana", ((TextView) vista(m, R.id.txtBienvenida)).getText().toString());
		for (int lista : new int[] {R.id.lstMenuOpciones, R.id.left_drawer}) {
			ListView l = (ListView) vista(m, lista);
			// Both lists are checked against the same arrays, so the drawer must hold the same ten
			// entries in the same order as the main list.
			assertEquals(TEXTOS.length, l.getAdapter().getCount());
			for (int p = 0; p < TEXTOS.length; p++) {
				TextView fila = (TextView) l.getAdapter().getView(p, null, l).findViewById(R.id.txtItemMenu);
				assertEquals(TEXTOS[p], fila.getText().toString());
				clicFila(l, p);
				// siguiente takes each started intent off the queue, so every click must start
				// exactly one screen for the next row to match.
				assertEquals(PANTALLAS[p].getName(), siguiente(m).getComponent().getClassName());
			}
		}
		assertFalse(m.isFinishing());
		assertTrue(tokens("1001").isEmpty());

		Activity creditos = abrir(MenuCreditosActivity.class);
		clic(creditos, R.id.btnEnviarBoletaCredito);
		assertEquals(BoletaCreditoActivity.class.getName(), siguiente(creditos).getComponent().getClassName());
		clic(creditos, R.id.btnMisBoletas);
		assertEquals(BoletaPagoActivity.class.getName(), siguiente(creditos).getComponent().getClassName());
		// The first drawer row of a submenu returns to the menu with CLEAR_TOP and finishes the
		// submenu instead of stacking a new menu.
		clicFila((ListView) vista(creditos, R.id.left_drawer), 0);
		Intent inicio = siguiente(creditos);
		assertEquals(MenuActivity.class.getName(), inicio.getComponent().getClassName());
		assertTrue((inicio.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(creditos.isFinishing());

		Activity sac = abrir(MenuSacActivity.class);
		clic(sac, R.id.btnReclamos);
		assertEquals(ReclamosActivity.class.getName(), siguiente(sac).getComponent().getClassName());
		clic(sac, R.id.btnRecolecciones);
		assertEquals(RecoleccionesActivity.class.getName(), siguiente(sac).getComponent().getClassName());
	}

	@Test
	public void registraElTokenDePushUnaSolaVezPorCliente() throws Exception {
		// background parts run inline, so after idling everything a screen started has finished
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) {
				r.run();
			}
		});
		sesion("1001", "Ana");
		abrir(MenuActivity.class);
		ShadowLooper.idleMainLooper();
		ArrayList<Notificaciones> guardados = tokens("1001");
		assertEquals(1, guardados.size());
		String token = guardados.get(0).getToken();
		JsonObject q = (JsonObject) recibido("notificaciones.html").get(0);
		assertEquals("1001", q.get("codCliente").getAsString());
		assertEquals(token, q.get("token").getAsString());
		assertEquals(token, servidor.clientes.get("1001").token);

		// Opening the menu again for the same client must neither store another token nor call
		// notificaciones.html a second time.
		abrir(MenuActivity.class);
		ShadowLooper.idleMainLooper();
		assertEquals(1, tokens("1001").size());
		assertEquals(1, servidor.solicitudes.get("notificaciones.html").size());
	}

	/**
	 * Reads the tokens stored for a client through a short-lived DBHelper.
	 */
	private ArrayList<Notificaciones> tokens(String codCliente) throws Exception {
		DBHelper db = new DBHelper(ctx);
		db.abrir();
		ArrayList<Notificaciones> l = db.verificarTokenNotificaciones(codCliente);
		db.cerrarDb();
		return l;
	}
}
