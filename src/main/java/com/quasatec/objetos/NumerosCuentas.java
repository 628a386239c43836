/*
 * Links a bank id string to an account number and its currency, all set once by the constructor
 * and read through getters.
 */
package com.quasatec.objetos;

public class NumerosCuentas {
	
	String idBanco;
	String numero;
	String divisa;
	
	public NumerosCuentas (String idBanco, String numero, String divisa)
	{
		this.idBanco = idBanco;
		this.numero = numero;
		this.divisa = divisa;
	}
	
	public String getIdBanco()
	{
		return this.idBanco;
	}
	
	public String getNumero()
	{
		return this.numero;
	}
	
	public String getDivisa()
	{
		return this.divisa;
	}
}
