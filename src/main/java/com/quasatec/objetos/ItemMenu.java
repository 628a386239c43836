/*
 * Pairs a text label with an int image value, both set once and read through getters.
 */
package com.quasatec.objetos;

public class ItemMenu {

	String texto;
	int imagen;
	
	public ItemMenu(String text, int image)
	{
		this.texto = text;
		this.imagen = image;
	}
	
	public String getTexto()
	{
		return this.texto;
	}
	
	public int getImagen()
	{
		return this.imagen;
	}

}
