/*
 * Gson mapping for a JSON object with resultado and descripcion text and a list of
 * NotificacionModel entries under "notificaciones".
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BuzonNotificacionesModel {
    @SerializedName("resultado")
    public String resultado;
    @SerializedName("descripcion")
    public String descripcion;
    @SerializedName("notificaciones")
    public List<NotificacionModel> notificaciones;
}
