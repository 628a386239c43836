package com.quasatec.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quasatec.garantiasintgt.R;
import com.quasatec.objetos.BuzonNotificaciones;

import java.util.ArrayList;

/**
 * Filas del buzon: titulo, fecha y hora. getNuevo() trae el "leido" del servidor, asi que "No"
 * es una notificacion sin leer: va con el titulo en negrita y fondo celeste.
 */
public class AdapterBuzonNotificaciones extends ArrayAdapter<BuzonNotificaciones> {

	int layout;

	public AdapterBuzonNotificaciones(Context context, int layout, ArrayList<BuzonNotificaciones> notificaciones) {
		super(context, layout, notificaciones);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View fila = convertView;
		if (fila == null) {
			fila = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		BuzonNotificaciones notificacion = getItem(position);
		TextView titulo = (TextView) fila.findViewById(R.id.txtBuzonTitulo);
		titulo.setText(notificacion.getTitulo());
		((TextView) fila.findViewById(R.id.txtBuzonFecha)).setText(notificacion.getFecha());
		((TextView) fila.findViewById(R.id.txtBuzonHora)).setText(notificacion.getHora());

		// Only the exact text "No" marks a notification as unread; null or any other value shows
		// as read.
		boolean sinLeer = "No".equals(notificacion.getNuevo());
		// Typeface and background are both set on every call, so a recycled row does not keep the
		// unread style of an earlier item.
		titulo.setTypeface(null, sinLeer ? Typeface.BOLD : Typeface.NORMAL);
		fila.setBackgroundColor(sinLeer ? Color.parseColor("#E3F2FD") : Color.TRANSPARENT);
		return fila;
	}
}
