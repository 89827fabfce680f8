/*
 * Helpers that move file data between content URIs, the network and app storage, and then hand the
 * resulting files to other apps. copyToCache copies a URI's bytes into the cache directory, and
 * download runs a DownloadFileTask behind a cancelable progress dialog. The two base64 decoders
 * write decoded bytes into the internal files directory and open the result through a FileProvider
 * content URI in a chooser. When no app can open it, they offer a store listing instead.
 * getDataFolder picks a storage directory, preferring external storage when it is mounted.
 */
package fr.brarator.gironde.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import fr.brarator.library.DownloadFileTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {
    /**
     * Copies a picked document into the app's cache under the last segment of its path, so that it
     * can be sent as a file.
     */
    public static File copyToCache(Context context, Uri uri) throws IOException {
        // The cached file takes only the last segment of the URI path, so two sources whose paths
        // end the same overwrite each other's copy.
        File copy = new File(context.getCacheDir(), new File(uri.getPath()).getName());
        InputStream in = context.getContentResolver().openInputStream(uri);
        FileOutputStream out = new FileOutputStream(copy);
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop. For example, a 20000-byte
        // source is written in chunks of 8192, 8192 and 3616 bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
        return copy;
    }

    /**
     * Returns at once, and the download runs inside DownloadFileTask. The task receives the
     * session value, the target file name and the dialog.
     */
    public static void  download(Context context,String url,String file,String phpSession){
        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Téléchargement en cous ...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);

        // Instantiate the download task.
        final DownloadFileTask downloadTask;
        downloadTask = new DownloadFileTask(context,phpSession,file,mProgressDialog);

        Log.i("downloadUrl",url);
        // Execute the download task.
        downloadTask.execute(url);

        // Set the cancel listener for the progress dialog.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true);
            }
        });
    }
    /**
     * The file is written into internal storage under the given name, overwriting any existing
     * one. A write failure is told to the user, and no viewer is launched.
     */
    public static void base64DecodePdf(Context context, String file,String decodedString){
        // A malformed string makes decode throw IllegalArgumentException here, before the try
        // block, so the exception reaches the caller and nothing is written.
        byte[] data = Base64.decode(decodedString,Base64.DEFAULT);
        File file_cache = null;
        File locationFile = context.getFilesDir();
        file_cache = new File(locationFile,file);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file_cache);
            fileOutputStream.write(data);
            fileOutputStream.close();
            // Success is reported before any viewer is looked for, so the message shows even when
            // no app can open the file.
            Toast.makeText(context, "Fichier téléchargé avec succés", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, "Le fichier n'a pas pu être enregistré", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must equal the package name plus .provider as declared for the
        // FileProvider, and the files directory must be among its shared paths. Otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri myUri = FileProvider.getUriForFile(context,context.getPackageName() + ".provider",file_cache);
        intent.setDataAndType(myUri, "application/pdf");
        Intent intent1 = Intent.createChooser(intent,"Ouvrir le fichier");
        // The read grant is set on both the inner intent and the chooser, so whichever app is
        // picked can read the content URI.
        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent1);
        } catch (ActivityNotFoundException e) {
            // No activity could handle the chooser, so the user is asked whether to open the store
            // listing given by the market URI. Declining only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Pas d'application trouvée");
            builder.setMessage("Télécharger une sur Android Market ?");
            builder.setPositiveButton("Oui je veux", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=com.adobe.reader"));
                    context.startActivity(i);
                }
            }).setNegativeButton("Non merci", null).create().show();
        }
    }

    public static void base64DecodeImage(Context context,String file,String decodedString){
        byte[] data = Base64.decode(decodedString,Base64.DEFAULT);
        File file_cache = null;
        File locationFile = context.getFilesDir();
        file_cache = new File(locationFile,file);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file_cache);
            fileOutputStream.write(data);
            fileOutputStream.close();
            Toast.makeText(context, "Fichier téléchargé avec succés", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, "Le fichier n'a pas pu être enregistré", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri myUri = FileProvider.getUriForFile(context,context.getPackageName() + ".provider",file_cache);
        intent.setDataAndType(myUri, "image/*");
        Intent intent1 = Intent.createChooser(intent,"Ouvrir le fichier");
        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent1);
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Pas d'application trouvée");
            builder.setMessage("Télécharger une sur Android Market ?");
            builder.setPositiveButton("Oui je veux", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=com.adobe.reader"));
                    context.startActivity(i);
                }
            }).setNegativeButton("Non merci", null).create().show();
        }
    }

    public static File getDataFolder(Context context) {
        File dataDir = null;
        // The external folder is used only when the storage is mounted. mkdirs may fail without an
        // error, and the isDirectory check below catches that case.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dataDir = new File(Environment.getExternalStorageDirectory(),
                    "myappdata");
            if (!dataDir.isDirectory()) {
                dataDir.mkdirs();
            }
        }

        // Falls back to internal files storage when external storage is not mounted or the folder
        // could not be created.
        if (dataDir == null || !dataDir.isDirectory()) {
            dataDir = context.getFilesDir();
        }

        return dataDir;

    }
}
