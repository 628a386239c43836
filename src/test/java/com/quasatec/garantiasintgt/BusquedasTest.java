/*
 * Covers the four search screens (slip/order, case, series/IMEI and guide) through one helper.
 * buscar types a value and clicks search, then checks that the request recorded under
 * "busquedasApp/" carries the client code and the value under its key. It then opens
 * ResultadoConsultasActivity from the started intent and checks the title, the row count and each
 * row's case text, and that the last row opens DetalleProductoActivity with its case. Other tests
 * cover an empty field, no network and a search the server doesn't match, where no request is
 * recorded or no screen is started.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

public class BusquedasTest extends PruebaBase {

	/** Searches as the user does, checks the request, the results screen's rows, and opens the last row. */
	private void buscar(Class<? extends Activity> pantalla, int campo, int boton, String valor, String ruta,
			String clave, String titulo, String... casos) throws Exception {
		sesion("1001", "Ana");
		Activity a = abrir(pantalla);
		escribir(a, campo, valor);
		clic(a, boton);
		Intent i = siguiente(a);
		JsonObject q = (JsonObject) recibido("busquedasApp/" + ruta).get(0);
		assertEquals("1001", q.get("codCliente").getAsString());
		// The key differs by screen: "boleta", "caso", "serie" or "guia".
		assertEquals(valor, q.get(clave).getAsString());

		ResultadoConsultasActivity r = abrir(ResultadoConsultasActivity.class, i);
		assertEquals(titulo, ((TextView) vista(r, R.id.txtResultados)).getText().toString());
		ListView lista = (ListView) vista(r, R.id.lstResultadosConsultas);
		// casos lists the expected case codes in row order, so its length fixes the row count.
		assertEquals(casos.length, lista.getAdapter().getCount());
		for (int k = 0; k < casos.length; k++) {
			TextView caso = (TextView) lista.getAdapter().getView(k, null, lista).findViewById(R.id.txtResultadoCaso);
			assertEquals("Caso: " + casos[k], caso.getText().toString());
		}
		// The last row is opened, so searches with one result and with several both end on a known
		// case.
		clicFila(lista, casos.length - 1);
		Intent detalle = siguiente(r);
		assertEquals(DetalleProductoActivity.class.getName(), detalle.getComponent().getClassName());
		assertEquals(casos[casos.length - 1], detalle.getStringExtra("caso"));
	}

	@Test
	public void porBoletaMuestraLosProductosDeLaOrden() throws Exception {
		buscar(BoletaActivity.class, R.id.edtBuscarBoleta, R.id.btnBuscarBoleta, "OT-77001", "porBoleta.html",
				"boleta", "Resultado Boleta/Orden", "C-2024-0101", "C-2024-0102");
	}

	@Test
	public void porCasoMuestraElProducto() throws Exception {
		buscar(CasoActivity.class, R.id.edtBuscarCaso, R.id.btnBuscarCaso, "C-2024-0150", "porCaso.html",
				"caso", "Resultado Por Caso", "C-2024-0150");
	}

	@Test
	public void porSerieMuestraElProducto() throws Exception {
		buscar(SerieActivity.class, R.id.edtBuscarSerie, R.id.btnBuscarSerie, "SN-RF-11902", "porSerie.html",
				"serie", "Resultado Por Serie/Imei", "C-2024-0102");
	}

	@Test
	public void porGuiaMuestraElProducto() throws Exception {
		// The guide screen reuses the slip screen's field and button ids.
		buscar(GuiaActivity.class, R.id.edtBuscarBoleta, R.id.btnBuscarBoleta, "GU-300101", "porGuia.html",
				"guia", "Resultado Guia", "C-2024-0101");
	}

	@Test
	public void campoVacioPideElDatoSinConsultar() throws Exception {
		sesion("1001", "Ana");
		// Each row holds the screen class, the search button id, and the expected dialog title and
		// message.
		Object[][] casos = {
				{BoletaActivity.class, R.id.btnBuscarBoleta, "Boleta/Orden", "Ingrese su numero de boleta/orden"},
				{CasoActivity.class, R.id.btnBuscarCaso, "Casos", "Ingrese su numero de caso"},
				{SerieActivity.class, R.id.btnBuscarSerie, "Serie/Imei", "Ingrese su numero de serie/imei"},
				{GuiaActivity.class, R.id.btnBuscarBoleta, "Guia", "Ingrese su numero de guia"}};
		for (Object[] c : casos) {
			@SuppressWarnings("unchecked")
			Activity a = abrir((Class<Activity>) c[0]);
			clic(a, (Integer) c[1]);
			assertEquals(c[3], mensaje(dialogo((String) c[2])));
		}
		assertTrue(servidor.solicitudes.isEmpty());
	}

	@Test
	public void sinRedMuestraMsj200SinConsultar() throws Exception {
		sesion("1001", "Ana");
		// sinRed is applied before the screen opens, so the click stops at the network check.
		sinRed();
		Activity a = abrir(SerieActivity.class);
		escribir(a, R.id.edtBuscarSerie, "SN-RF-11902");
		clic(a, R.id.btnBuscarSerie);
		assertEquals("No se pudo encontrar la conexion", mensaje(dialogo("Error en Conexion MSJ -200")));
		assertTrue(servidor.solicitudes.isEmpty());
	}

	@Test
	public void sinCoincidenciaMuestraLaDescripcionDelServidor() throws Exception {
		sesion("1001", "Ana");
		Activity a = abrir(CasoActivity.class);
		escribir(a, R.id.edtBuscarCaso, "C-9999");
		clic(a, R.id.btnBuscarCaso);
		assertEquals("No se encontraron resultados para el caso C-9999.",
				mensaje(dialogo("Error al traer la informacion")));
		// No activity is started when the server finds nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
