/*
 * onCreate wires the flash toggle and the shutter. iniciarCamara then builds the ImageCapture use
 * case and, once the camera-provider future completes on the main executor, binds it with a
 * preview to this activity's lifecycle. camaraLista becomes true only after that bind succeeds,
 * and capturando blocks further taps while a capture runs; tomarFoto refuses in either case. A
 * successful save finishes the activity with the file's Uri, and a failed save deletes the file
 * and lets the user try again.
 */
package com.mirilia.agentesplusseguridad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;

/**
 * Takes one photo with the back camera (CameraX preview and capture, flash on or off). It returns
 * RESULT_OK with the Uri of the photo's file, which the caller deletes when it is done with it, or
 * RESULT_CANCELED when the user goes back.
 */
public class PictureDemo extends AppCompatActivity {

    PreviewView previewView;
    ImageView captureImg;
    LinearLayout ll_flash_camera;
    ImageView img_flash_camera;
    TextView tv_flash_camera;

    ImageCapture imageCapture;
    /**
     * All three flags are read and written only on the main thread, because every callback here
     * uses the main executor.
     */
    boolean camaraLista = false;
    boolean flash = false;
    boolean capturando = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_demo);

        previewView = findViewById(R.id.camera);
        captureImg = findViewById(R.id.captureImg);
        ll_flash_camera = findViewById(R.id.ll_flash_camera);
        img_flash_camera = findViewById(R.id.img_flash_camera);
        tv_flash_camera = findViewById(R.id.tv_flash_camera);

        ll_flash_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle updates the label and, when the use case already exists, the live
                // flash mode, so the next capture uses the new setting.
                flash = !flash;
                mostrarFlash();
                if (imageCapture != null) {
                    imageCapture.setFlashMode(flash ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF);
                }
            }
        });

        captureImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tomarFoto();
            }
        });

        mostrarFlash();
        iniciarCamara();
    }

    private void mostrarFlash() {
        img_flash_camera.setImageResource(flash ? R.drawable.flash : R.drawable.flash_slash);
        tv_flash_camera.setText(flash ? "Flash encendido" : "Flash apagado");
    }

    private void iniciarCamara() {
        // The initial flash mode comes from the current flag, so it matches the label set by
        // mostrarFlash.
        imageCapture = new ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setFlashMode(flash ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF)
                .build();
        try {
            final ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
            future.addListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        ProcessCameraProvider cameraProvider = future.get();
                        Preview preview = new Preview.Builder().build();
                        preview.setSurfaceProvider(previewView.getSurfaceProvider());
                        // unbindAll clears any use cases already bound to the process-wide
                        // provider before this preview and capture are bound.
                        cameraProvider.unbindAll();
                        cameraProvider.bindToLifecycle(PictureDemo.this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture);
                        camaraLista = true;
                    } catch (Exception e) {
                        errorCamara(e);
                    }
                }
            }, ContextCompat.getMainExecutor(this));
        } catch (Exception e) {
            errorCamara(e);
        }
    }

    private void errorCamara(Exception e) {
        SentryLogcatAdapter.e("PictureDemo", "Error al iniciar la cámara", e);
        Toast.makeText(this, "No se pudo iniciar la cámara", Toast.LENGTH_LONG).show();
    }

    private void tomarFoto() {
        // The same "not ready" message is shown whether the camera is still starting or a capture
        // is already in progress.
        if (!camaraLista || capturando) {
            Toast.makeText(this, "La cámara no está lista", Toast.LENGTH_SHORT).show();
            return;
        }
        capturando = true;
        // Uses the app's external files directory, or the internal cache directory when external
        // storage is unavailable and the call returns null.
        File carpeta = getExternalFilesDir(null);
        if (carpeta == null) {
            carpeta = getCacheDir();
        }
        // The current time in milliseconds gives each capture its own file name.
        final File foto = new File(carpeta, "punto_control_" + System.currentTimeMillis() + ".jpg");
        ImageCapture.OutputFileOptions opciones = new ImageCapture.OutputFileOptions.Builder(foto).build();
        imageCapture.takePicture(opciones, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                Log.d("PictureDemo", "Foto guardada: " + foto.getPath());
                Intent data = new Intent();
                data.setData(Uri.fromFile(foto));
                setResult(Activity.RESULT_OK, data);
                finish();
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                // capturando is reset only on error; after a success the activity finishes. The
                // half-written file is deleted so that no orphan is left behind.
                capturando = false;
                SentryLogcatAdapter.e("PictureDemo", "Error al tomar la foto", exception);
                foto.delete();
                Toast.makeText(PictureDemo.this, "Hubo un error al tomar la foto", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sets the result explicitly so the caller can tell a back press from a photo.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}
