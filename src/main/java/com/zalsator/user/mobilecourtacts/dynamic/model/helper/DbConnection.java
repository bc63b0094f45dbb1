/*
 * Stores parsed entities in the default Realm database and reads them back as plain copies. Each
 * save method opens an instance and writes its objects with insertOrUpdate inside one
 * executeTransaction. It closes the instance in finally, then reports through the RealmListener as
 * well as returning true or false. Each read method opens an instance, begins a transaction, runs
 * a query, copies the results out of Realm, commits and closes, so the returned objects stay
 * usable after the instance is gone. Most queries keep only rows whose status equals 3: a string
 * for categories, acts and details, but an int for notifications.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.helper;

import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.ActDetail;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Developer;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Notification;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.SearchResult;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.UpdateStatus;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;

public class DbConnection {

    private static DbConnection single_instance = null;
    private static MyApplication mContext;
    /**
     * Creates the instance once; every call replaces the stored application reference with the one
     * passed in.
     */
    public static DbConnection getInstance(MyApplication context) {
        mContext = context;
        if (single_instance == null)
            single_instance = new DbConnection();

        return single_instance;
    }

    /**
     * insertOrUpdate replaces a stored object that has the same primary key, so re-saving fetched
     * data refreshes rows instead of duplicating them, provided the entity declares a primary key.
     */
    public boolean saveCategories(final ArrayList<Category> categories, RealmListener listener) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // Realm does not allow nested transactions, so any transaction already open on this
            // thread is committed before executeTransaction starts its own.
            if (realm.isInTransaction())
                realm.commitTransaction();
            realm.executeTransaction(new Realm.Transaction() {
                public void execute(Realm realm) {
                    for (Category category : categories) {
                        realm.insertOrUpdate(category);
                    }

                }
            });

        } catch (RealmException e) {
            // Only RealmException is handled here: the listener gets its text and false is
            // returned, while the finally block still closes the instance.
            listener.onError(e.toString());
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        // Success is reported only after the instance has been closed.
        listener.onSuccess("Successfully Saved");
        return true;
    }


    /**
     * Same pattern as saveCategories but without committing an open transaction first, so it must
     * not be called while a transaction is open on this thread.
     */
    public boolean saveActs(final ArrayList<Act> acts, RealmListener listener) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                public void execute(Realm realm) {
                    for (Act act : acts) {
                        realm.insertOrUpdate(act);
                    }

                }
            });

        } catch (RealmException e) {
            listener.onError(e.toString());
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        listener.onSuccess("Successfully Saved");
        return true;
    }

    /**
     * Writes one Developer in its own transaction; DataProcessing assigns it id 1 when an about
     * text was present.
     */
    public boolean saveDeveloperInfo(final Developer developer, RealmListener listener) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                public void execute(Realm realm) {
                    realm.insertOrUpdate(developer);
                }
            });

        } catch (RealmException e) {
            listener.onError(e.toString());
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        listener.onSuccess("Successfully Saved");
        return true;
    }

    public boolean saveActDetails(final ArrayList<ActDetail> actDetails, RealmListener listener) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                public void execute(Realm realm) {
                    for (ActDetail actDetail : actDetails) {
                        realm.insertOrUpdate(actDetail);
                    }

                }
            });

        } catch (RealmException e) {
            listener.onError(e.toString());
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        listener.onSuccess("Successfully Saved");
        return true;
    }

    public boolean saveUpdateStatus(final ArrayList<UpdateStatus> updateStatuses,  RealmListener listener) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                public void execute(Realm realm) {
                    for (UpdateStatus updateStatus : updateStatuses) {
                        realm.insertOrUpdate(updateStatus);
                    }

                }
            });

        } catch (RealmException e) {
            listener.onError(e.toString());
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        listener.onSuccess("Successfully Saved");
        return true;
    }

    public boolean saveNotifications(final ArrayList<Notification> notifications,  RealmListener listener) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                public void execute(Realm realm) {
                    for (Notification notification : notifications) {
                        realm.insertOrUpdate(notification);
                    }

                }
            });

        } catch (RealmException e) {
            listener.onError(e.toString());
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        listener.onSuccess("Successfully Saved");
        return true;
    }

    /**
     * Begins a transaction only if none is open, then commits. When one was already open, this
     * commit also ends that outer transaction.
     */
    public ArrayList<Category> getCategories() {
        Realm realm = Realm.getDefaultInstance();
        if (!realm.isInTransaction())
            realm.beginTransaction();

        RealmResults<Category> results =
                realm.where(Category.class)
                        .equalTo("status", "3")
                        .findAll();

        // Managed results become invalid once the instance closes, so they are copied into
        // detached objects first.
        ArrayList<Category> menus =  (ArrayList<Category>) realm.copyFromRealm(results);
        realm.commitTransaction();
        realm.close();
        return menus;
    }

    /**
     * Returns the acts of the given category, matched by its id and sorted by id ascending; the
     * category must not be null.
     */
    public ArrayList<Act> getActs(Category category) {
        Realm realm = Realm.getDefaultInstance();
        if (!realm.isInTransaction())
            realm.beginTransaction();

        RealmResults<Act> results =
                realm.where(Act.class)
                        .equalTo("category_id", category.getId())
                        .equalTo("status", "3")
                        .sort("id", Sort.ASCENDING)
                        .findAll();

        ArrayList<Act> menus =  (ArrayList<Act>) realm.copyFromRealm(results);
        realm.commitTransaction();
        realm.close();
        return menus;
    }

    public ArrayList<Act> getActs() {
        Realm realm = Realm.getDefaultInstance();
        // Begins unconditionally, so this method, like the later read methods, must not be called
        // while a transaction is open on this thread, or Realm throws.
        realm.beginTransaction();

        RealmResults<Act> results =
                realm.where(Act.class)
                        .equalTo("status", "3")
                        .findAll();

        ArrayList<Act> menus =  (ArrayList<Act>) realm.copyFromRealm(results);
        realm.commitTransaction();
        realm.close();
        return menus;
    }

    /**
     * Returns the details of one act, matched by the act's id; the act must not be null.
     */
    public ArrayList<ActDetail> getActDetails(Act act) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<ActDetail> results =
                realm.where(ActDetail.class)
                        .equalTo("act_id", act.getId())
                        .equalTo("status", "3")
                        .findAll();

        ArrayList<ActDetail> menus =  (ArrayList<ActDetail>) realm.copyFromRealm(results);
        realm.commitTransaction();
        realm.close();
        return menus;
    }

    /**
     * Same as the act-based lookup, but returns every detail whose category id matches.
     */
    public ArrayList<ActDetail> getActDetails(long categoryId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<ActDetail> results =
                realm.where(ActDetail.class)
                        .equalTo("category_id", categoryId)
                        .equalTo("status", "3")
                        .findAll();

        ArrayList<ActDetail> menus =  (ArrayList<ActDetail>) realm.copyFromRealm(results);
        realm.commitTransaction();
        realm.close();
        return menus;
    }


    /**
     * Narrows the category's acts to those whose act_name contains the text, ignoring case; unlike
     * getActs(Category), the result is not sorted.
     */
    public ArrayList<Act> getFilteredActs(String text, Category category) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<Act> results =
                realm.where(Act.class)
                        .equalTo("category_id", category.getId())
                        .equalTo("status", "3")
                        .contains("act_name", text,  Case.INSENSITIVE)
                        .findAll();

        ArrayList<Act> menus =  (ArrayList<Act>) realm.copyFromRealm(results);
        realm.commitTransaction();
        realm.close();
        return menus;
    }

    /**
     * Both the query match and the count below ignore case.
     */
    public ArrayList<SearchResult> getSearchResult(String searchText) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<ActDetail> results =
                realm.where(ActDetail.class)
                        .equalTo("status", "3")
                        .contains("act_description", searchText, Case.INSENSITIVE)
                        .findAll();

        ArrayList<SearchResult> searchResults = new ArrayList<>();
        ArrayList<ActDetail> menus =  (ArrayList<ActDetail>) realm.copyFromRealm(results);
        realm.commitTransaction();
        realm.close();
        // With empty search text no characters are removed, so count stays 0 and the division
        // below is never reached.
        int searchTextLength = searchText.length();
        for (ActDetail detail: menus) {
            // number of characters taken up by occurrences of the search text, in any case
            String description = detail.getAct_description().toLowerCase();
            int count =  description.length() - description.replace(searchText.toLowerCase(), "" ).length();
            if (count > 0) {
                // Dividing the removed characters by the pattern length gives the number of
                // occurrences. Example: for description "Law and law" and search "LAW", the
                // lowercased text "law and law" is 11 long and " and " after removal is 5, so 6
                // characters divided by 3 gives 2.
                count = count / searchTextLength;
                SearchResult result = new SearchResult();
                result.setActDetail(detail);
                // getAct opens its own Realm instance, adding one query per matching detail; it
                // returns an empty Act when the act is missing or its status differs.
                result.setAct(getAct(detail.getAct_id()));
                result.setLawName(detail.getAct_title());
                // The lawNumber field receives the occurrence count, not a value taken from the
                // stored detail.
                result.setLawNumber(Worker.convertIntegerToString(count));
                searchResults.add(result);
            }
        }
        return searchResults;
    }

    /**
     * Returns the first match, or a new empty Act when no row with this id has status 3, so
     * callers never receive null.
     */
    public Act getAct(long id) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<Act> results =
                realm.where(Act.class)
                        .equalTo("id", id)
                        .equalTo("status", "3")
                        .findAll();

        ArrayList<Act> menus =  (ArrayList<Act>) realm.copyFromRealm(results);
        realm.commitTransaction();
        realm.close();
        if (menus.size() > 0)
            return menus.get(0);
        else
            return new Act();
    }

    /**
     * Returns all developer rows, with no status filter.
     */
    public ArrayList<Developer> getDeveloerInfo() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<Developer> results =
                realm.where(Developer.class)
                        .findAll();

        ArrayList<Developer> developers =  (ArrayList<Developer>) realm.copyFromRealm(results);
        realm.commitTransaction();
        realm.close();
        return developers;
    }

    /**
     * Matches check_Key exactly and case-sensitively, which is Realm's default for equalTo.
     */
    public ArrayList<UpdateStatus> getUpdateStatus(String key) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<UpdateStatus> results =
                realm.where(UpdateStatus.class)
                        .equalTo("check_Key", key)
                        .findAll();

        ArrayList<UpdateStatus> updateStatuses =  (ArrayList<UpdateStatus>) realm.copyFromRealm(results);
        realm.commitTransaction();
        realm.close();
        return updateStatuses;
    }

    public ArrayList<Notification> getNotifications() {
        Realm realm = Realm.getDefaultInstance();
        if (!realm.isInTransaction())
            realm.beginTransaction();

        // Compares with the number 3, matching the int that DataProcessing parses from the
        // response.
        RealmResults<Notification> results =
                realm.where(Notification.class)
                        .equalTo("status", 3)
                        .findAll();

        ArrayList<Notification> notifications =  (ArrayList<Notification>) realm.copyFromRealm(results);
        realm.commitTransaction();
        realm.close();

        return notifications;
    }

    /**
     * Finds the newest stored notification with status 3 by sorting update_date in descending
     * order and keeping one row. Because update_date is set from a string, this order is
     * chronological only for fixed-width, year-first dates.
     */
    public String getLastNotificationDate() {
        Realm realm = Realm.getDefaultInstance();
        if (!realm.isInTransaction())
            realm.beginTransaction();

        RealmResults<Notification> results =
                realm.where(Notification.class)
                        .equalTo("status", 3)
                        .sort("update_date", Sort.DESCENDING)
                        .limit(1)
                        .findAll();

        ArrayList<Notification> notifications =  (ArrayList<Notification>) realm.copyFromRealm(results);
        realm.commitTransaction();
        realm.close();

        // With no stored notification, falls back to Worker.getCurrentDate with the pattern
        // yyyy-MM-dd.
        if (notifications.size() > 0)
            return notifications.get(0).getUpdate_date();
        else
            return Worker.getCurrentDate("yyyy-MM-dd");
    }
}
