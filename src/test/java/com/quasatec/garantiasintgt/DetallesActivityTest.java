/*
 * Pressing search on DetallesActivity with the boleta field empty must show the "Boleta/Orden"
 * prompt dialog.
 */
package com.quasatec.garantiasintgt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DetallesActivityTest extends PruebaBase {

	@Test
	public void campoVacioPideLaBoletaOrden() throws Exception {
		DetallesActivity a = abrir(DetallesActivity.class);
		clic(a, R.id.btnBuscarBoleta);
		assertEquals("Ingrese su numero de boleta/orden", mensaje(dialogo("Boleta/Orden")));
	}
}
