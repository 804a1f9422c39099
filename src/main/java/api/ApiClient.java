/*
 * Builds one OkHttp request per service call without sending it, and pairs it with the Gson type
 * that the reply is parsed into, returned together as a RequestObservable. GET calls put their
 * parameters in the query string. POST calls put theirs in a form or multipart body. Both start
 * from baseUrl joined to a fixed path. The single OkHttpClient and Gson are shared with
 * RequestExecutor through the package-private getters, and RequestExecutor is where the request is
 * actually enqueued and parsed.
 */
package api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talsavex.translate.bean.ArticaleMainModel;
import com.talsavex.translate.bean.FeedBacks;
import com.talsavex.translate.bean.QueryMap;
import com.talsavex.translate.bean.Result;
import com.talsavex.translate.bean.Results;
import com.talsavex.translate.bean.TranslateModel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import reactive.RequestObservable;

/**
 * The service's calls, each built as a RequestObservable for RequestExecutor to run.
 */
public class ApiClient {
    /**
     * Joined to each path by plain string concatenation, so a base ending in a slash would give
     * two slashes before "api".
     */
    private final String baseUrl;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    OkHttpClient getClient() {
        return client;
    }

    Gson getGson() {
        return gson;
    }

    /**
     * Translates each line of q into the target language; sign is QueryMap.getTmKey(q, context).
     */
    public RequestObservable<TranslateModel> translate(String q, String from, String to, Map<String, String> sign) {
        // The sign entries are added after q, from and to; FormBody keeps duplicate names, so a
        // sign key named "q" would send two q fields.
        FormBody.Builder form = new FormBody.Builder().add("q", q).add("from", from).add("to", to);
        for (Map.Entry<String, String> entry : sign.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return post("/api/translate", form.build(), TranslateModel.class);
    }

    /**
     * Recognises the text of a picture; sign is QueryMap.getTmKey("", context).
     */
    public RequestObservable<Result<String>> recognizePicture(File picture, Map<String, String> sign) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", picture.getName(), RequestBody.create(MediaType.parse("image/jpeg"), picture));
        for (Map.Entry<String, String> entry : sign.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return post("/api/ocr", body.build(), new TypeToken<Result<String>>() {
        }.getType());
    }

    public RequestObservable<Result<List<ArticaleMainModel>>> articles(int page) {
        // The page number is put into the map that getExpressQueryMap returns, next to its own
        // entries; page 3 goes out as "page=3".
        Map<String, String> params = QueryMap.getExpressQueryMap();
        params.put("page", String.valueOf(page));
        return get("/api/articles", params, new TypeToken<Result<List<ArticaleMainModel>>>() {
        }.getType());
    }

    public RequestObservable<Result<FeedBacks>> feedbacks(Map<String, String> params) {
        return get("/api/feedback/list", params, new TypeToken<Result<FeedBacks>>() {
        }.getType());
    }

    public RequestObservable<Result<Results>> sendFeedback(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return post("/api/feedback/send", form.build(), new TypeToken<Result<Results>>() {
        }.getType());
    }

    /**
     * The latest version: versionCode, versionName and the download url.
     */
    public RequestObservable<Result<JsonObject>> latestVersion() {
        return get("/api/version", QueryMap.getExpressQueryMap(), new TypeToken<Result<JsonObject>>() {
        }.getType());
    }

    /**
     * The remote config, in BaseConfig's fields.
     */
    public RequestObservable<Result<JsonObject>> config() {
        return get("/api/config", QueryMap.getExpressQueryMap(), new TypeToken<Result<JsonObject>>() {
        }.getType());
    }

    private <T> RequestObservable<T> get(String path, Map<String, String> params, Type type) {
        // HttpUrl.get throws IllegalArgumentException when baseUrl plus path is not a valid http
        // or https URL; addQueryParameter percent-encodes each name and value, so "a b" is sent as
        // "a%20b".
        HttpUrl.Builder url = HttpUrl.get(baseUrl + path).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new RequestObservable<>(new Request.Builder().url(url.build()).build(), type);
    }

    private <T> RequestObservable<T> post(String path, RequestBody body, Type type) {
        // Building the Request does not contact the server; nothing is sent until RequestExecutor
        // enqueues it.
        return new RequestObservable<>(new Request.Builder().url(baseUrl + path).post(body).build(), type);
    }
}
