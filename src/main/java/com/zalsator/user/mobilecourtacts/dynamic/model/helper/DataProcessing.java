package com.zalsator.user.mobilecourtacts.dynamic.model.helper;

import android.util.Log;

import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.ActDetail;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Developer;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Notification;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.UpdateStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON response bodies into entity lists. Each parser expects a top-level object with a
 * "data" key.
 */
public class DataProcessing {
    private static DataProcessing single_instance = null;
    private static ArrayList<Category> menuList;

    public static DataProcessing getInstance() {
        if (single_instance == null)
            single_instance = new DataProcessing();

        return single_instance;
    }


    /**
     * An entry missing a key leaves that field at the entity's default. A JSONException stops
     * parsing and returns only the entries added so far, so malformed input yields a partial or
     * empty list, never null.
     */
    public ArrayList<Category> processCategoriList(String response) {

        ArrayList<Category> anchies = new ArrayList<>();
        try {

            JSONObject object = new JSONObject(response);

            JSONArray array = object.getJSONArray("data");

            // Order is preserved from the response array.
            for (int i = 0; i < array.length(); i++) {
                JSONObject anchi = array.getJSONObject(i);
                Category category = new Category();
                if (anchi.has("id")) {
                    category.setId(anchi.getInt("id"));
                }
                if (anchi.has("title")) {
                    category.setCategory_name(anchi.getString("title"));
                }
                if (anchi.has("ordering")) {
                    category.setOrdering(anchi.getInt("ordering"));
                }
                if (anchi.has("status")) {
                    category.setStatus(anchi.getString("status"));
                }
                anchies.add(category);
            }

        } catch (JSONException e) {
        }
        return anchies;
    }

    /**
     * Same rules as processCategoriList: missing keys keep defaults and a JSON error returns the
     * entries parsed before it.
     */
    public ArrayList<Act> processActList(String response) {

        ArrayList<Act> anchies = new ArrayList<>();
        try {

            JSONObject object = new JSONObject(response);

            JSONArray array = object.getJSONArray("data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject anchi = array.getJSONObject(i);
                Act category = new Act();
                if (anchi.has("id")) {
                    category.setId(anchi.getInt("id"));
                }
                if (anchi.has("category_id")) {
                    category.setCategory_id(anchi.getInt("category_id"));
                }
                if (anchi.has("title")) {
                    category.setAct_name(anchi.getString("title"));
                }
                if (anchi.has("is_child")) {
                    // is_child must be a JSON boolean, or getBoolean throws and parsing stops
                    // here.
                    category.setIs_child(anchi.getBoolean("is_child"));
                }
                if (anchi.has("ordering")) {
                    category.setOrdering(anchi.getInt("ordering"));
                }
                if (anchi.has("status")) {
                    category.setStatus(anchi.getString("status"));
                }
                anchies.add(category);
            }

        } catch (JSONException e) {
        }
        return anchies;
    }

    /**
     * Same partial-result rule as the other parsers. The "files" key is checked but its contents
     * are not stored.
     */
    public ArrayList<ActDetail> processActDetailList(String response) {

        ArrayList<ActDetail> anchies = new ArrayList<>();
        try {

            JSONObject object = new JSONObject(response);

            JSONArray array = object.getJSONArray("data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject anchi = array.getJSONObject(i);
                ActDetail category = new ActDetail();
                if (anchi.has("id")) {
                    category.setId(anchi.getInt("id"));
                }
                if (anchi.has("category_id")) {
                    category.setCategory_id(anchi.getInt("category_id"));
                }
                if (anchi.has("act_id")) {
                    category.setAct_id(anchi.getInt("act_id"));
                }
                if (anchi.has("title")) {
                    category.setAct_title(anchi.getString("title"));
                }
                if (anchi.has("description")) {
                    category.setAct_description(anchi.getString("description"));
                }
                if (anchi.has("ordering")) {
                    category.setOrdering(anchi.getInt("ordering"));
                }
                if (anchi.has("status")) {
                    category.setStatus(anchi.getString("status"));
                }
                if (anchi.has("files")) {
                }
                anchies.add(category);
            }

        } catch (JSONException e) {
        }
        return anchies;
    }

