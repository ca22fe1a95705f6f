package com.velrotia.darbukarhythms.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.other.OnTaskComplete;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Teacher_activity extends AppCompatActivity {
    // Переменная хранит закодированный в base64 html, полученный с клауда
    static String encodedteacherHtml = "";
    int teacher_id;
    String name;
    ProgressBar teacherp_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Стартуем активность только в случае наличия онлайн-соединения
        if (isOnline()) {
            setContentView(R.layout.activity_teacher);  // Подключаем соответствующий разметке интерфейс

            teacherp_bar = (ProgressBar) findViewById(R.id.progressBarTeacher);     // ProgressBar для загрузки
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // Получение id преподавателя из переданной в Intent информации
            Bundle extras = getIntent().getExtras();
            // getInt returns 0 when the key is absent. A null extras bundle throws here.
            teacher_id = extras.getInt("teacher_id");
            name = extras.getString("name");
            getSupportActionBar().setTitle(name);

            // WebView для отображения страницы преподавателя
            final WebView teacher_wv = (WebView) findViewById(R.id.teacher);

            // WebView client, настраивающий WebView после окончания загрузки контента
            WebViewClient teacherWebViewClient = new WebViewClient() {
                // Функция вызывается во время начала загрузки WebView
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                // Функция вызывается после окончания загрузки WebView
                @Override
                @SuppressLint("SetJavaScriptEnabled")
                public void onPageFinished(WebView view, String url) {
                    // This runs once the HTML finishes loading, so the WebView stays hidden until
                    // then.
                    super.onPageFinished(view, url);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    teacher_wv.getSettings().setJavaScriptEnabled(true);
                    teacher_wv.getSettings().setLoadWithOverviewMode(true);
                    teacher_wv.getSettings().setSupportZoom(false);
                    teacher_wv.getSettings().setBuiltInZoomControls(false);
                    teacher_wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                    teacher_wv.setVerticalScrollBarEnabled(false);
                    teacher_wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                    teacher_wv.setVisibility(WebView.VISIBLE);
                    // Скрываем ProgressBar т.к. LOADING OVER
                    teacherp_bar.setVisibility(View.GONE);
                }
            };

            teacher_wv.setWebChromeClient(new WebChromeClient() {
                @Override
                @SuppressLint("SetJavaScriptEnabled")
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);
                }
            });
            teacher_wv.setWebViewClient(teacherWebViewClient);

            // Показываем ProgressBar на время загрузки
            teacherp_bar.setVisibility(ProgressBar.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Загружаем html преподавателя с сервера и показываем его в WebView
            encodedteacherHtml = "";
            // The callback ignores its argument and reads the static encodedteacherHtml instead,
            // which is reset to "" just before the task starts. An empty value at completion
            // therefore means the download failed.
            new ReceiveTeacherData(teacher_id, new OnTaskComplete() {
                @Override
                public void onTaskCompleted(String teacherHtml) {
                    try {
                        // Any failure leaves the field empty: an exception, a non-200 status, or a
                        // response missing "Name" or "HtmlString". All of these lead to the toast
                        // and finish().
                        if(!encodedteacherHtml.equals("")){
                            // Раскодируем html преподавателя из base64
                            byte[] decodedString = Base64.decode(encodedteacherHtml, Base64.DEFAULT);
                            String result_html = new String(decodedString, "UTF-8"); // Раскодированный html
                            teacher_wv.loadDataWithBaseURL(null, Parser.parsingManager(result_html, getApplicationContext()), "text/html", "UTF-8", null);                        }
                        else {
                            // Информируем пользователя о том, что не получается подключиться
                            Toast.makeText(Teacher_activity.this, R.string.conn_err, Toast.LENGTH_LONG).show();
                            // Closes the screen instead of leaving an empty WebView behind the
                            // progress bar.
                            finish();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }).execute();
        } else {
            // Информируем пользователя о том, что не получается подключиться
            Toast.makeText(Teacher_activity.this, R.string.conn_err, Toast.LENGTH_LONG).show();
            // Without a connection the layout is never set and no request is made.
            finish();
        }
    }

    // Кнопка ActionBar Up
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    // Кнопка Back
    @Override
    public void onBackPressed() {
        // Back only closes this activity, and the Up button goes through here too.
        finish();
    }

    // Функция для проверки наличия онлайн подключения
    protected boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as online; its connected state is not checked.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            return true;
        } else {
            return false;
        }
    }

    // Получение данных преподавателя с облака, сохраняет закодированный html преподавателя
    private static class ReceiveTeacherData extends AsyncTask<Void, Void, String> {
        int id;                     // Id преподавателя, который ищется
        String link;                // Строка запроса к серверу
        private OnTaskComplete mCallBack;   // Возвращает уведомление о том, что уже получен html строковый контент с сервера

        ReceiveTeacherData(int id, OnTaskComplete mCallBack){
            this.id = id;
            this.mCallBack = mCallBack;
            this.link = "https://teachers-api.example/api/Teachers/" + id;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Экземпляр класса для связи с сервером
            HttpURLConnection conn = null;

            try {
                URL url = new URL(link);                                        // Указываем url для подключения
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");                                   // Выставляем метод доступа

                // For error statuses getInputStream throws, so those responses end in the catch
                // block before the status check.
                InputStream response = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(response));
                int result = conn.getResponseCode();

                if (result == HttpURLConnection.HTTP_OK) {
                    // Данные получены, связь настроена
                    String received_info = reader.readLine();
                    reader.close();
                    JSONObject json = new JSONObject(received_info);
                    // getString throws when "Name" is missing. That aborts the download even
                    // though the value is not kept.
                    json.getString("Name");
                    // This writes the static field from the background thread. onPostExecute then
                    // reads it on the main thread, after doInBackground has returned.
                    encodedteacherHtml = json.getString("HtmlString");
                } else {
                    // Returned status or error text reaches onTaskCompleted, but the callback
                    // there does not use it.
                    return "false : " + result;
                }
            } catch (Exception e) {
                return e.getMessage();
            } finally {
                // This runs on every path, including the early returns.
                if (conn != null) conn.disconnect();
            }
            return new String("");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mCallBack != null) {
                Log.d("html", encodedteacherHtml);
                mCallBack.onTaskCompleted(result);
            }
        }
    }
}
