/*
 * Turns JSON response strings into lists of the app's entities: categories, acts, act details,
 * developer info, update statuses and notifications. Every method parses the text as an object and
 * reads its "data" member, which is an array except for developer info, where it is a single
 * object, and builds one entity per element. A field is copied only when its key is present, so
 * absent keys leave the entity's defaults. A JSONException ends parsing quietly, and the method
 * returns whatever it had built by then. One shared instance is created on the first getInstance
 * call.
 */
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

public class DataProcessing {
    private static DataProcessing single_instance = null;
    private static ArrayList<Category> menuList;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static DataProcessing getInstance() {
        if (single_instance == null)
            single_instance = new DataProcessing();

        return single_instance;
    }


    /**
     * Each array element becomes one Category, which is added only after all its keys are read.
     * Example: with data [{"id":1,"title":"A"},{"id":"x"}], the first element gives a Category
     * with id 1 and name A. getInt then fails on "x", the exception ends the loop, and a one-item
     * list is returned.
     */
    public ArrayList<Category> processCategoriList(String response) {

        ArrayList<Category> categories = new ArrayList<>();
        try {

            // Unparsable text, or a missing or non-array "data", throws here; the exception is
            // caught below and an empty list is returned.
            JSONObject object = new JSONObject(response);

            JSONArray array = object.getJSONArray("data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Category category = new Category();
                if (item.has("id")) {
                    category.setId(item.getInt("id"));
                }
                if (item.has("title")) {
                    category.setCategory_name(item.getString("title"));
                }
                if (item.has("ordering")) {
                    category.setOrdering(item.getInt("ordering"));
                }
                if (item.has("status")) {
                    category.setStatus(item.getString("status"));
                }
                categories.add(category);
            }

        } catch (JSONException e) {
        }
        return categories;
    }

    /**
     * Same pattern as categories, also reading the owning category id and the is_child flag.
     */
    public ArrayList<Act> processActList(String response) {

        ArrayList<Act> acts = new ArrayList<>();
        try {

            JSONObject object = new JSONObject(response);

            JSONArray array = object.getJSONArray("data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Act act = new Act();
                if (item.has("id")) {
                    act.setId(item.getInt("id"));
                }
                if (item.has("category_id")) {
                    act.setCategory_id(item.getInt("category_id"));
                }
                if (item.has("title")) {
                    act.setAct_name(item.getString("title"));
                }
                if (item.has("is_child")) {
                    // org.json's getBoolean accepts a JSON boolean or the strings true and false
                    // in any case; any other value throws and stops parsing.
                    act.setIs_child(item.getBoolean("is_child"));
                }
                if (item.has("ordering")) {
                    act.setOrdering(item.getInt("ordering"));
                }
                if (item.has("status")) {
                    act.setStatus(item.getString("status"));
                }
                acts.add(act);
            }

        } catch (JSONException e) {
        }
        return acts;
    }

    /**
     * Reads each detail with both its category id and its act id, the fields DbConnection later
     * queries to find details by act or by category.
     */
    public ArrayList<ActDetail> processActDetailList(String response) {

        ArrayList<ActDetail> actDetails = new ArrayList<>();
        try {

            JSONObject object = new JSONObject(response);

            JSONArray array = object.getJSONArray("data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ActDetail actDetail = new ActDetail();
                if (item.has("id")) {
                    actDetail.setId(item.getInt("id"));
                }
                if (item.has("category_id")) {
                    actDetail.setCategory_id(item.getInt("category_id"));
                }
                if (item.has("act_id")) {
                    actDetail.setAct_id(item.getInt("act_id"));
                }
                if (item.has("title")) {
                    actDetail.setAct_title(item.getString("title"));
                }
                if (item.has("description")) {
                    actDetail.setAct_description(item.getString("description"));
                }
                if (item.has("ordering")) {
                    actDetail.setOrdering(item.getInt("ordering"));
                }
                if (item.has("status")) {
                    actDetail.setStatus(item.getString("status"));
                }
                if (item.has("files")) {
                }
                actDetails.add(actDetail);
            }

        } catch (JSONException e) {
        }
        return actDetails;
    }

