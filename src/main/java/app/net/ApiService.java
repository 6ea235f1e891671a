package app.net;

import app.main.models.MessageListResponse;
import app.main.models.ReceivedMessageInfo;

import java.util.Map;

import t.n0.i_2;
import t.n0.m_2;
import t.n0.v;

/**
 * One request whose string, header map and ReceivedMessageInfo body are supplied per call. The
 * response parses as MessageListResponse.
 */
public interface ApiService {
    @m_2
    t.d<MessageListResponse> postRequest(@v String str, @i_2 Map<String, String> map, @t.n0.a ReceivedMessageInfo receivedMessageInfo);
}
