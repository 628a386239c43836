/*
 * Three strings set by the constructor and returned unchanged by their getters.
 */
package com.quasatec.objetos;

/**
 * Status note with its timestamp text.
 */
public class Notas {
	String estatus;
	String nota;
	/**
	 * Date and time share one string here, whereas BoletaPago keeps fecha and hora apart.
	 */
	String fechaHora;

	public Notas(String estatus, String nota, String fechaHora)
	{		
		this.estatus = estatus;
		this.nota = nota;
		this.fechaHora = fechaHora;
	}
	
	public String getEstatus()
	{
		return this.estatus;
	}
	
	public String getNota()
	{
		return this.nota;
	}
	
	public String getFechaHora()
	{
		return this.fechaHora;
	}
}
