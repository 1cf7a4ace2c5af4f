/*
 * An immutable-by-convention record of five public String fields, filled only through its
 * constructor.
 */
package com.mirilia.agentesplusseguridad;

public class capacitacion_model {

    public String id, nombre, visto, link, tipo;

    public capacitacion_model(String id, String nombre, String visto, String link, String tipo) {
        this.id = id;
        this.nombre = nombre;
        this.visto = visto;
        this.link = link;
        this.tipo = tipo;
    }
}
