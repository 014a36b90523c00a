/*
 * Retrofit interface that posts the feedback text as one form-encoded field named msg and returns
 * the server's reply as a string.
 */
package com.calnerel.screentranslator.settings;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackService {
    @FormUrlEncoded
    @POST("http://feedback.example/feedback.php")
    Call<String> sendFeedback(@Field("msg") String feedbackMessage);
}
