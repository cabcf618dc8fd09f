package mobi.evvodex.dialerthemes.exit;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Fetches a url and keeps the answer's body. Method 0, the one its callers use, is a GET.
 */
public class RestClient {

    private final String url;
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public void execute(int method) throws IOException {
        if (method == 0) {
            HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(url));
            response = EntityUtils.toString(httpResponse.getEntity());
        }
    }

    public String getResponse() {
        return response;
    }
}
