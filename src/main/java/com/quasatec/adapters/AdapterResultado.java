/*
 * Turns each ResultadosBusqueda into a row of case, product, serial and status lines, and hides
 * each line whose value is null or empty. The product line joins code and description, while the
 * other three put a label before the value.
 */
package com.quasatec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quasatec.garantiasintgt.R;
import com.quasatec.objetos.ResultadosBusqueda;

import java.util.ArrayList;

/**
 * Filas de productos y resultados de busqueda: caso, producto, serie y estatus. Los datos vacios
 * no se muestran, asi la fila "Sin Datos encontrados" queda sola.
 */
public class AdapterResultado extends ArrayAdapter<ResultadosBusqueda> {

	int layout;

	public AdapterResultado(Context context, int layout, ArrayList<ResultadosBusqueda> resultados) {
		super(context, layout, resultados);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View fila = convertView;
		if (fila == null) {
			fila = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		ResultadosBusqueda resultado = getItem(position);

		// With code "A12" and description "Laptop" the line reads "A12 - Laptop"; an empty code
		// leaves just "Laptop".
		String producto = resultado.getDescProd();
		if (!vacio(resultado.getCodProd())) {
			producto = resultado.getCodProd() + " - " + producto;
		}
		mostrar((TextView) fila.findViewById(R.id.txtResultadoCaso), "Caso: ", resultado.getNoCaso());
		mostrar((TextView) fila.findViewById(R.id.txtResultadoProducto), "", producto);
		mostrar((TextView) fila.findViewById(R.id.txtResultadoSerie), "Serie: ", resultado.getNoSerie());
		mostrar((TextView) fila.findViewById(R.id.txtResultadoEstatus), "Estatus: ", resultado.getEstatusProducto());
		return fila;
	}

	private static void mostrar(TextView texto, String etiqueta, String valor) {
		if (vacio(valor)) {
			texto.setVisibility(View.GONE);
		} else {
			// VISIBLE is set again because a recycled row may still have this view GONE from an
			// earlier item.
			texto.setText(etiqueta + valor);
			texto.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Null and empty count the same, both for hiding a line and for leaving the product code out.
	 */
	private static boolean vacio(String valor) {
		return valor == null || valor.isEmpty();
	}
}
