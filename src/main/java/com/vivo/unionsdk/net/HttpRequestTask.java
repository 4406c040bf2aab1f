package com.vivo.unionsdk.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.game.MadDemolition.StringDecoder;
import com.vivo.unionsdk.RequestSigner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestTask extends AsyncTask {
    private ResponseListener listener;
    private HashMap<String, String> params;
    private ResponseParser parser;
    private String url;

    public HttpRequestTask(HashMap<String, String> params, String url, ResponseListener listener, ResponseParser parser) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
    }

    private String encodeParams(Map<String, String> params, String encode) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), encode));
                encodedParams.append('=');
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                encodedParams.append(URLEncoder.encode(value, encode));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(this.url).openConnection();
            connection.setRequestMethod(StringDecoder.decode(""));
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            if (this.params != null) {
                String key = null;
                String value = null;
                String[] signature = RequestSigner.sign(this.params);
                if (signature.length > 1) {
                    key = signature[0];
                    value = signature[1];
                }
                if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                    this.params.put(key, value);
                }
                PrintWriter writer = new PrintWriter(connection.getOutputStream());
                writer.write(encodeParams(this.params, StringDecoder.decode("")));
                writer.flush();
            }
            if (connection.getResponseCode() == 200 && this.listener != null) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StringDecoder.decode("")));
                    StringBuilder body = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        body.append(line);
                    }
                    reader.close();
                    this.listener.onResponse(this.parser.parse(new JSONObject(body.toString())));
                } catch (Exception e) {
                    this.listener.onResponse(new ResponseError(1));
                }
            } else if (this.listener != null) {
                this.listener.onResponse(new ResponseError(2));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onResponse(new ResponseError(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onResponse(new ResponseError(0));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
