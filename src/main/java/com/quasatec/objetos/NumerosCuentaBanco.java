/*
 * Holds a bank name, an account number, its currency and an image string, each returned unchanged
 * by its getter.
 */
package com.quasatec.objetos;

public class NumerosCuentaBanco {
	String nombreBanco;
	String cuenta;
	String imagen;
	String divisa;
	
	/**
	 * Arguments run bank, account, currency, image, while fields declare image before currency;
	 * all are Strings, so swapped arguments still compile.
	 */
	public NumerosCuentaBanco (String banco, String cuenta, String divisa, String imagen)
	{
		this.nombreBanco = banco;
		this.cuenta = cuenta;
		this.imagen = imagen;
		this.divisa = divisa;
	}
	
	public String getDivisa()
	{
		return this.divisa;
	}
	
	public String getNombreBanco()
	{
		return this.nombreBanco;
	}
	
	public String getCuenta()
	{
		return this.cuenta;
	}
	
	public String getImagen()
	{
		return this.imagen;
	}
}
