/*
 * Checks the product list and detail screens against the test server: the list loaded for the
 * session's client, the detail fields opened from a row and the notes loaded after them. It also
 * checks that notes arriving for a closed detail screen do not reach the next one.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;

public class ProductosActivityTest extends PruebaBase {

	static String t(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void listaLosProductosYAbreSuDetalleConNotas() throws Exception {
		sesion("1001", "Ana");
		ProductosActivity p = abrir(ProductosActivity.class);
		final ListView lista = (ListView) vista(p, R.id.lstProductos);
		// The list arrives from a background request, so the test polls for the three products
		// instead of checking at once.
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return lista.getAdapter() != null && lista.getAdapter().getCount() == 3;
			}
		});
		assertEquals("1001", ((JsonObject) recibido("busquedasApp/todosProductos.html").get(0)).get("codCliente").getAsString());
		View fila = lista.getAdapter().getView(2, null, lista);
		assertEquals("Caso: C-2024-0150", t(fila.findViewById(R.id.txtResultadoCaso)));
		assertEquals("TV-5500 - Televisor LED 55 pulgadas", t(fila.findViewById(R.id.txtResultadoProducto)));
		assertEquals("Serie: SN-TV-55010", t(fila.findViewById(R.id.txtResultadoSerie)));
		assertEquals("Estatus: Entregado", t(fila.findViewById(R.id.txtResultadoEstatus)));

		clicFila(lista, 0);
		Intent i = siguiente(p);
		assertEquals(DetalleProductoActivity.class.getName(), i.getComponent().getClassName());
		// The row passes the product id as "id_prod", and the test starts the detail screen with
		// that same intent.
		assertEquals("501", i.getStringExtra("id_prod"));
		DetalleProductoActivity d = abrir(DetalleProductoActivity.class, i);
		assertEquals("Caso No. C-2024-0101", t(vista(d, R.id.txtDetalle)));
		String[] esperados = {"C-2024-0101", "LV-3200", "Lavadora Frontal 18 kg", "SN-LV-88231", "OT-77001",
				"Carlos Perez", "GU-300101", "En reparacion", "2024-03-05"};
		int[] vistas = {R.id.txtCasoDetalle, R.id.txtCodDetalle, R.id.txtDescDetalle, R.id.txtSerieDetalle,
				R.id.txtTiendaDetalle, R.id.txtTecnicoDetalle, R.id.txtGuiaDetalle, R.id.txtEstatusDetalle,
				R.id.txtFechaDetalle};
		for (int k = 0; k < vistas.length; k++) assertEquals(esperados[k], t(vista(d, vistas[k])));

		final LinearLayout notas = (LinearLayout) vista(d, R.id.notaslayout);
		// Notes come from a separate request after the fields show; two child rows are expected,
		// and the second holds a note's state, text and date.
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return notas.getChildCount() == 2;
			}
		});
		assertEquals("501", ((JsonObject) recibido("notas.html").get(0)).get("id_prod").getAsString());
		LinearLayout nota = (LinearLayout) notas.getChildAt(1);
		assertEquals("En reparacion", t(nota.getChildAt(0)));
		assertEquals("Se cambia la bomba de agua, pendiente de prueba.", t(nota.getChildAt(1)));
		assertEquals("2024-03-08", t(nota.getChildAt(2)));

		// a product without notes shows the "no notes" row
		clicFila(lista, 2);
		final LinearLayout vacias = (LinearLayout) vista(abrir(DetalleProductoActivity.class, siguiente(p)), R.id.notaslayout);
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return vacias.getChildCount() == 1;
			}
		});
		// The empty case has a single row, and its second child holds the message.
		assertEquals("No se encontraron notas disponibles", t(((LinearLayout) vacias.getChildAt(0)).getChildAt(1)));
	}

	@Test
	public void lasNotasQueLleganTrasSalirDelDetalleNoPasanAlSiguiente() throws Exception {
		// a request whose one-byte body is held back keeps the stand-in's only thread waiting
		Socket retenida = new Socket("127.0.0.1", new URL(servidor.url()).getPort());
		// The body is declared as one byte and left unsent, so the server blocks reading it until
		// the "x" is written below.
		retenida.getOutputStream().write("POST /appGarantias/notas.html HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: 1\r\n\r\n".getBytes());
		Thread.sleep(300); // so that it is taken before the first screen's request
		// The screen for 501 is fully destroyed while its notes request is still queued behind the
		// held one.
		Robolectric.buildActivity(DetalleProductoActivity.class, detalle("501")).setup().pause().stop().destroy();
		final LinearLayout notas = (LinearLayout) vista(abrir(DetalleProductoActivity.class, detalle("503")), R.id.notaslayout);
		// Sending the last byte frees the server to answer the queued notes requests.
		retenida.getOutputStream().write('x');
		retenida.close();
		final long fin = System.currentTimeMillis() + 500; // room for the first reply, which comes before
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return notas.getChildCount() > 0 && System.currentTimeMillis() > fin;
			}
		});
		// A single "no notes" row for 503 shows that the reply for the destroyed 501 screen was
		// not added here.
		assertEquals(1, notas.getChildCount());
		assertEquals("No se encontraron notas disponibles", t(((LinearLayout) notas.getChildAt(0)).getChildAt(1)));
	}

	private static Intent detalle(String idProd) {
		return new Intent(RuntimeEnvironment.getApplication(), DetalleProductoActivity.class).putExtra("id_prod", idProd);
	}

	@Test
	public void sinCodigoDeClienteMuestraMsj400YNoConsulta() throws Exception {
		// No session is set, so the screen has no client code.
		abrir(ProductosActivity.class);
		assertEquals("No se pudo encontrar la conexion", mensaje(dialogo("Error en Conexion MSJ -400")));
		assertEquals(null, servidor.solicitudes.get("busquedasApp/todosProductos.html"));
	}
}
