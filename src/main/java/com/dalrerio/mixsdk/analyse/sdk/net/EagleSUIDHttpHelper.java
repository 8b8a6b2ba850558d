/*
 * Posts a parameter string to a configured host on a background thread and stores the data field
 * of the JSON reply through SUIDUtils. Each call to startTask creates a new AsyncTask. Its
 * doInBackground signs the parameters, appends the signature to the host URL and posts the same
 * parameters as the body. Its onPostExecute runs on the main thread, parses the reply and saves
 * the data field. getInstance creates the single helper lazily on its first call.
 */
package com.dalrerio.mixsdk.analyse.sdk.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;
import com.dalrerio.mixsdk.analyse.sdk.config.Const;
import com.dalrerio.mixsdk.analyse.sdk.utils.EncryptUtils;
import com.dalrerio.mixsdk.analyse.sdk.utils.SUIDUtils;

import org.json.JSONObject;

public class EagleSUIDHttpHelper {

    private static EagleSUIDHttpHelper mEagleHttpHelper = null;

    private EagleSUIDHttpHelper() {

    }

    class AnalyseTask extends AsyncTask<Void, Void, String> {

        private String params = null;

        public AnalyseTask(String params) {
            this.params = params;
        }

        @Override
        protected String doInBackground(Void... params) {
            String sign = encrypt(this.params);
            // The sign is appended with no separator, so the configured host string has to supply
            // whatever comes before it in the URL.
            String url = EagleAnalyse.Configure.Eagle_Analyse_SUID_Host + sign;
            String result = EagleHttpUtils.httpPost(url, this.params);
            Log.d(Const.TAG, " EagleHttpHelper result : " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(Const.TAG, "onPostExecute result = " + result);

            JSONObject jsonObject;
            try {
                // When httpPost returns null, the JSONObject constructor throws, and the catch
                // below means nothing is saved.
                jsonObject = new JSONObject(result);
                // optString returns "" when data is missing, and that empty string is still passed
                // to save.
                String data = jsonObject.optString("data");
                SUIDUtils.getInstance().save(data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

        }

    }

    /**
     * 对参数做两次md5签名，中间拼接盐值
     */
    private String encrypt(String params) {
        String str = EncryptUtils.md5(params);
        str = str + "SIGN_SALT_PLACEHOLDER";
        return EncryptUtils.md5(str);
    }


    public static EagleSUIDHttpHelper getInstance() {
        if (mEagleHttpHelper == null)
            mEagleHttpHelper = new EagleSUIDHttpHelper();
        return mEagleHttpHelper;
    }

    @SuppressLint("NewApi")
    public void startTask(String params) {
        AnalyseTask analyseTask = new AnalyseTask(params);
        // From Honeycomb on, execute runs tasks one after another, so the thread pool executor is
        // used to let separate requests run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            analyseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            analyseTask.execute();
        }
    }
}
