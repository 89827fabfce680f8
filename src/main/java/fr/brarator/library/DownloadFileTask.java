/*
 * Shows the dialog before starting, streams the body of the first URL into the file in 4 KB chunks
 * while publishing a percentage, and dismisses the dialog once the result is delivered. The dialog
 * turns from indeterminate into a 0 to 100 bar only when the server gives a length.
 */
package fr.brarator.library;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL with the session cookie into the app's files directory under the given name,
 * showing the progress dialog while it runs. The result is null, or the error's message.
 */
public class DownloadFileTask extends AsyncTask<String, Integer, String> {

    private final Context context;
    private final String phpSession;
    private final String file;
    private final ProgressDialog progressDialog;

    public DownloadFileTask(Context context, String phpSession, String file, ProgressDialog progressDialog) {
        this.context = context;
        this.phpSession = phpSession;
        this.file = file;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Only the PHP session cookie is sent here, while the Volley requests also send
            // SERVERID.
            connection.setRequestProperty("Cookie", "PHPSESSID=" + phpSession);
            // This is -1 when the server announces no length; progress is then never published.
            int length = connection.getContentLength();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(context.getFilesDir(), file))) {
                byte[] buffer = new byte[4096];
                // Kept as a long so total * 100 cannot overflow an int on files above about 21 MB.
                long total = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (isCancelled()) {
                        return "cancelled";
                    }
                    out.write(buffer, 0, n);
                    total += n;
                    if (length > 0) {
                        // An 8192-byte file gives 4096 * 100 / 8192 = 50 after the first 4096-byte
                        // read, then 100.
                        publishProgress((int) (total * 100 / length));
                    }
                }
            }
            return null;
        } catch (Exception e) {
            // Any failure, an HTTP error status raised by getInputStream included, becomes the
            // result.
            return e.getMessage();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        progressDialog.dismiss();
    }
}
