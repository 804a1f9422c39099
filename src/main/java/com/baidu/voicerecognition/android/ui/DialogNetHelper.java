/*
 * Uploads an audio file to a remote service, polls it until the task ends, then closes the given
 * Activity with the outcome. upload posts the file with its parameters in the query string, stores
 * the task id from the reply's "data" field in md5File and starts getTaskStatus. Each status reply
 * either schedules another poll one second later through postDelayedGetTaskStatus or finishes the
 * Activity. Success returns RESULT_OK with the final text in the "result" extra; failures return
 * Constants.RESULT_ERROR. Polling also stops, without finishing, once AudioRecordManager reports a
 * cancelled recording.
 */
package com.baidu.voicerecognition.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;

import com.baidu.aip.asrwakeup3.core.recog.media.AudioRecordManager;
import com.baidu.aip.asrwakeup3.core.recog.media.state.AudioRecordStatus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogNetHelper {

    /**
     * Shared by both requests; /submp3 and /fetchstatus are appended to it.
     */
    static String baseUrl = "http://cache.asr-service.example:95";
    static String md5File;

    public static void getTaskStatus(final Activity activity, final String md5ToFile){
        // A null or empty id sends nothing and leaves the Activity open.
        if(StringUtils.isEmpty(md5ToFile)){
            return;
        }
        String path = baseUrl + "/fetchstatus?fileid=" + encodeQueryComponent(md5ToFile);
        OkHttpUtils.get().url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        e.printStackTrace();
                        // No Intent is set, so the caller gets no "result" extra on a failed
                        // request.
                        activity.setResult(Constants.RESULT_ERROR);
                        activity.finish();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try{
                            JSONObject jo = new JSONObject(s);
                            String result = jo.getString("data");
                            // Both "正在处理" and a queue position such as "第3位" keep polling; only
                            // "任务不存在" and unrecognised text end it.
                            if(result.equals("正在处理")){
                                postDelayedGetTaskStatus(activity,md5ToFile);
                            } else if(result.equals("任务不存在")){
                                Intent intent = new Intent();
                                intent.putExtra("result","任务不存在");
                                activity.setResult(Constants.RESULT_ERROR,intent);
                                activity.finish();
                            } else if (isWaitingStr(result)){
                                postDelayedGetTaskStatus(activity,md5ToFile);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("result",result);
                                activity.setResult(Activity.RESULT_OK,intent);
                                activity.finish();
                            }
                        }catch (Exception e){
                            // Malformed JSON or a missing "data" field stops polling and ends the
                            // activity with RESULT_ERROR, as a failed request does.
                            e.printStackTrace();
                            activity.setResult(Constants.RESULT_ERROR);
                            activity.finish();
                        }
                    }
                });
    }

    private static String encodeQueryComponent(String s){
        try {
            // String.valueOf turns null into the text "null"; URLEncoder gives "+" for a space and
            // percent codes for & or =.
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isWaitingStr(String s){
        // The whole string must be 第, one or more digits, then 位: "第12位" matches, while "第位" and
        // "前第1位" do not.
        Pattern pattern = Pattern.compile("^第\\d+位$");
        return pattern.matcher(s).matches();
    }

    public static void postDelayedGetTaskStatus(final Activity activity, final String md5File){
        // A cancelled recording ends the chain here, with no further request and no finish.
        if(AudioRecordManager.getInstance().getStatus() == AudioRecordStatus.AUDIO_RECORD_CANCEL){
            return;
        }
        // Handler() binds to the calling thread's Looper, so this needs a thread that has one; the
        // next poll runs 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getTaskStatus(activity,md5File);
            }
        }, 1000);
    }

    public static void upload(final Activity activity, @NonNull String path, HashMap<String,String> params){
        StringBuilder sbParam = new StringBuilder();
        // Pairs are joined as key=value with &, in the map's iteration order; for example, {a: "1
        // 2"} gives submp3?a=1+2.
        for(Map.Entry<String,String> entry : params.entrySet()){
            if(sbParam.length() > 0){
                sbParam.append("&");
            }
            sbParam.append(encodeQueryComponent(entry.getKey()));
            sbParam.append("=");
            sbParam.append(encodeQueryComponent(entry.getValue()));
        }
        String url = baseUrl + "/submp3?" + sbParam.toString();
        File file = new File(path);
        // The file goes as multipart field "file" under its own name, with 15-second read and
        // write timeouts.
        OkHttpUtils.post().url(url)
                .addFile("file",file.getName(),file)
                .build()
                .readTimeOut(15000)
                .writeTimeOut(15000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        e.printStackTrace();
                        activity.setResult(Constants.RESULT_ERROR);
                        activity.finish();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try{
                            JSONObject jo = new JSONObject(s);
                            String md5ToFile = jo.getString("data");
                            // The id from "data" is kept in md5File and handed straight to the
                            // first status poll.
                            DialogNetHelper.md5File = md5ToFile;
                            getTaskStatus(activity,md5ToFile);
                        }catch (JSONException e){
                            e.printStackTrace();
                            activity.setResult(Constants.RESULT_ERROR);
                            activity.finish();
                        }
                    }


                });
    }

}