    /**
     * Here "data" is one object, so the list holds at most one Developer, and it is added even
     * when neither key is present. The id is set to 1 only when "about" exists; otherwise it keeps
     * the entity's default.
     */
    public ArrayList<Developer> getDevelopersInfo(String response) {

        ArrayList<Developer> developers = new ArrayList<>();
        try {

            JSONObject object = new JSONObject(response);

            JSONObject data = object.getJSONObject("data");


            Developer developer = new Developer();
            if (data.has("about")) {
                developer.setId(1);
                developer.setAbout(data.getString("about"));
            }
            if (data.has("img")) {
                developer.setImgUrl(data.getString("img"));
            }
            developers.add(developer);


        } catch (JSONException e) {
        }
        return developers;
    }

    /**
     * Ids are not read from the response but assigned by position, so the first element gets 1,
     * the second 2, and so on.
     */
    public ArrayList<UpdateStatus> processUpdateStatus(String response) {

        ArrayList<UpdateStatus> updateStatuses = new ArrayList<>();
        try {

            JSONObject object = new JSONObject(response);

            JSONArray array = object.getJSONArray("data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                UpdateStatus updateStatus = new UpdateStatus();
                updateStatus.setId(i + 1);
                if (item.has("check_key")) {
                    updateStatus.setCheck_Key(item.getString("check_key"));
                }
                if (item.has("check_datetime")) {
                    updateStatus.setCheck_Datetime(item.getString("check_datetime"));
                }
                updateStatuses.add(updateStatus);
            }

        } catch (JSONException e) {
        }
        // Logs the whole parsed list at error level on every call, including when the list is
        // empty.
        Log.e("TAG", "processed data: "+updateStatuses);
        return updateStatuses;
    }

    /**
     * Top-level keys are read first and the nested "category" and "act" objects afterwards, so
     * nested values win. Example: with act_id "7" and act {"id":9}, the act id ends up as 9. A
     * top-level category_name is likewise replaced by category.title when that key exists.
     */
    public ArrayList<Notification> processNotification(String response) {

        ArrayList<Notification> notifications = new ArrayList<>();
        try {

            JSONObject object = new JSONObject(response);

            JSONArray array = object.getJSONArray("data");

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Notification notification = new Notification();
                if (item.has("id")) {
                    notification.setId(item.getInt("id"));
                }
                if (item.has("category_name")) {
                    notification.setCategory_name(item.getString("category_name"));
                }
                if (item.has("act_id")) {
                    // The value is read as a string and then parsed. org.json returns a number in
                    // string form, so 7 and "7" both work. A non-numeric text throws
                    // NumberFormatException, which the JSONException handler does not catch, so it
                    // reaches the caller.
                    notification.setAct_id(Integer.parseInt(item.getString("act_id")));
                }
                if (item.has("category")) {
                    JSONObject categoryObject = item.getJSONObject("category");
                    if (categoryObject.has("title"))
                        notification.setCategory_name(categoryObject.getString("title"));
                    if (categoryObject.has("id"))
                        notification.setCategory_id(categoryObject.getInt("id"));
                }
                if (item.has("act")) {
                    JSONObject actObject = item.getJSONObject("act");
                    if (actObject.has("title"))
                        notification.setAct_name(actObject.getString("title"));
                    if (actObject.has("id"))
                        notification.setAct_id(actObject.getInt("id"));
                }
                if (item.has("push_notification")) {
                    notification.setMessage(item.getString("push_notification"));
                }
                if (item.has("updated_date")) {
                    notification.setUpdate_date(item.getString("updated_date"));
                }
                if (item.has("status")) {
                    // Parsed to an int the same way as act_id, with the same exception behaviour;
                    // DbConnection therefore compares notification status with the number 3 rather
                    // than with a string.
                    notification.setStatus(Integer.parseInt(item.getString("status")));
                }
                notifications.add(notification);
            }

        } catch (JSONException e) {
        }
        return notifications;
    }

}
