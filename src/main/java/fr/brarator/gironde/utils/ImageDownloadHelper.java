/*
 * Decodes a base64 response into a named file in a storage folder, then offers the file to other
 * apps through a chooser. The MIME type comes from the FileProvider URI or, failing that, from the
 * file name. getDataFolder chooses the folder, preferring a Gironde directory on mounted external
 * storage and falling back to internal files storage.
 */
package fr.brarator.gironde.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLConnection;

public class ImageDownloadHelper {
    public static void base64DecodeFile(Context context, String fileName, String response) {
			byte[] decode ;
			decode = Base64.decode(response, Base64.DEFAULT);
            File file_cache = null;
            // The file goes to this class's getDataFolder, which can be on external storage. The
            // provider's shared paths must cover that folder too, or getUriForFile below fails.
            File locationFile = getDataFolder(context);
            file_cache = new File(locationFile,fileName);
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(file_cache);
				fileOutputStream.write(decode);
                fileOutputStream.close();
		        Toast.makeText(context, "Fichier téléchargé avec succés", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(context, "Le fichier n'a pas pu être enregistré", Toast.LENGTH_SHORT).show();
				return;
			}
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri myUri = FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName() + ".provider",file_cache);



            ContentResolver cR = context.getContentResolver();
            // When the provider reports no type, URLConnection guesses one from the name. For
            // example, report.pdf gives application/pdf, while an unknown extension can still
            // leave the type null.
            String mimeType = cR.getType(myUri);

            if(mimeType == null){
                /* Get the file's content type from it's name */
                mimeType = URLConnection.guessContentTypeFromName(fileName);
            }

            intent.setDataAndType(myUri, mimeType);
            // setFlags replaces every flag set so far, so it must come before addFlags or the read
            // grant would be wiped. NO_HISTORY keeps the viewer out of the back stack once the
            // user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent intent1 = Intent.createChooser(intent,"Ouvrir le fichier");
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
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dataDir = new File(Environment.getExternalStorageDirectory(),
                    "Gironde");
            if (!dataDir.isDirectory()) {
                dataDir.mkdirs();
            }
        }

        if (dataDir == null || !dataDir.isDirectory()) {
            dataDir = context.getFilesDir();
        }

        return dataDir;

    }
}
