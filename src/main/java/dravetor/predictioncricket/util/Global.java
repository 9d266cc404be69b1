package dravetor.predictioncricket.util;

/**
 * The backend's addresses, and the prediction last fetched or restored at launch ("" until then).
 */
public class Global {
    /** The app's backend: the stand-in in stubs/backend on this machine. */
    public static final String BASE_URL = "http://localhost:8187/";
    public static final String URL_PREDICTION = BASE_URL + "prediction";
    public static final String URL_SCHEDULE = BASE_URL + "schedule";
    public static final String URL_NEWS = BASE_URL + "news";
    public static final String URL_NEWS_DETAILS = BASE_URL + "news_details";
    public static final String URL_DISCLAIMER = BASE_URL + "disclaimer";

    public static String team_a = "";
    public static String team_b = "";
    public static String match = "";
    public static String stadium = "";
    public static String time = "";
    public static String caption_1 = "";
    public static String caption_2 = "";
    public static String caption_3 = "";
    public static String whatsapp_number = "";
    public static String package_1 = "";
    public static String package_2 = "";
    public static String package_3 = "";
}
