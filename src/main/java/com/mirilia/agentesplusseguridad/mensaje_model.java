/*
 * A plain holder for one chat message. It keeps the chat and user ids, the text, a date string,
 * the sender name and optional file type and URL, all as Strings, plus a read flag and a
 * scroll-to-bottom flag.
 */
package com.mirilia.agentesplusseguridad;

public class mensaje_model {

    String chatId, usuarioId, mensaje, fecha, nombreUsuario, fileType, fileUrl;
    /**
     * Both flags are set only through the constructor and have no setters.
     */
    boolean leido, scrollToBottom;

    public mensaje_model(String chatId, String usuarioId, String mensaje, String fecha, String nombreUsuario, String fileType, String fileUrl, boolean leido, boolean scrollToBottom) {
        this.chatId = chatId;
        this.usuarioId = usuarioId;
        this.mensaje = mensaje;
        this.fecha = fecha;
        this.nombreUsuario = nombreUsuario;
        this.fileType = fileType;
        this.fileUrl = fileUrl;
        this.leido = leido;
        this.scrollToBottom = scrollToBottom;
    }
}
