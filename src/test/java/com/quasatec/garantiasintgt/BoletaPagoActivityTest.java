/*
 * Checks the list of payment slips. For a client with slips, the list shows the server's row and a
 * tap opens DetalleBoletaPagoActivity with labelled fields. For a client with none, the server's
 * error dialog appears, yet the list still gets one notice row, which opens a detail with the same
 * notice. lista waits for the adapter because the list is filled after the activity opens.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class BoletaPagoActivityTest extends PruebaBase {

	/**
	 * Reads a TextView by id inside any view, whether a list row or the detail screen's decor
	 * view.
	 */
	private static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static ListView lista(Activity a) throws Exception {
		final ListView l = (ListView) a.findViewById(R.id.lstProductos);
		// esperar polls until an adapter is set, so rows are not read before the screen fills the
		// list.
		esperar(() -> l.getAdapter() != null);
		return l;
	}

	@Test
	public void listaLasBoletasDelServidorYUnaFilaAbreSuDetalle() throws Exception {
		sesion("1001", "Ana");
		BoletaPagoActivity a = abrir(BoletaPagoActivity.class);
		ListView l = lista(a);
		assertEquals(1, l.getAdapter().getCount());
		// getView with a null convert view builds the row fresh from the adapter.
		View fila = l.getAdapter().getView(0, null, l);
		assertEquals("880011", texto(fila, R.id.txtBoletaPagoBoleta));
		assertEquals("Q 350.00", texto(fila, R.id.txtBoletaPagoMonto));
		assertEquals("2024-03-10", texto(fila, R.id.txtBoletaPagoFecha));
		assertEquals("Banco del Altiplano", texto(fila, R.id.txtBoletaPagoBanco));
		// The request must carry the session's client code.
		assertEquals("1001", ((JsonObject) recibido("busquedasApp/boletasCredito.html").get(0)).get("codCliente").getAsString());

		clicFila(l, 0);
		Activity d = abrir(DetalleBoletaPagoActivity.class, siguiente(a));
		View v = d.getWindow().getDecorView();
		// Each detail line is its label prefixed by three spaces.
		assertEquals("   Numero de Boleta: 880011", texto(v, R.id.txtDetalleBoleta));
		assertEquals("   Monto de Boleta: Q 350.00", texto(v, R.id.txtDetalleMonto));
		assertEquals("   Fecha de Boleta: 2024-03-10", texto(v, R.id.txtDetalleFecha));
		assertEquals("   Hora de Registro: 09:41:12", texto(v, R.id.txtDetalleHora));
		assertEquals("   Orden de Compra: OT-77001", texto(v, R.id.txtDetalleOrden));
		assertEquals("   Banco: Banco del Altiplano", texto(v, R.id.txtDetalleBanco));
		assertEquals("   Razon: Deposito en efectivo", texto(v, R.id.txtDetalleRazon));
		assertEquals("   Observaciones: Pago aplicado.", texto(v, R.id.txtDetalleObservaciones));
	}

	@Test
	public void sinBoletasMuestraElErrorDelServidorYUnaFilaDeAviso() throws Exception {
		sesion("1003", "Maria");
		BoletaPagoActivity a = abrir(BoletaPagoActivity.class);
		AlertDialog e = dialogo("Error al traer la informacion");
		assertEquals("No se encontraron boletas de pago registradas.", mensaje(e));
		// The error dialog is dismissed before the list is read; the notice row is present
		// afterwards.
		e.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ListView l = lista(a);
		View fila = l.getAdapter().getView(0, null, l);
		// The notice text is split across the slip and amount cells of the single row.
		assertEquals("No se encontraron", texto(fila, R.id.txtBoletaPagoBoleta));
		assertEquals("datos disponibles", texto(fila, R.id.txtBoletaPagoMonto));
		clicFila(l, 0);
		Activity d = abrir(DetalleBoletaPagoActivity.class, siguiente(a));
		assertEquals("   No se encontraron datos disponibles", texto(d.getWindow().getDecorView(), R.id.txtDetalleFecha));
	}
}
