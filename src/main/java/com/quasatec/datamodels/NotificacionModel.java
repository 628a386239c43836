/*
 * Gson mapping for one element of BuzonNotificacionesModel's list. The snake_case keys such as
 * id_notificacion and tipo_trans are mirrored in the field names, and every value, including
 * leido, fecha and hora, stays a string.
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

public class NotificacionModel {
    @SerializedName("id_notificacion")
    public String id_notificacion;
    @SerializedName("fecha")
    public String fecha;
    @SerializedName("hora")
    public String hora;
    @SerializedName("tipo_trans")
    public String tipo_trans;
    @SerializedName("leido")
    public String leido;
    @SerializedName("operador")
    public String operador;
    @SerializedName("titulo")
    public String titulo;
    @SerializedName("mensaje")
    public String mensaje;
}
