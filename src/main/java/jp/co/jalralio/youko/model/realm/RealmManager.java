/*
 * Wraps one default Realm, opened on construction, with typed queries and saves for the stored
 * models. Server lists go through replace, which deletes the rows a query found and copies in new
 * ones inside one transaction. A save thus swaps the whole set for one appCode or itemcd.
 * Selection and notice data are kept as the single row of their class, and their getters return an
 * unstored empty object when none exists. A Realm instance is tied to the thread that opened it,
 * so each manager must stay on its creating thread.
 */
package jp.co.jalralio.youko.model.realm;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

/**
 * Reads and saves the app's stored data.
 */
public class RealmManager {
    private final Realm realm;

    public RealmManager(Context context) {
        // Realm.init must run before getDefaultInstance can open the default Realm.
        Realm.init(context);
        realm = Realm.getDefaultInstance();
    }

    /** Replaces the rows found before by the given rows. */
    private <E extends RealmObject> void replace(RealmResults<E> old, List<E> rows) {
        // Deletion and copies commit together, so readers never see the old and new sets mixed.
        realm.beginTransaction();
        // The query results are live, so the old rows are deleted before the copies; this keeps
        // new rows that match the same query from being removed.
        old.deleteAllFromRealm();
        for (E row : rows) {
            // copyToRealm stores a managed copy; the objects in rows stay unmanaged.
            realm.copyToRealm(row);
        }
        realm.commitTransaction();
    }

    public RealmQuery<ContentsInfoParams> getContentsInfoQuery(String appCode) {
        return realm.where(ContentsInfoParams.class).equalTo("appCode", appCode);
    }

    public RealmResults<ContentsInfoParams> getContentsInfo(String appCode) {
        return getContentsInfoQuery(appCode).findAll();
    }

    public ContentsInfoParams getContentsInfo(String appCode, String itemcd) {
        // findFirst gives null when no row of that appCode has this itemcd.
        return getContentsInfoQuery(appCode).equalTo("itemcd", itemcd).findFirst();
    }

    public void saveContentsInfo(String appCode, List<ContentsInfoParams> rows) {
        // Deletes every row of appCode, e.g. all TMM menus, before storing rows.
        replace(getContentsInfo(appCode), rows);
    }

    public RealmResults<ProfileParams> getProfile() {
        return realm.where(ProfileParams.class).findAll();
    }

    public ProfileParams getProfile(int id) {
        return realm.where(ProfileParams.class).equalTo("id", id).findFirst();
    }

    public ProfileParams getLastProfile() {
        RealmResults<ProfileParams> profiles = getProfile();
        // null when no profile is stored.
        return profiles.isEmpty() ? null : profiles.get(profiles.size() - 1);
    }

    /** Stores the profile under the next id. */
    public void saveProfile(ProfileParams profile) {
        ProfileParams last = getLastProfile();
        // Ids count up from the last profile's id: with nothing stored the new one gets 0, and
        // after id 1 it gets 2. The id is set before the transaction, while the object is still
        // unmanaged.
        profile.setId(last == null ? 0 : last.getId() + 1);
        realm.beginTransaction();
        realm.copyToRealm(profile);
        realm.commitTransaction();
    }

    public boolean getAppraisalHistoryFound(String appCode, String itemcd, int profileId) {
        // True when at least one history row matches all three fields; duplicate rows give the
        // same answer.
        return realm.where(AppraisalHistoryParams.class).equalTo("appCode", appCode).equalTo("itemcd", itemcd)
                .equalTo("profileId", profileId).findFirst() != null;
    }

    public RealmResults<AppraisalHistoryParams> getAppraisalHistory() {
        return realm.where(AppraisalHistoryParams.class).findAll();
    }

    public AppraisalHistoryParams getAppraisalHistory(int index) {
        // index is a position in the unsorted results of all histories; an index outside them
        // throws.
        return getAppraisalHistory().get(index);
    }

    public void saveAppraisalHistory(String appCode, String itemcd, int profileId) {
        AppraisalHistoryParams history = new AppraisalHistoryParams();
        history.setAppCode(appCode);
        history.setItemcd(itemcd);
        history.setProfileId(profileId);
        realm.beginTransaction();
        realm.copyToRealm(history);
        realm.commitTransaction();
    }

    public void saveSelectedData(String appCode, String itemcd, String beforeViewName, int selectedAppraisalHistoryIndexNumber) {
        SelectedDataParams selectedData = new SelectedDataParams();
        selectedData.setAppCode(appCode);
        selectedData.setItemcd(itemcd);
        selectedData.setBeforeViewName(beforeViewName);
        selectedData.setSelectedAppraisalHistoryIndexNumber(selectedAppraisalHistoryIndexNumber);
        // Replacing every row of the class keeps at most one stored selection.
        replace(realm.where(SelectedDataParams.class).findAll(), Collections.singletonList(selectedData));
    }

    /** The selection saved last, or an empty one. */
    public SelectedDataParams getSelectedData() {
        SelectedDataParams selectedData = realm.where(SelectedDataParams.class).findFirst();
        // The fallback is unmanaged and not stored; its index is -1 from the field default.
        return selectedData == null ? new SelectedDataParams() : selectedData;
    }

    public RealmResults<ResultImageParams> getResultImage(String itemcd) {
        return realm.where(ResultImageParams.class).equalTo("itemcd", itemcd).findAll();
    }

    public RealmResults<PreResultParams> getPreResult(String itemcd) {
        return realm.where(PreResultParams.class).equalTo("itemcd", itemcd).findAll();
    }

    public void savePreResult(String itemcd, List<PreResultParams> rows) {
        replace(getPreResult(itemcd), rows);
    }

    public RealmResults<ResultSubMenuParams> getResultSubMenu(String itemcd) {
        return realm.where(ResultSubMenuParams.class).equalTo("itemcd", itemcd).findAll();
    }

    public void saveResult(String itemcd, List<ResultSubMenuParams> rows, ResultImageParams resultImage) {
        replace(getResultSubMenu(itemcd), rows);
        // Two transactions: the sub-menus are committed before the image row is replaced.
        replace(getResultImage(itemcd), Collections.singletonList(resultImage));
    }

    /** The notice saved last, or an empty one. */
    public NewAppInfoGeneratorParams getNewAppInfoGenerator() {
        NewAppInfoGeneratorParams params = realm.where(NewAppInfoGeneratorParams.class).findFirst();
        // The fallback is unmanaged, not stored, and has all fields empty.
        return params == null ? new NewAppInfoGeneratorParams() : params;
    }

    public void saveNewAppInfoGenerator(NewAppInfoGeneratorParams params) {
        replace(realm.where(NewAppInfoGeneratorParams.class).findAll(), Collections.singletonList(params));
    }

    public RealmResults<IconAdParams> getIconAd() {
        return realm.where(IconAdParams.class).findAll();
    }

    public void saveIconAd(List<IconAdParams> rows) {
        replace(getIconAd(), rows);
    }
}
