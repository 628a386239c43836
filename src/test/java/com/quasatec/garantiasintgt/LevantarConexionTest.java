/*
 * Runs LevantarConexion for the registro flow against a local HTTP server whose reply body can be
 * swapped between calls. It checks the error dialog for a readable reply without descripcion and
 * for an unreadable reply.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.quasatec.conexiones.LevantarConexion;
import com.quasatec.stub.ServidorStub;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;

public class LevantarConexionTest extends PruebaBase {

	/** A reply without descripcion is an unknown error; one that can't be read is a connection error. */
	@Test
	public void respuestaSinDescripcionOIlegible() throws Exception {
		// A one-element array lets the handler lambda see a reply that is changed after the lambda
		// was created.
		final String[] respuesta = {ServidorStub.cifrar("{\"resultado\":\"OK\"}")};
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer otro = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		otro.createContext("/", ex -> {
			byte[] b = respuesta[0].getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		otro.start();
		String url = "http://127.0.0.1:" + otro.getAddress().getPort() + "/registroClientes.html";
		RegistroActivity a = abrir(RegistroActivity.class);
		try {
			new LevantarConexion(a, "x", new AlertDialog.Builder(a), url, "registro").execute();
			assertEquals("Error desconocido, favor comuniquese con el administrador.", mensaje(dialogo("Error Desconocido")));

			respuesta[0] = "<html>error</html>";
			new LevantarConexion(a, "x", new AlertDialog.Builder(a), url, "registro").execute();
			assertEquals("No se pudo encontrar la conexion.....", mensaje(dialogo("Error en Conexion MSJ -100")));
		} finally {
			otro.stop(0);
		}
	}
}
