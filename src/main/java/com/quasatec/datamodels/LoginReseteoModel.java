/*
 * Gson mapping for a JSON object of six text fields. The field names match the JSON keys exactly,
 * so renaming a field here still leaves its @SerializedName key fixed.
 */
package com.quasatec.datamodels;

import com.google.gson.annotations.SerializedName;

public class LoginReseteoModel {
    @SerializedName("codCliente")
    public String codCliente;
    @SerializedName("contrasena")
    public String contrasena;
    @SerializedName("numero")
    public String numero;
    @SerializedName("dispositivo")
    public String dispositivo;
    @SerializedName("marca")
    public String marca;
    @SerializedName("ip")
    public String ip;
}
