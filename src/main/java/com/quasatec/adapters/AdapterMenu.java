/*
 * Fills each menu row from an ItemMenu, putting the drawable id from getImagen() into imgItemMenu
 * and getTexto() into txtItemMenu. It always uses the item_menu layout, and the drawer lists and
 * the home list both rely on it.
 */
package com.quasatec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasatec.garantiasintgt.R;
import com.quasatec.objetos.ItemMenu;

import java.util.List;

/**
 * Filas del menu lateral y de MenuActivity: icono y texto de cada opcion.
 */
public class AdapterMenu extends ArrayAdapter<ItemMenu> {

	public AdapterMenu(Context context, List<ItemMenu> opciones) {
		super(context, R.layout.item_menu, opciones);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only a null convertView inflates a new one; both
		// views are overwritten below in either case.
		View fila = convertView;
		if (fila == null) {
			fila = LayoutInflater.from(getContext()).inflate(R.layout.item_menu, parent, false);
		}
		ItemMenu opcion = getItem(position);
		((ImageView) fila.findViewById(R.id.imgItemMenu)).setImageResource(opcion.getImagen());
		((TextView) fila.findViewById(R.id.txtItemMenu)).setText(opcion.getTexto());
		return fila;
	}
}
