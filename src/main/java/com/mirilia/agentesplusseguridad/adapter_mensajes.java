/*
 * Binds chat messages to rows and decides, for each message, its side, colours, time text,
 * attachment view and an unread-count banner. While binding, onBindViewHolder collects the
 * timestamps of unread messages into fechasArr. It shows the banner only on the row whose
 * timestamp is the earliest collected, and it clears the banner held in tagNoLeido before moving
 * it there. An image attachment loads into its row and, when tapped, into the shared zoom view of
 * the hosting HomeActivity, whose toolbar is hidden while rl_zoom shows. Image and file downloads
 * go through the system DownloadManager into the public Downloads folder.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class adapter_mensajes extends RecyclerView.Adapter<adapter_mensajes.MensajeViewHold>{
    Activity activity;
    RelativeLayout rl_zoom;
    /**
     * Each message's usuarioId is compared with this value to decide whether the bubble is drawn
     * as the user's own, on the right, or as another sender's, on the left.
     */
    String myUsuarioId;
    boolean showTagNoLeido = false;
    long fechaNoLeido = 0;
    /**
     * These are the banner views that currently show the count. They are kept so that when a
     * different row becomes the earliest unread one, the old banner can be emptied and hidden.
     */
    TextView tagNoLeido = null;
    ConstraintLayout tagNoLeidoContainer = null;
    /**
     * Holds the size of fechasArr after the latest unread bind and is the number printed on the
     * banner.
     */
    int numNoLeido = 0;
    boolean mustScrollToBottom = false;
    ArrayList<mensaje_model> arrayList;
    TouchImageView touchImageView;
    /** The zoom view's loading target, held here because Picasso keeps its targets only weakly. */
    Target zoomTarget;
    /**
     * Holds the distinct timestamps of unread messages seen during binding, sorted ascending.
     * Index 0 is the earliest and decides which row carries the banner. This class only adds
     * entries and never removes them.
     */
    ArrayList<Long> fechasArr = new ArrayList<Long>();

    public adapter_mensajes(ArrayList<mensaje_model> arrayList,  Activity activity,String myUsuarioId, TouchImageView touchImageView,RelativeLayout rl_zoom) {
        this.arrayList = arrayList;
        this.fechasArr = new ArrayList<Long>();
        this.rl_zoom = rl_zoom;
        this.activity = activity;
        this.touchImageView = touchImageView;
        this.myUsuarioId = myUsuarioId;
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and notifies only the new last position, so only that row is bound. With
     * three messages in the list, the new one lands at position 3.
     */
    public void addItem(mensaje_model mensaje){
        arrayList.add(mensaje);
        notifyItemInserted(arrayList.size() - 1);
    }

    @NonNull
    @Override
    public MensajeViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mensaje,parent,false);

        return new MensajeViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MensajeViewHold holder, int position) {
        final mensaje_model item = arrayList.get(position);

        // Resets the recycled row's banner first. Only the row chosen below shows it again.
        holder.tag_no_leido.setText("");
        holder.tag_no_leido_container.setVisibility(View.GONE);

        // fecha holds epoch milliseconds as a decimal string, the form Date.setTime expects below.
        // A non-numeric value throws NumberFormatException here.
        long timestamp = Long.parseLong(item.fecha);

        Log.d("MensajeLeido",item.leido+" - "+item.mensaje);

        // Only unread messages feed fechasArr, and a repeated timestamp is stored once, so two
        // unread messages with the same time count as one. Sorting after each insert keeps the
        // earliest timestamp at index 0.
        if(item.leido == false){

            if(!fechasArr.contains(timestamp)){
                Log.d("ADDFECHA ",timestamp+": "+item.mensaje);
                fechasArr.add(timestamp);
                Collections.sort(fechasArr);
            }


            // Example: unread messages at 3000, 1000 and 2000, bound in that order, leave
            // fechasArr as [1000, 2000, 3000] and numNoLeido as 3.
            numNoLeido = fechasArr.size();
            Log.d("numnoleido",numNoLeido+": "+item.mensaje);
        }


        Log.d("indexof",fechasArr.indexOf(timestamp)+": "+item.mensaje);

        // The test looks only at the timestamp, so a read message that shares the earliest unread
        // timestamp also matches. The chosen holder's views become the stored banner.
        if(fechasArr.indexOf(timestamp) == 0){
            //si ya existe una etiqueta anterior, la limpia y la oculta
            if(tagNoLeido != null && tagNoLeidoContainer != null){
                tagNoLeido.setText("");
                tagNoLeidoContainer.setVisibility(View.GONE);
            }

            Log.d("TagNoLeidoFirstIndex",item.mensaje);
            tagNoLeido = holder.tag_no_leido;
            tagNoLeidoContainer = holder.tag_no_leido_container;

            // One unread message gives the singular text and more give the plural. With a count of
            // zero the text stays empty, and the block below hides the container again after it
            // was made visible.
            if(numNoLeido == 1){
                tagNoLeido.setText(numNoLeido+" mensaje no leído");
            }else if(numNoLeido > 0){
                tagNoLeido.setText(numNoLeido+" mensajes no leídos");
            }


            tagNoLeidoContainer.setVisibility(View.VISIBLE);

            if(numNoLeido == 0){
                tagNoLeido.setText("");
                tagNoLeidoContainer.setVisibility(View.GONE);
            }
        }else{
            holder.tag_no_leido.setText("");
            holder.tag_no_leido_container.setVisibility(View.GONE);
        }


        // The message's day and today's day are compared as yyyy-MM-dd strings in the default time
        // zone. A message from today shows only HH:mm, such as 09:30, and any other day shows the
        // date with the time.
        Date mDate = new Date();
        mDate.setTime(timestamp);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String fecha = df.format(mDate);
        Date date = new Date();
        String hoy = df.format(date);


        String fecha_format;
        if(fecha.equals(hoy))
            fecha_format = new SimpleDateFormat("HH:mm").format(mDate);
        else
            fecha_format = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(mDate);

        // Layout params are rebuilt on every bind because a recycled row may have last shown a
        // message from the other side. Own messages align right with the wide margin on the left,
        // use bg_mensaje_1, white text and the first download icon. Other senders' messages mirror
        // this on the left with dark text.
        if(item.usuarioId.equals(myUsuarioId)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Vertical order is banner, then sender name, then bubble, then the second block. This
            // keeps the unread banner above the name on both sides.
            params.addRule(RelativeLayout.BELOW,R.id.nombre_usuario);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(180,15,0,0);

            holder.linearLayoutMessage.setLayoutParams(params);
            holder.linearLayoutMessage.setBackgroundResource(R.drawable.bg_mensaje_1);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.BELOW,R.id.linearLayoutMessage);
            params2.setMargins(0,8,0,0);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params3.setMargins(0,0,0,0);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.addRule(RelativeLayout.BELOW, R.id.tag_no_leido_container);

            holder.tvNombreUsuario.setLayoutParams(params3);


            holder.linearLayoutMessage2.setLayoutParams(params2);

            holder.textViewMessage.setTextColor(activity.getResources().getColor(R.color.white));
            holder.tvFile.setTextColor(activity.getResources().getColor(R.color.white));
            holder.tvFile.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.download1, 0);
            holder.clArchivo.setBackgroundTintList(activity.getResources().getColorStateList(R.color.bg_transparent_archivo1));
        }
        else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(0,15,180,0);
            params.addRule(RelativeLayout.BELOW,R.id.nombre_usuario);

            holder.linearLayoutMessage.setLayoutParams(params);
            holder.linearLayoutMessage.setBackgroundResource(R.drawable.bg_mensaje_2);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.BELOW,R.id.linearLayoutMessage);
            params2.setMargins(0,8,0,0);
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.linearLayoutMessage2.setLayoutParams(params2);

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params3.setMargins(0,0,0,0);
            params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params3.addRule(RelativeLayout.BELOW, R.id.tag_no_leido_container);
            holder.tvNombreUsuario.setLayoutParams(params3);

            holder.textViewMessage.setTextColor(activity.getResources().getColor(R.color.dark));
            holder.tvFile.setTextColor(activity.getResources().getColor(R.color.dark));
            holder.tvFile.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.download2, 0);
            holder.clArchivo.setBackgroundTintList(activity.getResources().getColorStateList(R.color.bg_transparent_archivo2));

        }

        holder.tvNombreUsuario.setText(item.nombreUsuario);
        // An empty sender name hides the name line. nombreUsuario must be non-null.
        if(item.nombreUsuario.isEmpty())
            holder.tvNombreUsuario.setVisibility(View.GONE);
        else
            holder.tvNombreUsuario.setVisibility(View.VISIBLE);

        holder.textViewMessage.setText(item.mensaje);
        holder.textViewDate.setText(fecha_format);

        // Clears the attachment views before the type checks, so a recycled row that showed an
        // image or file does not keep it for a plain message.
        holder.foto.setImageDrawable(null);
        holder.clFoto.setVisibility(View.GONE);
        holder.clArchivo.setVisibility(View.GONE);
        // The click listeners below capture this local value.
        String fileUrl = item.fileUrl;
        // Type "2" shows an image. Picasso fills the row's ImageView, with a placeholder while
        // loading and a grey colour on error. The text keeps a minimum width of 650 pixels.
        if(item.fileType.equals("2")) {
            holder.textViewMessage.setMinimumWidth(650);
            Picasso.get().load(Uri.parse("https://files.example/ws/messenger/"+item.fileUrl))
                    .placeholder(R.drawable.loading_plus_messenger)
                    .error(R.color.gris_light)
                    .into(holder.foto);

            holder.btnDescargarFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse("https://files.example/ws/messenger/"+fileUrl));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // el nombre del archivo sigue al marcador "-plusmessenger-" (15 caracteres)
                    int index = fileUrl.indexOf("-plusmessenger-");
                    String filename = fileUrl.substring(index+15);
                    request.setTitle(filename);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

                    DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);

                    Toast.makeText(activity.getApplicationContext(), "Descargando Imagen...", Toast.LENGTH_LONG).show();
                }
            });

            // Each tap reloads the full image into the shared zoom view. The activity must be a
            // HomeActivity, because the listener casts it to hide its toolbar before rl_zoom is
            // shown.
            holder.foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    touchImageView.setMaxZoom(4f);

                    Picasso.get().load(Uri.parse("https://files.example/ws/messenger/"+fileUrl))
                            .placeholder(R.drawable.loading_plus_messenger)
                            .error(R.color.gris_light)
                            .into(zoomTarget = new Target() {
                                // Picasso delivers this callback on the main thread when loading
                                // succeeds. It replaces whatever the zoom view showed before.
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Log.d("bitmatloaded", "url");
                                    touchImageView.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                    e.printStackTrace();
                                    Log.d("bitmatfailed",String.valueOf(e.getLocalizedMessage()));
                                }

                                // The placeholder is ignored, so the zoom view keeps its previous
                                // bitmap until the new one arrives.
                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });

                    ((HomeActivity) activity).toolbar.setVisibility(View.GONE);
                    rl_zoom.setVisibility(View.VISIBLE);
                }
            });

            holder.clFoto.setVisibility(View.VISIBLE);
        }

        // Type "4" shows a file row. Its label is the part of fileUrl after the marker, and
        // tapping the label enqueues the same kind of download as the image button, with a
        // different toast.
        if(item.fileType.equals("4")){
            holder.textViewMessage.setMinimumWidth(650);
            int index = fileUrl.indexOf("-plusmessenger-");
            String filename = fileUrl.substring(index+15);
            holder.tvFile.setText(filename);

            holder.tvFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse("https://files.example/ws/messenger/"+fileUrl));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    int index = fileUrl.indexOf("-plusmessenger-");
                    String filename = fileUrl.substring(index+15);
                    request.setTitle(filename);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

                    DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);

                    Toast.makeText(activity.getApplicationContext(), "Descargando Archivo...", Toast.LENGTH_LONG).show();
                }
            });

            holder.clArchivo.setVisibility(View.VISIBLE);

        }

        // Type "0" resets the minimum width that an earlier bind of this recycled row may have
        // set. Other types keep whatever width was last applied.
        if(item.fileType.equals("0")){
            holder.textViewMessage.setMinimumWidth(0);
        }

        // A message that carries only an attachment has empty text, so the text view is hidden.
        if(item.mensaje.isEmpty())
            holder.textViewMessage.setVisibility(View.GONE);
        else
            holder.textViewMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The holder looks up every view of a message row once, at inflation, and binding reuses them.
     */
    public class MensajeViewHold extends RecyclerView.ViewHolder {
        TextView textViewMessage;
        TextView textViewDate;
        TextView tvNombreUsuario;
        TextView tvFile;
        LinearLayout linearLayoutMessage;
        LinearLayout linearLayoutMessage2;
        ConstraintLayout tag_no_leido_container;
        ConstraintLayout clArchivo;

        TextView tag_no_leido;
        ImageView foto;
        CardView clFoto;
        ImageButton btnDescargarFoto;

        public MensajeViewHold(@NonNull View itemView) {
            super(itemView);
            clFoto = itemView.findViewById(R.id.clFoto);
            foto = itemView.findViewById(R.id.foto);
            btnDescargarFoto = itemView.findViewById(R.id.btnDescargarFoto);
            clArchivo = itemView.findViewById(R.id.clArchivo);
            tvFile = itemView.findViewById(R.id.tvFile);
            textViewMessage = itemView.findViewById(R.id.textViewMessage);
            textViewDate = itemView.findViewById(R.id.textViewDateMessage);
            tvNombreUsuario = itemView.findViewById(R.id.nombre_usuario);
            linearLayoutMessage = itemView.findViewById(R.id.linearLayoutMessage);
            linearLayoutMessage2 = itemView.findViewById(R.id.linearLayoutMessage2);
            tag_no_leido_container = itemView.findViewById(R.id.tag_no_leido_container);
            tag_no_leido = itemView.findViewById(R.id.tag_no_leido);
        }
    }


}
