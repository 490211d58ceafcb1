/*
 * Keeps app-wide static caches of dictionary lists loaded from a server, plus shared date formats
 * and lookup helpers. init fills the caches one request after another through queryList and
 * queryListP, each of which starts a TaskGetListData and waits on get() until it finishes. The
 * task downloads JSON with HttpHandler and builds model objects by reflection, copying JSON values
 * into the declared fields whose names match the keys. Portfolio dictionaries form a tree of
 * directions, work types and sub-types, kept both flat and grouped, and getDictPortfolioPath walks
 * it using id lists collected during parsing. getName and getId give adapters one name and id
 * across all model types, and parseLinkHeader fills mapHeaderLinks from an HTTP Link header.
 */
package ru.bratelin.nefuportal.model.storage;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.base.ReturnData;
import ru.bratelin.nefuportal.model.AchievementLevel;
import ru.bratelin.nefuportal.model.AchievementType;
import ru.bratelin.nefuportal.model.Dict;
import ru.bratelin.nefuportal.model.EventType;
import ru.bratelin.nefuportal.model.GetDictAnnouncementTypes;
import ru.bratelin.nefuportal.model.GetDictGrantTypes;
import ru.bratelin.nefuportal.model.GetDictGraphTypeWork;
import ru.bratelin.nefuportal.model.GetDictGraphTypeWorkCategory;
import ru.bratelin.nefuportal.model.GetDictMark;
import ru.bratelin.nefuportal.model.GetDictMarkReason;
import ru.bratelin.nefuportal.model.GetDictPortfolioDirections;
import ru.bratelin.nefuportal.model.GetDictPortfolioWorkSubTypes;
import ru.bratelin.nefuportal.model.GetDictPortfolioWorkTypes;
import ru.bratelin.nefuportal.model.GetDictSubjectType;
import ru.bratelin.nefuportal.model.GetDictSubjectTypeControl;
import ru.bratelin.nefuportal.model.Sdoc;
import ru.bratelin.nefuportal.model.Semester;
import ru.bratelin.nefuportal.pages.HttpHandler;

/**
 * Справочники и списки данных, загружаемые с сервера.
 * <p/>
 *  Доступ к данным
 * <pre>
 * Datasets params = new Datasets(this);
 * AchievementType achievementType = Datasets.achievementTypeList.get(0);
 * </pre>
 */
public class Datasets {

    /**
     * Base address that every request path built in this class is appended to.
     */
    public static String URL = "https://lksapi.portal.example";

    static String TAG = "TEST_Datasets";

    /**
     * dateFormatDB matches the server timestamp layout without a zone; the other formats are
     * display patterns, and dayMonthFormat and dateFormatPeriod use locale-dependent month and
     * weekday names.
     */
    public static SimpleDateFormat
            dateFormatDate = new SimpleDateFormat("dd.MM.yyyy"),
            dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm"),
            dateFormatDB = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"),
            dateFormatPeriod = new SimpleDateFormat("E, dd.MM.yyyy"),
            dayMonthFormat = new SimpleDateFormat("dd MMMM");


    /**
     * Set to true at the start of every queryList and queryListP call.
     */
    public static volatile boolean isLoading = false;

    /**
     * The lists are volatile so that when a loader assigns a new list object, other threads see
     * the new reference; the contents of a list are not guarded.
     */
    public static volatile ArrayList<Parcelable>
            achievementLevelList = new ArrayList<>();

    public static volatile ArrayList<Parcelable>
            achievementTypeList = new ArrayList<>();

    public static volatile ArrayList<Parcelable>
            eventTypeList = new ArrayList<>(),
            semesterList = new ArrayList<>();

    public static volatile ArrayList<Parcelable>
            eventSocList = new ArrayList<>();

    public static volatile ArrayList<Parcelable>
            eventSocPersonList = new ArrayList<>();

    public static volatile ArrayList<Parcelable>
            mGetDictAnnouncementTypes = new ArrayList<>();

    public static volatile ArrayList<Parcelable>
            mGetDictGrantTypes = new ArrayList<>();

