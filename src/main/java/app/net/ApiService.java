package app.net;

import app.main.models.MessageListResponse;
import app.main.models.ReceivedMessageInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * One request whose URL, header map and ReceivedMessageInfo body are supplied per call. The
 * response parses as MessageListResponse.
 */
public interface ApiService {
    @POST
    Call<MessageListResponse> postRequest(@Url String url, @HeaderMap Map<String, String> headers, @Body ReceivedMessageInfo receivedMessageInfo);
}
