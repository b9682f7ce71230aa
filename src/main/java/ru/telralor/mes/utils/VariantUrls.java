/*
 * Builds server URLs for control tests, variants, tasks and answers by appending path segments to
 * the base URL from the server config provider. Some paths sit under "/api" and others do not, so
 * pick the method that matches the endpoint you need.
 */
package ru.telralor.mes.utils;

import ru.telralor.mes.app.App;

public class VariantUrls {
    protected static String getBaseUrl() {
        return App.getAppComponent().getUpdateChecker().getBaseUrl();
    }

    public static String getControlTestTaskUrl(int controlTestId, int questionNumber) {
        // questionNumber is zero-based and the URL is one-based. Question 0 of test 7 gives base +
        // "/control_test/7/1".
        return getBaseUrl() + "/control_test/" + controlTestId + "/" + (questionNumber + 1);
    }


    public static String getVariantTaskAnswersUrl(int variantId, int taskId) {
        return getBaseUrl() + "/variant/" + variantId + "/answers/task/" + taskId;
    }
    public static String getVariantAnswerUserUrl(int variantId, int taskId, int userId) {
        // Singular "variant" and "answer" here, unlike the plural "variants" path used by
        // getVariantAnswersUrl.
        return getBaseUrl() + "/api/variant/" + variantId + "/answer/" +  taskId + "/user/" +  userId;
    }

    public static String getVariantAnswersUrl(int variantId) {
        return getBaseUrl() + "/api/variants/" + variantId + "/answers";
    }

    public static String getVariantUrl(int variantId) {
        return getBaseUrl() + "/api/variants/" + variantId;
    }

    public static String getControlTestUrl(int controlTestId) {
        return getBaseUrl() + "/control_test/" + controlTestId;
    }

    public static String getApiAnswerUrl(int answerId, int type) {
        return getBaseUrl() + "/api/answer/" + answerId + "/" + type;
    }

    public static String getUserAnswersUrl(int variantId, int userId) {
        // Reads the base URL directly rather than through getBaseUrl, which gives the same value.
        // The path uses "/variants" without "/api".
        return App.getAppComponent().getUpdateChecker().getBaseUrl() + "/variants/" + variantId + "/answers/user/" + userId;
    }
}
