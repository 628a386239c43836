/*
 * Holds one notification record: an int id, title, message, date, time, operator, an int
 * transaction type and a nuevo flag kept as text. Values come only from the constructor and are
 * read back through getters.
 */
package com.quasatec.objetos;

public class BuzonNotificaciones {

	int id_notificacion;
	String titulo;
	String mensaje;
	String fecha;
	String hora;
	String operador;
	int tipo_transaccion;
	String nuevo;
	
	
	/**
	 * Parameter tipoTransaccion fills field tipo_transaccion; the two int arguments sit first and
	 * seventh, between six Strings.
	 */
	public BuzonNotificaciones(int id, String titulo, String mensaje, String fecha, String hora, String operador, int tipoTransaccion, String nuevo)
	{
		this.id_notificacion = id;
		this.titulo = titulo;
		this.mensaje = mensaje;
		this.fecha = fecha;
		this.hora = hora;
		this.operador = operador;
		this.tipo_transaccion = tipoTransaccion;
		this.nuevo = nuevo;
	}
	
	/**
	 * Returns the flag exactly as stored text, so callers must compare strings rather than test a
	 * boolean.
	 */
	public String getNuevo()
	{
		return this.nuevo;
	}
	
	public int getId_notificacion()
	{
		return id_notificacion;
	}
	
	public String getTitulo()
	{
		return titulo;
	}
	
	public String getMensaje()
	{
		return mensaje;
	}
	
	public String getFecha()
	{
		return fecha;
	}
	
	public String getHora()
	{
		return hora; 
	}
	
	public String getOperador()
	{
		return  operador;
	}
	
	public int getTipo_transaccion()
	{
		return tipo_transaccion; 
	}
	
}
