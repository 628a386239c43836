/*
 * Covers RegistroActivity against the test server. A complete form registers the account, returns
 * to login with CLEAR_TOP, and that account can then log in. The field checks fire in a fixed
 * order, and the server's own error shows only once every field passes.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quasatec.stub.ServidorStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class RegistroActivityTest extends PruebaBase {

	@Test
	public void registroExitosoVuelveAlLoginYLaNuevaCuentaIniciaSesion() throws Exception {
		RegistroActivity registro = abrir(RegistroActivity.class);
		// The code carries the "xgt" prefix the form demands, and the same code is then used to
		// log in.
		escribir(registro, R.id.edtCodigo, "xgt2001");
		escribir(registro, R.id.edtNombre, "Luis");
		escribir(registro, R.id.edtApellido, "Herrera");
		escribir(registro, R.id.edtCorreo, "luis.herrera@example.com");
		escribir(registro, R.id.edtTelefono, "55502001");
		escribir(registro, R.id.edtContrasena, "nueva123");
		escribir(registro, R.id.edtContrasenaRepetir, "nueva123");
		clic(registro, R.id.btnRegistrar);

		AlertDialog exito = dialogo("Registro Exitoso");
		assertEquals("Registro exitoso. Ya puede iniciar sesion con el codigo xgt2001.", mensaje(exito));
		exito.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent login = siguiente(registro);
		assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(registro.isFinishing());
		// The form fields reach registroClientes.html under their own names, such as "celular" for
		// the phone field.
		JsonObject q = (JsonObject) recibido("registroClientes.html").get(0);
		assertEquals("Herrera", q.get("apellido").getAsString());
		assertEquals("55502001", q.get("celular").getAsString());

		// Logging in with the new code and password must reach the menu, so the server keeps what
		// was registered.
		MainActivity main = abrir(MainActivity.class, login);
		escribir(main, R.id.edtCodigo, "xgt2001");
		escribir(main, R.id.edtContrasena, "nueva123");
		clic(main, R.id.btnIngresar);
		assertEquals(MenuActivity.class.getName(), siguiente(main).getComponent().getClassName());
	}

	@Test
	public void validacionEnOrdenYErrorDelServidorParaUnCodigoExistente() throws Exception {
		// Seeds an existing client so the last step, with every field valid, gets the server's
		// duplicate-code error.
		servidor.clientes.put("xgt1001", new ServidorStub.Cliente("xgt1001"));
		RegistroActivity r = abrir(RegistroActivity.class);
		// Each step corrects the previous complaint and expects the next one, so the order of the
		// checks is what is tested.
		paso(r, 0, null, "Codigo Cliente", "Ingrese su codigo de cliente");
		paso(r, R.id.edtCodigo, "1001", "Codigo Cliente", "Por favor anteponga \"xgt\" a su codigo.");
		paso(r, R.id.edtCodigo, "XGT1001", "Nombre", "Ingrese su nombre"); // the prefix is checked in any case
		paso(r, R.id.edtNombre, "Luis", "Apellido", "Ingrese su apellido");
		paso(r, R.id.edtApellido, "Herrera", "Correo Electronico", "Ingrese su correo");
		paso(r, R.id.edtCorreo, "luis@", "Correo Electronico", "Ingrese un correo valido");
		paso(r, R.id.edtCorreo, "luis@example.com", "Celular", "Ingrese su numero de celular");
		paso(r, R.id.edtTelefono, "5550", "Celular", "Ingrese su numero de celular valido");
		paso(r, R.id.edtTelefono, "55502001", "Contraseña", "Ingrese su contraseña");
		// With the repeat field still empty, a three-letter password still gets "Ingrese su
		// contraseña", so the length rule applies only once both fields hold text.
		paso(r, R.id.edtContrasena, "abc", "Contraseña", "Ingrese su contraseña");
		String corta = "La contraseña debe tener al menos 6 digitos y maximo 26 digitos";
		paso(r, R.id.edtContrasenaRepetir, "nueva123", "Contraseña", corta);
		escribir(r, R.id.edtContrasena, "nueva123");
		// Length is checked on both fields before they are compared, so a short repeat reports
		// length rather than a mismatch.
		paso(r, R.id.edtContrasenaRepetir, "abc", "Contraseña", corta);
		paso(r, R.id.edtContrasenaRepetir, "nueva124", "Contraseña", "Las Contraseñas Ingresadas No Son Iguales");
		assertFalse(servidor.solicitudes.containsKey("registroClientes.html"));

		paso(r, R.id.edtContrasenaRepetir, "nueva123", "Error en el registro", "El codigo de cliente xgt1001 ya esta registrado.");
		assertEquals("xgt1001", ((JsonObject) recibido("registroClientes.html").get(0)).get("codCliente").getAsString());
	}

	/** Types one value (id 0: none), presses Registrar and checks the dialog shown, then accepts it. */
	private static void paso(RegistroActivity r, int id, String texto, String titulo, String mensaje) throws Exception {
		if (id != 0) escribir(r, id, texto);
		clic(r, R.id.btnRegistrar);
		AlertDialog d = dialogo(titulo);
		assertEquals(titulo, mensaje, mensaje(d));
		// Dismissing each dialog keeps the next step's wait from matching this one while it is
		// still showing with the same title.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}
}
