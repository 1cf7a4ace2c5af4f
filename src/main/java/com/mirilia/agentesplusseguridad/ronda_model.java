/*
 * A plain holder for a round with an id, start and end date strings, a guard and a novedad value,
 * all public Strings.
 */
package com.mirilia.agentesplusseguridad;

public class ronda_model {

    public String id, fecha_inicio, fecha_fin, guardia, novedad;

    public ronda_model(String id, String fecha_inicio, String fecha_fin, String guardia, String novedad) {
        this.id = id;
        this.fecha_inicio = fecha_inicio;
        this.fecha_fin = fecha_fin;
        this.guardia = guardia;
        this.novedad = novedad;
    }
}
