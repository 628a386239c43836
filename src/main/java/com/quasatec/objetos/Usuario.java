/*
 * Holds one user's client code, password, first and last name, email, mobile and a logged-in flag
 * stored as text, all set by the constructor and read through getters.
 */
package com.quasatec.objetos;

public class Usuario {

	String codCliente;
	String nombre;
	String apellido;
	String correo;
	String celular;
	String logueado;
	String contrasena;
	
	/**
	 * The password is the second argument although its field is declared last; all seven arguments
	 * are Strings, so order mistakes compile.
	 */
	public Usuario(String cod_Cliente, String contrasena, String nombre, String apellido, String correo, String celular, String logueado)
	{
		this.codCliente = cod_Cliente;
		this.nombre = nombre;
		this.apellido = apellido;
		this.correo = correo;
		this.celular = celular;
		this.logueado = logueado;
		this.contrasena = contrasena;
	}
	
	/**
	 * The getter name keeps an underscore that the field codCliente does not have.
	 */
	public String getCod_Cliente()
	{
		return codCliente;
	}
	
	public String getNombre()
	{
		return nombre;
	}
	
	public String getApellido()
	{
		return apellido;
	}
	
	public String getCorreo()
	{
		return correo;
	}
	
	public String getCelular()
	{
		return celular;
	}
	
	public String getLogueado()
	{
		return logueado;
	}
	public String getContrasena()
	{
		return contrasena;
	}
	
	
}
