/*
 * Converts Retrofit response bodies with Gson. The body is parsed once into a JSON tree and
 * decoded into the target type. If that fails on a Respond envelope that is not a success, it is
 * decoded again from a copy without its data field. Success envelopes and other types rethrow the
 * parse error, and request bodies go to Retrofit's stock Gson converter built on the same Gson.
 */
package com.valbenex.common.retrofit.gson.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.valbenex.lovebird.data.RetrofitUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter that tolerates the server's Respond{code,msg,data} envelopes whose data has the
 * wrong shape (e.g. "" or [] when code != 0): the envelope is then read without its data, so the
 * caller still gets the code and message. Request bodies go through Retrofit's own Gson converter.
 */
public final class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final retrofit2.converter.gson.GsonConverterFactory delegate;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
        this.delegate = retrofit2.converter.gson.GsonConverterFactory.create(gson);
    }

    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Matches on the raw type, so any Respond<T> counts; the check is made once per converter.
        final boolean envelope = TypeToken.get(type).getRawType() == RetrofitUtil.Respond.class;
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // string() consumes the body, so the retry works from this tree. Malformed
                    // JSON throws here, outside the retry.
                    JsonElement json = JsonParser.parseString(value.string());
                    try {
                        return gson.fromJson(json, type);
                    } catch (JsonParseException e) {
                        // Example: {"code":1,"msg":"x","data":""} for a Respond whose data is a
                        // list fails to decode; code 1 is not success, so the copy without data
                        // gives code 1, msg x and null data.
                        if (envelope && json.isJsonObject() && !isSuccess(json.getAsJsonObject())) {
                            JsonObject copy = json.getAsJsonObject().deepCopy();
                            copy.remove("data");
                            return gson.fromJson(copy, type);
                        }
                        throw e;
                    }
                } finally {
                    // The body is closed on every path, a rethrow included.
                    value.close();
                }
            }
        };
    }

    private static boolean isSuccess(JsonObject envelope) {
        try {
            // A missing code gives false, and a non-numeric one such as "abc" makes getAsInt
            // throw, also giving false, so the retry is allowed.
            return envelope.has("code") && envelope.get("code").getAsInt() == RetrofitUtil.Respond.SUCCESS;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
