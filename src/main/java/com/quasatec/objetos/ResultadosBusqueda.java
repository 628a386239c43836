/*
 * Holds eight text values describing one search result: case, product code and description,
 * serial, order, guide, technician name and product status, each read through its own getter.
 */
package com.quasatec.objetos;

public class ResultadosBusqueda {

	String noCaso;
	String codProd;
	String descProd;
	String noSerie;
	String noOrden;
	String noGuia;
	String nombreTecnico;
	String estatusProducto;
	
	/**
	 * Parameter names differ from field names: ordenTienda fills noOrden, tecnico fills
	 * nombreTecnico, and estatus fills estatusProducto, so match by position, not by name.
	 */
	public ResultadosBusqueda(String caso, String codProducto, String descProducto, String serie, String ordenTienda, String guia, String tecnico, String estatus)
	{
		this.noCaso = caso;
		this.codProd = codProducto;
		this.descProd = descProducto;
		this.noSerie = serie;
		this.noOrden = ordenTienda;
		this.noGuia = guia;
		this.nombreTecnico = tecnico;
		this.estatusProducto = estatus;
	}
	
	public String getNombreTecnico()
	{
		return this.nombreTecnico;
	}
	
	public String getEstatusProducto()
	{
		return this.estatusProducto;
	}
	
	public String getDescProd()
	{
		return this.descProd;
	}
	
	public String getNoSerie()
	{
		return this.noSerie;
	}
	
	public String getNoOrden()
	{
		return this.noOrden;
	}
	public String getCodProd()
	{
		return this.codProd;
	}
	public String getNoCaso()
	{
		return this.noCaso;
	}
	public String getNoGuia()
	{
		return this.noGuia;
	}
}