    /**
     * Here "data" is a single object, not an array. The list holds exactly one Developer, or is
     * empty if "data" is missing or not an object.
     */
    public ArrayList<Developer> getDevelopersInfo(String response) {

        ArrayList<Developer> anchies = new ArrayList<>();
        try {

            JSONObject object = new JSONObject(response);

            JSONObject anchi = object.getJSONObject("data");


            Developer developer = new Developer();
            if (anchi.has("about")) {
                // The id is fixed at 1 and is only set when "about" is present.
                developer.setId(1);
                developer.setAbout(anchi.getString("about"));
            }
            if (anchi.has("img")) {
                developer.setImgUrl(anchi.getString("img"));
            }
            anchies.add(developer);


        } catch (JSONException e) {
        }
        return anchies;
    }

    /**
     * Ids come from array position (1, 2, 3 …), not from the response. The same check_key at a
     * different position therefore gets a different id.
     */
    public ArrayList<UpdateStatus> processUpdateStatus(String response) {

        ArrayList<UpdateStatus> anchies = new ArrayList<>();
        try {

            JSONObject object = new JSONObject(response);

            JSONArray array = object.getJSONArray("data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject anchi = array.getJSONObject(i);
                UpdateStatus category = new UpdateStatus();
                category.setId(i + 1);
                if (anchi.has("check_key")) {
                    category.setCheck_Key(anchi.getString("check_key"));
                }
                if (anchi.has("check_datetime")) {
                    category.setCheck_Datetime(anchi.getString("check_datetime"));
                }
                anchies.add(category);
            }

        } catch (JSONException e) {
        }
        Log.e("TAG", "processed data: "+anchies);
        return anchies;
    }

    /**
     * Key order matters here because later keys overwrite earlier ones.
     */
    public ArrayList<Notification> processNotification(String response) {

        ArrayList<Notification> anchies = new ArrayList<>();
        try {

            JSONObject object = new JSONObject(response);

            JSONArray array = object.getJSONArray("data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject anchi = array.getJSONObject(i);
                Notification notification = new Notification();
                if (anchi.has("id")) {
                    notification.setId(anchi.getInt("id"));
                }
                if (anchi.has("category_name")) {
                    notification.setCategory_name(anchi.getString("category_name"));
                }
                if (anchi.has("act_id")) {
                    // act_id arrives as a string and must be numeric. A NumberFormatException is
                    // not caught by the JSONException handler.
                    notification.setAct_id(Integer.parseInt(anchi.getString("act_id")));
                }
                // A nested "category" title replaces any flat category_name read above.
                if (anchi.has("category")) {
                    JSONObject object1 = anchi.getJSONObject("category");
                    if (object1.has("title"))
                        notification.setCategory_name(object1.getString("title"));
                    if (object1.has("id"))
                        notification.setCategory_id(object1.getInt("id"));
                }
                // A nested "act" id replaces the act_id parsed from the flat string.
                if (anchi.has("act")) {
                    JSONObject object1 = anchi.getJSONObject("act");
                    if (object1.has("title"))
                        notification.setAct_name(object1.getString("title"));
                    if (object1.has("id"))
                        notification.setAct_id(object1.getInt("id"));
                }
                if (anchi.has("push_notification")) {
                    notification.setMessage(anchi.getString("push_notification"));
                }
                if (anchi.has("updated_date")) {
                    notification.setUpdate_date(anchi.getString("updated_date"));
                }
                if (anchi.has("status")) {
                    // Status is stored as an int, which is why DbConnection filters notifications
                    // with the number 3 rather than the string "3".
                    notification.setStatus(Integer.parseInt(anchi.getString("status")));
                }
                anchies.add(notification);
            }

        } catch (JSONException e) {
        }
        return anchies;
    }

}
