/*
 * Keeps eight text values for one payment slip (order, date, time, amount, slip, remarks, bank,
 * reason) and exposes each through a getter, with no parsing or checks.
 */
package com.quasatec.objetos;

public class BoletaPago {
	String orden;
	String fecha;
	String monto;
	String boleta;
	String observaciones;
	String hora;
	String razon;
	String banco;

	/**
	 * Hora is the third argument and banco comes before razon, an order that differs from the
	 * fields, and every parameter is a String, so a swap compiles silently.
	 */
	public BoletaPago(String Orden, String Fecha, String Hora, String Monto, String Boleta, String Observaciones, String banco, String razon)
	{
		this.orden = Orden;
		this.fecha = Fecha;
		this.monto = Monto;
		this.boleta = Boleta;
		this.observaciones = Observaciones;
		this.hora = Hora;
		this.razon = razon;
		this.banco = banco;
	}
	
	public String getBanco()
	{
		return this.banco;
	}
	
	public String getRazon()
	{
		return this.razon;
	}
	
	public String getOrden()
	{
		return this.orden;
	}
	
	public String getFecha()
	{
		return this.fecha;
	}
	
	public String getMonto()
	{
		return this.monto;
	}
	
	public String getBoleta()
	{
		return this.boleta;
	}
	
	public String getObservaciones()
	{
		return this.observaciones;
	}
	
	public String getHora()
	{
		return this.hora;
	}
}
