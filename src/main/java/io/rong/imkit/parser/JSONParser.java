/*
 * Turns JSON strings from the server into model objects. parseUserData reads three keys by hand
 * with org.json and returns null on null or empty input or on any missing or mistyped key; the
 * other two methods hand the whole string to Gson and return null only for null or empty input.
 */
package io.rong.imkit.parser;

import android.util.Log;

import com.google.gson.Gson;

import io.rong.imkit.model.Message;
import io.rong.imkit.model.UserData;
import io.rong.imkit.model.VideoPractice;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * 解析用户基本信息
     */
    public static UserData parseUserData(String jsonStr){
        if (jsonStr == null || "".equals(jsonStr)){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getInt and getString throw JSONException when a key is missing or cannot be
            // converted, which drops to the catch below and yields null.
            int userid = jsonObject.getInt("ID");
            String username = jsonObject.getString("DisplayName");
            String headurl = jsonObject.getString("Photo");
            UserData data = new UserData();
            data.setUserId(userid);
            data.setName(username);
            data.setHeadurl(headurl);
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
    
    public static Message parserMessage(String jsonStr){
        Message data=new Message();
        Gson gson=new Gson();
        if (jsonStr != null && !"".equals(jsonStr)){
            // Gson throws an unchecked JsonSyntaxException on malformed JSON, and it is not caught
            // here, so callers see it; a string holding just null yields null.
            data=gson.fromJson(jsonStr, Message.class);
        }else{
            data=null;
        }
        return data;
   }
    
    public static VideoPractice parserVideoPratice(String jsonStr){

    	VideoPractice data=new VideoPractice();
        Gson gson=new Gson();
        Log.i("PLUGIN", "json is  null");
        if (jsonStr != null && !"".equals(jsonStr)){
        	Log.i("PLUGIN", "json is  not null");
            data=gson.fromJson(jsonStr, VideoPractice.class);
        }else{
            data=null;
        }
        return data;
   }

}
