/*
 * Lets the user type a letter and send it to the server. The Send button accepts the trimmed text
 * only if it is non-empty and at least 20 characters long, and then starts a SendLetterTask. The
 * task shows a cancellable loading dialog, posts the content with the stored app_session in the
 * background, and then dismisses the dialog on the UI thread. It then either shows an error or
 * posts an event and closes the activity. The dialog's tag holds the running task, so cancelling
 * the dialog cancels that task; progressDialog is the state the activity and the task share.
 */
package com.belrovex.loveletter;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.belrovex.loading_dialog.LoadingDialog;
import com.belrovex.loveletter.utils.BaseActivity;
import com.belrovex.share.G;
import com.belrovex.share.SimpleEvent;
import com.belrovex.share.XLog;
import com.github.kevinsawicki.http.HttpRequest;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.json.JSONObject;

import roboguice.inject.InjectView;

public class WriteLetterActivity extends BaseActivity {

    @InjectView(R.id.etContent)
    EditText etContent;
    @InjectView(R.id.btnSend) Button btnSend;
    
    /**
     * Holds the one loading dialog while it exists and is null otherwise; that null check is what
     * stops startProgressDialog from stacking a second dialog.
     */
    private LoadingDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_letter_activity);
    
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        btnSend.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Trimming first means text made only of whitespace counts as empty, and the
                // 20-character minimum counts characters after trimming. For example, 19 letters
                // padded with spaces is still rejected.
                String contentString=etContent.getText().toString().trim();
                if (contentString.isEmpty()) {
                    Crouton.makeText(WriteLetterActivity.this, "内容不能为空", Style.ALERT).show();
                    return;
                }
                
                if (contentString.length()<20) {
                    Crouton.makeText(WriteLetterActivity.this, "为表达诚意，请至少输入20字", Style.ALERT).show();
                    return;
                }

                // A fresh task is built for every send because an AsyncTask instance can be
                // executed only once.
                new SendLetterTask().execute(contentString);
            }
        });
    }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  @Override
  public boolean onOptionsItemSelected (MenuItem item) {
      XLog.v("belrovex", "itemId:" + item.getItemId());
      switch (item.getItemId()) {
      // The up arrow enabled in onCreate simply closes this screen.
      case android.R.id.home:
          finish();
          return true;
      }
      return super.onOptionsItemSelected(item);
  }

    /**
     * Does nothing while a dialog already exists, so a second call keeps the first message and
     * tag. The tag is the task passed in, which the cancel listener reads back.
     */
    private void startProgressDialog(final Object tag, String message) {

        if (progressDialog == null) {
            progressDialog = LoadingDialog.createDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setTag(tag);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                    // the tag holds the running task; cancelling the dialog cancels it
                    AsyncTask task = (AsyncTask)progressDialog.getTag();
                    if (task != null) {
                        // cancel(false) does not interrupt the request already in flight. The
                        // background work still finishes, but AsyncTask then calls onCancelled
                        // instead of onPostExecute, so the result is dropped and the activity
                        // stays open.
                        task.cancel(false);
                    }
                }
            });
            progressDialog.show();
        }
    }

    /**
     * Resetting the field to null after dismissing lets the next startProgressDialog build a new
     * dialog; calling this with no dialog does nothing.
     */
    private void stopProgressDialog() {

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    private class SendLetterTask extends AsyncTask<String, Integer, Integer> {

        /**
         * Set by doInBackground only on the path that returns 0, which is why onPostExecute reads
         * it only when the result is 0.
         */
        JSONObject jsonRsp;

        @Override
        protected void onPreExecute() {
            
            startProgressDialog(this, "正在发送请求...");
        }

        @Override
        protected Integer doInBackground(String... params) {

            try {
                // With encode set to true, HttpRequest URL-encodes the alternating name/value
                // pairs and appends them to the URL as query parameters. The session falls back to
                // an empty string when none is stored.
                final HttpRequest req = HttpRequest.post("http://server.example/loveletter/letter/send", true, "app_session", G.spReader.getString("app_session", ""), "content", params[0]);
                if (!req.ok()) {
                    XLog.e("belrovex", "http fail. code: " + req.code());
                    // The results are: 0 when the body parsed as JSON, -1 for any status other
                    // than 200, and -2 for any exception, including I/O failure or a body that is
                    // not a JSON object.
                    return -1;
                }

                final String sRsp=req.body();
                XLog.v("belrovex", "body: " + sRsp);
                jsonRsp=new JSONObject(sRsp);
            }
            catch (Exception e) {
                XLog.e("belrovex", "e: " + e);
                return -2;
            }
            
            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {

        }

        @Override
        protected void onPostExecute(Integer result) {

            // Dismissed first, so the dialog goes away on every outcome.
            stopProgressDialog();
            if (result != 0) {
                Crouton.makeText(WriteLetterActivity.this, "网络异常", Style.ALERT).show();
            }
            else {
                try {
                    // ret 0 means success; any other value shows the server's error text. A
                    // missing ret or error key throws and falls into the catch below.
                    if (jsonRsp.getInt("ret")!=0) {
                        Crouton.makeText(WriteLetterActivity.this, jsonRsp.getString("error"), Style.ALERT).show();
                    }
                    else {
                        XLog.v("belrovex", "");
                        // The event is posted before finish() so its subscribers hear of the sent
                        // letter while this screen closes.
                        G.eventBus.post(new SimpleEvent(102));
                        XLog.v("belrovex", "");
                        finish();
                        XLog.v("belrovex", "");
                    }
                }
                catch (Exception e) {
                    XLog.e("belrovex", "e: "+e);
                    Crouton.makeText(WriteLetterActivity.this, "返回包解析失败", Style.INFO).show();
                }
            }
        }

        @Override
        protected void onCancelled() {

            // Runs instead of onPostExecute after a cancel, so the dialog is still cleared; no
            // message is shown.
            stopProgressDialog();
        }
    }
}
