/*
 * Holds a bank's id, name and image path as given to the constructor and returns each through a
 * getter.
 */
package com.quasatec.objetos;

public class Bancos {

	String idBanco;
	String nombreBanco;
	String imagen;
	
	public Bancos(String id, String nombre, String path)
	{
		this.idBanco = id;
		this.nombreBanco = nombre;
		this.imagen = path;
	}

	public String getId() {
		return idBanco;
	}

	public String getNombre() {
		return nombreBanco;
	}

	public String getPath() {
		return imagen;
	}
	@Override
	public String toString()
	{
		// Null fields print as the text null, for example "idBanco = 3 nombreBanco = null path =
		// null".
		return "idBanco = " + this.idBanco + " nombreBanco = " + this.nombreBanco + " path = " + this.imagen;
	}
}
