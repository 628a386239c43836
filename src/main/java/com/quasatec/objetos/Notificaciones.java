/*
 * Pairs a client code with a token string; both are fixed at construction and only read back.
 */
package com.quasatec.objetos;

public class Notificaciones {

	String codCliente;
	String token;
	
	public Notificaciones(String codCliente, String token)
	{
		this.codCliente = codCliente;
		this.token = token;		
	}
	
	public String getCodCliente()
	{
		return this.codCliente;
	}
	
	public String getToken()
	{
		return this.token;
	}
}
