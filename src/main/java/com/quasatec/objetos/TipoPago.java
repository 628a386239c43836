/*
 * Pairs a payment type id with its name, both as text, and prints them together.
 */
package com.quasatec.objetos;

public class TipoPago {

	String idTipoPago;
	String nombreTipoPago;
	
	public TipoPago(String id, String nombre)
	{
		idTipoPago = id;
		nombreTipoPago = nombre;
	}

	public String getIdTipoPago() {
		return idTipoPago;
	}

	public String getNombreTipoPago() {
		return nombreTipoPago;
	}
	
	/**
	 * With id "2" and name "Efectivo" this returns "idTipoPago = 2 Nombre Pago = Efectivo".
	 */
	@Override
	public String toString()
	{
		return "idTipoPago = " + this.idTipoPago + " Nombre Pago = " + this.nombreTipoPago; 
	}
}
