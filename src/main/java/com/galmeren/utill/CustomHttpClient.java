/*
 * Sends blocking HTTP requests with the Apache client and returns the response body as a String,
 * or null when anything throws. Each call builds its own DefaultHttpClient, so no connections or
 * cookies are shared between calls.
 */
package com.galmeren.utill;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Custom class to execute get and set data on server
 *
 */
public class CustomHttpClient {
    /**
     * Function to execute post request
     */
    public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) {
        String result = null;
        try {
            HttpClient httpClinet = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            // Parameters are form-urlencoded in list order; for example, a=1 and b="x y" become
            // a=1&b=x+y.
            httpPost.setEntity(new UrlEncodedFormEntity(postParameters));
            HttpResponse response = httpClinet.execute(httpPost);

            HttpEntity resEntity = response.getEntity();
            // The status code is never checked, so the body of an error response is returned just
            // like a success body.
            result = EntityUtils.toString(resEntity);

            String param="";
            for(NameValuePair parameter : postParameters){

                // Builds a summary used only for logging; for a=1 and b=2 it becomes "a = 1 b = 2
                // ".
                param+=parameter.getName()+" = "+parameter.getValue()+" ";
            }
            if (result != null) {
                System.out.println("From " + url + " paramertes "+param+" get " + result);

            }
            else
            {
                result=null;
            }

        } catch (Exception e) {
            // Network, encoding and entity failures all end here and are only printed, so callers
            // must treat null as failure.
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public static String executeHttpGet(String url) {
        String result = null;
        try {

            HttpClient httpClinet = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = httpClinet.execute(httpGet);

            HttpEntity resEntity = response.getEntity();
            // As in the POST path, the body is returned for any status.
            result = EntityUtils.toString(resEntity);
            if (result != null) {
                System.out.println("From " + url + " get " + result);
            } else
            {
                System.out.println("From " + url + " get " +"null");
                result=null;
            }

        } catch (Exception e) {

            // The message is logged before the stack trace, and the caller receives null.
            System.out.println("From " + url + " get " +"Exception"+ e.getMessage());
            e.printStackTrace();
            System.out.print(e.getMessage());
            result = null;
        }
        return result;
    }

}
