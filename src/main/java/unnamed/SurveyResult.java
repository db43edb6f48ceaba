/*
 * Process-wide static holder: the last writer wins and the values remain until overwritten. points
 * defaults to 0 and transactionId to null.
 */
package unnamed;

/**
 * Result of the last survey: the points and transaction id from the survey route's payload, or
 * from the decrypted "points:transactionId" of a completed survey.
 */
public class SurveyResult {
    public static int points;
    public static String transactionId;

    private SurveyResult() {
    }
}