    public static volatile ArrayList<Parcelable>
            mGetDictGraphTypeWorkCategory = new ArrayList<>();

    public static volatile ArrayList<Parcelable>
            mGetDictPortfolioDirections = new ArrayList<>();

    public static volatile ArrayList<Parcelable>
            mGetDictGraphTypeWork = new ArrayList<>();

    public static volatile ArrayList<Parcelable>
            mGetDictPortfolioWorkSubTypes = new ArrayList<>();

    public static volatile ArrayList<Parcelable>
            mGetDictPortfolioWorkTypes = new ArrayList<>();

    /**
     * Filled by initDependsByProfile with the semesters for the current profile's plnId.
     */
    public static volatile ArrayList<Semester>
            mGetCourseSemesters = new ArrayList<>();

    /**
     * Ids of portfolio directions and work types in parse order, filled during parsing by
     * TaskGetListData; init clears both before a reload.
     */
    public static ArrayList<Integer>
            idGetDictPortfolioDirections = new ArrayList<>(),
            idGetDictPortfolioWorkTypes = new ArrayList<>();

    /**
     * groupPortfolioWorkTypes holds, for each direction in order, its work types;
     * groupPortfolioWorkSubTypes holds, for each work type across all directions in order, its
     * sub-types.
     */
    public static volatile List<ArrayList<Parcelable>>
            groupPortfolioWorkTypes = new ArrayList<>(),
            groupPortfolioWorkSubTypes = new ArrayList<>();

    public static volatile ArrayList<Parcelable>
                    mGetDictMark = new ArrayList<>(),
            mGetDictMarkReason = new ArrayList<>(),
            mGetDictSubjectType = new ArrayList<>(),
            mGetDictSubjectTypeControl = new ArrayList<>();

    /**
     * Maps each rel name to its URL from the last parsed Link header.
     */
    public static HashMap<String, String> mapHeaderLinks = new HashMap<>();

    private Context context;
    private ProgressDialog pDialog;

    public Datasets(Context context) {
        this.context = context;
    }

    /**
     * Blocks the calling thread until the background task returns; the result is the list built by
     * the task, possibly empty when the request or parsing failed.
     */
    public List<Parcelable> queryList(String url,String classModel) throws ExecutionException, InterruptedException {

        isLoading = true;
        List<Parcelable> list = null;
        ReturnData returnData;
        TaskGetListData getData = new TaskGetListData();

        Log.d("TAG", "url = " + url + "\n classModel = " + classModel);

        // execute passes the URL and class name as params[0] and params[1] of doInBackground.
        returnData = getData.execute(url, classModel).get();
        list = (List) returnData.obj;

        return list;
    }

    /**
     * Same as queryList but for endpoints keyed by an id in the path, e.g. url
     * ".../GetDictPortfolioWorkTypes" with plnID 5 requests ".../GetDictPortfolioWorkTypes/5".
     */
    public List<Parcelable> queryListP(String url,String classModel,int plnID) throws ExecutionException, InterruptedException {

        isLoading = true;
        List<Parcelable> list = null;
        ReturnData returnData;
        TaskGetListData getData = new TaskGetListData();

        Log.d("TAG", "url = " + url + "\n classModel = " + classModel);

        returnData = getData.execute(url+"/"+String.valueOf(plnID), classModel).get();
        list = (List) returnData.obj;

        return list;
    }

