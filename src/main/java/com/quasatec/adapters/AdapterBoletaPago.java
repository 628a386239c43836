package com.quasatec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quasatec.garantiasintgt.R;
import com.quasatec.objetos.BoletaPago;

import java.util.ArrayList;

/**
 * Filas de las boletas de pago enviadas: boleta, monto, fecha y banco, sin etiquetas, para que la
 * fila de aviso de BoletaPagoActivity se lea "No se encontraron" / "datos disponibles". Los
 * datos vacios no se muestran.
 */
public class AdapterBoletaPago extends ArrayAdapter<BoletaPago> {

	int layout;

	public AdapterBoletaPago(Context context, int layout, ArrayList<BoletaPago> boletas) {
		super(context, layout, boletas);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View fila = convertView;
		// The recycled row is reused when the list offers one; a new row is inflated only
		// otherwise.
		if (fila == null) {
			fila = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		BoletaPago boleta = getItem(position);
		mostrar((TextView) fila.findViewById(R.id.txtBoletaPagoBoleta), boleta.getBoleta());
		mostrar((TextView) fila.findViewById(R.id.txtBoletaPagoMonto), boleta.getMonto());
		mostrar((TextView) fila.findViewById(R.id.txtBoletaPagoFecha), boleta.getFecha());
		mostrar((TextView) fila.findViewById(R.id.txtBoletaPagoBanco), boleta.getBanco());
		return fila;
	}

	/**
	 * Null or empty values use GONE rather than INVISIBLE, so the row closes up. VISIBLE is set
	 * again because a recycled row may have a view hidden by an earlier item.
	 */
	private static void mostrar(TextView texto, String valor) {
		if (valor == null || valor.isEmpty()) {
			texto.setVisibility(View.GONE);
		} else {
			texto.setText(valor);
			texto.setVisibility(View.VISIBLE);
		}
	}
}
