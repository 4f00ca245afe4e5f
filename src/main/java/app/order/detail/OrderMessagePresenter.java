package app.order.detail;

import android.content.Context;

import com.valnelor.common.apiclient.ApiCallback;
import com.valnelor.common.apiclient.OrderUrlBuilder;
import com.valnelor.common.apiclient.RestApiClient;

import java.util.HashMap;

/**
 * Sends order conversation requests; the context must implement ApiCallback, since it receives the
 * response.
 */
public class OrderMessagePresenter {
    public Context context;
    public String orderNo;
    public RestApiClient apiClient;

    public OrderMessagePresenter(Context context, String orderNo) {
        this.context = context;
        this.orderNo = orderNo;
        apiClient = RestApiClient.getInstance();
    }

    /**
     * 查詢全部 的訊息列表
     */
    public void fetchAllMessages() {
        try {
            //建立POST的Data
            HashMap<String, String> postData = new HashMap<String, String>();

            // orderNo is optional; when null the request is posted without it.
            if (this.orderNo != null) {
                postData.put("orderNo", this.orderNo);
            }

            OrderUrlBuilder orderUrlBuilder = new OrderUrlBuilder();
            apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), orderUrlBuilder.getConversationUrl(),
                    apiClient.createCallback((ApiCallback) context, "allMsg"), postData);
        } catch (ClassCastException e) {
            // Rethrown with a message naming the context, so a host not implementing the callback
            // fails with a clearer message.
            throw new ClassCastException(context.toString() + " must implement IApiView");
        }
    }

    /**
     * Posts msgContent as given, even if null or empty; the reply comes back tagged "sendMsg".
     */
    public void sendMessage(final String msgContent) {
        try {
            //建立POST的Data
            HashMap<String, String> postData = new HashMap<String, String>();

            if (this.orderNo != null) {
                postData.put("orderNo", this.orderNo);
            }

            postData.put("msgContent", msgContent);

            OrderUrlBuilder orderUrlBuilder = new OrderUrlBuilder();
            apiClient.sendRequest(apiClient.getPostMethod(), apiClient.getModeOne(), orderUrlBuilder.getSendMsgUrl(),
                    apiClient.createCallback((ApiCallback) context, "sendMsg"), postData);
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IApiView");
        }
    }
}