    public void initDependsByProfile() {
        try {
            String classModel = "ru.bratelin.nefuportal.model.Semester";
            // On failure the exception is printed and mGetCourseSemesters keeps its previous list.
            mGetCourseSemesters = (ArrayList) queryListP(URL + "/api/CourseSemestrs",classModel,ProfileActivity.getPeoplePlnId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Загружает справочники.
     *
     * @param pDialog диалог загрузки, закрывается по окончании
     */
    public void init(ProgressDialog pDialog) {

        // Every step below waits for its request to finish, so the total time is the sum of all
        // requests.
        try {
            Log.d(TAG, "getDict() start");

            // Semesters are loaded first; their failure is handled inside initDependsByProfile and
            // does not stop the rest of init.
            initDependsByProfile();

            String classModel = "ru.bratelin.nefuportal.model.GetDictAnnouncementTypes";
            mGetDictAnnouncementTypes = (ArrayList) queryList(URL + "/api/Dict/GetDictAnnouncementTypes",classModel);

            classModel = "ru.bratelin.nefuportal.model.GetDictGraphTypeWorkCategory";
            mGetDictGraphTypeWorkCategory = (ArrayList) queryList(URL + "/api/Dict/GetDictGraphTypeWorkCategory",classModel);

            classModel = "ru.bratelin.nefuportal.model.GetDictGraphTypeWork";
            mGetDictGraphTypeWork = (ArrayList) queryList(URL + "/api/Dict/GetDictGraphTypeWork",classModel);

            classModel = "ru.bratelin.nefuportal.model.EventType";
            eventTypeList = (ArrayList) queryList(URL + "/api/Dict/EventType",classModel);

            // Portfolio: directions, the work types of each direction, the sub-types of each work type
            idGetDictPortfolioDirections.clear();
            // Both id lists are cleared because parsing appends to them; without this, ids from an
            // earlier load would shift the indices getDictPortfolioPath relies on.
            idGetDictPortfolioWorkTypes.clear();
            classModel = "ru.bratelin.nefuportal.model.GetDictPortfolioDirections";
            ArrayList<Parcelable> directions = (ArrayList) queryList(URL + "/api/Dict/GetDictPortfolioDirections",classModel);
            // The tree is built in locals and published only after every request has returned, so
            // an exception leaves the previously published portfolio lists in place.
            ArrayList<Parcelable> workTypes = new ArrayList<>(), workSubTypes = new ArrayList<>();
            List<ArrayList<Parcelable>> groupTypes = new ArrayList<>(), groupSubTypes = new ArrayList<>();
            for (Parcelable direction : directions) {
                classModel = "ru.bratelin.nefuportal.model.GetDictPortfolioWorkTypes";
                // One request per direction and one per work type, so the tree costs 1 + D + T
                // requests; e.g. 3 directions with 4 types each take 16 requests.
                ArrayList<Parcelable> types = (ArrayList) queryListP(URL + "/api/Dict/GetDictPortfolioWorkTypes",classModel,getId(direction));
                groupTypes.add(types);
                workTypes.addAll(types);
                for (Parcelable type : types) {
                    classModel = "ru.bratelin.nefuportal.model.GetDictPortfolioWorkSubTypes";
                    ArrayList<Parcelable> subTypes = (ArrayList) queryListP(URL + "/api/Dict/GetDictPortfolioWorkSubTypes",classModel,getId(type));
                    // Sub-type groups are appended in the same order work type ids are parsed, so
                    // a work type's index in idGetDictPortfolioWorkTypes selects its group here.
                    groupSubTypes.add(subTypes);
                    workSubTypes.addAll(subTypes);
                }
            }
            mGetDictPortfolioDirections = directions;
            mGetDictPortfolioWorkTypes = workTypes;
            mGetDictPortfolioWorkSubTypes = workSubTypes;
            groupPortfolioWorkTypes = groupTypes;
            groupPortfolioWorkSubTypes = groupSubTypes;

            // Все загрузили и распарсили джейсоны

            if (pDialog.isShowing()) {
                // The dialog is dismissed here after success and in the catch after failure, so
                // the dialog passed to init is dismissed on either path.
                pDialog.dismiss();
            }
            Log.d(TAG, "getDict() end");

        } catch (Exception e) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * @return имя элемента или null, если тип не известен
     */
    public static String getName(Parcelable obj) {
        // Returns the field each model type uses as its label, e.g. markDescription for
        // GetDictMark; null for types not listed.
        if (obj instanceof Dict) {
            return ((Dict) obj).name;
        } else if (obj instanceof AchievementType) {
            return ((AchievementType) obj).name;
        } else if (obj instanceof AchievementLevel) {
            return ((AchievementLevel) obj).name;
        } else if (obj instanceof EventType) {
            return ((EventType) obj).name;
        } else if (obj instanceof Semester) {
            // For Semester the label is taken from its id field, while getId reads its name field.
            return ((Semester) obj).id;
        } else if (obj instanceof Sdoc) {
            return ((Sdoc) obj).name;
        } else if (obj instanceof GetDictAnnouncementTypes) {
            return ((GetDictAnnouncementTypes) obj).name;
        } else if (obj instanceof GetDictGrantTypes) {
            return ((GetDictGrantTypes) obj).name;
        } else if (obj instanceof GetDictGraphTypeWork) {
            return ((GetDictGraphTypeWork) obj).name;
        } else if (obj instanceof GetDictGraphTypeWorkCategory) {
            return ((GetDictGraphTypeWorkCategory) obj).name;
        } else if (obj instanceof GetDictPortfolioDirections) {
            return ((GetDictPortfolioDirections) obj).name;
        } else if (obj instanceof GetDictPortfolioWorkSubTypes) {
            return ((GetDictPortfolioWorkSubTypes) obj).name;
        } else if (obj instanceof GetDictPortfolioWorkTypes) {
            return ((GetDictPortfolioWorkTypes) obj).name;
        } else if (obj instanceof GetDictMark) {
            return ((GetDictMark) obj).markDescription;
        } else if (obj instanceof GetDictMarkReason) {
            return ((GetDictMarkReason) obj).markReasonName;
        } else if (obj instanceof GetDictSubjectType) {
            return ((GetDictSubjectType) obj).subjectTypeName;
        } else if (obj instanceof GetDictSubjectTypeControl) {
            return ((GetDictSubjectTypeControl) obj).subjectTypeControlName;
        }
        return null;
    }

    /**
     * @return id элемента или 0, если тип не известен
     */
    public static int getId(Parcelable obj) {
        // Dict is not among these types, so a Dict, like any unlisted type, yields 0.
        if (obj instanceof AchievementType) {
            return ((AchievementType) obj).id;
        } else if (obj instanceof AchievementLevel) {
            return ((AchievementLevel) obj).id;
        } else if (obj instanceof EventType) {
            return ((EventType) obj).id;
        } else if (obj instanceof Semester) {
            return ((Semester) obj).name;
        } else if (obj instanceof Sdoc) {
            return ((Sdoc) obj).id;
        } else if (obj instanceof GetDictAnnouncementTypes) {
            return ((GetDictAnnouncementTypes) obj).id;
        } else if (obj instanceof GetDictGrantTypes) {
            return ((GetDictGrantTypes) obj).id;
        } else if (obj instanceof GetDictGraphTypeWork) {
            return ((GetDictGraphTypeWork) obj).id;
        } else if (obj instanceof GetDictGraphTypeWorkCategory) {
            return ((GetDictGraphTypeWorkCategory) obj).id;
        } else if (obj instanceof GetDictPortfolioDirections) {
            return ((GetDictPortfolioDirections) obj).id;
        } else if (obj instanceof GetDictPortfolioWorkSubTypes) {
            return ((GetDictPortfolioWorkSubTypes) obj).id;
        } else if (obj instanceof GetDictPortfolioWorkTypes) {
            return ((GetDictPortfolioWorkTypes) obj).id;
        } else if (obj instanceof GetDictMark) {
            return ((GetDictMark) obj).dictMarkId;
        } else if (obj instanceof GetDictMarkReason) {
            return ((GetDictMarkReason) obj).dictMarkReasonId;
        } else if (obj instanceof GetDictSubjectType) {
            return ((GetDictSubjectType) obj).dictSubjectTypeId;
        } else if (obj instanceof GetDictSubjectTypeControl) {
            return ((GetDictSubjectTypeControl) obj).dictSubjectTypeControlId;
        }
        return 0;
    }

    /**
     * Returns [direction index, work type index within that direction, sub-type index within that
     * work type] for the given sub-type id, or null when it is not found; e.g. the second sub-type
     * of the first work type of the third direction gives [2, 0, 1].
     */
    public static ArrayList<Integer> getDictPortfolioPath(int portfolioWorkSubTypeId) {
        int indexDirection  = -1;
        int indexType  = -1;
        int indexSubType  = -1;

        Log.d("getDictPortfolioPath", String.format("portfolioWorkSubTypeId = %d", portfolioWorkSubTypeId));

        // The outer bound is the number of direction ids, so groupPortfolioWorkTypes must hold at
        // least that many groups.
        for (int top = 0; top < idGetDictPortfolioDirections.size(); top++) {
            ArrayList<Parcelable> dictPortfolioWorkTypeArrayList = groupPortfolioWorkTypes.get(top);
            for (int center = 0; center < dictPortfolioWorkTypeArrayList.size(); center++) {
                GetDictPortfolioWorkTypes dictPortfolioWorkType = (GetDictPortfolioWorkTypes) dictPortfolioWorkTypeArrayList.get(center);
                // The work type's position in the flat id list selects its sub-type group.
                int indexBot = idGetDictPortfolioWorkTypes.indexOf(dictPortfolioWorkType.id) ;
                if (indexBot == -1) {
                    // When a work type's id is not in the id list, the remaining work types of
                    // that direction are skipped.
                    break;
                }
                ArrayList<Parcelable> dictPortfolioWorkSubTypeArrayList = groupPortfolioWorkSubTypes.get(indexBot) ;
                for (int base = 0; base < dictPortfolioWorkSubTypeArrayList.size(); base++ ) {
                    GetDictPortfolioWorkSubTypes dictPortfolioWorkSubType = (GetDictPortfolioWorkSubTypes) dictPortfolioWorkSubTypeArrayList.get(base);
                    if ( dictPortfolioWorkSubType.id == portfolioWorkSubTypeId ) {
                        indexDirection = top;
                        indexType = center;
                        indexSubType = base;
                        // This break leaves only the innermost loop; the search goes on, so if the
                        // id occurs more than once the last match is returned.
                        break;
                    }
                }
            }
        }

        if ( indexDirection != -1 ) {
            ArrayList<Integer> result = new ArrayList<>();
            result.add(indexDirection);
            result.add(indexType);
            result.add(indexSubType);
            return result;
        } else  {
            return null;
        }
    }

    public static void parseLinkHeader(String linkHeader)
    {
        try {
            // The map is cleared first, so a null header (whose NullPointerException is caught)
            // leaves it empty.
            mapHeaderLinks.clear();
            // Pattern match
            String[] parts = linkHeader.split(",");
            for (int i = 0; i < parts.length; i++) {
                String section = parts[i];
                String[] subParts = section.split(";");
                // Each section must have exactly a URL part and a rel part.
                if (subParts.length != 2)
                    break;

                // The URL part must be fully wrapped in angle brackets after trimming.
                Pattern pattern = Pattern.compile("<(.*)>");
                Matcher matcher = pattern.matcher(subParts[0].trim());
                if (!matcher.matches())
                    break;
                if (matcher.groupCount() != 1)
                    break;
                // Read url
                String url = matcher.group(1);

                pattern = Pattern.compile("rel=\"(.*)\"");
                matcher = pattern.matcher(subParts[1].trim());
                if (!matcher.matches())
                    break;
                if (matcher.groupCount() != 1)
                    break;
                // Read rel
                String rel = matcher.group(1);

                mapHeaderLinks.put(rel, url);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @param fileName icon name only without path
     * @return цвет иконки или белый, если тип работы не найден
     */
    public static int getColorIconWorkType(String fileName) {
        // Matches by substring of the icon path; the first work type whose icon contains fileName
        // gives the colour, and white is returned when none matches.
        for (int top = 0; top < mGetDictGraphTypeWork.size(); top++) {
            GetDictGraphTypeWork obj = (GetDictGraphTypeWork) mGetDictGraphTypeWork.get(top);
            if (obj.icon.contains(fileName)) {
                return obj.getColor();
            }
        }
        return Color.parseColor("#ffffff");
    }

    /**
     * Загрузка списка с сервера и заполнение полей модели из JSON через рефлексию.
     * Параметры: url, полное имя класса модели.
     */
    public class TaskGetListData extends AsyncTask<String, Void, ReturnData> {

        private String classNameModel = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }



        @Override
        protected ReturnData doInBackground(String... params) {
            List<Parcelable> list = new ArrayList<>();
            ReturnData returnData = new HttpHandler().makeServiceCall(params[0]);
            // obj is set before parsing, so callers always receive a list; objects parsed before
            // an error stay in it.
            returnData.obj = list;
            String jsonStr = returnData.value;
            Log.d("TAG", "jsonStr = " + jsonStr);
            classNameModel = params[1];
            if (jsonStr != null) {
                try {
                    // Only fields declared by the model class itself are filled; inherited fields
                    // are not among getDeclaredFields.
                    Class c = Class.forName(classNameModel);
                    Field[] fields = c.getDeclaredFields();

                    Constructor constructor = c.getConstructor();

                    JSONArray jsonArray = new JSONArray(jsonStr);

                    for(int itemJSON =0; itemJSON<jsonArray.length(); itemJSON++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(itemJSON);
                        // A new model object per JSON element; fields whose key is absent keep the
                        // values set by the constructor.
                        Object object = constructor.newInstance();
                        for (int i = 0; i < fields.length ; i++) {
                            String nameFile = fields[i].getName();
                            if( jsonObject.has(nameFile) == true ){
                                Class typeName = fields[i].getType();
                                if( typeName.equals(String.class)) {
                                    if( jsonObject.get(nameFile).toString() == "null" ) {
                                        fields[i].set(object, "");
                                    } else {
                                        fields[i].set(object, jsonObject.get(nameFile));
                                    }
                                } else if (typeName.equals(int.class)){
                                    fields[i].setInt(object, jsonObject.getInt(nameFile));
                                    if ( classNameModel == "ru.bratelin.nefuportal.model.GetDictPortfolioDirections" && nameFile == "id") {
                                        idGetDictPortfolioDirections.add(jsonObject.getInt(nameFile));
                                    }
                                    if ( classNameModel == "ru.bratelin.nefuportal.model.GetDictPortfolioWorkTypes" && nameFile == "id") {
                                        idGetDictPortfolioWorkTypes.add(jsonObject.getInt(nameFile));
                                    }

                                } else if (typeName.equals(float.class)){
                                    // JSON numbers are read as double and narrowed, e.g. 1.5
                                    // becomes 1.5f.
                                    fields[i].setFloat(object, (float) jsonObject.getDouble(nameFile));
                                } else if (typeName.equals(double.class)){
                                    fields[i].setDouble(object, jsonObject.getDouble(nameFile));
                                } else if (typeName.equals(boolean.class)){
                                    fields[i].setBoolean(object, jsonObject.getBoolean(nameFile));
                                } else {
                                    // Other field types receive the raw JSON value, such as a
                                    // JSONObject or JSONArray; if the types do not fit, set throws
                                    // and parsing stops.
                                    fields[i].set(object, jsonObject.get(nameFile));
                                }
                            }
                        }
                        // The model class must implement Parcelable or this cast throws and
                        // parsing stops.
                        list.add((Parcelable) object);
                    }
                } catch (final JSONException e) {
                    Log.d(TAG, "Json parsing error: " + e.getMessage());
                } catch (Exception e) {
                    Log.d(TAG, "Error init model data: " + e.getMessage());
                }
            } else {
                Log.d(TAG, "Couldn't get json from server.");
            }

            Log.d(TAG, "list=" + list.toString());
            return  returnData;
        }

        @Override
        protected void onPostExecute(ReturnData returnData) {
            super.onPostExecute(returnData);
            Toast toast = null;


            // A negative code means no response from the server, any other code than 200 a server
            // error; a 200 response shows nothing.
            if( returnData.code < 0) {
                toast = Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_not_available), Toast.LENGTH_SHORT);

            } else if ( returnData.code != 200) {
                toast = Toast.makeText(ProfileActivity.activity.getBaseContext(), ProfileActivity.activity.getResources().getString(R.string.msg_server_internal_error), Toast.LENGTH_SHORT);
            }

            if( toast != null ) {
                toast.show();
            }

        }
    }
}
