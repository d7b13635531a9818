/*
 * Parses an XML navigation response into the private SharedPreferences file RongNavigation and
 * reads the cached values back. parseToFile walks the root element's direct children and checks
 * the code. It stages server addresses, location JSON and VoIP call info on an editor. The editor
 * is applied, together with the app key, token and a timestamp, only when a server entry was
 * found. isCacheValid decides whether that cache matches the given app key and token and is at
 * most two hours old, and the static getters return the stored strings or null.
 */
package io.rong.imlib.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NavigationDataParser {
    private static final String CACHED_TIME = "cached_time";
    private static final String TAG = "NavigationDataParser";
    private static final String APP_KEY = "appKey";
    private static final String TOKEN = "token";
    private static final String NAVI_TAG = "navi";
    private static final String CODE = "code";
    private static final String LOCATION = "location";
    private static final String CMP_SERVER = "server";
    private static final String UPLOAD_SERVER = "uploadServer";
    private static final String VOIP_SERVER = "voipServer";
    private static final String VOIP_CALL_INFO = "voipCallInfo";
    private static final String NAVIGATION_PREFERENCE = "RongNavigation";
    /**
     * Cache lifetime in milliseconds: 1000 * 60 * 60 * 2 = 7,200,000, two hours.
     */
    private static final long TIME_OUT = 1000 * 60 * 60 * 2;

    /**
     * Returns the uploadServer value stored by the last successful parseToFile, or null if none is
     * stored or the cache was cleared.
     */
    public static String getMediaAddress(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAVIGATION_PREFERENCE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(UPLOAD_SERVER, null);
    }

    public static String getVoIPAddress(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAVIGATION_PREFERENCE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(VOIP_SERVER, null);
    }

    /**
     * Rebuilds a LocationConfig from the stored JSON text. Missing keys fall back to false or 0,
     * and conversationTypes is set only when the key exists. An empty value or malformed JSON
     * returns null.
     */
    public static LocationConfig getLocationConfig(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAVIGATION_PREFERENCE, Context.MODE_PRIVATE);
        String config = sharedPreferences.getString(LOCATION, null);
        if (!TextUtils.isEmpty(config)) {
            try {
                LocationConfig locationConfig = new LocationConfig();
                JSONObject jsonObject = new JSONObject(config);
                locationConfig.setConfigure(jsonObject.optBoolean("configure"));
                if(jsonObject.has("conversationTypes")) {
                    JSONArray conversationTypeJsonArr = jsonObject.optJSONArray("conversationTypes");
                    // Each element is read with optInt, so entries that are not numbers become 0.
                    int[] conversationTypes = new int[conversationTypeJsonArr.length()];
                    for (int i = 0; i < conversationTypeJsonArr.length(); i++) {
                        conversationTypes[i] = conversationTypeJsonArr.optInt(i);
                    }
                    locationConfig.setConversationTypes(conversationTypes);
                }
                locationConfig.setMaxParticipant(jsonObject.optInt("maxParticipant"));
                locationConfig.setDistanceFilter(jsonObject.optInt("distanceFilter"));
                locationConfig.setRefreshInterval(jsonObject.optInt("refreshInterval"));
                return locationConfig;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getVoIPCallInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAVIGATION_PREFERENCE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(VOIP_CALL_INFO, null);
    }

    public static String getServerAddress(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAVIGATION_PREFERENCE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(CMP_SERVER, null);
    }

    /**
     * Removes every entry, including appKey, token and cached_time, so isCacheValid returns false
     * until the next successful parse; apply writes asynchronously.
     */
    public static void clearCache(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAVIGATION_PREFERENCE,
                android.content.Context.MODE_PRIVATE);
        sharedPreferences.edit()
                .clear()
                .apply();
    }

    /**
     * Both arguments must equal the stored strings; a null argument never matches, because
     * equals(null) is false.
     */
    public static boolean isCacheValid(Context context, String appKey, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAVIGATION_PREFERENCE, Context.MODE_PRIVATE);
        String storedAppKey = sharedPreferences.getString(APP_KEY, null);
        if (storedAppKey != null && storedAppKey.equals(appKey)) {
            String storedToken = sharedPreferences.getString(TOKEN, null);
            if (storedToken != null && storedToken.equals(token)) {
                // A missing timestamp reads as 0, which makes the age huge and the result false.
                // The stored time had the same raw offset subtracted, so the offsets cancel while
                // the zone is unchanged. For example, a cache written three hours ago gives
                // 10,800,000 > 7,200,000 and is stale.
                long time = sharedPreferences.getLong(CACHED_TIME, 0);
                return (System.currentTimeMillis()
                        - TimeZone.getDefault().getRawOffset()
                        - time) <= TIME_OUT;
            }
        }

        return false;
    }

    /**
     * A non-200 code reports an error without stopping the loop. If the response also carries a
     * server entry, it is still cached and onSuccess follows the onError call. Any exception, such
     * as malformed XML, a null result or a non-numeric code, ends in onError(30008).
     */
    public static void parseToFile(Context context,
                                   String appKey,
                                   String token,
                                   int connectResult,
                                   String result,
                                   NavigationCallback callback)
            throws SAXException {
        String server = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // reject DOCTYPE declarations so that no external entity gets resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // the platform parser does not support this feature
            }
            DocumentBuilder db = factory.newDocumentBuilder();
            // getBytes converts the response string to bytes with the platform default charset
            // before parsing.
            Document dom = db.parse(new ByteArrayInputStream(result.getBytes()));
            SharedPreferences.Editor sharedPrefs = context.getSharedPreferences(NAVIGATION_PREFERENCE,
                    android.content.Context.MODE_PRIVATE).edit();
            Element rootElement = dom.getDocumentElement();
            NodeList childNodes = rootElement.getChildNodes();
            // Only direct children of the root are visited, so nested elements are never read on
            // their own; a repeated tag overwrites the earlier value staged for it.
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node node = childNodes.item(i);
                String nodeName = node.getNodeName();
                // Child nodes without a child of their own carry no value and are skipped.
                if (node.getFirstChild() == null) {
                    continue;
                }
                // Only the first child's value is taken: for an element holding text this is its
                // text, while an element whose first child is another element yields null.
                String nodeValue = node.getFirstChild().getNodeValue();
                switch (nodeName) {
                    case CODE:
                        int code = Integer.parseInt(nodeValue);
                        if (code != 200) {
                            // A 401 code with a 403 connect result, or the reverse pairing,
                            // reports 31004; any other non-200 code reports 30007.
                            if ((code == 401 && connectResult == 403)
                                    || (code == 403 && connectResult == 401)) {
                                if (callback != null) {
                                    callback.onError(31004);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(30007);
                                }
                            }
                        }
                        break;
                    case LOCATION:
                        sharedPrefs.putString(LOCATION, nodeValue);
                        break;
                    case CMP_SERVER:
                        server = nodeValue;
                        sharedPrefs.putString(CMP_SERVER, nodeValue);
                        break;
                    case UPLOAD_SERVER:
                        sharedPrefs.putString(UPLOAD_SERVER, nodeValue);
                        break;
                    case VOIP_SERVER:
                        sharedPrefs.putString(VOIP_SERVER, nodeValue);
                        break;
                    case VOIP_CALL_INFO:
                        sharedPrefs.putString(VOIP_CALL_INFO, nodeValue);
                        break;
                    default:
                        break;
                }
            }

            // Returning here skips apply, so nothing staged for this response is saved and the
            // previously cached values stay as they were.
            if (TextUtils.isEmpty(server)) {
                if (callback != null) {
                    callback.onError(30008);
                }
                return;
            }


            // Stored with the default zone's raw offset subtracted, matching the arithmetic in
            // isCacheValid.
            sharedPrefs.putLong(CACHED_TIME, System.currentTimeMillis()
                    - TimeZone.getDefault().getRawOffset());
            sharedPrefs.putString(APP_KEY, appKey);
            sharedPrefs.putString(TOKEN, token);

            // All staged keys are committed together; apply updates memory at once and writes to
            // disk asynchronously.
            sharedPrefs.apply();

            if (callback != null) {
                callback.onSuccess(server);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(30008);
            }

            e.printStackTrace();
        }
    }
}
