package com.quasatec.objetos;

/**
 * Status note with its timestamp text; the getter names keep the trailing "s" spellings.
 */
public class Notas {
	String estatuss;
	String notas;
	String fechaHoras;

	public Notas(String estatus, String nota, String fechaHora)
	{		
		this.estatuss = estatus;
		this.notas = nota;
		this.fechaHoras = fechaHora;
	}
	
	public String getEstatuss()
	{
		return this.estatuss;
	}
	
	public String getNotas()
	{
		return this.notas;
	}
	
	public String getFechaHoras()
	{
		return this.fechaHoras;
	}
}
