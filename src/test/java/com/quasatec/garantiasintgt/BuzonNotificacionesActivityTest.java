/*
 * Covers the notification inbox. Opening a row finishes the inbox, shows the detail and sends a
 * read mark, which the server stores as "Si". Deleting from the detail removes the notification
 * from the server's list and, after the confirmation, restarts the inbox with the remaining rows.
 * A second test checks that a client without notifications gets the server's error both as a
 * dialog and as the single inbox row. leido reads the server's copy of client 1001's notifications
 * directly.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasatec.objetos.BuzonNotificaciones;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class BuzonNotificacionesActivityTest extends PruebaBase {

	private static ListView bandeja(Activity a) throws Exception {
		final ListView l = (ListView) a.findViewById(R.id.lstProductos);
		// The adapter is only there once the screen has filled the list, so the helper polls for
		// it.
		esperar(() -> l.getAdapter() != null);
		return l;
	}

	private static String titulo(ListView l, int fila) {
		// Rows are read from the adapter's BuzonNotificaciones items, not from rendered views.
		return ((BuzonNotificaciones) l.getAdapter().getItem(fila)).getTitulo();
	}

	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String leido(String id) {
		for (JsonObject n : servidor.clientes.get("1001").notificaciones)
			if (n.get("id_notificacion").getAsString().equals(id)) return n.get("leido").getAsString();
		// null means the notification is no longer in the server's list.
		return null;
	}

	@Test
	public void abrirUnaNotificacionLaMarcaLeidaYEliminarlaVuelveAlBuzonSinElla() throws Exception {
		sesion("1001", "Ana");
		BuzonNotificacionesActivity b = abrir(BuzonNotificacionesActivity.class);
		ListView l = bandeja(b);
		assertEquals(3, l.getAdapter().getCount());
		assertEquals("Producto recibido", titulo(l, 0));
		assertEquals("Producto en reparacion", titulo(l, 1));
		assertEquals("Pago aplicado", titulo(l, 2));

		clicFila(l, 1);
		Intent i = siguiente(b);
		assertTrue(b.isFinishing());
		DetalleNotificacionActivity d = abrir(DetalleNotificacionActivity.class, i);
		assertEquals("Producto en reparacion", texto(d, R.id.txtTituloDetalleNot));
		assertEquals("Su lavadora esta en reparacion.", texto(d, R.id.txtMensajeDetalleNot));
		assertEquals("2024-03-08", texto(d, R.id.txtFechaDetalleNot));
		assertEquals("16:02:30", texto(d, R.id.txtHoraDetallesNot));
		assertEquals("Carlos Perez", texto(d, R.id.txtOperadorDetalleNot));
		assertEquals("2", ((JsonObject) recibido("notificacionLeida.html").get(0)).get("id_not").getAsString());
		// The read mark is awaited rather than asserted at once, since it may be stored after the
		// request is recorded.
		esperar(() -> "Si".equals(leido("2")));

		clic(d, R.id.btnEliminarNotificacion);
		// The confirmation is matched by its message, so an older dialog still returned as the
		// latest doesn't end the wait.
		esperar(() -> {
			AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
			return ok != null && ok.isShowing() && "La notificacion fue eliminada.".equals(mensaje(ok));
		});
		assertEquals(null, leido("2"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent buzon = siguiente(d);
		assertTrue(d.isFinishing());
		// The inbox is rebuilt from the intent the detail started and must now hold the two
		// remaining notifications in their earlier order.
		l = bandeja(abrir(BuzonNotificacionesActivity.class, buzon));
		assertEquals(2, l.getAdapter().getCount());
		assertEquals("Producto recibido", titulo(l, 0));
		assertEquals("Pago aplicado", titulo(l, 1));
	}

	@Test
	public void sinNotificacionesMuestraElErrorDelServidorEnLaBandeja() throws Exception {
		sesion("1003", "Maria");
		BuzonNotificacionesActivity b = abrir(BuzonNotificacionesActivity.class);
		AlertDialog e = dialogo("Error al traer la informacion");
		assertEquals("No tiene notificaciones.", mensaje(e));
		e.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView l = bandeja(b);
		assertEquals(1, l.getAdapter().getCount());
		// On error the single row carries the dialog's title as its title and the server's text as
		// its message.
		assertEquals("Error al traer la informacion", titulo(l, 0));
		assertEquals("No tiene notificaciones.", ((BuzonNotificaciones) l.getAdapter().getItem(0)).getMensaje());
	}
}
