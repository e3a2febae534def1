package app.core.common.util;

/**
 * Constants of the content server's web service: the subject, the key and the method of each request.
 */
public class ApiConfig {
    public static final String subId = "23";
    public static final String apiKey = "fapsys-7c1e5b2a";
    public static final String appName = "Free Advanced Power System";

    public static final String chapterMethod = "getChapters";
    public static final String topicMethod = "getTopics";
    public static final String keywordMethod = "getKeywords";
    public static final String questionMethod = "getQuestions";
    public static final String videoMethod = "getVideos";
    public static final String searchMethod = "searchTopics";
    public static final String registerMethod = "registerDevice";
    public static final String feedbackMethod = "sendFeedback";

    public static final String studyAbroadUrl = "http://www.webservice.example/study-abroad.html";
}
