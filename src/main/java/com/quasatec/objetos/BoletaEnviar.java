/*
 * Stores thirteen unvalidated text values for one slip: client code, slip, order, amounts,
 * captured date, bank, payment type, currency, device, brand, number, IP and photo name. The
 * constructor sets them once and getters return them, so null or empty strings pass through
 * unchanged.
 */
package com.quasatec.objetos;

public class BoletaEnviar {

	
	String montos;
	String codCliente;
	String boleta;
	String orden;
	String fechaCapturada;
	String banco;
	String tipoPago;
	String dispositivo;
	String marca;
	String numero;
	String ip;
	String nombreFoto;
	String divisa;

	
	/**
	 * All parameters are Strings, so a wrong argument order still compiles; note that montos comes
	 * fourth and divisa eighth here, unlike the field list above.
	 */
	public BoletaEnviar(String codCliente, String boleta, String orden, String montos, String fechaCapturada, String banco, String tipoPago, String divisa, String dispositivo, String marca, String numero, String ip, String nombreFoto)
	{
		this.codCliente = codCliente;
		this.boleta = boleta;
		this.orden = orden;
		this.montos = montos;
		this.fechaCapturada = fechaCapturada;
		this.banco = banco;
		this.tipoPago = tipoPago;
		this.dispositivo = dispositivo;
		this.marca = marca;
		this.numero = numero;
		this.ip = ip;
		this.nombreFoto = nombreFoto;
		this.divisa = divisa;
	}
	
	public String getDivisa()
	{
		return this.divisa;
	}
	
	public String getCodCliente()
	{
		return this.codCliente;
	}
	
	public String getBoleta()
	{
		return this.boleta;
	}
	
	public String getOrden()
	{
		return this.orden;
	}
	
	public String getMontos()
	{
		return this.montos;
	}
	
	public String getFechaCapturada()
	{
		return this.fechaCapturada;
	}
	
	public String getBanco()
	{
		return this.banco;
	}
	
	public String getTipoPago()
	{
		return this.tipoPago;
	}

	public String getDispositivo()
	{
		return this.dispositivo;
	}
	
	public String getMarca()
	{
		return this.marca;
	}
	
	public String getNumero()
	{
		return this.numero;
	}

	public String getIp()
	{
		return this.ip;
	}
	
	public String getNombreFoto()
	{
		return this.nombreFoto;
	}
}
